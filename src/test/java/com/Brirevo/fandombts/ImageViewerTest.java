/*
 * Drives the image viewer end to end under Robolectric against the test server. One lazily built
 * MainActivity shows the gallery tab, where a row is tapped or an image number is typed. The
 * Intent it starts is checked and turned into a SimpleImageActivity, and the ImagePagerFragment2
 * inside is exercised through its heart, reply, trash and download buttons. Each test compares
 * what the screen shows and toasts with the server's own records of hearts, replies, points, free
 * downloads and requests. The main field must be paused before the viewer starts and resumed
 * before the gallery is used again, and download tests grant the storage permissions before any
 * click.
 */
package com.Brirevo.fandombts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.List;

import fanserver.FanServer;

/** Jobs 3, 4 and 5 of the image viewer: opening it from the gallery, hearts, replies, delete, download. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest extends AppTestSupport {

    /**
     * Built once per test by gallery() and then reused, so a second open() in the same test goes
     * back to the same gallery; show() pauses it, and a test must resume it before typing into it
     * again.
     */
    ActivityController<MainActivity> main;
    /**
     * The viewer activity that the last show() built; tests finish it or check whether it is
     * finishing.
     */
    SimpleImageActivity viewer;

    /** On a device the public Pictures folder lies in the external storage; Robolectric keeps two folders. */
    @org.junit.Before
    public void oneExternalStorage() {
        // Points the external storage root at the parent of the public Pictures folder, so
        // saved(), which looks under the storage root plus Pictures/FanDown, reads the same folder
        // the downloads are checked in.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
    }

    void login(String id) {
        // Stores the id in the app's SQLite table, the state the tests rely on as a login; it must
        // run before open() builds the screens that read it.
        SQLite sqlite = new SQLite(RuntimeEnvironment.getApplication());
        sqlite.PutData(sqlite.getWritableDatabase(), id);
    }

    View gallery() {
        // Only the first call builds and sets up MainActivity and switches to the image tab; later
        // calls just return the visible tab.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
            main.get().findViewById(R.id.tab_image).performClick();
        }
        return HomeTabsTest.shown(main.get());
    }

    /** Runs the viewer screen the gallery started, as the app does. */
    ImagePagerFragment2 run(Intent started) {
        ImagePagerFragment2 f = show(started);
        // Both conditions are needed: the heart count text arrives with the image's data, and
        // mSaveBm becomes non-null only once the picture itself has loaded, which the download
        // tests rely on before tapping down.
        waitUntil("image loaded", () -> text(f, R.id.heartcount).length() > 0 && f.mSaveBm != null);
        return f;
    }

    /** Starts the viewer screen the gallery started, without waiting for what it loads. */
    ImagePagerFragment2 show(Intent started) {
        // The gallery must start SimpleImageActivity with FRAGMENT_INDEX 2; because the default
        // here is 0, a missing extra also fails.
        assertEquals(SimpleImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 0));
        // Pausing main first mirrors it going to the background while the viewer is in front.
        main.pause();
        viewer = Robolectric.buildActivity(SimpleImageActivity.class, started).setup().get();
        // The viewer puts ImagePagerFragment2 in its window's content, so the fragment is looked
        // up by android.R.id.content.
        return (ImagePagerFragment2) viewer.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Opens the viewer of an image by typing its number in the gallery. */
    ImagePagerFragment2 open(int num) {
        return run(typed(num));
    }

    /** The viewer the gallery starts for a typed image number. */
    Intent typed(int num) {
        View tab = gallery();
        ((EditText) tab.findViewById(R.id.search)).setText(String.valueOf(num));
        // The condition is true from the start, so this step only serves as the pause its label
        // names before the search click.
        waitUntil("past the click debounce", () -> true);
        tab.findViewById(R.id.search1).performClick();
        // peek leaves the Intent queued, so the next line can take it off the queue and later
        // checks on this activity start from an empty queue.
        waitUntil("viewer started", () -> shadowOf(main.get()).peekNextStartedActivity() != null);
        return shadowOf(main.get()).getNextStartedActivity();
    }

    static String text(ImagePagerFragment2 f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static PullToRefreshListView replies(ImagePagerFragment2 f) {
        return f.getView().findViewById(R.id.fanlist);
    }

    /**
     * Presses the positive button of the newest dialog; a dialog must have been shown, or
     * getLatestAlertDialog returns null and this throws.
     */
    static void confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static File[] saved() {
        // listFiles returns null when the folder doesn't exist yet, which counts here as no saved
        // file.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Pictures/FanDown").listFiles();
        return files == null ? new File[0] : files;
    }

    void useUpFreeDownloads(String id) {
        // The key is the id, a bar and today's date; a value of 5 leaves no free download, since a
        // user with no entry is offered 5.
        server.viewer.freeUsed.put(id + "|" + LocalDate.now(), 5);
    }

    @Test
    public void galleryOpensTheViewerForATappedImageAndForATypedNumber() {
        GridView grid = ((PullToRefreshGridView) gallery().findViewById(R.id.grid)).getRefreshableView();
        // the gallery's rows are static: wait for this server's page, not an earlier test's
        waitUntil("first page", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 15
                && texts(grid.getAdapter().getView(0, null, grid)).contains("N.20"));
        // Position 0 is the newest image, N.20, as the wait above made sure.
        grid.performItemClick(null, 0, 0);
        ImagePagerFragment2 f = run(shadowOf(main.get()).getNextStartedActivity());
        assertEquals("N.20", text(f, R.id.num));
        assertEquals(String.valueOf(server.image(20).hearts), text(f, R.id.heartcount));
        // No one is logged in in this test, so the trash button stays hidden.
        assertEquals(View.GONE, f.getView().findViewById(R.id.trash).getVisibility());

        // The viewer is finished and main resumed before typing, because show() paused main.
        viewer.finish();
        main.resume();
        f = open(1);
        assertEquals("N.1", text(f, R.id.num));
        assertEquals(String.valueOf(server.image(1).hearts), text(f, R.id.heartcount));
        List<List<String>> rows = PostsSearchTest.rows(replies(f));
        // Image 1 has two replies on the server before any test adds more.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).containsAll(List.of("방탄소년단팬", "Lv.5", "보라색 너무 예뻐요")));
    }

    @Test
    public void aHeartVoteChangesTheCountAndASecondTakesItBack() {
        login("army02");
        ImagePagerFragment2 f = open(1);
        int hearts = server.image(1).hearts;
        // The first tap adds a heart and the same tap again takes it back; both the label and the
        // server's count follow each step.
        f.getView().findViewById(R.id.heart).performClick();
        waitUntil("one heart more", () -> text(f, R.id.heartcount).equals(String.valueOf(hearts + 1)));
        assertEquals(hearts + 1, server.image(1).hearts);
        assertEquals("하트 투표 되었습니다.", ShadowToast.getTextOfLatestToast());

        f.getView().findViewById(R.id.heart).performClick();
        waitUntil("heart taken back", () -> text(f, R.id.heartcount).equals(String.valueOf(hearts)));
        assertEquals(hearts, server.image(1).hearts);
    }

    @Test
    public void aLoggedInUserPostsAReplyAndItsWriterOpensTheProfile() {
        login("army02");
        ImagePagerFragment2 f = open(1);
        ((EditText) f.getView().findViewById(R.id.editText)).setText("멋져요");
        f.getView().findViewById(R.id.but_input).performClick();
        waitUntil("reply listed", () -> PostsSearchTest.rows(replies(f)).size() == 3);
        assertTrue(PostsSearchTest.rows(replies(f)).get(2).containsAll(List.of("멋져요", "방탄소년단팬")));
        FanServer.Reply r = server.viewer.imageReplies.get(1).get(2);
        assertEquals("army02", r.writer);
        assertEquals("멋져요", r.text);

        Intent profile = PostsSearchTest.tapWriter(replies(f), viewer, 1);
        assertEquals(EditActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("army03", profile.getStringExtra("OriID"));
    }

    @Test
    public void aLoggedOutUserIsSentToLogInToReplyAndCannotVote() {
        ImagePagerFragment2 f = open(1);
        ((EditText) f.getView().findViewById(R.id.editText)).setText("멋져요");
        // Without a login, the reply button opens PreLoginActivity instead of sending the reply.
        f.getView().findViewById(R.id.but_input).performClick();
        assertEquals(PreLoginActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());

        int hearts = server.image(1).hearts;
        f.getView().findViewById(R.id.heart).performClick();
        // The vote request is still sent while logged out, so the test waits for it and then
        // pauses, making the checks below see the server's answer.
        waitUntil("vote asked", () -> server.requests().stream().anyMatch(q -> q.contains("Type=image_vote")));
        waitUntil("a moment", () -> true);
        assertEquals(hearts, server.image(1).hearts);
        assertEquals(String.valueOf(hearts), text(f, R.id.heartcount));
        // Image 1 keeps its two replies, and no imagereply_Input request was ever made.
        assertEquals(2, server.viewer.imageReplies.get(1).size());
        assertTrue(server.requests().stream().noneMatch(q -> q.contains("imagereply_Input")));
    }

    @Test
    public void theOwnerDeletesTheImageAndTheGalleryNoLongerListsIt() {
        login("army08");
        int points = server.user("army08").points;
        // Image 20 belongs to army08, so its trash button shows.
        ImagePagerFragment2 f = open(20);
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.trash).getVisibility());
        f.getView().findViewById(R.id.trash).performClick();
        confirm();
        waitUntil("viewer closed", () -> viewer.isFinishing());
        assertEquals("삭제 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(server.image(20));
        // Deleting costs the owner 30 points.
        assertEquals(points - 30, server.user("army08").points);

        main.resume();
        GridView grid = ((PullToRefreshGridView) gallery().findViewById(R.id.grid)).getRefreshableView();
        // After the delete the newest row is N.19, and the page still holds 15 because the next
        // older image fills it.
        waitUntil("gallery without it", () -> grid.getAdapter().getCount() == 15
                && texts(grid.getAdapter().getView(0, null, grid)).get(0).equals("N.19"));
    }

    @Test
    public void someoneElsesDeleteIsRefused() {
        login("army02");
        ImagePagerFragment2 f = open(20);
        View trash = f.getView().findViewById(R.id.trash);
        assertEquals(View.GONE, trash.getVisibility());
        trash.performClick(); // even if the button were reached, the server keeps the image
        confirm();
        // The delete request still reaches the server, which keeps image 20 for a user who doesn't
        // own it, so the viewer stays open.
        waitUntil("delete asked", () -> server.requests().stream().anyMatch(q -> q.contains("Type=del_loding")));
        waitUntil("a moment", () -> true);
        assertNotNull(server.image(20));
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void aFreeDownloadSavesTheImageAndUsesOneFreeDownload() {
        // Saving into external storage needs both permissions granted before the download tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("army02");
        int downloads = server.image(1).downloads, points = server.user("army02").points;
        ImagePagerFragment2 f = open(1);
        f.getView().findViewById(R.id.down).performClick();
        // A user with no entry for today is offered 5 free downloads in the confirm dialog.
        assertTrue(dialogMessage().contains("무료 5회 남음"));
        confirm();
        waitUntil("charged", () -> "다운 무료 1건 사용 후 이미지 다운 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(downloads + 1, server.image(1).downloads);
        assertEquals(points, server.user("army02").points);
        // Today's tally goes from no entry to 1, and the points stay the same because the free use
        // paid for the download.
        assertEquals(1, (int) server.viewer.freeUsed.get("army02|" + LocalDate.now()));
        assertEquals(1, saved().length);
        // A saved image is named FandomBts_ plus digits with a .png ending, and it must not be
        // empty.
        assertTrue(saved()[0].getName().matches("FandomBts_\\d+\\.png") && saved()[0].length() > 0);
    }

    @Test
    public void aDownloadWithTooFewPointsIsRefused() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("army07"); // 15 points
        // With all 5 free downloads used, 15 points are below the 20 an image costs.
        useUpFreeDownloads("army07");
        ImagePagerFragment2 f = open(1);
        f.getView().findViewById(R.id.down).performClick();
        assertTrue(dialogMessage().startsWith("무료 횟수는 모두 사용 했습니다."));
        confirm();
        waitUntil("refused", () -> "무료 다운 횟수 모두 사용과 포인트 부족 입니다. 내일 다시 이용해 주세요.".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal comes before Downcountclick is requested, so nothing is charged, counted or
        // saved.
        assertTrue(server.requests().stream().noneMatch(q -> q.contains("Downcountclick")));
        assertEquals(15, server.user("army07").points);
        assertEquals(0, saved().length);
    }

    @Test
    public void exactlyTwentyPointsBuyAnImageDownload() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("army11"); // 20 points
        useUpFreeDownloads("army11");
        ImagePagerFragment2 f = open(1);
        f.getView().findViewById(R.id.down).performClick();
        confirm();
        waitUntil("charged", () -> "포인트 20점이 사용 후 이미지 다운 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // 20 points minus the 20 an image costs leaves exactly 0, so the purchase goes through at
        // the boundary and not only above it.
        assertEquals(0, server.user("army11").points);
        assertEquals(1, saved().length);
    }

    @Test
    public void aGifDownloadCostsThirtyPointsAndSavesTheGif() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("army02");
        useUpFreeDownloads("army02");
        int points = server.user("army02").points;
        // Image 3 is a GIF, which costs 30 points instead of 20.
        ImagePagerFragment2 f = open(3);
        f.getView().findViewById(R.id.down).performClick();
        confirm();
        waitUntil("charged and saved", () -> "포인트 30점이 사용 후 움짤 다운 되었습니다.".equals(ShadowToast.getTextOfLatestToast())
                && saved().length == 1 && saved()[0].length() > 0);
        assertEquals(points - 30, server.user("army02").points);
        assertTrue(saved()[0].getName().endsWith(".gif"));
        // The GIF is saved byte for byte: its length equals the server's dance_red.gif.
        assertEquals(server.files.get("dance_red.gif").length, saved()[0].length());
    }

    @Test
    public void theDownloadButtonDoesNothingWhileTheImagesDataHasNotCome() {
        login("army02");
        server.type("/Fandom_bts/News.php", "loding", q -> ""); // no reply for the image
        // Uses show() rather than open(), since run() would wait for data that never comes.
        ImagePagerFragment2 f = show(typed(1));
        waitUntil("told", () -> "더 이상 가져올 데이타가 없습니다...".equals(ShadowToast.getTextOfLatestToast()));
        f.getView().findViewById(R.id.down).performClick();
        // No dialog means the tap did nothing; this relies on Robolectric starting each test with
        // no dialog shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aPictureThatCouldNotBeFetchedIsNeitherChargedNorSaved() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("army02");
        // Removes the image's file from the server's map while holding the server's lock, so the
        // data arrives but the picture can't be fetched.
        synchronized (server) { server.files.remove(server.image(1).file); }
        ImagePagerFragment2 f = show(typed(1));
        // Waits only for the data, because mSaveBm stays null here.
        waitUntil("its data shown", () -> text(f, R.id.heartcount).length() > 0);
        f.getView().findViewById(R.id.down).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(server.requests().stream().noneMatch(q -> q.contains("Downcountclick")));
        assertEquals(0, saved().length);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextRepliesBelowTheFirst() {
        synchronized (server) {
            // Twelve replies added to the two that image 1 already has make 14.
            for (int i = 1; i <= 12; i++) {
                FanServer.Reply r = new FanServer.Reply();
                r.writer = "army05"; r.date = "2019.03.03 10:" + (10 + i); r.text = "댓글 " + i;
                server.viewer.imageReplies.get(1).add(r);
            }
        }
        ImagePagerFragment2 f = open(1);
        PullToRefreshListView list = replies(f);
        // The first page shows 10 of the 14.
        waitUntil("first page", () -> PostsSearchTest.rows(list).size() == 10);
        HomeTabsTest.scrollToEnd(list, list.getRefreshableView());
        waitUntil("next page", () -> PostsSearchTest.rows(list).size() == 14);
        // The next page asks from Start=10, the count already shown, and adds the last 4 below the
        // first page.
        assertTrue(server.requests().stream().anyMatch(q -> q.contains("Type=loding") && q.contains("Start=10")));
        assertTrue(PostsSearchTest.rows(list).get(0).contains("보라색 너무 예뻐요"));
        // Row 13, the last of the 14, holds the twelfth added reply.
        assertTrue(PostsSearchTest.rows(list).get(13).contains("댓글 12"));
    }
}
