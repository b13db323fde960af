// Stories area of the replacement server (stand-in for the app's PHP backend): story categories and lists,
// long stories, story pages, writing (story3/appWrite.php) and temporary stories (TempStory/BTS_Action.php).
package fanserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;

/**
 * Story replies use "@" between records and "▣" between fields (temporary stories: "▒" between records);
 * an empty list is an empty body, which the story screens take as "nothing (more) to show".
 * A story with a series name is an episode of that long story (장편), else a short story (단편).
 */
public class Stories {
    static final int PAGE = 10;
    static final String[] NAME_COLORS = {"ffffff", "f33d3d", "f16395", "b363f1", "6385f1", "63c4f1", "63f1b3", "b0f163", "e7eba4"};
    static final String[] BODY_COLORS = {"ffffff", "000000", "696969", "ffc0cb", "87ceeb", "bfefff", "ffff00", "dcdcdc", "87ceff"};

    /** kcata: 0 = 기타, i = FanServer.categories[i-1]; series: null for a short story; colours are 0-8. */
    public static class Story {
        public int num, kcata, seriesColor, titleColor, back, text;
        public String writer, date, series, title, body;
    }

    public static class TempStory { public int num; public boolean winner; public String writer, date, title, body; }

    public final List<Story> stories = new ArrayList<>();
    public final List<TempStory> temps = new ArrayList<>();

    private FanServer s;

    public void install(FanServer server) {
        s = server;
        s.section("stories", f -> {
            Story t = new Story();
            t.num = Integer.parseInt(f[0]); t.kcata = Integer.parseInt(f[1]); t.writer = f[2]; t.date = f[3];
            t.series = FanServer.none(f[4]); t.title = f[5];
            t.seriesColor = Integer.parseInt(f[6]); t.titleColor = Integer.parseInt(f[7]);
            t.back = Integer.parseInt(f[8]); t.text = Integer.parseInt(f[9]); t.body = f[10].replace("\\n", "\n");
            stories.add(t);
        });
        s.section("tempstories", f -> {
            TempStory t = new TempStory();
            t.num = Integer.parseInt(f[0]); t.writer = f[1]; t.date = f[2]; t.winner = f[3].equals("1");
            t.title = f[4]; t.body = f[5].replace("\\n", "\n");
            temps.add(t);
        });
        s.route("/BTS/GetExoCata.php", q -> s.exoCata());
        s.route("/BTS/ExoRealCata.php", this::realCata);
        s.route("/BTS/NewLongStory.php", q -> q.str("Type").equals("RankList") ? rankList() : longStory(q.str("Cata"), q.str("Writer")));
        s.route("/BTS/CataList.php", this::writerWorks);
        s.route("/BTS/GetCata.php", q -> series(q.id()).stream().map(n -> field(n).replace("#", " ") + "#" + episodes(q.id(), n).size())
                .collect(Collectors.joining("@")));
        s.route("/BTS/View.php", q -> page(story(q.num("ViewNumber", -1))));
        s.type("/story3/appWrite.php", "save2", this::save);
        String temp = "/TempStory/BTS_Action.php";
        s.type(temp, "MyTemp", q -> temps(FanServer.filter(temps, t -> t.writer.equals(q.id())), 0, Integer.MAX_VALUE));
        s.type(temp, "GetWinner", q -> temps(FanServer.filter(temps, t -> t.winner), q.num("Start", 0), PAGE));
        s.type(temp, "View", q -> tempPage(q.num("ViewNumber", -1)));
    }

    // ---------------------------------------------------------------- lists

    /** A category's short stories and long stories (one row each, at their newest episode), newest first, 10 a page. */
    String realCata(FanServer.Req q) {
        String name = q.str("Cata");
        int k = name.equals("기타") ? 0 : s.categories.indexOf(name) + 1;
        if (k < 0 || (k == 0 && !name.equals("기타"))) return "";
        List<Story> rows = newestPerWork(FanServer.filter(stories, t -> t.kcata == k));
        return FanServer.page(rows, q.num("Start", 0), PAGE).stream().map(t -> t.series == null
                ? rec(t.title, t.num, "<font color='#aaaaaa'>단편</font> · " + FanServer.html(nick(t.writer) + " · " + t.date), t.titleColor, t.writer)
                : rec(t.series, t.num, "<font color='#f0a0ff'>장편</font> · " + episodes(t.writer, t.series).size() + "화 · " + FanServer.html(nick(t.writer)),
                        t.seriesColor, t.writer)).collect(Collectors.joining("@"));
    }

    /** A writer's works (the name comes as Cata): 4 fields, the last one the story number (of the newest episode). */
    String writerWorks(FanServer.Req q) {
        String w = q.str("Cata");
        return newestPerWork(FanServer.filter(stories, t -> t.writer.equals(w))).stream().map(t -> t.series == null
                ? rec(t.title, "<font color='#aaaaaa'>단편</font> · " + t.date, t.titleColor, t.num)
                : rec(t.series, "<font color='#f0a0ff'>장편</font> · " + episodes(w, t.series).size() + "화", t.seriesColor, t.num))
                .collect(Collectors.joining("@"));
    }

