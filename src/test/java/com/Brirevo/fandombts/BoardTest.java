package com.Brirevo.fandombts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import fanserver.FanServer;

@RunWith(RobolectricTestRunner.class)
public class BoardTest extends AppTestSupport {

    /**
     * Call before opening a screen so its requests carry this ID, as the ID=army01 check in the
     * paging test shows.
     */
    static void logIn(String id) {
        SQLite sqlite = new SQLite(RuntimeEnvironment.getApplication());
        sqlite.PutData(sqlite.getWritableDatabase(), id);
    }

    /** Opens board n from the main screen's menu, as a user does. */
    static BoardActivity openBoard(int n) {
        return Robolectric.buildActivity(BoardActivity.class, boardIntent(n)).setup().get();
    }

    /** The Intent the main screen's menu starts for board n. */
    static Intent boardIntent(int n) {
        // A fresh main screen per call. onOptionsItemSelected also sets Common.c_Board, as
        // theMenuOpensEachOfTheThirteenBoards asserts, so the board number lives in global state
        // as well as in the started Intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(boardItem(main, menu, n));
        // The next Intent the main screen started, or null if the item started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The menu item of board n (board1..board13). */
    static MenuItem boardItem(MainActivity main, RoboMenu menu, int n) {
        // The ids are resolved by name. For a name with no resource, getIdentifier gives 0.
        return menu.findItem(main.getResources().getIdentifier("board" + n, "id", main.getPackageName()));
    }

    /** The texts each data row of the list shows, without the pull-to-refresh header and footer. */
    static List<List<String>> rows(Activity a) {
        return rows((PullToRefreshListView) a.findViewById(R.id.replylist));
    }

    static List<String> titles(Activity a) {
        List<String> out = new ArrayList<>();
        // The first visible text of a row is taken as its title; a row with no shown text would
        // throw here.
        for (List<String> row : rows(a)) out.add(row.get(0));
        return out;
    }

    static void scrollToEnd(PullToRefreshListView list) {
        // The pull-to-refresh wrapper itself is passed as the scroll listener, with its inner
        // ListView as the view, so the screen's own end-of-list handling runs.
        scrollToEnd(list, list.getRefreshableView());
    }

    @Test
    public void theMenuOpensEachOfTheThirteenBoards() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        for (int n = 1; n <= 13; n++) {
            MenuItem item = boardItem(main, menu, n);
            assertTrue(main.onOptionsItemSelected(item));
            assertEquals(n, Common.c_Board);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(BoardActivity.class.getName(), intent.getComponent().getClassName());
            BoardActivity board = Robolectric.buildActivity(BoardActivity.class, intent).setup().get();
            // The board screen shows the menu item's title as its heading.
            assertEquals(item.getTitle().toString(), ((TextView) board.findViewById(R.id.boardtitle)).getText().toString());
            assertFalse(board.isFinishing());
        }
    }

