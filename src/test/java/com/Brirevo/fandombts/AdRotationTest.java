/*
 * Exercises the ad rotation of the board and story screens under Robolectric. A local ad server
 * runs per test next to the app's replacement server from AppTestSupport. Each test sets the ad
 * code the app server hands out, opens a screen with screen() or the board helpers, then drives
 * the main looper with waitUntil until banner(), adMobTried() and bannerRequests() show the
 * expected turn order. The banner section's showTime is shortened in setup so several turns fit
 * inside waitUntil's ten-second limit. The ad server's sections map and request log, the app
 * server's adCode and request log, and the app's stored ADCode preference are the state the tests
 * share with the screens.
 */
package com.Brirevo.fandombts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.co.garridor.sdk.GarriDorAdsTest;
import com.co.garridor.sdk.GarriDorBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import adserver.AdServer;

/** The banner rotation of the board and story screens: the ad code from the app's server, GarriDor banners from the ad server, AdMob. */
@RunWith(RobolectricTestRunner.class)
public class AdRotationTest extends AppTestSupport {

    /**
     * Owns the ad server; its private "ads" field is read by reflection in setup so tests can
     * rewrite the sections it serves and count the requests it logs.
     */
    private final GarriDorAdsTest sdk = new GarriDorAdsTest();
    private AdServer ads;

    @Before
    public void startAdServer() throws Exception {
        sdk.startAdServer();
        ads = ReflectionHelpers.getField(sdk, "ads");
        // Cutting "showTime":15 to 2 in the served banner JSON keeps each banner turn short. If
        // that exact text is absent, replace changes nothing and the turn-waiting tests run into
        // the timeout. This must happen before any screen asks for banners.
        ads.sections.put("banner", ads.sections.get("banner").replace("\"showTime\":15", "\"showTime\":2"));
    }

    @After
    public void stopAdServer() {
        sdk.stopAdServer();
    }

    static <T extends Activity> ActivityController<T> screen(Class<T> type, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras are key/value pairs in order, so screen(X.class, "Writer", "army04") puts
        // Writer=army04. An odd count fails on extras[n + 1].
        for (int n = 0; n < extras.length; n += 2) i.putExtra(extras[n], extras[n + 1]);
        // setup() takes the screen through create, start and resume, so it has already asked for
        // its ad code when this returns.
        return Robolectric.buildActivity(type, i).setup();
    }

    static LinearLayout adLayout(Activity a) {
        return a.findViewById(R.id.adLayout);
    }

    /** The GarriDor banner the screen shows, or null. */
    static GarriDorBanner banner(Activity a) {
        View v = adLayout(a).getChildAt(0);
        // A banner counts only when it is the layout's first child, visible, and its ImageView
        // already holds a drawable. A banner still loading its image gives null, so
        // waitUntil(banner != null) also waits for the picture.
        return v instanceof GarriDorBanner && v.getVisibility() == View.VISIBLE
                && ((ImageView) ((GarriDorBanner) v).getChildAt(0)).getDrawable() != null ? (GarriDorBanner) v : null;
    }

    /** AdMob had its turn: the screen destroys the layout's AdView when it moves on. */
    static boolean adMobTried(Activity a) {
        // The AdView is looked up by id on every call, so once a screen puts a new AdView in the
        // old one's place, the answer is about the newest one.
        return ReflectionHelpers.getField(a.findViewById(R.id.adView), "destroyed");
    }

    static String storedCode(Activity a) {
        // Mode 0 is MODE_PRIVATE. null means no code has been stored yet, which
        // theScreensRunBeforeAnyCodeHasArrived relies on.
        return a.getSharedPreferences("ADCode", 0).getString("ADCode", null);
    }

    long bannerRequests() {
        // Only paths under /ads/banner count, so each banner turn adds exactly one and other
        // ad-server calls are ignored.
        return ads.requests().stream().filter(r -> r.startsWith("/ads/banner")).count();
    }

    @Test
    public void aBoardShowsTheBannerAndAdMobInTurn() {
        BoardActivity b = BoardTest.openBoard(1);
        waitUntil("the banner", () -> banner(b) != null);
        assertTrue(server.requests().contains("/BTS/ADCode.php"));
        // By the waits below, id 3 is the banner's turn and id 4 AdMob's. The screen keeps the
        // fetched code in its preferences.
        assertEquals("A,3,4,3,4", storedCode(b));
        GarriDorBanner first = banner(b);
        assertFalse(adMobTried(b));

        // A different banner object, not the same one shown again. With showTime 2 the first turn
        // ends, AdMob has no ad under Robolectric, and the turn passes to id 3.
        waitUntil("shown twice, AdMob has no ad, id 3 is the banner again", () -> banner(b) != null && banner(b) != first);
        assertTrue(adMobTried(b));
        // Two banner requests: the first turn and the return to id 3 after AdMob.
        assertEquals(2, bannerRequests());
        // id 4 again: a new AdView in the destroyed one's place, whose "no ad" gives the banner its third turn
        waitUntil("AdMob's second turn, then the banner's third", () -> bannerRequests() == 3);
    }

    @Test
    public void typeBStartsAgainAtTheFirstIdAfterTwoShowings() {
        // With type B the test expects the rotation to go back to the first id after two showings,
        // without AdMob ever being tried.
        server.adCode.code = "B,3,4,3,4";
        CataViewActivity c = StoriesTest.category("팬픽");
        waitUntil("the banner", () -> banner(c) != null);
        GarriDorBanner first = banner(c);
        waitUntil("id 1 again", () -> banner(c) != null && banner(c) != first);
        assertFalse(adMobTried(c));
    }

