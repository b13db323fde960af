/*
 * Checks the profile editor NickActivity, the point screen and the two push-setting screens
 * against the test server, logging in with AccountTest's helpers. Picture changes go through a
 * fake gallery: pictureInGallery writes a PNG to a temp file and registers Gallery to hand out its
 * path. pickAndUpload then answers the screen's ACTION_PICK with a URI under that gallery, follows
 * the screen to SignNextActivity3 and uploads. It returns the upload Intent so the caller can
 * deliver it back as the 888 result. Purchases are checked by the toast and by the server's points
 * and frames.
 */
package com.Brirevo.fandombts;

import static com.Brirevo.fandombts.AccountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Profile editing (nick, intro, frames, picture), points and push settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends AppTestSupport {

    /**
     * Authority under which Gallery is registered; the picked URI is built from it.
     */
    static final String GALLERY = "com.Brirevo.fandombts.test.gallery";

    /** The gallery as the screens query it: one picture, whose DATA column is a file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; pictureInGallery sets it before
         * registering.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same one-row cursor for any URI or selection, so every query sees the one
         * picture.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A picture in the gallery; returns its bytes. */
    byte[] pictureInGallery() throws Exception {
        // The PNG comes from the test server's stub images and is read relative to the working
        // directory.
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/img/bts_pink.png"));
        File f = File.createTempFile("picked", ".png");
        f.deleteOnExit();
        Files.write(f.toPath(), png);
        // path is set before the provider is registered, so its first query already returns this
        // file.
        Gallery.path = f.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, GALLERY);
        return png;
    }

    /** Answers the gallery pick that the screen started, then runs the SignNextActivity3 it opens and uploads. */
    Intent pickAndUpload(Activity screen, byte[] png, String id) {
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Delivers RESULT_OK with a URI under the fake gallery's authority, which the screen
        // resolves to the file path through the DATA column.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://" + GALLERY + "/1")));
        // Peeked rather than taken, so follow() can still start the screen from it.
        Intent next = shadowOf(screen).peekNextStartedActivity();
        assertEquals(SignNextActivity3.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("i_ID"));
        assertEquals(Gallery.path, next.getStringExtra("i_Path"));
        SignNextActivity3 up = follow(screen, SignNextActivity3.class);
        up.findViewById(R.id.btn_upload).performClick();
        waitUntil("uploaded", up::isFinishing);
        // 888 is the result code the upload screen ends with; the callers deliver the same code
        // back to the screen that started the upload.
        assertEquals(888, shadowOf(up).getResultCode());
        // The server now holds exactly the picked bytes as the user's picture.
        assertArrayEquals(png, server.user(id).picture);
        return next;
    }

    ActivityController<NickActivity> editor(String id) {
        logIn(main(), id); // the app's start stores the picture host
        ActivityController<NickActivity> c = Robolectric.buildActivity(NickActivity.class).setup();
        // The editor has loaded once the tt text shows the user id.
        waitUntil("profile loaded", () -> id.equals(((TextView) c.get().findViewById(R.id.tt)).getText().toString()));
        return c;
    }

    @Test
    public void savesNickAndIntro() {
        NickActivity n = editor("army01").get();
        assertEquals(server.user("army01").nick, ((EditText) n.findViewById(R.id.nick)).getText().toString());
        ((EditText) n.findViewById(R.id.nick)).setText("보라해 아미");
        ((EditText) n.findViewById(R.id.Intro)).setText("봄날을 좋아해요");
        n.findViewById(R.id.btn).performClick();
        waitUntil("saved", n::isFinishing);
        assertEquals("프로필 내용이 변경 되었습니다.", toast());
        assertEquals("보라해 아미", server.user("army01").nick);
        assertEquals("봄날을 좋아해요", server.user("army01").intro);
    }

    @Test
    public void buysAFrameForFiftyPoints() {
        NickActivity n = editor("army01").get();
        int points = server.user("army01").points;
        View lock3 = n.findViewById(R.id.lock_frame3);
        // Frame 3 starts locked for army01.
        assertEquals(View.VISIBLE, lock3.getVisibility());
        lock3.performClick();
        confirm();
        waitUntil("bought", () -> "액자가 구매 되었습니다.".equals(toast()));
        // A frame costs 50 points, and it is added to the user's frames.
        assertEquals(points - 50, server.user("army01").points);
        assertTrue(server.user("army01").frames.contains(3));
        waitUntil("frame unlocked", () -> lock3.getVisibility() == View.GONE);
    }

    @Test
    public void tooFewPointsForAFrameBuyNothing() {
        NickActivity n = editor("army07").get(); // 15 points
        n.findViewById(R.id.lock_frame3).performClick();
        confirm();
        // 15 is below the 50 a frame costs, so the points, the frames and the lock all stay as
        // they were.
        waitUntil("refused", () -> "포인트가 부족합니다. 다음에 이용해 주세요.".equals(toast()));
        assertEquals(15, server.user("army07").points);
        assertTrue(server.user("army07").frames.isEmpty());
        assertEquals(View.VISIBLE, n.findViewById(R.id.lock_frame3).getVisibility());
    }

    @Test
    public void aRefusedFrameIsNotSavedWithTheProfile() {
        NickActivity n = editor("army07").get(); // 15 points, no frame
        n.findViewById(R.id.lock_frame3).performClick();
        confirm();
        waitUntil("refused", () -> "포인트가 부족합니다. 다음에 이용해 주세요.".equals(toast()));
        boolean[] idle = {false}; // the app's tasks run one after another: this one runs once the screen's are done
        // SERIAL_EXECUTOR runs tasks in the order they were queued, so this marker runs only after
        // the tasks the screen queued earlier.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> idle[0] = true);
        waitUntil("tasks done", () -> idle[0]);
        // Idling the main looper then delivers whatever those tasks posted back, before the save
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
        n.findViewById(R.id.btn).performClick();
        waitUntil("saved", n::isFinishing);
        // The saved profile carries Frame=0, not the frame whose purchase was refused.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("Type=Inputnick") && r.endsWith("&Frame=0")));
    }

    @Test
    public void aNewPictureIsUploadedAndShown() throws Exception {
        byte[] png = pictureInGallery();
        ActivityController<NickActivity> c = editor("army01");
        NickActivity n = c.get();
        n.findViewById(R.id.web).performClick();
        Intent upload = pickAndUpload(n, png, "army01");
        // The upload screen gets the user's current frame as Select_Frame.
        assertEquals(server.user("army01").frame, upload.getIntExtra("Select_Frame", -1));

        server.clearRequests();
        // The editor receives the upload's 888 result and is then paused and resumed; the waits
        // check that the picture is requested again and shown.
        shadowOf(n).receiveResult(upload, 888, null);
        c.pause().resume(); // back on the editor
        waitUntil("picture reloaded", () -> server.requests().contains("/Fandom_bts/profile/army01.png"));
        waitUntil("picture shown", () -> ((ImageView) n.findViewById(R.id.web)).getDrawable() != null);
    }

    @Test
    public void pointsNeedALoginThenOpenTheOfferwall() {
        MainActivity a = main();
        shadowOf(a).clickMenuItem(R.id.menu_point);
        pointActivity p = follow(a, pointActivity.class);
        // Without a login, the point screen sends the user to PreLoginActivity.
        assertEquals(PreLoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

        logIn(a, "army01");
        shadowOf(a).clickMenuItem(R.id.menu_point);
        pointActivity q = follow(a, pointActivity.class);
        // After the login it starts nothing and shows the offerwall dialog instead, whose message
        // includes the user id.
        assertNull(shadowOf(q).getNextStartedActivity());
        ShadowAlertDialog wall = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("포인트 충전소", wall.getTitle().toString());
        assertTrue(wall.getMessage().toString().contains("army01"));
        // ADPopLoad reads 1 once the offerwall has been shown.
        assertEquals(1, q.getSharedPreferences("ADPopLoad", 0).getInt("ADPopLoad", 0));
    }

    @Test
    public void pushSwitchesAreStoredWhereThePushServiceReadsThem() {
        MainActivity a = main();
        SharedPreferences push = a.getSharedPreferences("PushData", 0);
        shadowOf(a).clickMenuItem(R.id.menu_alarm);
        AlarmSetting s = follow(a, AlarmSetting.class);
        s.findViewById(R.id.ttt1).performClick();
        // Each switch flips its stored value between 11 and 10: the first tap on ttt1 takes
        // OnOffTotal to 10 and shows btn_t2 with the off drawable.
        assertEquals(10, push.getInt("OnOffTotal", 0));
        assertEquals(R.drawable.btn_off, shadowOf(s.findViewById(R.id.btn_t2).getBackground()).getCreatedFromResId());
        s.findViewById(R.id.ttt3).performClick();
        assertEquals(10, push.getInt("OnOffVib", 0));
        s.findViewById(R.id.ttt1).performClick();
        assertEquals(11, push.getInt("OnOffTotal", 0));

        shadowOf(a).clickMenuItem(R.id.menu_friend);
        FriendActivity f = follow(a, FriendActivity.class);
        CheckBox all = f.findViewById(R.id.option1), vib = f.findViewById(R.id.option3), img = f.findViewById(R.id.option4);
        // FriendActivity reads the same PushData values: OnOffTotal at 11 shows checked, OnOffVib
        // at 10 shows unchecked, and OnOffImg, not written yet, shows unchecked.
        assertTrue(all.isChecked());
        assertFalse(vib.isChecked());
        assertFalse(img.isChecked());
        vib.performClick();
        img.performClick();
        assertEquals(11, push.getInt("OnOffVib", 0));
        assertEquals(11, push.getInt("OnOffImg", 0));
        all.performClick();
        // Unchecking all takes OnOffTotal back to 10.
        assertEquals(10, push.getInt("OnOffTotal", 0));
    }

    @Test
    public void pushSettingsScreenChangesTheProfilePicture() throws Exception {
        byte[] png = pictureInGallery();
        logIn(RuntimeEnvironment.getApplication(), "army02");
        FriendActivity f = Robolectric.buildActivity(FriendActivity.class).setup().get();
        ImageView web = f.findViewById(R.id.web);
        web.performClick();
        Intent upload = pickAndUpload(f, png, "army02");
        shadowOf(f).receiveResult(upload, 888, null);
        waitUntil("new picture shown", () -> web.getDrawable() != null);
        // This screen reloads the picture from /Profile/img, not from the profile/ path the editor
        // requests.
        assertTrue(server.requests().contains("/Profile/img/army02.png"));
    }
}
