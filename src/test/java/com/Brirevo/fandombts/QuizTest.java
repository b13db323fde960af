/*
 * Plays the quiz the way the app leads the user: MainActivity's quiz tab, then CataActivity to
 * pick a category, QuizAitivity for a timed question, and AndswerActivity for the outcome. Each
 * next screen is built by hand from the intent the previous one recorded, since Robolectric only
 * records activity starts. quizTab, cataScreen, choose, quizScreen, answer and handBack must run
 * in that order; answer and answerScreen keep the answer intent in toAnswer for handBack. The
 * answer screen's result code picks the next step: 222 next question, 111 ticket retry, 333 points
 * retry, 444 end. Tickets, points and best record are read from the fake server's user me.
 */
package com.Brirevo.fandombts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import fanserver.FanServer;
import fanserver.Quiz;

/** The quiz, from the quiz tab as the app opens it: choose, play, answer, retry. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest extends AppTestSupport {

    /**
     * Indexed by answer number minus one: answer 1 is btn1, answer 4 is btn4.
     */
    static final int[] ANSWER_ROWS = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4 };
    /**
     * Same indexing as ANSWER_ROWS; the mark of the right answer turns visible when the quiz ends.
     */
    static final int[] RIGHT_MARKS = { R.id.shape11, R.id.shape12, R.id.shape13, R.id.shape14 };

    ActivityController<MainActivity> main;
    FanServer.User me;
    Intent toAnswer; // the last answer screen's intent, to hand its result back

    /** Starts the app logged in as id (logged out when null) and opens the quiz tab, loaded. */
    MainActivity quizTab(String id) {
        // A null id skips the login, so the tab loads for a logged-out user and me stays unset.
        if (id != null) {
            SQLite sqlite = new SQLite(RuntimeEnvironment.getApplication());
            // Stores the id in the local database, as a finished login does, before MainActivity
            // is created and reads it.
            sqlite.PutData(sqlite.getWritableDatabase(), id);
            me = server.user(id);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        a.findViewById(R.id.tab_quiz).performClick();
        // The ticket count gets text only once the tab's data has loaded, so waiting for it avoids
        // clicking a half-built tab.
        waitUntil("quiz tab", () -> !text(tab(a), R.id.ticketcount).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the start button's debounce
        return a;
    }

    static View tab(MainActivity a) {
        return HomeTabsTest.shown(a);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like waitUntil, but keeps the clock still, so that the quiz's 20 s timer does not run out meanwhile. */
    static void await(String what, BooleanSupplier condition) {
        // The ten-second limit is wall-clock time; idle only runs tasks already due, so the
        // looper's clock stays where it is.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting until " + what);
            idle();
            try {
                // The sleep gives other threads, such as the fake server's replies, time to run
                // before the condition is tested again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt turns into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The latest dialog's message; then presses its positive button. */
    static String confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the click, since pressing the button dismisses the dialog.
        String message = shadowOf(d).getMessage().toString();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the looper lets the button's handler finish, including any activity start or
        // toast, before callers assert on it.
        idle();
        return message;
    }

    /** Presses the tab's start button and opens the category screen it starts. */
    CataActivity cataScreen(MainActivity a) {
        // btn1 on the quiz tab is the start button.
        tab(a).findViewById(R.id.btn1).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CataActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(CataActivity.class, i).setup().get();
    }

    static void choose(CataActivity c, int cata) {
        ((ListView) c.findViewById(R.id.list)).performItemClick(null, cata, cata);
    }

    /** Opens the quiz screen that from started and waits for its question. */
    QuizAitivity quizScreen(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(QuizAitivity.class.getName(), i.getComponent().getClassName());
        QuizAitivity q = Robolectric.buildActivity(QuizAitivity.class, i).setup().get();
        waitForQuestion(q, 1);
        return q;
    }

    long questionRequests() {
        // Counts only question fetches, so each new question, retry or restart adds exactly one.
        return server.requests().stream().filter(r -> r.contains("Type=getguestion")).count();
    }

    /** Waits until the n-th question request was answered and its question is shown. */
    void waitForQuestion(QuizAitivity q, long n) {
        await("question " + n, () -> {
            Quiz.Run run = server.quiz.runs.get(me.id);
            Quiz.Question shown = question(q);
            // All four must hold: exactly n fetches so a question from an earlier fetch does not
            // pass, and the displayed question equals the one the server's run is waiting on.
            return questionRequests() == n && run != null && shown != null && shown.num == run.pending;
        });
    }

    /** The server's question that the quiz screen shows. */
    Quiz.Question question(QuizAitivity q) {
        // Returns the first question whose text equals the shown title, or null before any
        // question is displayed.
        for (Quiz.Question x : server.quiz.questions) if (x.text.equals(text(q, R.id.questitle))) return x;
        return null;
    }

    /** Chooses the right or a wrong answer, checks it, and opens the answer screen. */
    AndswerActivity answer(QuizAitivity q, boolean right) {
        Quiz.Question x = question(q);
        // For a wrong pick, answer % 4 + 1 moves to the next option and wraps: answer 4 gives 1,
        // answer 2 gives 3, so it always differs from the right one.
        int pick = right ? x.answer : x.answer % 4 + 1;
        q.findViewById(ANSWER_ROWS[pick - 1]).performClick();
        // R.id.btn is the check button that sends the chosen answer.
        q.findViewById(R.id.btn).performClick();
        // Waits with the clock held, so the 20 s countdown cannot fire a time-out while the answer
        // is in flight.
        await("answer sent", () -> server.requests().contains("/Fandom_bts/Ques.php?Type=" + (right ? "QuesYes" : "QuesNo") + "&Num=" + x.num));
        return answerScreen(q);
    }

    AndswerActivity answerScreen(QuizAitivity q) {
        // The intent is kept so tests can read its extras and handBack can return the result for
        // the same request.
        toAnswer = shadowOf(q).getNextStartedActivity();
        assertEquals(AndswerActivity.class.getName(), toAnswer.getComponent().getClassName());
        return Robolectric.buildActivity(AndswerActivity.class, toAnswer).setup().get();
    }

    /** The answer screen closed: its result goes back to the quiz screen. */
    void handBack(QuizAitivity q, AndswerActivity ans, int expectedCode) {
        assertTrue(ans.isFinishing());
        assertEquals(expectedCode, shadowOf(ans).getResultCode());
        // receiveResult delivers the code and data to the quiz screen's onActivityResult, matching
        // the request by the saved intent.
        shadowOf(q).receiveResult(toAnswer, shadowOf(ans).getResultCode(), shadowOf(ans).getResultIntent());
    }

    // ---------------------------------------------------------------- job 1: choose and start

    @Test
    public void startButtonOpensTheCategoriesWhichStartTheQuiz() {
        MainActivity a = quizTab("army01");
        CataActivity c = cataScreen(a);
        Intent toCata = c.getIntent();
        // army01's seed values: 3 tickets and 150 points, passed on as extras and shown on the
        // category screen.
        assertEquals("0", toCata.getStringExtra("point"));
        assertEquals(3, toCata.getIntExtra("ticketcount1", -1));
        assertEquals(150, toCata.getIntExtra("pointscore", -1));
        assertEquals("티켓: 3장, 포인트: 150점", text(c, R.id.info));

        choose(c, 2);
        // peek leaves the intent in place so quizScreen can take it next.
        Intent toQuiz = shadowOf(c).peekNextStartedActivity();
        assertEquals(150, toQuiz.getIntExtra("pointscore", -1));
        assertEquals(2, toQuiz.getIntExtra("cata", -1));
        assertEquals("0", toQuiz.getStringExtra("point"));
        // The category screen finishes itself once the quiz starts.
        assertTrue(c.isFinishing());
        QuizAitivity q = quizScreen(c);
        assertEquals(2, question(q).cata);
    }

    @Test
    public void aLoggedOutUserGoesToLoginAndTheTabReloadsAfterIt() {
        MainActivity a = quizTab(null);
        // layout5 stays hidden until a user is logged in.
        assertEquals(View.GONE, tab(a).findViewById(R.id.layout5).getVisibility());
        tab(a).findViewById(R.id.btn1).performClick();
        Intent toLogin = shadowOf(a).getNextStartedActivity();
        assertEquals(PreLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        SQLite sqlite = new SQLite(a);
        sqlite.PutData(sqlite.getWritableDatabase(), "army01"); // what the login stores
        // Result code 1 from the login screen makes the tab reload for the now-stored user.
        shadowOf(a).receiveResult(toLogin, 1, null);
        waitUntil("the tab of the logged-in user", () -> text(tab(a), R.id.ticketcount).equals("3"));
        assertEquals(View.VISIBLE, tab(a).findViewById(R.id.layout5).getVisibility());
        assertEquals("최고기록: 12 문제", text(tab(a), R.id.best));
    }

    @Test
    public void withoutTicketsTheQuizIsPaidWithPoints() {
        MainActivity a = quizTab("army04"); // no tickets, 980 points
        CataActivity c = cataScreen(a);
        choose(c, 3);
        // Nothing starts until the dialog asking to pay with points is confirmed.
        assertNull(shadowOf(c).peekNextStartedActivity());
        assertEquals("티켓이 없습니다. 포인트 10점을 사용 하고 시작 하시겠습니까?", confirm());
        QuizAitivity q = quizScreen(c);
        // Paying with points sends point=1 where a ticket start sends tiketuse=1.
        assertTrue(server.requests().contains("/Fandom_bts/Ques.php?Type=getguestion&ID=army04&Num=1&point=1&Cata=3"));
        // 980 minus the 10-point charge gives 970.
        assertEquals(970, me.points);
        // The answer screen receives the reduced point total as PointScore.
        assertEquals(970, answer(q, false).getIntent().getIntExtra("PointScore", -1));
    }

    @Test
    public void withoutTicketsOrPointsTheQuizDoesNotStart() {
        server.user("army12").tickets = 0; // and no points
        CataActivity c = cataScreen(quizTab("army12"));
        choose(c, 1);
        assertEquals("티켓 0개, 포인트 10점 미만입니다. 다음 기회에 이용 부탁 드립니다.", confirm());
        // With neither tickets nor 10 points, no quiz screen starts and the category screen stays
        // open.
        assertNull(shadowOf(c).peekNextStartedActivity());
        assertFalse(c.isFinishing());
    }

    // ---------------------------------------------------------------- job 2: a question

    @Test
    public void aQuestionShowsItsAnswersAndTimerAndARightAnswerCounts() {
        MainActivity a = quizTab("army12"); // 5 tickets, best 0
        CataActivity c = cataScreen(a);
        choose(c, 1);
        QuizAitivity q = quizScreen(c);
        // A start with tickets sends tiketuse=1 and takes one ticket: 5 becomes 4.
        assertTrue(server.requests().contains("/Fandom_bts/Ques.php?Type=getguestion&ID=army12&Num=1&tiketuse=1&Cata=1"));
        assertEquals(4, me.tickets);
        Quiz.Question x = question(q);
        for (int i = 0; i < 4; i++) assertEquals(x.answers[i], text(q, new int[] { R.id.text1, R.id.text2, R.id.text3, R.id.text4 }[i]));
        assertEquals("1번째 문제", text(q, R.id.quesnum));
        assertEquals("Max:0 문제", text(q, R.id.max));
        String before = text(q, R.id.count_text);
        // Advancing the clock by 2 seconds runs the countdown twice, so the shown number drops by
        // exactly 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Integer.parseInt(before) - 2, Integer.parseInt(text(q, R.id.count_text)));

        AndswerActivity ans = answer(q, true);
        // The answer screen's answer extra is 1 for right, 2 for wrong and 0 for a time-out.
        assertEquals("1", toAnswer.getStringExtra("answer"));
        assertEquals("정답입니다.", text(ans, R.id.text1));
        assertEquals("4", text(ans, R.id.ticketcount1));
        // After a right answer the retry button is hidden.
        assertEquals(View.GONE, ans.findViewById(R.id.btn1).getVisibility());
        // The best record rises from 0 to 1 with the first right answer.
        waitUntil("best record", () -> me.best == 1);
        assertEquals(4, me.tickets);
    }

    @Test
    public void checkingWithoutAChoiceAsksForOne() {
        QuizAitivity q = quizScreen(cataScreenChosen("army01"));
        q.findViewById(R.id.btn).performClick();
        assertEquals("답을 선택해 주세요.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(q).peekNextStartedActivity());
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("Type=Ques")));
    }

    CataActivity cataScreenChosen(String id) {
        CataActivity c = cataScreen(quizTab(id));
        choose(c, 1);
        return c;
    }

    // ---------------------------------------------------------------- job 3: answer screen and result codes

    @Test
    public void rightAnswerGoesOnToTheNextQuestion() { // 222
        QuizAitivity q = quizScreen(cataScreenChosen("army01"));
        Quiz.Question first = question(q);
        AndswerActivity ans = answer(q, true);
        ans.findViewById(R.id.btn2).performClick();
        handBack(q, ans, 222);
        waitForQuestion(q, 2);
        // Moving on to question 2 sends neither tiketuse nor point, so no charge.
        assertTrue(server.requests().contains("/Fandom_bts/Ques.php?Type=getguestion&ID=army01&Num=2&Cata=1"));
        assertEquals("2번째 문제", text(q, R.id.quesnum));
        assertNotEquals(first.num, question(q).num);
        // 3 tickets minus the one spent at the start; the second question costs nothing.
        assertEquals(2, me.tickets);
        answer(q, true);
        // The server's run counts two right answers in a row.
        waitUntil("streak of two", () -> server.quiz.runs.get("army01").correct == 2);
    }

    @Test
    public void aWrongAnswerIsRetriedWithATicket() { // 111
        QuizAitivity q = quizScreen(cataScreenChosen("army01"));
        AndswerActivity ans = answer(q, false);
        assertEquals("2", toAnswer.getStringExtra("answer"));
        assertEquals("틀렸습니다.", text(ans, R.id.text1));
        // After a wrong answer the next-question button is hidden and only the retry remains.
        assertEquals(View.GONE, ans.findViewById(R.id.btn2).getVisibility());
        ans.findViewById(R.id.btn1).performClick();
        assertEquals("티켓 한장 사용 하고 재도전 하시겠습니까?", confirm());
        handBack(q, ans, 111);
        assertEquals("티켓 한장이 사용 되었습니다.", ShadowToast.getTextOfLatestToast());
        waitForQuestion(q, 2);
        // Two fetches for question 1 with a ticket: the start and the retry, since a retry goes
        // back to question 1.
        assertEquals(2, server.requests().stream().filter(r -> r.endsWith("&Num=1&tiketuse=1&Cata=1")).count());
        assertEquals("1번째 문제", text(q, R.id.quesnum));
        // 3 tickets minus one for the start and one for the retry.
        assertEquals(1, me.tickets);
        // A wrong answer leaves army01's earlier best of 12 alone.
        assertEquals(12, me.best);
    }

    @Test
    public void timeOutShowsItsResultAndARetryWithPointsKeepsTheScore() { // 333
        me = server.user("army01");
        me.tickets = 1;
        QuizAitivity q = quizScreen(cataScreenChosen("army01"));
        // The start used the only ticket, so a retry later must be paid with points.
        assertEquals(0, me.tickets);
        // 21 seconds passes the 20-second limit, so the quiz screen opens the answer screen by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        AndswerActivity ans = answerScreen(q);
        assertEquals("0", toAnswer.getStringExtra("answer"));
        assertEquals("시간 초과입니다.", text(ans, R.id.text1));
        assertEquals(View.VISIBLE, ans.findViewById(R.id.btn1).getVisibility());
        // A time-out reports no wrong answer to the server.
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("Type=QuesNo")));

        ans.findViewById(R.id.btn1).performClick();
        assertEquals("포인트 10점을 사용 하고 재도전 하시겠습니까?", confirm());
        handBack(q, ans, 333);
        assertEquals("포인트 10점이 사용 되었습니다.", ShadowToast.getTextOfLatestToast());
        waitForQuestion(q, 2);
        assertTrue(server.requests().contains("/Fandom_bts/Ques.php?Type=getguestion&ID=army01&Num=1&point=1&Cata=1"));
        // 150 minus 10 for the paid retry.
        assertEquals(140, me.points);
        assertEquals(140, answer(q, false).getIntent().getIntExtra("PointScore", -1));
    }

    @Test
    public void exactlyTenPointsPayForARetry() { // 333
        me = server.user("army01");
        me.tickets = 1;
        me.points = 10;
        QuizAitivity q = quizScreen(cataScreenChosen("army01"));
        AndswerActivity ans = answer(q, false);
        ans.findViewById(R.id.btn1).performClick();
        assertEquals("포인트 10점을 사용 하고 재도전 하시겠습니까?", confirm());
        handBack(q, ans, 333);
        waitForQuestion(q, 2);
        // 10 points is enough: the check accepts exactly 10, and the retry leaves 0.
        assertEquals(0, me.points);
    }

    @Test
    public void exactlyTenPointsPayForAStart() {
        server.user("army12").tickets = 0;
        server.user("army12").points = 10;
        CataActivity c = cataScreen(quizTab("army12"));
        choose(c, 1);
        assertEquals("티켓이 없습니다. 포인트 10점을 사용 하고 시작 하시겠습니까?", confirm());
        quizScreen(c);
        // Starting with exactly 10 points and no tickets spends all of them.
        assertEquals(0, me.points);
    }

    @Test
    public void withNothingLeftTheQuizShowsTheRightAnswerAndEnds() { // 444
        me = server.user("army01");
        me.tickets = 1;
        // After the start uses the single ticket, 5 points are under the 10 needed, so the retry
        // is refused and code 444 ends the quiz.
        me.points = 5;
        QuizAitivity q = quizScreen(cataScreenChosen("army01"));
        Quiz.Question x = question(q);
        AndswerActivity ans = answer(q, false);
        ans.findViewById(R.id.btn1).performClick();
        assertEquals("티켓 0개, 포인트 10점 미만입니다. 다음 기회에 이용 부탁 드립니다.", confirm());
        handBack(q, ans, 444);
        // Once the quiz has ended, the right answer's mark is shown and the check button is gone.
        assertEquals(View.VISIBLE, q.findViewById(RIGHT_MARKS[x.answer - 1]).getVisibility());
        assertEquals(View.GONE, q.findViewById(R.id.btn).getVisibility());
        // The index answer % 4 is the row after the right one, wrapping around, so this clicks a
        // wrong row, which now only shows a toast.
        q.findViewById(ANSWER_ROWS[x.answer % 4]).performClick();
        assertEquals("문제 풀이가 끝나 오답 확인만 가능합니다.", ShadowToast.getTextOfLatestToast());
        // btn0 closes the quiz screen.
        q.findViewById(R.id.btn0).performClick();
        assertTrue(q.isFinishing());
    }

    // ---------------------------------------------------------------- job 4: the tab's lists

    @Test
    public void rankingAndWinnersReflectWhatWasPlayed() {
        // Clearing every best record leaves the ranking empty, so the single row later can only
        // come from this round.
        for (FanServer.User u : server.users) u.best = 0;
        MainActivity a = quizTab("army01");
        assertEquals(0, HomeTabsTest.rows(a).size());
        CataActivity c = cataScreen(a);
        choose(c, 0);
        QuizAitivity q = quizScreen(c);
        AndswerActivity ans = answer(q, true);
        // btn3 on the answer screen ends the quiz with code 444 even after a right answer.
        ans.findViewById(R.id.btn3).performClick();
        handBack(q, ans, 444);
        q.findViewById(R.id.btn0).performClick();

        // Pausing and resuming MainActivity makes the tab reload its ranking and counts.
        main.pause().resume(); // back on the tab
        waitUntil("ranking reloaded", () -> HomeTabsTest.rows(a).size() == 1);
        // The row holds rank, nickname, level and the best record of 1 just set.
        assertEquals(List.of("1 위", me.nick, "Lv." + me.level, "1"), HomeTabsTest.rows(a).get(0));
        // 3 tickets minus the one the start used.
        assertEquals("2", text(tab(a), R.id.ticketcount));
        assertEquals("최고기록: 1 문제", text(tab(a), R.id.best));
        assertEquals(0, a.getSharedPreferences("Fandom", 0).getInt("Fandom3", -1));

        // btn2 switches the tab's list to the winners, which has 10 rows; the ticket count stays
        // the same.
        tab(a).findViewById(R.id.btn2).performClick();
        waitUntil("winners", () -> HomeTabsTest.rows(a).size() == 10);
        assertEquals("2", text(tab(a), R.id.ticketcount));
    }

    // ---------------------------------------------------------------- job 5: help

    @Test
    public void helpOpensHelpPageZero() {
        MainActivity a = quizTab(null);
        tab(a).findViewById(R.id.help).performClick();
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // Help opens with page number "0" as a string extra.
        assertEquals("0", help.getStringExtra("Number"));
    }
}
