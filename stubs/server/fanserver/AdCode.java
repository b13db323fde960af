// Ad code area of the replacement server (stand-in for the app's PHP backend): BTS/ADCode.php, the banner rotation code of seed section [ad code].
package fanserver;

/**
 * The banner rotation code that the story and board screens fetch (their ADTask) and keep in prefs ADCode:
 * "4444" = no ads, else "type,id1,id2,id3,id4" (type A goes on to the next id after a network's second
 * success, B starts again at id1; id 3 = GarriDor banner, 4 = AdMob).
 */
public class AdCode {
    public volatile String code = "4444";

    void install(FanServer s) {
        s.section("ad code", f -> code = String.join(",", f));
        s.route("/BTS/ADCode.php", q -> code);
    }
}