    /** The episodes of a long story, first episode first: 5 fields. */
    String longStory(String series, String writer) {
        List<Story> eps = episodes(writer, series);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < eps.size(); i++) {
            Story t = eps.get(i);
            out.add(rec(t.title, t.num, (i + 1) + "화 · " + t.date, t.titleColor, t.writer));
        }
        return String.join("@", out);
    }

    /** Type=RankList: the long stories, most episodes first: series▣writer id▣writer's nick. */
    String rankList() {
        List<Story> works = FanServer.filter(newestPerWork(stories), t -> t.series != null);
        return FanServer.sorted(works, Comparator.comparingInt((Story t) -> -episodes(t.writer, t.series).size())).stream()
                .map(t -> rec(t.series, t.writer, nick(t.writer))).collect(Collectors.joining("@"));
    }

    List<Story> episodes(String writer, String series) {
        return FanServer.sorted(FanServer.filter(stories, t -> t.writer.equals(writer) && series.equals(t.series)),
                Comparator.comparingInt((Story t) -> t.num));
    }

    /** The writer's long stories in the order they were begun (GetCata's positions, appWrite's realcata). */
    List<String> series(String writer) {
        List<String> out = new ArrayList<>();
        for (Story t : FanServer.sorted(stories, Comparator.comparingInt((Story x) -> x.num)))
            if (t.writer.equals(writer) && t.series != null && !out.contains(t.series)) out.add(t.series);
        return out;
    }

    static List<Story> newestPerWork(List<Story> all) {
        Map<String, Story> newest = new HashMap<>();
        for (Story t : all) newest.merge(t.series == null ? "#" + t.num : t.writer + "▣" + t.series, t, (a, b) -> a.num > b.num ? a : b);
        return FanServer.sorted(new ArrayList<>(newest.values()), Comparator.comparingInt((Story t) -> t.num).reversed());
    }

    String temps(List<TempStory> list, int start, int size) {
        List<TempStory> newest = FanServer.sorted(list, Comparator.comparingInt((TempStory t) -> t.num).reversed());
        return FanServer.page(newest, start, size).stream().map(t -> field(t.num) + "▣" + field(t.title) + "▣"
                + (t.winner ? "<font color='#e91e63'>당선</font>" : "심사 중") + " · " + FanServer.html(nick(t.writer) + " · " + t.date))
                .collect(Collectors.joining("▒"));
    }

    // ---------------------------------------------------------------- writing

    /** Type=save2: query Title, Cata (series name), realcata (GetCata position, 0 = none), kcata, colours; form field Data = body. */
    String save(FanServer.Req q) {
        String title = q.str("Title").trim(), body = q.str("Data");
        if (s.user(q.id()) == null || title.isEmpty() || body.isBlank()) return "";
        List<String> mine = series(q.id());
        int real = q.num("realcata", 0), k = q.num("kcata", 0);
        Story t = new Story();
        t.num = stories.stream().mapToInt(x -> x.num).max().orElse(0) + 1;
        t.kcata = k <= s.categories.size() ? k : 0;
        t.writer = q.id();
        t.date = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        t.series = real >= 1 && real <= mine.size() ? mine.get(real - 1) : FanServer.none(q.str("Cata").trim());
        t.title = title;
        t.body = body;
        t.seriesColor = color(q.num("lcolor", 0)); t.titleColor = color(q.num("tcolor", 0));
        t.back = color(q.num("sel01", 0)); t.text = color(q.num("sel03", 1));
        stories.add(t);
        return "success";
    }

    // ---------------------------------------------------------------- pages

    /** A story as a page: series name and title in their colours, the body in its text and background colours. */
    String page(Story t) {
        if (t == null) return html("없는 글", "<p>없는 글입니다.</p>");
        return html(t.title, "<div style='background:#2b2b3a;padding:8px'>"
                + (t.series == null ? "" : "<h3 style='color:#" + NAME_COLORS[t.seriesColor] + "'>" + FanServer.html(t.series) + "</h3>")
                + "<h2 style='color:#" + NAME_COLORS[t.titleColor] + "'>" + FanServer.html(t.title) + "</h2></div>"
                + "<p>" + FanServer.html(nick(t.writer) + " · " + t.date) + "</p>"
                + "<div style='background:#" + BODY_COLORS[t.back] + ";color:#" + BODY_COLORS[t.text] + ";padding:8px'>"
                + FanServer.html(t.body).replace("\n", "<br>") + "</div>");
    }

    String tempPage(int num) {
        for (TempStory t : temps)
            if (t.num == num)
                return html(t.title, "<h2>" + FanServer.html(t.title) + "</h2><p>" + FanServer.html(nick(t.writer) + " · " + t.date)
                        + "</p><div>" + FanServer.html(t.body).replace("\n", "<br>") + "</div>");
        return html("없는 글", "<p>없는 글입니다.</p>");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + FanServer.html(title) + "</title></head><body>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- helpers

    public synchronized Story story(int num) {
        for (Story t : stories) if (t.num == num) return t;
        return null;
    }

    String nick(String id) {
        FanServer.User u = s.user(id);
        return u == null ? id : u.nick;
    }

    static int color(int c) {
        return c >= 0 && c <= 8 ? c : 0;
    }

    /** A field as the story screens can read it: no separators or newlines, never empty. */
    static String field(Object o) {
        String v = String.valueOf(o).replaceAll("[@▣▒\r\n]", " ");
        return v.isBlank() ? " " : v;
    }

    static String rec(Object... fields) {
        return Arrays.stream(fields).map(Stories::field).collect(Collectors.joining("▣"));
    }
}
