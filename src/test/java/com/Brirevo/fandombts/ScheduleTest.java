/*
 * Tests the schedule entry screen ScheReply, reached as in the app: MainActivity's schedule menu
 * item lists the seeded entries in a dialog, choosing one starts ScheReply, and open builds that
 * screen from the recorded intent. Tests vote on the entry and on its comments, post and delete
 * comments, and let the entry's owner edit it in ScheWriteActivity, checking shown counts and
 * toasts against the fake server's schedule board. Login comes from BoardTest.logIn, and comments
 * swaps in a server answer so hand-built comment rows can be fed to the screen.
 */
package com.Brirevo.fandombts;

import static com.Brirevo.fandombts.BoardTest.logIn;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends AppTestSupport {

    /** The app's start, then schedule entry num (1-3) chosen from the menu's list of the seed's entries, newest first. */
    static ActivityController<ScheReply> open(String num) {
        // MainActivity needs no login to list entries; logged-in tests call logIn before open.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_schedule);
        waitUntil("entries listed", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog entries = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(java.util.List.of("2019.03.23 라디오 게스트", "2019.03.15 음악방송 출연", "2019.03.09 팬미팅 1일차"),
                java.util.Arrays.asList(entries.getItems()));
        // The dialog lists newest first, so entry 1 is at index 3 - 1 = 2 and entry 3 at index 0.
        entries.clickOnItem(3 - Integer.parseInt(num));
        ActivityController<ScheReply> c = Robolectric.buildActivity(ScheReply.class, shadowOf(main).getNextStartedActivity()).setup();
        // Waits for the title text and the comment list, both filled only after the entry has
        // loaded.
        waitUntil("entry shown", () -> text(c.get(), R.id.replytext3).length() > 0 && c.get().findViewById(R.id.replylist) != null);
        return c;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(ScheReply a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Comment row i as the list makes it. */
    static View row(ScheReply a, int i) {
        // Comment rows live in the inner ListView, after its headers; the header count moves i = 0
        // to the first comment.
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.replylist)).getRefreshableView();
        // A null convertView makes the adapter build a fresh row each time.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    static void clickAndConfirm(View v) {
        v.performClick();
        // Presses the positive button of the latest dialog, the confirm dialog the click is
        // expected to open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Taps the send button a while after the screen opened, as a user does (it ignores taps within a second). */
    static void send(ScheReply a) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        a.reply_Button.performClick(); // the rows have views of the same id
    }

    static boolean toasted(String text) {
        // Compares against the latest toast only, so an earlier matching toast no longer counts.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEntryShowsWithItsCommentsAndVotesChangeItsCounts() {
        logIn("army03");
        ScheReply a = open("1").get();
        // Entry 1 starts with two seeded comments.
        waitUntil("comments", () -> BoardTest.rows(a).size() == 2);
        assertEquals("팬미팅 1일차", text(a, R.id.replytext3));
        assertEquals("보라해", text(a, R.id.replytext2));
        assertEquals("일정: 2019.03.09", text(a, R.id.replytext5));
        assertEquals("올림픽공원 체조경기장 오후 6시", text(a, R.id.replytext6));
        assertEquals("2", text(a, R.id.replycount));
        assertTrue(BoardTest.rows(a).get(1).containsAll(java.util.List.of("슈가슈가", "티켓팅 성공했어요", "Lv.2")));
        // The edit and delete buttons stay invisible for army03, who did not write entry 1.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.replybutt).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.replybut4).getVisibility());

        clickAndConfirm(a.findViewById(R.id.upclick));
        waitUntil("liked", () -> text(a, R.id.upfinger).equals("1") && toasted("'좋아요'로 투표 되었습니다."));
        clickAndConfirm(a.findViewById(R.id.downclick));
        // Disliking after a like moves the vote: the like count goes back to 0 and the dislike
        // count becomes 1.
        waitUntil("turned to dislike", () -> text(a, R.id.upfinger).equals("0") && text(a, R.id.downfinger).equals("1")
                && toasted("'안좋아요'로 변경되었습니다."));
        clickAndConfirm(a.findViewById(R.id.downclick));
        // A second dislike takes the vote back.
        waitUntil("dislike taken back", () -> text(a, R.id.downfinger).equals("0") && toasted("'안좋아요' 취소 되었습니다."));
    }

    @Test
    public void aLoggedInUserCommentsAndTheCommentIsListed() {
        logIn("army03");
        ScheReply a = open("1").get();
        waitUntil("comments", () -> BoardTest.rows(a).size() == 2);
        ((EditText) a.findViewById(R.id.editText1)).setText("꼭 갈게요 & 응원해요");
        send(a);
        // A posted comment makes the screen finish and start itself again to show the new list.
        waitUntil("sent", () -> a.isFinishing() && toasted("댓글이 등록되었습니다."));

        // The restarted screen's intent is built into a new ScheReply, which lists the added third
        // comment.
        Intent again = shadowOf(a).getNextStartedActivity();
        ScheReply b = Robolectric.buildActivity(ScheReply.class, again).setup().get();
        waitUntil("listed", () -> BoardTest.rows(b).size() == 3);
        assertTrue(BoardTest.rows(b).get(2).containsAll(java.util.List.of("슈가슈가", "꼭 갈게요 & 응원해요")));
    }

    @Test
    public void aCommentTheServerRefusesClosesTheScreen() {
        logIn("army03");
        ScheReply a = open("1").get();
        waitUntil("comments", () -> BoardTest.rows(a).size() == 2);
        send(a); // nothing typed: the server says no
        waitUntil("refused", () -> a.isFinishing() && toasted("댓글 등록 하실 수 없습니다.\n(1천포 미만 또는 차단된 계정인지 확인요망.)"));
        // A refused comment closes the screen without starting it again.
        assertNull(shadowOf(a).getNextStartedActivity());
        // The server's entry keeps its two comments.
        assertEquals(2, server.boards.schedule.entry(1).comments.size());
    }

    @Test
    public void aLoggedOutUserIsSentToLogInAndCannotDislikeComments() {
        ScheReply a = open("2").get();
        // Entry 2 has a single comment.
        waitUntil("comments", () -> BoardTest.rows(a).size() == 1);
        send(a);
        // Sending while logged out opens the login screen instead of posting.
        assertEquals(PreLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        clickAndConfirm(row(a, 0).findViewById(R.id.downclick2));
        waitUntil("refused", () -> toasted("투표 안됨\n(로그인 또는 1천포인트이상 확인 요망)"));
        // The refused dislike leaves the comment's count at 0.
        assertEquals("0", text(row(a, 0), R.id.downfinger2));
    }

    @Test
    public void commentsAreLikedDislikedAndDeletedByTheirWriter() {
        logIn("army02");
        ScheReply a = open("1").get();
        waitUntil("comments", () -> BoardTest.rows(a).size() == 2);
        // Only the comment written by army02 gets the delete label.
        assertTrue(BoardTest.rows(a).get(0).contains("삭제"));
        assertFalse(BoardTest.rows(a).get(1).contains("삭제"));

        clickAndConfirm(row(a, 1).findViewById(R.id.upclick2));
        // Each vote reloads the list, so the wait also checks that both rows are back.
        waitUntil("liked", () -> BoardTest.rows(a).size() == 2 && text(row(a, 1), R.id.upfinger2).equals("1") && toasted("'좋아요' 투표 되었습니다."));
        clickAndConfirm(row(a, 1).findViewById(R.id.downclick2));
        waitUntil("disliked", () -> BoardTest.rows(a).size() == 2 && text(row(a, 1), R.id.upfinger2).equals("0") && text(row(a, 1), R.id.downfinger2).equals("1"));

        clickAndConfirm(row(a, 0).findViewById(R.id.replybut));
        waitUntil("deleted", () -> BoardTest.rows(a).size() == 1 && text(a, R.id.replycount).equals("1"));
        // After deleting army02's comment, the one left belongs to army03.
        assertEquals("army03", server.boards.schedule.entry(1).comments.get(0).writer);
    }

    @Test
    public void theOwnerEditsTheEntryAndDeletesIt() {
        logIn("army01");
        ActivityController<ScheReply> c = open("1");
        ScheReply a = c.get();
        // The owner's edit and delete buttons turn visible only after the entry has loaded.
        waitUntil("owner controls", () -> a.findViewById(R.id.replybut4).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.replybutt).getVisibility());

        a.findViewById(R.id.replybut4).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("ViewNumber"));
        // The edit screen receives the entry number and its date, formatted with a trailing space.
        assertEquals("2019년 03월 09일 ", intent.getStringExtra("date1"));
        ScheWriteActivity write = Robolectric.buildActivity(ScheWriteActivity.class, intent).setup().get();
        EditText title = write.findViewById(R.id.editText1);
        waitUntil("loaded", () -> title.getText().toString().equals("팬미팅 1일차"));
        title.setText("팬미팅 1일차 (7시 시작)");
        write.findViewById(R.id.writebut).performClick();
        // Saving finishes the edit screen once the server has taken the new title.
        waitUntil("saved", write::isFinishing);
        assertEquals("팬미팅 1일차 (7시 시작)", server.boards.schedule.entry(1).title);

        // Resuming makes ScheReply reload, which shows the edited title.
        c.pause().resume();
        waitUntil("shown", () -> text(a, R.id.replytext3).equals("팬미팅 1일차 (7시 시작)"));
        clickAndConfirm(a.findViewById(R.id.replybutt));
        waitUntil("deleted", a::isFinishing);
        // Deleting removes entry 1 from the server and closes the screen.
        assertNull(server.boards.schedule.entry(1));
    }

    /** Entry 1's comments as the server's reply gives them, in place of the seed's. */
    void comments(String reply) {
        // Every GetContent call to the calendar path now gets this reply, whatever its query.
        server.type("/Fandom_bts/Calendar.php", "GetContent", q -> reply);
    }

    @Test
    public void aCommentWithoutALevelIsListed() {
        // A single row whose fields include the literal NULL must still be listed with its
        // nickname and text.
        comments("보라해▼저도 가요!▼NULL▼2019.03.01 11:00▼1▼1▼0▼army02▼0▼0▼0▼0");
        ScheReply a = open("1").get();
        waitUntil("comments", () -> BoardTest.rows(a).size() == 1);
        assertTrue(BoardTest.rows(a).get(0).containsAll(java.util.List.of("보라해", "저도 가요!")));
    }

    @Test
    public void aRowReusedForACommentWithAPictureShowsThePicture() {
        // Two comment rows joined by ◀; the second carries a picture address on the fake server.
        comments("보라해▼저도 가요!▼NULL▼2019.03.01 11:00▼1▼1▼0▼army02▼0▼0▼0▼0▼3◀슈가슈가▼사진이에요▼"
                + server.url() + "/Fandom_bts/upload/bts_blue▼2019.03.01 12:10▼1▼2▼0▼army03▼0▼0▼0▼0▼2");
        ScheReply a = open("1").get();
        waitUntil("comments", () -> BoardTest.rows(a).size() == 2);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.replylist)).getRefreshableView();
        // Row 0's view is passed as convertView, so the adapter reuses a picture-less row for the
        // picture comment.
        View reused = list.getAdapter().getView(list.getHeaderViewsCount() + 1, row(a, 0), list);
        View picture = reused.findViewById(R.id.fan_image);
        // The reused row's image view must get a non-zero size to show the picture.
        assertNotEquals(0, picture.getLayoutParams().width);
        assertNotEquals(0, picture.getLayoutParams().height);
    }

    @Test
    public void aPullWhileTheEntryLoadsIsServedEvenWhenTheEntryIsGone() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_schedule);
        waitUntil("entries listed", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Index 2 is entry 1, the oldest, as in open.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        server.boards.schedule.entries.remove(server.boards.schedule.entry(1)); // its writer deleted it meanwhile
        ScheReply a = Robolectric.buildActivity(ScheReply.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The pull is made before the first load has finished.
        pull((PullToRefreshListView) a.findViewById(R.id.replylist));
        // Two GetContent requests: the screen's first load and the pull's reload.
        waitUntil("the pull's reload asked", () -> server.requests().stream().filter(r -> r.contains("Type=GetContent")).count() == 2);
        // With the entry gone from the server, the screen finishes.
        assertTrue(a.isFinishing());
    }
}
