/*
 * Drives the story screens end to end under Robolectric against the inherited `server`, whose
 * `requests()` log and `stories` store the tests check alongside what the screens show. Each test
 * builds `MainActivity` or opens `CataViewActivity` directly, logs in through the app's SQLite
 * store where a screen needs a user, and walks from screen to screen by taking the intent each
 * activity started (`follow`, `next`) rather than through a real task stack. List screens are read
 * and driven through one shared `ListView` id: `rows`, `click` and `scrollToEnd`. Loading is
 * asynchronous, so every check of loaded content first polls with `waitUntil`.
 */
package com.Brirevo.fandombts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import fanserver.Stories;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest extends AppTestSupport {

    /**
     * `setup()` takes the activity through create, start, resume and visible, so its menus and
     * first requests are live when this returns.
     */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Logging in here only writes the id into the app's local database through `PutData`; no
     * request reaches the server, so what the server accepts for that id is decided later by the
     * calls that carry it.
     */
    static void login(Activity a, String id) {
        SQLite sqlite = new SQLite(a);
        sqlite.PutData(sqlite.getWritableDatabase(), id);
    }

    /** The screen the activity started, checked by class, then run. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // `getNextStartedActivity` removes the intent it returns. A second call yields the
        // following start or null, which the blank-row check in the long-story test relies on.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // The activity is built from the captured intent so its extras, such as `RealCata` or
        // `ViewNumber`, reach the new screen exactly as the caller sent them.
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /**
     * Checks the target like `follow` but does not start it, for tests that only read extras or
     * build the screen themselves.
     */
    static Intent next(Activity from, Class<?> screen) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    static ListView list(Activity a) {
        // Every list screen exercised here uses this one view id, which is what lets the helpers
        // below serve categories, episodes, works and temporary stories alike.
        return a.findViewById(R.id.shortStoryView_NoRefresh);
    }

    static List<List<String>> rows(Activity a) {
        List<List<String>> rows = new ArrayList<>();
        ListAdapter adapter = list(a).getAdapter();
        // Builds a fresh row view for each position and collects its texts. With no adapter set,
        // the result is an empty list rather than an exception, so a `waitUntil` on the row count
        // keeps polling until data arrives.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) rows.add(texts(adapter.getView(i, null, list(a))));
        return rows;
    }

    static void click(Activity a, int row) {
        ListView l = list(a);
        l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
    }

    static void scrollToEnd(Activity a) {
        ListView l = list(a);
        // `ListView` offers no getter for its scroll listener, so the one the screen installed is
        // read from the private framework field.
        AbsListView.OnScrollListener s = ReflectionHelpers.getField(l, "mOnScrollListener");
        int total = l.getAdapter().getCount();
        // Reports the last three rows as visible. With 10 rows this is first 7, count 3, total 10,
        // so first plus count equals the total; the idle state change that follows is what makes
        // the screen ask for the next page.
        s.onScroll(l, total - 3, 3, total);
        s.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    String fetch(String url) throws Exception {
        // Plain JVM networking, outside Robolectric, so the page body is compared with what the
        // server really serves; the body is decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The page a story screen shows: its WebView's URL, fetched from the server. */
    String shownPage(Activity a, String expectedUrl) throws Exception {
        // Expects the story screen's `WebView` to be the first child of the content view.
        WebView web = (WebView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(expectedUrl, shadowOf(web).getLastLoadedUrl());
        return fetch(expectedUrl);
    }

    static CataViewActivity category(String name) {
        // Opens a category with the same `RealCata` extra that the menu path puts on its intent,
        // skipping the dialog.
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CataViewActivity.class).putExtra("RealCata", name);
        return Robolectric.buildActivity(CataViewActivity.class, i).setup().get();
    }

    // ---------------------------------------------------------------- job 1

    @Test
    public void menuOpensAStoryCategoryThatListsItsStoriesAndPagesOnScroll() {
        MainActivity a = main();
        shadowOf(a).clickMenuItem(R.id.menu_story_cata);
        waitUntil("categories shown", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < d.getListView().getAdapter().getCount(); i++) names.add(d.getListView().getAdapter().getItem(i).toString());
        // The dialog's order matters: `clickOnItem(4)` below picks the fifth name, which the
        // `RealCata` assertion then checks.
        assertEquals(List.of("기타", "잡담", "정보", "사진", "팬픽", "질문"), names);
        shadowOf(d).clickOnItem(4);
        CataViewActivity c = follow(a, CataViewActivity.class);
        assertEquals("팬픽", c.getIntent().getStringExtra("RealCata"));

        // The first page holds 10 rows; the second scroll brings 2 more, for 12.
        waitUntil("first page", () -> rows(c).size() == 10);
        assertEquals(List.of("봄날", "장편 · 3화 · 정국이최고"), rows(c).get(0));
        assertEquals(List.of("새내기의 꿈", "단편 · 새내기아미 · 2019.03.11"), rows(c).get(1));
        scrollToEnd(c);
        waitUntil("second page", () -> rows(c).size() == 12);
        assertEquals(List.of("보랏빛 편지", "단편 · 보라해 · 2019.03.01"), rows(c).get(11));
        // `Start=10` is the offset of rows already shown, so paging asks for the next 10 after the
        // first page.
        assertTrue(server.requests().contains("/BTS/ExoRealCata.php?Start=10&Cata=팬픽"));
        scrollToEnd(c);
        // A third scroll finds nothing more, so the screen shows its toast and the count stays at
        // 12.
        waitUntil("no more pages", () -> "더 이상 가져올 데이타가 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(c).size());
    }

    @Test
    public void anEmptyCategoryShowsAnEmptyList() {
        CataViewActivity c = category("질문");
        // The private `mAdapter` being set is the sign the empty answer was handled, because the
        // visible list has no adapter either before or after.
        waitUntil("answer handled", () -> ReflectionHelpers.getField(c, "mAdapter") != null);
        assertNull(list(c).getAdapter());
    }

    // ---------------------------------------------------------------- job 2

    @Test
    public void aShortStoryOpensItsPageAndALongStoryOpensItsEpisodes() throws Exception {
        CataViewActivity c = category("팬픽");
        waitUntil("listed", () -> rows(c).size() == 10);

        // Row 1 is a short story, so it opens the page viewer with `ViewNumber=11` directly.
        click(c, 1);
        WebviewActivity shortStory = follow(c, WebviewActivity.class);
        String page = shownPage(shortStory, server.url() + "/BTS/View.php?ViewNumber=11");
        assertTrue(page, page.contains("새내기의 꿈") && page.contains("나도 언젠가 그 무대 앞에 서고 싶다."));

        // Row 0 is a long story, so it opens the episode list instead, carrying the story title
        // and writer id as extras.
        click(c, 0);
        Intent i = next(c, LongStoryViewActivity.class);
        assertEquals("봄날", i.getStringExtra("Cata"));
        assertEquals("army04", i.getStringExtra("Writer"));
        LongStoryViewActivity l = Robolectric.buildActivity(LongStoryViewActivity.class, i).setup().get();
        waitUntil("episodes", () -> rows(l).size() == 5); // 3 episodes and 2 blank rows
        assertEquals(List.of("2화 같은 버스", "2화 · 2019.03.13"), rows(l).get(1));
        // Index 4 is one of the two blank rows, and clicking it must start nothing.
        click(l, 4);
        assertNull(shadowOf(l).getNextStartedActivity());
        click(l, 0);
        // Episode row 0 opens `ViewNumber=12`, whose page holds the long story's first text.
        page = shownPage(follow(l, WebviewActivity.class), server.url() + "/BTS/View.php?ViewNumber=12");
        assertTrue(page, page.contains("봄날") && page.contains("벚꽃이 흩날리던 날<br>우리는 정류장에서 처음 만났다."));
    }

    // ---------------------------------------------------------------- job 3

    @Test
    public void aWritersWorksOpenTheirStoriesWithTheWritersName() {
        MainActivity a = main();
        login(a, "army04");
        shadowOf(a).clickMenuItem(R.id.menu_profile);
        EditActivity profile = follow(a, EditActivity.class);
        profile.findViewById(R.id.works).performClick();
        WriterViewActivity w = follow(profile, WriterViewActivity.class);
        // Four rows, the first being the newest short story; a long story's row shows its episode
        // count instead of a date.
        waitUntil("works", () -> rows(w).size() == 4);
        assertEquals(List.of("비 오는 정류장", "단편 · 2019.03.15"), rows(w).get(0));
        assertEquals(List.of("봄날", "장편 · 3화"), rows(w).get(1));

        click(w, 0);
        // Clicking a short work hands only its `ViewNumber` to the page viewer.
        assertEquals("15", next(w, WebviewActivity.class).getStringExtra("ViewNumber"));
        click(w, 1);
        Intent l = next(w, LongStoryViewActivity.class);
        assertEquals("봄날", l.getStringExtra("Cata"));
        assertEquals("army04", l.getStringExtra("Writer"));
    }

    @Test
    public void aRankedLongStoryListsItsEpisodes() {
        MainActivity a = main();
        shadowOf(a).clickMenuItem(R.id.menu_story_rank);
        waitUntil("ranking shown", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog rank = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // A ranking item is labelled "title - writer name", while the request at the next check
        // carries the writer's id.
        assertEquals(List.of("봄날 - 정국이최고"), java.util.Arrays.asList(rank.getItems()));
        rank.clickOnItem(0);
        LongStoryViewInRankActivity r = follow(a, LongStoryViewInRankActivity.class);
        waitUntil("episodes", () -> rows(r).size() == 3);
        assertTrue(server.requests().contains("/BTS/NewLongStory.php?Type=Rank&Cata=봄날&Writer=army04"));
        click(r, 2);
        assertEquals("14", next(r, WebviewActivity.class).getStringExtra("ViewNumber"));
    }

    // ---------------------------------------------------------------- job 4

    /** The first writing step from the menu, then the second step with its series (GetCata) and categories loaded. */
    ExoWriteNextActivity writeBody(MainActivity a, String body, int seriesRows) throws Exception {
        shadowOf(a).clickMenuItem(R.id.menu_story_write);
        ExoWriteActivity first = follow(a, ExoWriteActivity.class);
        ((EditText) first.findViewById(R.id.story_body)).setText(body);
        first.findViewById(R.id.nextbut).performClick();
        // The first step saves the body to `temp.txt` with each newline replaced by the marker, so
        // a two-line body is stored as one line.
        assertEquals(body.replace("\n", "[ENTERCYH]"),
                Files.readString(new File(first.getFilesDir(), "temp.txt").toPath(), StandardCharsets.UTF_8));
        // The second step is started for a result; the post test later checks the result code the
        // step sets.
        Intent i = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(ExoWriteNextActivity.class.getName(), i.getComponent().getClassName());
        ExoWriteNextActivity next = Robolectric.buildActivity(ExoWriteNextActivity.class, i).setup().get();
        // Waits for both spinners: the series list has `seriesRows` entries and the category list
        // always 6.
        waitUntil("series and categories", () -> ((Spinner) next.findViewById(R.id.spinner1)).getCount() == seriesRows
                && ((Spinner) next.findViewById(R.id.spinner2)).getCount() == 6);
        return next;
    }

    static void select(Activity a, int spinner, int pos) {
        ((Spinner) a.findViewById(spinner)).setSelection(pos);
        // Waiting on the selected position gives queued selection callbacks time to run before the
        // test goes on.
        waitUntil("selected", () -> ((Spinner) a.findViewById(spinner)).getSelectedItemPosition() == pos);
    }

    @Test
    public void aStoryWrittenInTwoStepsIsPostedAndListedInItsCategory() throws Exception {
        MainActivity a = main();
        login(a, "army04");
        // Two series rows: a placeholder entry and the writer's one series.
        ExoWriteNextActivity w = writeBody(a, "첫 줄\n둘째 줄", 2); // - 장편목록 가져오기 -, 봄날
        // Position 5 in the category spinner is stored as `kcata` 5, checked below.
        select(w, R.id.spinner2, 5);
        ((EditText) w.findViewById(R.id.title_text)).setText("질문 있어요");
        // These three colour buttons produce the stored values 2, 3 and 2 checked below.
        for (int b : new int[] {R.id.tc2, R.id.sc2, R.id.stc3}) w.findViewById(b).performClick();
        w.findViewById(R.id.writebut).performClick();
        waitUntil("posted", w::isFinishing);
        assertEquals("글이 등록되었습니다.", ShadowToast.getTextOfLatestToast());
        // The screen finishes with result code 1000 for its caller.
        assertEquals(1000, shadowOf(w).getResultCode());

        // The seeded store holds 16 stories (see the refused-post test), so the new post is number
        // 17.
        Stories.Story s = server.stories.story(17);
        assertEquals("army04", s.writer);
        assertEquals(5, s.kcata);
        // With no series chosen, the story is stored without one.
        assertNull(s.series);
        assertEquals("첫 줄\n둘째 줄", s.body);
        assertEquals(List.of(2, 3, 2), List.of(s.titleColor, s.back, s.text));

        CataViewActivity c = category("질문");
        waitUntil("listed", () -> rows(c).size() == 1);
        assertEquals("질문 있어요", rows(c).get(0).get(0));
    }

    @Test
    public void aCategoryTakenBackIsNotSentAndAnEpisodeJoinsItsSeries() throws Exception {
        MainActivity a = main();
        login(a, "army04");
        ExoWriteNextActivity w = writeBody(a, "4화 본문", 2);
        select(w, R.id.spinner1, 1);
        // Choosing series row 1 copies the series name into `cata_text`.
        assertEquals("봄날", ((EditText) w.findViewById(R.id.cata_text)).getText().toString());
        select(w, R.id.spinner2, 4);
        // Taking the category back to 0 means the request sends `kcata=0` and `realcata=1`, as the
        // request check below expects.
        select(w, R.id.spinner2, 0);
        ((EditText) w.findViewById(R.id.title_text)).setText("4화 여름");
        w.findViewById(R.id.writebut).performClick();
        waitUntil("posted", w::isFinishing);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/story3/appWrite.php?Type=save2&lcolor=0&tcolor=0&realcata=1&kcata=0&")));
        Stories.Story s = server.stories.story(17);
        assertEquals("봄날", s.series);
        assertEquals(0, s.kcata);
    }

    @Test
    public void aRefusedPostSaysSoAndKeepsTheScreen() throws Exception {
        // Without a login the series spinner stays empty (0 rows), and the post is refused.
        ExoWriteNextActivity w = writeBody(main(), "로그인 없이 쓴 글", 0); // not logged in: the server refuses
        ((EditText) w.findViewById(R.id.title_text)).setText("제목");
        w.findViewById(R.id.writebut).performClick();
        waitUntil("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("네트워크 오류\n네트워크 상태 등을 확인해 주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());
        // Still 16 stories: the refused post left the store unchanged.
        assertEquals(16, server.stories.stories.size());
    }

    // ---------------------------------------------------------------- job 5

    @Test
    public void myTemporaryStoriesOpenTheirPages() throws Exception {
        MainActivity a = main();
        login(a, "army01");
        shadowOf(a).clickMenuItem(R.id.menu_my_temp);
        MyTempActivity m = follow(a, MyTempActivity.class);
        waitUntil("listed", () -> rows(m).size() == 2);
        assertEquals(List.of("아직 쓰는 중", "심사 중 · 보라해 · 2019.04.12"), rows(m).get(0));
        assertEquals(List.of("봄의 정원", "당선 · 보라해 · 2019.04.01"), rows(m).get(1));
        // The progress bar is hidden once the list has loaded.
        assertEquals(View.INVISIBLE, m.findViewById(R.id.progressBar).getVisibility());
        click(m, 0);
        // A temporary story opens its own viewer and its own URL scheme, here `ViewNumber=12`.
        String page = shownPage(follow(m, TempWebviewActivity.class), server.url() + "/TempStory/BTS_Action.php?Type=View&ViewNumber=12");
        assertTrue(page, page.contains("이 이야기는 아직<br>끝나지 않았다."));
    }

    @Test
    public void winningTemporaryStoriesPageOnScrollAndOpen() {
        MainActivity a = main();
        shadowOf(a).clickMenuItem(R.id.menu_win_temp);
        Win_tempActivity w = follow(a, Win_tempActivity.class);
        waitUntil("first page", () -> rows(w).size() == 10);
        // The first page holds 10 rows; the second adds one, whose click gives `ViewNumber` "1".
        assertEquals("마지막 페이지", rows(w).get(0).get(0));
        scrollToEnd(w);
        waitUntil("second page", () -> rows(w).size() == 11);
        assertEquals(List.of("봄의 정원", "당선 · 보라해 · 2019.04.01"), rows(w).get(10));
        click(w, 10);
        assertEquals("1", next(w, TempWebviewActivity.class).getStringExtra("ViewNumber"));
    }

    @Test
    public void failedTemporaryStoryRequestsHideTheProgressAndPagingRetries() {
        MainActivity a = main();
        shadowOf(a).clickMenuItem(R.id.menu_win_temp);
        Win_tempActivity w = follow(a, Win_tempActivity.class);
        waitUntil("first page", () -> rows(w).size() == 10);
        // The port is the text after the last colon of the URL, so the restart comes back at the
        // address the app already uses.
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();
        scrollToEnd(w);
        // A failed page request must still hide the progress bar.
        waitUntil("failed page handled", () -> w.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
        restart(port);
        scrollToEnd(w);
        // Scrolling again after the restart brings the same second page, so the failure did not
        // move the paging offset.
        waitUntil("second page", () -> rows(w).size() == 11);

        server.stop();
        shadowOf(a).clickMenuItem(R.id.menu_my_temp);
        MyTempActivity m = follow(a, MyTempActivity.class);
        // With the server down, opening my temporary stories shows the network error toast and
        // also hides the progress bar.
        waitUntil("network error", () -> "네트워크 오류".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, m.findViewById(R.id.progressBar).getVisibility());
    }

    void restart(int port) {
        try {
            // An `IOException` is rethrown as `AssertionError` so a failed restart fails the test.
            server.start(port);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
