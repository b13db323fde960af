/*
 * Drives the app's account screens under Robolectric against the test server inherited from
 * AppTestSupport, and checks both what the screens show and which requests reach the server. Login
 * state lives in the app's SQLite IDData table, so tests write or delete that row directly to
 * start logged in or to log out midway. Screens are chained by taking the intent an activity
 * started and building the next activity from it. Results are passed back by hand with
 * receiveResult. Dialogs are confirmed and the main looper is drained before the test checks their
 * effects.
 */
package com.Brirevo.fandombts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import fanserver.Accounts;
import fanserver.FanServer;

/** Login, profiles, follow lists, level page, ranking and help, from MainActivity against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    /**
     * Writes the id through the app's own SQLite helper, so every screen that reads IDData treats
     * that account as logged in.
     */
    static void logIn(Context c, String id) {
        SQLite sqlite = new SQLite(c);
        sqlite.PutData(sqlite.getWritableDatabase(), id);
    }

    /**
     * Reads the id back the way the app stores it. The tests compare it with the typed id after a
     * login and with a single space after a refused one.
     */
    static String storedId(Context c) {
        SQLite sqlite = new SQLite(c);
        return sqlite.SelectStringQuery(sqlite.getReadableDatabase(), "select ID from IDData");
    }

    /**
     * setup() takes the activity through create, start and resume, so its first server requests
     * are already under way when this returns.
     */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the screen the activity started last, after checking its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue. Tests that still need
        // the intent for receiveResult peek it before calling follow.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the started intent carries its extras (OriID, Cata, Number) into the new
        // screen.
        return (T) Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Clicks the positive button of the last dialog shown (platform or support AlertDialog). */
    static void confirm() {
        // Login results use the platform AlertDialog and follow-list confirmations may use the
        // support one, so the cast is picked by the dialog's runtime class.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through the looper
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Each call builds a fresh sign-in screen, so a field typed in an earlier call never carries
     * over.
     */
    SignInActivity signIn(String id, String pw) {
        SignInActivity s = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) s.findViewById(R.id.editID)).setText(id);
        ((EditText) s.findViewById(R.id.editPW)).setText(pw);
        s.findViewById(R.id.login_button).performClick();
        return s;
    }

    @Test
    public void quizTabLogsInThroughPreLoginAndSignIn() {
        MainActivity a = main();
        a.findViewById(R.id.tab_quiz).performClick();
        waitUntil("quiz tab", () -> server.requests().stream().anyMatch(r -> r.contains("quesgetlist")));
        waitUntil("past the click debounce", () -> SystemClock.elapsedRealtime() > 1000);
        a.findViewById(R.id.btn1).performClick(); // 퀴즈 시작, logged out
        // Peeked, not taken, because follow() below consumes this intent while receiveResult at
        // the end still needs it.
        Intent asked = shadowOf(a).peekNextStartedActivityForResult().intent;
        PreLoginActivity pre = follow(a, PreLoginActivity.class);
        pre.findViewById(R.id.login_button).performClick();
        Intent signInIntent = shadowOf(pre).peekNextStartedActivity();
        SignInActivity s = follow(pre, SignInActivity.class);
        ((EditText) s.findViewById(R.id.editID)).setText("army01");
        ((EditText) s.findViewById(R.id.editPW)).setText("pw01");
        s.findViewById(R.id.login_button).performClick();
        waitUntil("logged in", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("로그인 되었습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("army01", storedId(s));
        confirm();
        assertTrue(s.isFinishing());
        // 4444 is the code the pre-login screen answers by finishing with code 1 (checked at 436).
        assertEquals(4444, shadowOf(s).getResultCode());

        shadowOf(pre).receiveResult(signInIntent, 4444, null);
        assertTrue(pre.isFinishing());
        assertEquals(1, shadowOf(pre).getResultCode());
        // Cleared so the wait below sees a new quesgetlist request caused by the result, not the
        // one from the first load.
        server.clearRequests();
        shadowOf(a).receiveResult(asked, 1, null);
        waitUntil("quiz tab reloads", () -> server.requests().stream().anyMatch(r -> r.contains("quesgetlist")));
        // The debounce clock has to move past the first click again, hence a later threshold than
        // before.
        waitUntil("past the click debounce", () -> SystemClock.elapsedRealtime() > 2100);
        a.findViewById(R.id.btn1).performClick();
        assertEquals(CataActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInRefusesEmptyFieldsAWrongPasswordAndASecondLogin() {
        signIn("", "pw01");
        assertEquals("아이디를 입력해 주세요.", toast());
        signIn("army01", "");
        assertEquals("패스워드를 입력해 주세요.", toast());
        assertTrue(server.requests().isEmpty());

        SignInActivity s = signIn("army01", "wrong");
        waitUntil("refused", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("아이디/패스워드가 올바르지 않습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refused login clears the password field and leaves the stored id at a single space, so
        // nobody counts as logged in.
        assertEquals("", ((EditText) s.findViewById(R.id.editPW)).getText().toString());
        assertEquals(" ", storedId(s));

        logIn(s, "army01");
        // With an id already stored, the sign-in screen finishes itself at once and its toast
        // begins with that id.
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertTrue(toast().startsWith("army01 이미 가입이 되어 있습니다."));
    }

    @Test
    public void anEmptyReplyIsNoLoginAndTheNextTryLogsIn() {
        // Counts applogin calls so that only the first reply comes back empty.
        int[] calls = {0};
        server.type("/member_signup.php", "applogin", q -> calls[0]++ == 0 ? "" : "army01"); // the first reply is lost
        SignInActivity s = signIn("army01", "pw01");
        // Second click on the same screen; the empty first reply must not have shown a dialog,
        // which is why exactly one dialog is counted below.
        s.findViewById(R.id.login_button).performClick();
        waitUntil("logged in", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("로그인 되었습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("army01", storedId(s));
    }

    @Test
    public void menuOpensLoginOrTheOwnProfileWithItsListsAndLevel() {
        MainActivity a = main();
        shadowOf(a).clickMenuItem(R.id.menu_profile);
        // Logged out, the profile menu leads to pre-login. Once an id is stored, the same item
        // opens the own profile.
        assertEquals(PreLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        logIn(a, "army01");
        shadowOf(a).clickMenuItem(R.id.menu_profile);
        EditActivity e = follow(a, EditActivity.class);
        // The profile screen keeps itself in the static EditActivity.activity, which the
        // follow-list test relies on when it opens another profile.
        assertSame(e, EditActivity.activity);
        FanServer.User me = server.user("army01");
        waitUntil("profile shown", () -> texts(e.findViewById(R.id.nick).getRootView()).contains(me.nick));
        assertTrue(texts(e.findViewById(R.id.nick).getRootView()).containsAll(List.of("Lv." + me.level, me.intro)));

        e.findViewById(R.id.followers).performClick();
        Intent f = shadowOf(e).getNextStartedActivity();
        assertEquals(FollowActivity.class.getName(), f.getComponent().getClassName());
        assertEquals("army01", f.getStringExtra("OriID"));
        // Cata "1" marks the followers list; the following button sends a different value, checked
        // only as not being "1".
        assertEquals("1", f.getStringExtra("Cata"));
        e.findViewById(R.id.following).performClick();
        assertNotEquals("1", shadowOf(e).getNextStartedActivity().getStringExtra("Cata"));
        e.findViewById(R.id.level_page).performClick();
        Intent l = shadowOf(e).getNextStartedActivity();
        assertEquals(LevelActivity.class.getName(), l.getComponent().getClassName());
        assertEquals("army01", l.getStringExtra("OriID"));
    }

    /** A follow list as a profile opens it, after the app's start. */
    FollowActivity followList(String oriId, String cata) {
        // The app is started first, as a profile would only be reached from it.
        main();
        Intent i = new Intent().putExtra("OriID", oriId).putExtra("Cata", cata);
        return Robolectric.buildActivity(FollowActivity.class, i).setup().get();
    }

    @Test
    public void followersListPagesRefreshesAndOpensAProfile() {
        // Followers of army01 in the server's order; the last entry is expected as the first row,
        // so the list shows the newest follower first.
        List<Accounts.Follow> followers = new ArrayList<>(server.accounts.follows);
        followers.removeIf(f -> !f.followee.equals("army01"));
        FollowActivity f = followList("army01", "1");
        PullToRefreshListView ptr = f.findViewById(R.id.rankStoryView1);
        waitUntil("first page", () -> rows(ptr).size() == 10);
        assertEquals("팔로워", ((TextView) f.findViewById(R.id.title)).getText().toString());
        FanServer.User newest = server.user(followers.get(followers.size() - 1).follower);
        assertEquals(List.of(newest.nick), rows(ptr).get(0)); // no unfollow button on a followers list

        // Kept to prove that loading the next page reuses this adapter instead of replacing it.
        ListAdapter firstPage = ptr.getRefreshableView().getAdapter();
        scrollToEnd(ptr, ptr.getRefreshableView());
        waitUntil("second page", () -> rows(ptr).size() == followers.size());
        assertSame("rows are appended, the list is not reset to its top", firstPage, ptr.getRefreshableView().getAdapter());
        scrollToEnd(ptr, ptr.getRefreshableView());
        waitUntil("end of list", () -> "더 이상 가져올 데이터가 없습니다.".equals(toast()));

        // The server's data is changed under its lock, then a pull must return one row fewer.
        synchronized (server) { server.accounts.follows.removeIf(x -> x.follower.equals("army12")); }
        pull(ptr);
        waitUntil("refreshed", () -> rows(ptr).size() == followers.size() - 1);

        // A profile screen is already open; clicking a row must finish it (asserted below) and
        // start a new profile.
        EditActivity open = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("OriID", "army02")).setup().get();
        ListView list = ptr.getRefreshableView();
        // Position 1 is expected to be army11, the newest follower left once army12's follow was
        // removed.
        list.performItemClick(null, 1, 0);
        assertTrue(open.isFinishing());
        Intent next = shadowOf(f).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.user("army11").id, next.getStringExtra("OriID"));
    }

    /** The unfollow button of the row showing nick on the own following list. */
    static View unfollowButton(PullToRefreshListView ptr, String nick) {
        ListView list = ptr.getRefreshableView();
        // Only adapter rows between headers and footers are scanned. Each row view is built fresh
        // with getView, so rows are found even when they are not laid out on screen.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(nick)) return row.findViewById(R.id.del);
        }
        throw new AssertionError(nick + " not listed");
    }

    @Test
    public void unfollowOnTheOwnFollowingList() {
        logIn(RuntimeEnvironment.getApplication(), "army01");
        FollowActivity f = followList("army01", "2");
        PullToRefreshListView ptr = f.findViewById(R.id.rankStoryView1);
        String gone = server.user("army04").nick;
        waitUntil("following listed", () -> rows(ptr).size() == 4);
        View del = unfollowButton(ptr, gone);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        confirm();
        waitUntil("unfollowed", () -> rows(ptr).size() == 3);
        assertEquals("팔로우가 해제 되었습니다.", toast());
        assertTrue(rows(ptr).stream().noneMatch(r -> r.contains(gone)));
        assertTrue(server.accounts.follows.stream().noneMatch(x -> x.follower.equals("army01") && x.followee.equals("army04")));

        // army02 follows only army01. On a list that isn't the logged-in user's own, the unfollow
        // button stays hidden.
        FollowActivity other = followList("army02", "2"); // someone else's following list: no unfollow
        PullToRefreshListView ptr2 = other.findViewById(R.id.rankStoryView1);
        waitUntil("listed", () -> rows(ptr2).size() == 1);
        assertNotEquals(View.VISIBLE, unfollowButton(ptr2, server.user("army01").nick).getVisibility());
    }

    @Test
    public void unfollowWhenLoggedOutAsksToLogInFirst() {
        Context app = RuntimeEnvironment.getApplication();
        logIn(app, "army01");
        FollowActivity f = followList("army01", "2");
        PullToRefreshListView ptr = f.findViewById(R.id.rankStoryView1);
        waitUntil("following listed", () -> rows(ptr).size() == 4);
        unfollowButton(ptr, server.user("army04").nick).performClick();
        // The IDData row is removed between the click and the confirmation, so the confirm handler
        // finds nobody logged in.
        new SQLite(app).getWritableDatabase().execSQL("delete from IDData"); // logged out meanwhile
        int before = server.accounts.follows.size();
        confirm();
        assertEquals("로그인 후 이용 가능 합니다.", toast());
        waitUntil("settled", () -> true);
        assertEquals(before, server.accounts.follows.size());
        // No followdel request may be sent, and the follow count taken before confirming must not
        // change.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("followdel")));
    }

    @Test
    public void aFollowListReloadedWhileTheServerIsDownShowsNoStaleRows() {
        logIn(RuntimeEnvironment.getApplication(), "army01");
        main();
        Intent i = new Intent().putExtra("OriID", "army01").putExtra("Cata", "2");
        ActivityController<FollowActivity> c = Robolectric.buildActivity(FollowActivity.class, i).setup();
        PullToRefreshListView ptr = c.get().findViewById(R.id.rankStoryView1);
        waitUntil("following listed", () -> rows(ptr).size() == 4);
        // Pausing and resuming reloads the list; with the server stopped that reload fails.
        c.pause(); // a profile opened from the list
        server.stop(); // the server can't be reached any more
        c.resume();
        waitUntil("reload failed", () -> rows(ptr).isEmpty());
        // ListView caches its item count. If the adapter's count changed without a notification,
        // the layout below throws IllegalStateException, so both counts must match and layout must
        // pass.
        assertEquals(ptr.getRefreshableView().getAdapter().getCount(), ptr.getRefreshableView().getCount());
        ptr.getRefreshableView().layout(0, 0, 480, 800);
    }

    LevelActivity levelPage(String oriId) {
        main();
        LevelActivity l = Robolectric.buildActivity(LevelActivity.class, new Intent().putExtra("OriID", oriId)).setup().get();
        // Waits for both the leveltype request and the crown text, since the counters and the
        // crown are filled from the answer.
        waitUntil("levels shown", () -> server.requests().stream().anyMatch(r -> r.contains("leveltype"))
                && !((TextView) l.findViewById(R.id.crown_ment)).getText().toString().isEmpty());
        return l;
    }

    @Test
    public void levelPageShowsLevelsCrownAndStarsAndOpensRankingHelpAndEditing() {
        logIn(RuntimeEnvironment.getApplication(), "army01");
        LevelActivity l = levelPage("army01");
        // army01: 3 posts, 7 story replies, 2 schedules, 5 schedule replies, 2 images, 10 downloads, best 12,
        // 11 followers, 4 following, 30 attendance, 40 quiz answers, 9 likes, 18 hearts (see seed.txt)
        int[] raw = {3, 7, 2, 5, 2, 10, 12, 11, 4, 30, 40, 9, 18};
        // Same order as raw: each label must show raw/3 with integer division, e.g. 7 replies → 2,
        // 40 answers → 13, 2 images → 0.
        int[] ids = {R.id.t_level, R.id.t_storyreply, R.id.t_calendar, R.id.t_calendar_reply, R.id.t_image, R.id.t_image_down,
                R.id.t_question_best, R.id.t_followers, R.id.t_following, R.id.t_attendance, R.id.t_question_count,
                R.id.t_good_fandom, R.id.t_good_image};
        // Summing the thirds gives 1+2+0+1+0+3+4+3+1+10+13+3+6 = 47, the total shown as the level.
        int sum = 0;
        for (int i = 0; i < ids.length; i++) {
            assertEquals(String.valueOf(raw[i] / 3), ((TextView) l.findViewById(ids[i])).getText().toString());
            sum += raw[i] / 3;
        }
        assertEquals(String.valueOf(sum), ((TextView) l.findViewById(R.id.num_level)).getText().toString());
        assertEquals(47, sum); // crown 17: 47 <= sum < 53
        assertEquals(l.getString(R.string.crown17), ((TextView) l.findViewById(R.id.crown_ment)).getText().toString());
        // 53 is the next crown's threshold, the upper bound of the range that holds 47.
        assertEquals("53", ((TextView) l.findViewById(R.id.num_crown_level)).getText().toString());
        assertEquals(R.drawable.crown17, shadowOf(l.findViewById(R.id.img1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.star08, shadowOf(l.findViewById(R.id.star1).getBackground()).getCreatedFromResId());

        l.findViewById(R.id.ranking).performClick();
        assertEquals(RankActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
        l.findViewById(R.id.help).performClick();
        // The help button opens help text number "3", the level help checked in the last test.
        assertEquals("3", follow(l, HelpActivity.class).getIntent().getStringExtra("Number"));
        l.findViewById(R.id.img2).performClick();
        assertEquals(NickActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());

        LevelActivity other = levelPage("army02");
        other.findViewById(R.id.img2).performClick();
        // On another user's level page, the edit image only shows a toast and starts nothing.
        assertEquals("프로필 수정은 자신의 홈피에서만 가능 합니다.", toast());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void rankingShowsTheOwnRankAndPagesAndRefreshes() {
        // army01 is sixth by level and army04 first. The own rank, nick and level sit in a header
        // apart from the paged rows.
        logIn(main(), "army01");
        RankActivity r = Robolectric.buildActivity(RankActivity.class).setup().get();
        PullToRefreshListView ptr = r.findViewById(R.id.fanlist);
        waitUntil("first page", () -> rows(ptr).size() == 10);
        FanServer.User me = server.user("army01"), top = server.user("army04");
        assertEquals(List.of("6 위", me.nick, "Lv." + me.level),
                List.of(((TextView) r.findViewById(R.id.num_p)).getText().toString(),
                        ((TextView) r.findViewById(R.id.nick_p)).getText().toString(),
                        ((TextView) r.findViewById(R.id.level_p)).getText().toString()));
        assertEquals(List.of("1 위", top.nick, "Lv." + top.level), rows(ptr).get(0));

        ListAdapter firstPage = ptr.getRefreshableView().getAdapter();
        scrollToEnd(ptr, ptr.getRefreshableView());
        waitUntil("second page", () -> rows(ptr).size() == server.users.size());
        assertSame("rows are appended, the list is not reset to its top", firstPage, ptr.getRefreshableView().getAdapter());
        // The second page continues the numbering, so row 11 is rank 12.
        assertEquals("12 위", rows(ptr).get(11).get(0));
        scrollToEnd(ptr, ptr.getRefreshableView());
        waitUntil("end of list", () -> "더 이상 가져올 데이타가 없습니다...".equals(toast()));

        // Raising army12 to level 9 puts it first after a pull and moves army01 from 6th to 7th.
        synchronized (server) { server.user("army12").level = 9; }
        pull(ptr);
        waitUntil("refreshed", () -> rows(ptr).size() == 10 && rows(ptr).get(0).contains(server.user("army12").nick));
        assertEquals("7 위", ((TextView) r.findViewById(R.id.num_p)).getText().toString());
    }

    @Test
    public void helpShowsTheTextOfEachNumber() {
        // Each Number extra is paired with the start of the help text it should show.
        for (String[] c : new String[][]{{"0", "퀴즈 도움말"}, {"2", "이미지 도움말"}, {"3", "레벨 도움말"}}) {
            HelpActivity h = Robolectric.buildActivity(HelpActivity.class, new Intent().putExtra("Number", c[0])).setup().get();
            assertTrue(((TextView) h.findViewById(R.id.help_text)).getText().toString().startsWith(c[1]));
        }
    }
}
