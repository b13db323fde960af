/*
 * Runs the ad SDK's banner, interstitial and exit dialog against an `AdServer` started on a free
 * port for each test. A test edits that server's `sections` JSON before calling
 * `GarriDor.initialize`, which fetches the config and ads and stores each kind as a file read back
 * through `StorageUtil`. `startAdServer` clears the SDK's static loaders and flag first, so no
 * test sees another test's state. The tests then call the controllers and check, in order, the
 * listener results recorded as "kind success code", the activities and dialogs started, and the
 * server's request log.
 */
package com.co.garridor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.Brirevo.fandombts.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.co.garridor.sdk.activity.GarriDorActivity;
import com.co.garridor.sdk.api.GarriDor;
import com.co.garridor.sdk.api.InterstitialAdInfo;
import com.co.garridor.sdk.common.Constants;
import com.co.garridor.sdk.exit.ExitAdHelper;
import com.co.garridor.sdk.interstitial.InterstitialAdController;
import com.co.garridor.sdk.util.StorageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

/** The ad SDK against the stand-in ad server: the banner, the interstitial, the exit ad and the rules that decide whether an ad shows. */
@RunWith(RobolectricTestRunner.class)
public class GarriDorAdsTest {

    /**
     * The server for the current test; its `sections` and `apps` are edited to shape answers.
     */
    private AdServer ads;
    private Activity activity;
    /**
     * Listener callbacks in arrival order, each stored as kind, success and code, so assertions
     * can compare both the sequence and the codes.
     */
    private final List<String> results = new ArrayList<>();

    private final GarriDor.GarriDorListener listener = new GarriDor.GarriDorListener() {
        public void onResultInterstitial(boolean success, int code) {
            results.add("interstitial " + success + " " + code);
        }

        public void onResultExitDialog(boolean success, int code) {
            results.add("exit " + success + " " + code);
        }
    };

