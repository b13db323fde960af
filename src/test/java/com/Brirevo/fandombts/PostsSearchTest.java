/*
 * Checks the fan-post feed and the Fragment8 search screen against the test server. Rows are read
 * with rows() and compared with newest(), which filters the server's posts and orders them the way
 * the lists show them. Taps on a row or on its writer area are checked by the Intent they start,
 * and ImageViewerTest reuses tapWriter to reach a reply writer's profile. The search tests wait
 * for the tags to show before typing, and read server.requests() to see which requests a step made
 * or didn't make.
 */
package com.Brirevo.fandombts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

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

/** Jobs 1, 2 and 5 of the fan posts: opening a post, the search screen, the writer's profile. */
@RunWith(RobolectricTestRunner.class)
public class PostsSearchTest extends AppTestSupport {

    /** Taps the writer area of data row i and returns the screen it starts. */
    static Intent tapWriter(PullToRefreshListView ptr, android.app.Activity a, int i) {
        // Asks the adapter for row i plus the header count, because the pull-to-refresh list puts
        // header rows before the data rows.
        ListView list = ptr.getRefreshableView();
        list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list).findViewById(R.id.webclick).performClick();
        // The started Intent is taken off the activity's queue, so each tap is checked on its own.
        return shadowOf(a).getNextStartedActivity();
    }

    List<FanServer.Post> newest(java.util.function.Predicate<FanServer.Post> keep) {
        // Sorting on the negated number puts the highest number, the newest post, first.
        return server.posts.stream().filter(keep).sorted(Comparator.comparingInt((FanServer.Post p) -> -p.num)).collect(Collectors.toList());
    }

    @Test
    public void aFanPostRowOpensThePostAndTheFeedReloadsAfterwards() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        a.findViewById(R.id.tab_fandom).performClick();
        PullToRefreshListView list = HomeTabsTest.shown(a).findViewById(R.id.fanlist);
        waitUntil("posts", () -> rows(list).size() == 10);
        FanServer.Post post = newest(p -> true).get(0);

        // Row 0 is the newest post, so its writer area opens EditActivity with that writer as
        // OriID.
        Intent writer = tapWriter(list, a, 0);
        assertEquals(EditActivity.class.getName(), writer.getComponent().getClassName());
        assertEquals(post.writer, writer.getStringExtra("OriID"));

        waitUntil("past the click debounce", () -> true);
        // Position 1 is the first data row, after one header.
        list.getRefreshableView().performItemClick(null, 1, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(FandomViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(post.num), open.getStringExtra("ViewNumber"));

        // main is paused and FandomViewActivity is built from the Intent to check which URL its
        // WebView loads.
        c.pause();
        FandomViewActivity view = Robolectric.buildActivity(FandomViewActivity.class, open).setup().get();
        String url = shadowOf((WebView) view.findViewById(R.id.web)).getLastLoadedUrl();
        assertEquals(server.url() + "/Fandom_bts/FandomView.php?ViewNumber=" + post.num, url);
        // The page itself is fetched to check that it carries the post's title, its content and
        // the writer's nick.
        String page = Common.downloadUrl(url);
        assertTrue(page, page.contains(post.title) && page.contains(post.content) && page.contains(server.user(post.writer).nick));

        view.finish();
        // Requests are cleared before resuming, so the wait below sees only the reload that
        // resuming started.
        server.clearRequests();
        c.resume();
        waitUntil("the feed reloaded", () -> server.requests().stream().anyMatch(r -> r.contains("Type=GetList4") && r.contains("Start=0")));
        assertEquals(0, a.getSharedPreferences("Fandom", 0).getInt("Fandom", -1));
    }

    @Test
    public void searchListsTagsSearchesPagesRefreshesAndOpensPostsAndWriters() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_search));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Fragment8.class.getName(), started.getComponent().getClassName());
        Fragment8 a = Robolectric.buildActivity(Fragment8.class, started).setup().get();
        int[] tagIds = { R.id.tag1, R.id.tag2, R.id.tag3, R.id.tag4, R.id.tag5 };
        // tag5 showing means all five tags have arrived.
        waitUntil("tags", () -> a.findViewById(R.id.tag5).getVisibility() == View.VISIBLE);
        List<String> tags = new ArrayList<>();
        for (int id : tagIds) tags.add(((android.widget.TextView) a.findViewById(id)).getText().toString());
        assertEquals(List.of("팬픽", "봄날", "콘서트", "사진", "앨범"), tags);

        PullToRefreshListView list = a.findViewById(R.id.fanlist);
        EditText box = a.findViewById(R.id.e_search);
        box.setText("요");
        a.findViewById(R.id.search_button).performClick();
        // A post matches when the word is in its title, its content or its writer's nick.
        List<FanServer.Post> found = newest(p -> (p.title + p.content + server.user(p.writer).nick).contains("요"));
        // More than 10 matches make sure a second page exists to scroll to.
        assertTrue(found.size() > 10);
        waitUntil("first page", () -> rows(list).size() == 10);
        assertTrue(rows(list).get(0).contains(found.get(0).title));
        assertEquals(1, (int) server.viewer.searches.get("요"));

        HomeTabsTest.scrollToEnd(list, list.getRefreshableView());
        // Scrolling to the end loads the remaining matches, so the row count reaches every match.
        waitUntil("second page", () -> rows(list).size() == found.size());
        assertTrue(rows(list).get(10).contains(found.get(10).title));

        pull(list);
        // Pulling to refresh reloads only the first page of 10.
        waitUntil("refreshed", () -> rows(list).size() == 10);

        box.setText("사진"); // a second typed search replaces the rows
        a.findViewById(R.id.search_button).performClick();
        List<FanServer.Post> photos = newest(p -> (p.title + p.content + server.user(p.writer).nick).contains("사진"));
        waitUntil("photo posts", () -> rows(list).size() == photos.size());

        a.findViewById(R.id.tag1).performClick();
        List<FanServer.Post> fanfics = newest(p -> p.title.contains("팬픽"));
        waitUntil("tag results", () -> rows(list).size() == fanfics.size() && rows(list).get(0).contains(fanfics.get(0).title));
        // A tag tap searches by the tag's text starting from Start=0.
        assertTrue(server.requests().contains("/Fandom_bts/Search.php?q=팬픽&Start=0"));

        list.getRefreshableView().performItemClick(null, 1, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(FandomViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(fanfics.get(0).num), open.getStringExtra("ViewNumber"));
        Intent writer = tapWriter(list, a, 0);
        assertEquals(EditActivity.class.getName(), writer.getComponent().getClassName());
        assertEquals(fanfics.get(0).writer, writer.getStringExtra("OriID"));

        a.findViewById(R.id.btn_end).performClick();
        // The end button finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aNewSearchEmptiesTheShownRowsUntilItsResultsArrive() {
        Fragment8 a = Robolectric.buildActivity(Fragment8.class).setup().get();
        waitUntil("tags", () -> a.findViewById(R.id.tag1).getVisibility() == View.VISIBLE);
        PullToRefreshListView list = a.findViewById(R.id.fanlist);
        EditText box = a.findViewById(R.id.e_search);
        box.setText("요");
        a.findViewById(R.id.search_button).performClick();
        waitUntil("first page", () -> rows(list).size() == 10);

        box.setText("사진");
        a.findViewById(R.id.search_button).performClick();
        // Right after the second search the rows are empty, and the ListView's count must match
        // its adapter's for the layout pass below to run before the results arrive.
        assertEquals(List.of(), rows(list));
        assertEquals(list.getRefreshableView().getAdapter().getCount(), list.getRefreshableView().getCount());
        list.getRefreshableView().layout(0, 0, 480, 800); // a layout pass before the results arrive
        List<FanServer.Post> photos = newest(p -> (p.title + p.content + server.user(p.writer).nick).contains("사진"));
        waitUntil("photo posts", () -> rows(list).size() == photos.size());
    }

    @Test
    public void aPageLoadedAfterAFailedRefreshIsShown() throws Exception {
        Fragment8 a = Robolectric.buildActivity(Fragment8.class).setup().get();
        waitUntil("tags", () -> a.findViewById(R.id.tag1).getVisibility() == View.VISIBLE);
        PullToRefreshListView list = a.findViewById(R.id.fanlist);
        ((EditText) a.findViewById(R.id.e_search)).setText("요");
        a.findViewById(R.id.search_button).performClick();
        waitUntil("first page", () -> rows(list).size() == 10);

        server.stop(); // the refresh can't reach the server
        pull(list);
        waitUntil("refresh failed", () -> "더 이상 가져올 데이타가 없습니다...".equals(ShadowToast.getTextOfLatestToast()));
        // The server comes back, and Common.SERVER takes its url so the next requests reach it.
        server.start(0);
        Common.SERVER = server.url();
        scrollToEnd(list, list.getRefreshableView());
        // The page that the scroll loads after the failed refresh is shown with its 10 rows.
        waitUntil("a page", () -> rows(list).size() == 10);
        assertEquals(list.getRefreshableView().getAdapter().getCount(), list.getRefreshableView().getCount());
        list.getRefreshableView().layout(0, 0, 480, 800);
    }

    @Test
    public void anEmptySearchWordOnlyShowsItsToast() {
        Fragment8 a = Robolectric.buildActivity(Fragment8.class).setup().get();
        waitUntil("tags", () -> a.findViewById(R.id.tag1).getVisibility() == View.VISIBLE);
        server.clearRequests();
        // The search box is still empty, and the requests were cleared just before, so the check
        // below proves the tap sent nothing.
        a.findViewById(R.id.search_button).performClick();
        assertEquals("검색어를 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        waitUntil("a moment", () -> true);
        assertEquals(List.of(), server.requests());
    }
}