    @Test
    public void aBoardListsPagesAndShowsMyPostsAndMyReplies() throws Exception {
        logIn("army01");
        BoardActivity a = openBoard(1);
        // A page is 10 rows.
        waitUntil("first page", () -> rows(a).size() == 10);
        assertEquals(List.of("오늘의 한 줄", "쩔어 | 2019.03.06 20:00"), rows(a).get(0));

        PullToRefreshListView list = a.findViewById(R.id.replylist);
        scrollToEnd(list);
        // The second page holds 2 more rows, requested with Start=10 after the 10 already shown.
        waitUntil("second page", () -> rows(a).size() == 12);
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("Type=GetList&Board=1&Start=10&ID=army01")));
        assertEquals("자유게시판 첫 글 [2]", rows(a).get(11).get(0));
        scrollToEnd(list);
        // A third scroll finds nothing more, and the screen says so in a toast.
        waitUntil("the end", () -> "더 이상 데이타가 존재하지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.writebut).performClick();
        waitUntil("my posts", () -> titles(a).equals(List.of("비 오는 날 듣기 좋은 곡", "점심 메뉴 추천해 주세요")));
        a.findViewById(R.id.writebut3).performClick();
        waitUntil("posts I replied to", () -> titles(a).equals(List.of("오늘 음방 보셨어요? [1]", "자유게시판 첫 글 [2]")));
        pull(list);
        waitUntil("all posts again", () -> rows(a).size() == 10);
    }

    @Test
    public void anEmptyListOfMyPostsEmptiesTheShownList() {
        logIn("army12");
        BoardActivity a = openBoard(1);
        waitUntil("first page", () -> rows(a).size() == 10);
        a.findViewById(R.id.writebut).performClick();
        // The request is awaited first. After that, each check forces a layout, because the list
        // only looks at the adapter's count when it lays out.
        waitUntil("asked", () -> server.requests().stream().anyMatch(r -> r.contains("MyGetList")));
        ListView view = ((PullToRefreshListView) a.findViewById(R.id.replylist)).getRefreshableView();
        waitUntil("no posts shown", () -> {
            view.requestLayout();
            return rows(a).isEmpty();
        });
        // ListView throws in layout when its adapter's count changed without the list being told,
        // so a clean layout here is the check.
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void aPullEmptiesTheShownListWhileTheBoardReloads() {
        BoardActivity a = openBoard(1);
        waitUntil("first page", () -> rows(a).size() == 10);
        PullToRefreshListView list = a.findViewById(R.id.replylist);
        // While the monitor is held, the screen must already show no rows, and the ListView's
        // count must match its adapter's, so a scroll in the meantime does no harm.
        synchronized (server) { // the reload's reply is still on its way
            pull(list);
            waitUntil("rows cleared", () -> rows(a).isEmpty());
            assertEquals(list.getRefreshableView().getAdapter().getCount(), list.getRefreshableView().getCount());
            list.getRefreshableView().scrollListBy(300); // the user scrolls meanwhile
        }
        waitUntil("listed again", () -> rows(a).size() == 10);
    }

    @Test
    public void aBoardNumberOutOf1To13ClosesTheBoard() {
        // One past the last board.
        Common.c_Board = 14;
        // No Intent is given, so the screen goes by Common.c_Board alone.
        BoardActivity a = Robolectric.buildActivity(BoardActivity.class).setup().get();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPostOpensAsThePageTheServerMakesOfIt() throws Exception {
        BoardActivity a = openBoard(1);
        waitUntil("first page", () -> rows(a).size() == 10);
        ((PullToRefreshListView) a.findViewById(R.id.replylist)).getRefreshableView().performItemClick(null, 3, 3);
        // The Intent carries the board and the post number as strings.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("c_Board"));
        assertEquals("10", intent.getStringExtra("ViewNumber"));

        BoardWebActivity web = Robolectric.buildActivity(BoardWebActivity.class, intent).setup().get();
        // Common.fetch downloads the URL the WebView last loaded, and the page must contain three
        // texts of this post.
        String page = Common.fetch(shadowOf((android.webkit.WebView) web.findViewById(R.id.web1)).getLastLoadedUrl());
        assertTrue(page, page.contains("굿즈 정리 팁") && page.contains("석진월드") && page.contains("투명 파일이 최고예요"));

        // On board 9 the server's page shows the anonymous label and never the writer's nickname.
        String anonymous = Common.fetch(Common.SERVER + "/Board/BtsBoard.php?Type=View&Board=9&ViewNumber=15");
        assertTrue(anonymous.contains("익명") && !anonymous.contains(server.user("army05").nick));
    }

    @Test
    public void aLoggedOutWriterIsSentToLogIn() {
        BoardActivity a = openBoard(2);
        // No logIn here, so the write button sends the user to the login screen instead of the
        // editor.
        a.findViewById(R.id.writebut2).performClick();
        assertEquals(PreLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrittenPostIsSentAndListedOnItsBoard() {
        logIn("army01");
        BoardActivity a = openBoard(13);
        waitUntil("board 13", () -> rows(a).size() == 1);
        a.findViewById(R.id.writebut2).performClick();
        // Started for a result, so the board can be handed result code 1 below.
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BoardWriteActivity.class.getName(), intent.getComponent().getClassName());

        BoardWriteActivity write = Robolectric.buildActivity(BoardWriteActivity.class, intent).setup().get();
        // With empty fields the server refuses, the refusal toast shows, and the editor stays
        // open.
        write.findViewById(R.id.writebut).performClick(); // nothing typed: the server says no
        waitUntil("refused", () -> "글을 등록 하실 수 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(write.isFinishing());

        ((EditText) write.findViewById(R.id.editText1)).setText("퀴즈 티켓 질문");
        ((EditText) write.findViewById(R.id.editText2)).setText("티켓은 매일 받나요? @#");
        write.findViewById(R.id.writebut).performClick();
        // The editor finishes only after the server accepts the post.
        waitUntil("sent", write::isFinishing);
        assertEquals(1, shadowOf(write).getResultCode());
        FanServer.Post post;
        // Locked on the server while reading its post list.
        synchronized (server) {
            post = server.boards.posts.get(server.boards.posts.size() - 1);
        }
        // The stored post must keep board 13, the logged-in writer, and title and content exactly
        // as typed, symbols included.
        assertEquals(List.of(13, "army01", "퀴즈 티켓 질문", "티켓은 매일 받나요? @#"), List.of(post.kcata, post.writer, post.title, post.content));

        // Result code 1 makes the board reload, and the new post lists first.
        shadowOf(a).receiveResult(intent, 1, null);
        waitUntil("listed first", () -> titles(a).equals(List.of("퀴즈 티켓 질문", "포인트는 어떻게 모으나요? [1]")));
    }
}
