// Part of the FanServer stand-in: the app's boards (Board/BtsBoard.php), and the schedule area it holds (Schedule.java).
package fanserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import fanserver.FanServer.Post;
import fanserver.FanServer.Reply;
import fanserver.FanServer.Req;
import fanserver.FanServer.User;

/**
 * Boards 1..13. Lists are records separated by {@code @} of exactly 8 fields separated by {@code ##}
 * (0 title, 1 writer and date, both shown as HTML; 5 the post number; the rest is not shown), newest first,
 * 10 from {@code Start}; an empty page is an empty body. {@code View} is the post's page, {@code Input} adds a post.
 */
public class Boards {
    static final String PHP = "/Board/BtsBoard.php";
    public static final int BOARDS = 13, ANONYMOUS = 9; // board 9 "고민/상담(익명)" hides its writers

    /** Board posts: kcata holds the board number (1..13); no picture. */
    public final List<Post> posts = new ArrayList<>();
    public final Schedule schedule = new Schedule();
    private FanServer s;

    void install(FanServer server) {
        s = server;
        s.type(PHP, "GetList", q -> list(q, p -> true));
        s.type(PHP, "MyGetList", q -> list(q, p -> p.writer.equals(q.id())));
        s.type(PHP, "MyReGetList", q -> list(q, p -> p.replies.stream().anyMatch(r -> r.writer.equals(q.id()))));
        s.type(PHP, "View", this::view);
        s.type(PHP, "Input", this::input);
        s.section("board posts", f -> {
            Post p = new Post();
            p.num = Integer.parseInt(f[0]); p.kcata = Integer.parseInt(f[1]); p.writer = f[2];
            p.date = f[3]; p.title = f[4]; p.content = f[5];
            posts.add(p);
        });
        s.section("board replies", f -> {
            Reply r = new Reply();
            r.writer = f[1]; r.date = f[2]; r.text = f[3];
            Post p = post(Integer.parseInt(f[0]));
            if (p == null) throw new IllegalArgumentException("no board post " + f[0]);
            p.replies.add(r);
        });
        schedule.install(s);
    }

    public Post post(int num) {
        for (Post p : posts) if (p.num == num) return p;
        return null;
    }

    String list(Req q, Predicate<Post> keep) {
        int board = q.num("Board", 0);
        List<Post> all = FanServer.sorted(FanServer.filter(posts, p -> p.kcata == board && keep.test(p)),
                Comparator.comparingInt((Post p) -> p.num).reversed());
        return FanServer.page(all, q.num("Start", 0), FanServer.LIST_PAGE).stream().map(p -> {
            User w = s.user(p.writer);
            String title = p.title + (p.replies.isEmpty() ? "" : " [" + p.replies.size() + "]");
            return String.join("##", field(title), field(nick(p.kcata, p.writer) + " | " + p.date),
                    field(p.kcata == ANONYMOUS ? "-" : p.writer), field(p.replies.size()), field(p.date), field(p.num),
                    field(p.kcata), field(w == null ? 1 : w.level));
        }).collect(Collectors.joining("@"));
    }

    /** A field as the board list can carry it: HTML text without the separators, never empty. */
    static String field(Object o) {
        return FanServer.html(FanServer.clean(o)).replace("@", "&#64;").replace("#", "&#35;");
    }

    String nick(int board, String id) {
        User u = s.user(id);
        return board == ANONYMOUS ? "익명" : u == null ? id : u.nick;
    }

    /** The post's page: title, writer, date, text and its replies. */
    String view(Req q) {
        Post p = post(q.num("ViewNumber", -1));
        if (p == null || p.kcata != q.num("Board", 0)) return page("글 없음", "<p>삭제되었거나 없는 글입니다.</p>");
        StringBuilder b = new StringBuilder("<h2>" + FanServer.html(p.title) + "</h2><p>" + FanServer.html(nick(p.kcata, p.writer))
                + " | " + FanServer.html(p.date) + "</p><p>" + FanServer.html(p.content).replace("\n", "<br>") + "</p><h3>댓글 "
                + p.replies.size() + "</h3>");
        for (Reply r : p.replies)
            b.append("<p><b>").append(FanServer.html(nick(p.kcata, r.writer))).append("</b> ").append(FanServer.html(r.date))
                    .append("<br>").append(FanServer.html(r.text)).append("</p>");
        return page(p.title, b.toString());
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + FanServer.html(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    /** A new post from a known user with the right Key, on a board 1..13, with a title and a text: "ok", else "no". */
    String input(Req q) {
        User u = s.user(q.id());
        int board = q.num("Board", 0);
        String title = q.str("Title").strip(), content = q.str("Content").strip();
        if (u == null || !q.str("Key").equals(md5(u.id)) || board < 1 || board > BOARDS || title.isEmpty() || content.isEmpty())
            return "no";
        Post p = new Post();
        p.num = posts.stream().mapToInt(x -> x.num).max().orElse(0) + 1;
        p.kcata = board; p.writer = u.id; p.date = now(); p.title = title; p.content = content;
        posts.add(p);
        return "ok";
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm"));
    }

    /** Lowercase hex MD5, as the app's Key parameter. */
    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
