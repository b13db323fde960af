/*
 * Tests the main screen's four tabs (news, fan posts, quiz ranking and image gallery) against the
 * replacement server. Each test builds MainActivity, switches tabs by clicking the tab views, and
 * reads the list of whichever container child is visible through shown() and rows(). Several tests
 * swap a server reply with server.type(...) to feed records of unusual shape: a trailing empty
 * field, a missing ID, an empty reply, or a writer without a picture. They then check the list
 * stays in step with its adapter. The tabs reload on resume and start more than one load, so waits
 * compare against this test's server data and repeat an action when a late load overwrites its
 * result.
 */
package com.Brirevo.fandombts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import fanserver.FanServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends AppTestSupport {

    /**
     * setup() runs through resume, so the news tab's loads have already been sent when this
     * returns.
     */
    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The view of the tab that is shown. */
    static View shown(MainActivity a) {
        // The tabs are sibling children of the container, and only the shown one is visible; the
        // first visible child is returned.
        ViewGroup container = a.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++)
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) return container.getChildAt(i);
        throw new AssertionError("no tab shown");
    }

    /** The texts each data row of the shown tab's list shows. */
    static List<List<String>> rows(MainActivity a) {
        return rows((PullToRefreshListView) shown(a).findViewById(R.id.fanlist));
    }

    @Test
    public void startsOnAFreshInstallWithTheFourTabs() {
        MainActivity a = start();
        waitUntil("news listed", () -> rows(a).size() > 0);
        // The first four texts under the root view are the tab labels.
        assertEquals(List.of("뉴스", "팬덤", "퀴즈", "이미지"), texts(a.findViewById(R.id.tab_news).getRootView()).subList(0, 4));
        SQLite sqlite = new SQLite(a);
        // On a fresh install the stored ID is a single space.
        assertEquals(" ", sqlite.SelectStringQuery(sqlite.getReadableDatabase(), "select ID from IDData"));
        assertEquals(server.url().substring("http://".length()), a.getSharedPreferences("addre", 0).getString("prof", null));
        // 0 is the default, so 11 shows the start wrote this value.
        assertEquals(11, a.getSharedPreferences("PushData", 0).getInt("OnOffTotal", 0));
    }

    @Test
    public void newsTabListsPagesAndOpensAnArticle() {
        MainActivity a = start();
        List<FanServer.NewsItem> newest = new ArrayList<>(server.news);
        // Highest num first, the order the server lists news in.
        newest.sort(Comparator.comparingInt((FanServer.NewsItem n) -> n.num).reversed());
        // Two Start=0 requests, one from create and one from onResume. Waiting for both keeps a
        // late reload from resetting the list after the scroll below.
        waitUntil("first page, reloaded by onResume", () -> rows(a).size() == 10
                && server.requests().stream().filter(r -> r.contains("GetListNews") && r.contains("Start=0")).count() == 2);
        assertEquals(newest.get(0).headline, rows(a).get(0).get(0));

        PullToRefreshListView list = shown(a).findViewById(R.id.fanlist);
        // the tab also reloads page 1 on every resume; a reload that lands after the scroll is scrolled again
        waitUntil("second page", () -> {
            // It scrolls only while exactly one page is shown, so a late reload that drops the
            // list back to 10 rows is scrolled again.
            if (rows(a).size() == 10) scrollToEnd(list, list.getRefreshableView());
            return rows(a).size() == 20;
        });
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("Type=GetListNews") && r.contains("Start=10")));
        assertEquals(newest.get(10).headline, rows(a).get(10).get(0));

        ListView view = list.getRefreshableView();
        // Position 1 is the first data row after the pull-to-refresh header, which is why the
        // assertion expects the newest article.
        view.performItemClick(null, 1, 1);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The article opens in an external viewer with the server's news page URL built from its
        // num.
        assertEquals(server.url() + "/news/" + newest.get(0).num + ".html", opened.getDataString());
    }

    @Test
    public void fanPostTabListsPostsAndFiltersByCategory() {
        MainActivity a = start();
        a.findViewById(R.id.tab_fandom).performClick();
        waitUntil("categories and posts", () -> server.requests().stream().anyMatch(r -> r.contains("GetList4") && r.contains("KCata=0"))
                && rows(a).size() == 10);
        List<FanServer.Post> newest = new ArrayList<>(server.posts);
        newest.sort(Comparator.comparingInt((FanServer.Post p) -> p.num).reversed());
        // Rows hold several texts, so only containment of the title is checked.
        assertTrue(rows(a).get(0).contains(newest.get(0).title));

        shown(a).findViewById(R.id.btn5).performClick(); // KCata 4
        // Filtered from the newest-first list, so the expected titles line up index by index with
        // the rows.
        List<String> wanted = newest.stream().filter(p -> p.kcata == 4).map(p -> p.title).collect(Collectors.toList());
        waitUntil("category 4 only", () -> rows(a).size() == wanted.size());
        for (int i = 0; i < wanted.size(); i++) assertTrue(rows(a).get(i).contains(wanted.get(i)));
    }

    @Test
    public void quizTabListsTheRanking() {
        MainActivity a = start();
        a.findViewById(R.id.tab_quiz).performClick();
        waitUntil("ranking", () -> rows(a).size() == 10);
        // The top row must be the user with the highest best score, showing rank, nickname, level
        // and score.
        FanServer.User best = server.users.stream().max(Comparator.comparingInt((FanServer.User u) -> u.best)).get();
        assertEquals(List.of("1 위", best.nick, "Lv." + best.level, String.valueOf(best.best)), rows(a).get(0));
    }

    @Test
    public void galleryTabListsImagesTurnsThePageAndAfterASortScrollsOnFromTheFirstImages() {
        MainActivity a = start();
        a.findViewById(R.id.tab_image).performClick();
        PullToRefreshGridView ptr = shown(a).findViewById(R.id.grid);
        GridView grid = ptr.getRefreshableView();
        List<FanServer.Image> newest = new ArrayList<>(server.images);
        newest.sort(Comparator.comparingInt((FanServer.Image i) -> i.num).reversed());
        // the gallery's rows are static (an earlier screen's may still show) and it loads page 1 up to four times
        // as it starts: wait for this server's page 1, and press page 2 again if a late load of page 1 lands
        waitUntil("first page", () -> grid.getAdapter().getCount() == 15 && first(grid).equals("N." + newest.get(0).num));
        waitUntil("second page", () -> {
            if (first(grid).equals("N." + newest.get(0).num)) shown(a).findViewById(R.id.page2).performClick();
            // Page 2 holds every image after the first 15.
            return grid.getAdapter().getCount() == newest.size() - 15;
        });
        assertEquals("N." + newest.get(15).num, first(grid));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("Type=ImgGetList") && r.contains("Start=15")));

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the buttons ignore quick taps
        // Sorting by time brings the gallery back to its first 15 images, newest first.
        shown(a).findViewById(R.id.btn_time).performClick();
        waitUntil("newest first again", () -> grid.getAdapter().getCount() == 15 && first(grid).equals("N." + newest.get(0).num));
        // After the sort, a scroll to the end appends the rest, so the grid ends up with every
        // image.
        scrollToEnd(ptr, grid);
        waitUntil("the rest appended", () -> grid.getAdapter().getCount() == newest.size());
        assertEquals("N." + newest.get(newest.size() - 1).num, texts(grid.getAdapter().getView(newest.size() - 1, null, grid)).get(0));
    }

    static String first(GridView grid) {
        // An empty grid gives "", so the equality checks in the waits return false instead of
        // throwing.
        return grid.getAdapter().getCount() == 0 ? "" : texts(grid.getAdapter().getView(0, null, grid)).get(0);
    }

    /** What the list's next layout does (a row's picture arriving, a scroll): it checks the adapter's count. */
    static void layOut(MainActivity a) {
        // requestLayout followed by layout at 480x800 makes the ListView compare its count with
        // the adapter's; a mismatch throws there.
        ListView view = ((PullToRefreshListView) shown(a).findViewById(R.id.fanlist)).getRefreshableView();
        view.requestLayout();
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void aNewsRecordWhoseLastFieldIsEmptyIsListed() {
        // split drops a trailing empty field, so such a record arrives with 10 fields
        server.type("/Fandom_bts/News.php", "GetListNews", q -> "제목▼새 앨범 발표▼" + q.base + "/news/1.html▼연합뉴스 2019.03.01▼1▼2019.03.01▼0▼0▼0▼0▼");
        MainActivity a = start();
        waitUntil("listed", () -> rows(a).size() == 1);
        assertEquals(List.of("새 앨범 발표", "연합뉴스 2019.03.01"), rows(a).get(0));
    }

    @Test
    public void leavingTheAppWhileTheNewsLoadIsHarmless() {
        // Destroyed right after setup, while its loads are still pending.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.pause().stop().destroy();
        // Both news requests, from create and from resume, still reach the server after the screen
        // is gone.
        waitUntil("both loads answered", () -> server.requests().stream().filter(r -> r.contains("GetListNews")).count() == 2);
        // One more looper pass delivers the replies to the destroyed screen; the test passes if
        // that does not crash.
        waitUntil("a moment", () -> true);
    }

    @Test
    public void aCategoryWithoutAReplyEmptiesTheFanPostList() {
        MainActivity a = start();
        a.findViewById(R.id.tab_fandom).performClick();
        waitUntil("posts", () -> server.requests().stream().anyMatch(r -> r.contains("GetList4") && r.contains("KCata=0"))
                && rows(a).size() == 10);
        // From here on, every GetList4 request gets an empty reply.
        server.type("/Fandom_bts/News.php", "GetList4", q -> "");
        shown(a).findViewById(R.id.btn5).performClick();
        waitUntil("told", () -> "더 이상 가져올 데이타가 없습니다...".equals(ShadowToast.getTextOfLatestToast()));
        // After the toast, a forced layout checks the emptied list is still in step with its
        // adapter.
        layOut(a);
        assertEquals(0, rows(a).size());
    }

    @Test
    public void aRecycledFanPostRowOfAWriterWithoutPictureDropsThePreviousPicture() {
        // Fields are split by ▼ and records by ◀. %d fills the sixth field and the two %s the
        // eighth and ninth. The second record's eighth field is empty, the writer without a
        // picture.
        String rec = "제목▼2019.03.01▼null▼자유▼1▼%d▼0▼%s▼%s▼0▼내용▼1";
        server.type("/Fandom_bts/News.php", "GetList4", q -> String.format(rec, 2, "army01", "보라해") + "◀" + String.format(rec, 1, "", "손님"));
        MainActivity a = start();
        a.findViewById(R.id.tab_fandom).performClick();
        waitUntil("posts", () -> rows(a).size() == 2);
        ListView view = ((PullToRefreshListView) shown(a).findViewById(R.id.fanlist)).getRefreshableView();
        // A fresh row is made for data position 1, then reused as the convertView for position 2.
        View row = view.getAdapter().getView(1, null, view);
        ImageView picture = row.findViewById(R.id.web);
        waitUntil("the writer's picture", () -> picture.getDrawable() != null);
        Drawable shown = picture.getDrawable();
        view.getAdapter().getView(2, row, view);
        // Reusing the row must replace the first writer's drawable.
        assertNotSame(shown, picture.getDrawable());
    }

    @Test
    public void theQuizRankingsNextPageIsAppended() {
        MainActivity a = start();
        a.findViewById(R.id.tab_quiz).performClick();
        waitUntil("ranking", () -> rows(a).size() == 10);
        PullToRefreshListView list = shown(a).findViewById(R.id.fanlist);
        scrollToEnd(list, list.getRefreshableView());
        // The ranking's next page holds one more row, making 11.
        waitUntil("next page", () -> rows(a).size() == 11);
        layOut(a);
        // The appended row keeps its own rank, counting on from the first page.
        assertEquals(List.of("11 위", "쩔어", "Lv.1", "3"), rows(a).get(10));
    }

    @Test
    public void aRankingRowWithoutAnIdKeepsTheRowsInStep() {
        // The first record lacks an ID. Both records must still show rank, nickname, level and
        // score each in their own row.
        server.type("/Fandom_bts/Ques.php", "quesgetlist", q -> "0▼0▼0■▼탈퇴한 회원▼30▼0▼1▼1◀army04▼정국이최고▼25▼980▼2▼8");
        MainActivity a = start();
        a.findViewById(R.id.tab_quiz).performClick();
        waitUntil("ranking", () -> rows(a).size() == 2);
        assertEquals(List.of("1 위", "탈퇴한 회원", "Lv.1", "30"), rows(a).get(0));
        assertEquals(List.of("2 위", "정국이최고", "Lv.8", "25"), rows(a).get(1));
    }
}