    @Test
    public void adMobFirstGoesOnToTheBannerWhenItHasNoAd() {
        // Starting with id 4 puts AdMob first. Its "no ad" passes the turn on, so AdMob has been
        // tried when the banner appears, and only one banner request was made.
        server.adCode.code = "A,4,3,4,3";
        WriterViewActivity w = screen(WriterViewActivity.class, "Writer", "army04").get();
        waitUntil("the banner", () -> banner(w) != null);
        assertTrue(adMobTried(w));
        assertEquals(1, bannerRequests());
    }

    @Test
    public void backOnALongStoryTheRotationStartsAgainFromTheStoredCode() {
        ActivityController<LongStoryViewActivity> l = screen(LongStoryViewActivity.class, "Cata", "봄날", "Writer", "army04");
        waitUntil("the banner", () -> banner(l.get()) != null);
        GarriDorBanner first = banner(l.get());

        // Pausing and resuming restarts the rotation: the old banner leaves slot 0 at once and a
        // new one loads. The code comes from the stored preference, so ADCode.php is asked only
        // once.
        l.pause().resume();
        assertNotSame(first, adLayout(l.get()).getChildAt(0));
        waitUntil("a new banner", () -> banner(l.get()) != null);
        assertEquals(1, server.requests().stream().filter(r -> r.equals("/BTS/ADCode.php")).count());
    }

    @Test
    public void withoutBannersTheRankedStoryTriesEachNetworkInTurnAndShowsNothing() {
        // An empty banner list with integration off means every banner turn ends with nothing to
        // show.
        ads.sections.put("banner", "{\"banners\":[],\"integration\":{\"status\":\"off\"}}");
        LongStoryViewInRankActivity r = screen(LongStoryViewInRankActivity.class, "Cata", "봄날", "Writer", "army04").get();
        // AdMob's second turn gets a new AdView, whose "no ad" moves the turn on to the banner again
        waitUntil("banner, AdMob, banner, AdMob, banner", () -> bannerRequests() >= 3 && adMobTried(r));
        // After at least three banner requests and a tried AdMob, no banner is on screen.
        assertNull(banner(r));
    }

    @Test
    public void aBannerThatWasNeverInAWindowStopsAskingTheAdServer() throws Exception {
        Robolectric.buildActivity(BoardActivity.class, BoardTest.boardIntent(1)).create().destroy(); // closed before its code came: the reply adds a banner to a screen that no window shows
        // The late reply still makes the orphaned banner ask once.
        waitUntil("the orphaned banner asked", () -> bannerRequests() == 1);
        // Six idles of 3 s move the looper 18 s, many times the 2 s showTime. The 100 ms real
        // sleeps let ad-server replies arrive, so the count staying at 1 shows the orphan asked no
        // more.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(100);
        }
        assertEquals(1, bannerRequests());
    }

    @Test
    public void code4444ShowsNoAds() {
        // The test expects code "4444" to leave the ad layout empty, AdMob untouched and no banner
        // requests.
        server.adCode.code = "4444";
        ActivityController<CataViewActivity> c = screen(CataViewActivity.class, "RealCata", "팬픽");
        // Waiting for the stored code first means the pause/resume below runs with the code
        // already in preferences.
        waitUntil("the code is stored", () -> "4444".equals(storedCode(c.get())));
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, adLayout(c.get()).getChildCount());
        assertFalse(adMobTried(c.get()));
        assertEquals(0, bannerRequests());
    }

    @Test
    public void theScreensRunBeforeAnyCodeHasArrived() {
        server.adCode.code = ""; // the app's server has no code to give
        // BoardActivity is opened here without an Intent, so it takes its board from this global.
        // A value outside 1..13 would close it, as BoardTest checks.
        Common.c_Board = 1;
        String[] story = {"Cata", "봄날", "Writer", "army04"};
        for (ActivityController<?> s : new ActivityController<?>[]{screen(BoardActivity.class), screen(CataViewActivity.class, "RealCata", "팬픽"),
                screen(WriterViewActivity.class, "Writer", "army04"), screen(LongStoryViewActivity.class, story),
                screen(LongStoryViewInRankActivity.class, story)}) {
            s.pause().resume();
            // Right after resume, before any code, each screen's ad layout is empty.
            assertEquals(0, adLayout(s.get()).getChildCount());
        }
        // Five screens, one ADCode.php request each.
        waitUntil("each has asked", () -> server.requests().stream().filter(r -> r.equals("/BTS/ADCode.php")).count() == 5);
        // A plain Activity reads the same application-wide preferences. null shows the empty code
        // was not stored.
        Activity a = Robolectric.buildActivity(Activity.class).get();
        assertNull(storedCode(a));
        assertEquals(0, bannerRequests());
    }

    @Test
    public void aStoryScreenAsksAdMobAgainAtItsSecondTurn() {
        ads.sections.put("banner", "{\"banners\":[],\"integration\":{\"status\":\"off\"}}");
        thirdBannerTurn(LongStoryViewActivity.class, "Cata", "봄날", "Writer", "army04");
        thirdBannerTurn(WriterViewActivity.class, "Writer", "army04");
        thirdBannerTurn(CataViewActivity.class, "RealCata", "팬픽");
    }

    /** Banner, AdMob, banner, AdMob: that AdMob answers too, so the banner gets a third turn; then the screen closes. */
    private void thirdBannerTurn(Class<? extends Activity> type, String... extras) {
        // The banner request log accumulates over the three calls in one test, so each screen's
        // turns are counted from this baseline.
        long asked = bannerRequests();
        ActivityController<? extends Activity> s = screen(type, extras);
        // A third banner turn needs both AdMob turns to have answered "no ad" in between.
        waitUntil(type.getSimpleName() + "'s third banner turn", () -> bannerRequests() >= asked + 3);
        s.pause().stop().destroy();
    }
}