    @Before
    public void startAdServer() throws Exception {
        // Port 0 takes a free port. `Constants.SERVER` must point at this server before the SDK
        // makes any call.
        ads = new AdServer(Paths.get("stubs/server/ads.txt")).start(0);
        Constants.SERVER = ads.url();
        // the SDK keeps its data source in statics, which outlive a test's application
        java.lang.reflect.Field f = InterstitialAdController.class.getDeclaredField("adRepository");
        f.setAccessible(true);
        // Nulling these static fields makes the next SDK call create fresh loaders bound to this
        // test's application.
        f.set(null, null);
        f = ExitAdHelper.class.getDeclaredField("adLoader");
        f.setAccessible(true);
        f.set(null, null);
        // A static showing flag left set by an earlier test could block the exit dialog here.
        ExitAdHelper.showing = false;
        // install-time permissions, which a device grants and Robolectric does not
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // the screens that call the SDK come with job 1; a bare activity hosts it here
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopAdServer() {
        ads.stop();
    }

    /** GarriDor.initialize as the screens call it, then waits until the ads of that kind are stored. */
    private void initialize(String kind) {
        GarriDor.initialize(activity);
        // `initialize` stores its data asynchronously; a non-empty `<kind>.json` is the sign that
        // the ads are ready.
        waitUntil(kind + " ads stored", () -> !StorageUtil.readFile(activity, kind + ".json").isEmpty());
    }

    private void waitForResult(String result) {
        waitUntil(result, () -> results.contains(result));
    }

    private static boolean showsImage(ImageView v) {
        // Counts only a loaded bitmap, not an empty `BitmapDrawable`.
        return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap() != null;
    }

    @Test
    public void bannerShowsTheServersAdInTurnAndStopsWhenRemoved() {
        // A `showTime` of 15 becomes 2, so the banner's next turn comes within the wait.
        ads.sections.put("banner", ads.sections.get("banner").replace("\"showTime\":15", "\"showTime\":2"));
        GarriDor.initialize(activity);
        LinearLayout adLayout = new LinearLayout(activity);
        activity.addContentView(adLayout, new ViewGroup.LayoutParams(-1, -2));
        GarriDorBanner banner = new GarriDorBanner(activity);
        banner.setShow(View.GONE);
        List<Boolean> shown = new ArrayList<>();
        // The listener receives a boolean on each show attempt.
        banner.setGarriDorBannerListener(shown::add);
        adLayout.addView(banner);
        banner.start();

        waitUntil("the banner is shown", () -> shown.size() == 1);
        assertEquals(true, shown.get(0));
        assertTrue(showsImage((ImageView) banner.getChildAt(0)));
        // The config request carries the app key and the package name.
        assertTrue(ads.requests().contains("/config?appKey=20170501&package=com.Brirevo.fandombts"));
        assertTrue(ads.requests().contains("/ads/banner?appKey=20170501"));
        // A second true arrives once the 2-second `showTime` has passed.
        waitUntil("its showTime has passed and it is shown again", () -> shown.size() == 2);

        adLayout.removeView(banner);
        // Runs 3 seconds of main-looper time, more than one turn, after removal; the count staying
        // at 2 shows that the rotation stopped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(2, shown.size());
    }

    @Test
    public void bannerReportsFalseWithoutAdsAndForAKeyTheServerRefuses() {
        String seeded = ads.sections.get("banner");
        // An empty banner list with integration off gives false.
        ads.sections.put("banner", "{\"banners\":[],\"integration\":{\"status\":\"off\"}}");
        List<Boolean> shown = new ArrayList<>();
        GarriDorBanner banner = new GarriDorBanner(activity);
        banner.setGarriDorBannerListener(shown::add);
        activity.addContentView(banner, new ViewGroup.LayoutParams(-1, -2));
        banner.start();
        waitUntil("no banner", () -> shown.equals(List.of(false)));

        ads.sections.put("banner", seeded);
        // With no registered apps, the app key is refused.
        ads.apps.clear();
        GarriDorBanner refused = new GarriDorBanner(activity);
        refused.setGarriDorBannerListener(shown::add);
        activity.addContentView(refused, new ViewGroup.LayoutParams(-1, -2));
        refused.start();
        waitUntil("no banner for an unknown key", () -> shown.equals(List.of(false, false)));
        // Only the first banner requested ads, so the refused key stops before `/ads/banner`.
        assertEquals(1, ads.requests().stream().filter(r -> r.startsWith("/ads/banner")).count());
    }

    /** Starts the GarriDorActivity that the SDK started, as the system would. */
    private GarriDorActivity showStartedAd() {
        // The SDK's start is read from the application's shadow, where it is recorded.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(GarriDorActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GarriDorActivity.class, started).setup().get();
    }

    private static View withTag(View root, String tag) {
        return root.findViewWithTag(tag);
    }

    @Test
    public void interstitialShowsTheAdReportsItsCloseAndKeepsItsInterval() {
        initialize("interstitial");
        InterstitialAdController.loadInterstitialWithResult(activity, listener);
        // The result arrives synchronously, before the ad screen is even built.
        assertEquals(List.of("interstitial true 99"), results);
        GarriDorActivity shown = showStartedAd();
        View root = shown.getWindow().getDecorView();
        assertTrue(showsImage(find(root, ImageView.class)));

        withTag(root, "close").performClick();
        assertTrue(shown.isFinishing());
        waitForResult("interstitial true 99");
        // Closing the ad reports a second result.
        waitUntil("the close is reported", () -> results.size() == 2);

        // showInterval is 30 minutes
        InterstitialAdController.loadInterstitial(activity, listener);
        // Within the 30-minute interval, a second load gives false with code 2.
        assertEquals("interstitial false 2", results.get(2));
        // getInterstitial has no interval rule: it hands the ad over without starting it
        List<InterstitialAdInfo> got = new ArrayList<>();
        // This callback arrives asynchronously, so the test waits for it.
        InterstitialAdController.getInterstitial(activity, (success, code, info) -> got.add(info));
        waitUntil("the ad is handed over", () -> got.size() == 1);
        assertNotNull(got.get(0));
        got.get(0).show(activity);
        showStartedAd();
    }

    /** The first view of that class in the tree, depth first. */
    private static <T extends View> T find(View v, Class<T> type) {
        // Pre-order search: a node is checked before its children, and null is returned when
        // nothing matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void interstitialStopsAtItsFrequencyCapAndWhenHiddenForToday() {
        // An interval of 0 leaves only the frequency cap, here 1, to stop the second load.
        ads.sections.put("interstitial", ads.sections.get("interstitial").replace("\"showInterval\":30", "\"showInterval\":0")
                .replace("\"frequency\":3", "\"frequency\":1"));
        initialize("interstitial");
        InterstitialAdController.loadInterstitial(activity, listener);
        showStartedAd();
        InterstitialAdController.loadInterstitial(activity, listener);
        assertEquals(List.of("interstitial true 99", "interstitial false 1"), results);
        // The cap is also reported to the server with section 2 and reason 1.
        waitUntil("the ad server hears why", () -> ads.requests().contains("/report?appKey=20170501&section=2&reason=1&id=0"));

        // a new campaign without a cap, hidden for today by the user
        ads.sections.put("interstitial", ads.sections.get("interstitial").replace("\"frequency\":1", "\"frequency\":0"));
        // Clears the list of ads hidden for today before the new campaign.
        StorageUtil.saveString(activity, "notShowInterIds", "");
        initialize("interstitial");
        // Waits for the new content, since the old `interstitial.json` is already non-empty.
        waitUntil("the uncapped ad is stored", () -> StorageUtil.readFile(activity, "interstitial.json").contains("\"frequency\":0"));
        InterstitialAdController.loadInterstitial(activity, listener);
        assertEquals("interstitial true 99", results.get(2));
        // The hide button puts this ad out of use for today, so the next load gives false 1.
        withTag(showStartedAd().getWindow().getDecorView(), "hide").performClick();
        InterstitialAdController.loadInterstitial(activity, listener);
        assertEquals("interstitial false 1", results.get(3));
    }

    @Test
    public void aFrequencyVersionBeyondIntKeepsTheCapUntilANewVersionResetsIt() {
        // 5000000000 exceeds the int range (at most 2147483647), with `frequency_reset` on.
        ads.sections.put("interstitial", ads.sections.get("interstitial").replace("\"showInterval\":30", "\"showInterval\":0")
                .replace("\"frequency\":3", "\"frequency\":1").replace("\"frequency_version\":1", "\"frequency_version\":5000000000,\"frequency_reset\":\"Y\""));
        initialize("interstitial");
        InterstitialAdController.loadInterstitial(activity, listener);
        showStartedAd();
        InterstitialAdController.loadInterstitial(activity, listener);
        assertEquals(List.of("interstitial true 99", "interstitial false 1"), results);

        ads.sections.put("interstitial", ads.sections.get("interstitial").replace("5000000000", "7000000000"));
        GarriDor.initialize(activity);
        // A new version resets the shown count, so the capped ad shows again.
        waitUntil("the new version is stored", () -> StorageUtil.readFile(activity, "interstitial.json").contains("7000000000"));
        InterstitialAdController.loadInterstitial(activity, listener);
        assertEquals("interstitial true 99", results.get(2));
    }

    @Test
    public void exitDialogShowsTheAdAndHandsItsButtonToTheCaller() {
        initialize("exit");
        List<Integer> buttons = new ArrayList<>();
        List<String> dismissed = new ArrayList<>();
        // `show` takes the result listener, a button callback and a dismiss callback.
        ExitAdHelper.show(activity, listener, buttons::add, d -> dismissed.add("dismissed"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Showing the image dialog reports nothing to the listener; only `createExitView` reports
        // here.
        assertTrue(results.isEmpty());
        View root = dialog.getWindow().getDecorView();
        assertTrue(showsImage(find(root, ImageView.class)));

        withTag(root, "okbtn").performClick();
        // Runs posted callbacks so the button and dismiss handlers have fired before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of(GarriDor.GarriDorDialogListener.BUTTON_EXIT), buttons);
        assertEquals(List.of("dismissed"), dismissed);
        assertTrue(!dialog.isShowing());

        LinearLayout view = ExitAdHelper.createExitView(activity, listener);
        // `createExitView` reports true 99 at once.
        assertEquals(List.of("exit true 99"), results);
        assertTrue(showsImage((ImageView) view.getChildAt(0)));
    }

    @Test
    public void exitWebAdShowsOnceItsPageHasLoaded() {
        // `viewType` 3 loads a web page; the server resolves the placeholder to
        // `/img/bts_blue.png`.
        ads.sections.put("exit", ads.sections.get("exit").replace("\"viewType\":1", "\"viewType\":3,\"webViewUrl\":\"{img:bts_blue.png}\""));
        initialize("exit");
        List<Integer> buttons = new ArrayList<>();
        ExitAdHelper.show(activity, listener, buttons::add, d -> { });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog stays hidden until its page has finished loading.
        assertTrue(!dialog.isShowing());
        WebView page = find(dialog.getWindow().getDecorView(), WebView.class);
        assertEquals(ads.url() + "/img/bts_blue.png", shadowOf(page).getLastLoadedUrl());

        // Robolectric's `WebView` loads nothing, so the finished load is signalled by hand.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(List.of("exit true 99"), results);
        withTag(dialog.getWindow().getDecorView(), "cancelbtn").performClick();
        assertEquals(List.of(GarriDor.GarriDorDialogListener.BUTTON_CANCEL), buttons);
    }

    @Test
    public void anExitAdAskedForByAClosingScreenFailsAndTheNextOneShows() {
        String seeded = ads.sections.get("exit");
        for (String viewType : List.of("\"viewType\":5", "\"viewType\":3,\"webViewUrl\":\"{img:bts_blue.png}\"")) {
            ads.sections.put("exit", seeded.replace("\"viewType\":1", viewType));
            GarriDor.initialize(activity);
            // `substring(0, 12)` keeps the key and digit: the quoted `viewType` plus its colon is
            // 11 characters, plus one digit makes 12.
            waitUntil("the exit ad is stored", () -> StorageUtil.readFile(activity, "exit.json").contains(viewType.substring(0, 12)));
            Activity closing = Robolectric.buildActivity(Activity.class).setup().get();
            // A finishing screen gets false 1 instead of a dialog.
            closing.finish();
            results.clear();
            ExitAdHelper.show(closing, listener, b -> { }, d -> { });
            assertEquals(List.of("exit false 1"), results);

            Dialog before = ShadowDialog.getLatestDialog();
            ExitAdHelper.show(activity, listener, b -> { }, d -> { });
            // The next show on a live activity opens a new dialog; it is dismissed before the next
            // pass of the loop.
            assertTrue(ShadowDialog.getLatestDialog() != before);
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void noAdsAndAllAppsInstalledGiveTheirCodes() {
        ads.sections.put("exit", "{\"exitDialog\":{\"exitDialogItem\":[],\"orderBy\":1}}");
        ads.sections.put("interstitial", "{\"interstitial\":{\"interstitialItem\":[],\"showInterval\":0,\"orderBy\":1}}");
        initialize("exit");
        waitUntil("interstitial stored", () -> !StorageUtil.readFile(activity, "interstitial.json").isEmpty());
        ExitAdHelper.show(activity, listener, b -> { }, d -> { });
        InterstitialAdController.loadInterstitial(activity, listener);
        // Empty item lists give false 1 for both kinds.
        assertEquals(List.of("exit false 1", "interstitial false 1"), results);

        // the only exit ad advertises this very app
        results.clear();
        // Builds an exit section by renaming the empty interstitial section and adding one item
        // that advertises this app's own package.
        ads.sections.put("exit", ads.sections.get("interstitial").replace("interstitial", "exitDialog")
                .replace("exitDialogItem\":[]", "exitDialogItem\":[{\"id\":202,\"packageName\":\"com.Brirevo.fandombts\",\"viewType\":1}]"));
        initialize("exit");
        waitUntil("the new exit ad is stored", () -> StorageUtil.readFile(activity, "exit.json").contains("202"));
        ExitAdHelper.show(activity, listener, b -> { }, d -> { });
        ExitAdHelper.createExitView(activity, listener);
        // Both `show` and `createExitView` give false 3 when every advertised app is installed.
        assertEquals(List.of("exit false 3", "exit false 3"), results);
    }
}
