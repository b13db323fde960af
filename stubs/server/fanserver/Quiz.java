// Quiz area of the replacement server (stand-in for the app's PHP backend): Ques.php getguestion/QuesYes/QuesNo, questions from seed section [quiz].
package fanserver;

import java.util.*;

/**
 * The quiz of /Fandom_bts/Ques.php.
 *
 * <p>A run is a streak of questions: the first question is paid with a ticket ({@code tiketuse=1}) or 10 points
 * ({@code point=1}); the next ones come only after a correct answer. The user's best record (FanServer.User.best,
 * shown in the quiz tab's ranking) is the longest streak. QuesYes/QuesNo carry only the question number, so they
 * count for the run that was last given that question.
 *
 * <p>getguestion reply: {@code tickets■num▼question▼a1▼a2▼a3▼a4▼answer(1-4)▼best▼image URL without ".png" or 0};
 * just {@code tickets} (nothing to show) when the run can't go on: not paid, no ticket or points left, or
 * the last answer was not correct.
 */
public class Quiz {
    public static final int POINT_PRICE = 10;

    /** cata: the quiz category (CataActivity's list position; 0 = all); answer 1-4; image: a png name in img/ without ".png", or null. */
    public static class Question { public int num, cata, answer; public String text, image; public String[] answers = new String[4]; }

    /** One user's streak: questions in the order they come, how many were asked and answered right, the one waiting for its answer. */
    public static class Run { public final List<Question> order = new ArrayList<>(); public int asked, correct, pending; public long seq; }

    public final List<Question> questions = new ArrayList<>();
    public final Map<String, Run> runs = new HashMap<>(); // by user id
    public Random random = new Random();
    private long seq;

    void install(FanServer s) {
        s.section("quiz", f -> {
            Question q = new Question();
            q.num = Integer.parseInt(f[0]); q.cata = Integer.parseInt(f[1]); q.text = f[2];
            q.answers = Arrays.copyOfRange(f, 3, 7); q.answer = Integer.parseInt(f[7]); q.image = FanServer.none(f[8]);
            questions.add(q);
        });
        String ques = "/Fandom_bts/Ques.php";
        s.type(ques, "getguestion", q -> question(s, q));
        s.type(ques, "QuesYes", q -> answered(s, q.num("Num", -1), true));
        s.type(ques, "QuesNo", q -> answered(s, q.num("Num", -1), false));
    }

    String question(FanServer s, FanServer.Req q) {
        FanServer.User me = s.user(q.id());
        if (me == null) return "";
        Run run = runs.get(me.id);
        boolean ticket = q.str("tiketuse").equals("1"), point = q.str("point").equals("1");
        if (ticket || point) {
            int cata = q.num("Cata", 0);
            List<Question> pool = FanServer.filter(questions, x -> cata == 0 || x.cata == cata);
            if (pool.isEmpty() || (ticket ? me.tickets < 1 : me.points < POINT_PRICE)) return FanServer.rec(me.tickets);
            if (ticket) me.tickets--;
            else me.points -= POINT_PRICE;
            run = new Run();
            run.order.addAll(pool);
            Collections.shuffle(run.order, random);
            runs.put(me.id, run);
        } else if (run == null || run.correct < run.asked) {
            return FanServer.rec(me.tickets);
        }
        run.asked = Math.max(q.num("Num", 1), 1);
        Question x = run.order.get((run.asked - 1) % run.order.size());
        run.pending = x.num;
        run.seq = ++seq;
        return FanServer.rec(me.tickets) + FanServer.HDR + FanServer.rec(x.num, x.text, x.answers[0], x.answers[1],
                x.answers[2], x.answers[3], x.answer, me.best, x.image == null ? 0 : q.base + FanServer.UPLOAD + x.image);
    }

    /** QuesYes / QuesNo: counts for the latest run waiting for that question. */
    String answered(FanServer s, int num, boolean right) {
        Map.Entry<String, Run> last = null;
        for (Map.Entry<String, Run> e : runs.entrySet())
            if (e.getValue().pending == num && (last == null || e.getValue().seq > last.getValue().seq)) last = e;
        if (last == null) return "no";
        Run run = last.getValue();
        run.pending = 0;
        if (right) {
            run.correct = run.asked;
            FanServer.User me = s.user(last.getKey());
            if (me != null) me.best = Math.max(me.best, run.correct);
        }
        return "ok";
    }
}
