// Part of the FanServer stand-in: the app's schedule entries and their comments (Fandom_bts/Calendar.php).
package fanserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fanserver.FanServer.Req;
import fanserver.FanServer.User;

/**
 * Schedule entries with likes, dislikes and comments. {@code ReGetlist} is the entry (14 fields),
 * {@code GetContent} its comments (13 fields each), {@code finish} when the entry is gone; {@code List} all entries
 * (number, date, title), newest first. Votes answer with
 * the words the app turns into its toasts; a user's vote is +1 like, -1 dislike or 0 (taken back).
 */
public class Schedule {
    static final String PHP = "/Fandom_bts/Calendar.php";

    public static class Entry {
        public int num;
        public String writer, date, title, content; // date: YYYY-MM-DD
        public final Map<String, Integer> votes = new HashMap<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public int num;
        public String writer, date, text;
        public final Map<String, Integer> votes = new HashMap<>();
    }

    public final List<Entry> entries = new ArrayList<>();
    private int lastComment;
    private FanServer s;

    void install(FanServer server) {
        s = server;
        s.type(PHP, "ReGetlist", q -> {
            Entry e = entry(q.num("ViewNumber", -1));
            return e == null ? "finish" : FanServer.rec(nick(e.writer), e.title, e.content, e.date.replace('-', '.'), e.date,
                    e.num, 0, e.writer, 0, 0, count(e.votes, 1), count(e.votes, -1), e.comments.size(), level(e.writer));
        });
        s.type(PHP, "GetContent", q -> {
            Entry e = entry(q.num("Num", -1));
            return e == null ? "finish" : FanServer.list(e.comments, c -> FanServer.rec(nick(c.writer), FanServer.html(c.text), "NULL",
                    c.date, e.num, c.num, 0, c.writer, 0, 0, count(c.votes, 1), count(c.votes, -1), level(c.writer)));
        });
        s.type(PHP, "List", q -> FanServer.list(FanServer.sorted(entries, Comparator.comparing((Entry e) -> e.date).reversed()),
                e -> FanServer.rec(e.num, e.date.replace('-', '.'), e.title)));
        s.type(PHP, "upclick", q -> vote(q, entryVotes(q), 1, "vote", "voted_yes", "voted_re", "voted_no"));
        s.type(PHP, "downclick", q -> vote(q, entryVotes(q), -1, "voted2", "voted_re2", "voted_yes2", "voted_no2"));
        s.type(PHP, "Reply_upclick", q -> vote(q, commentVotes(q), 1, "voted3", "voted_re3", "voted_yes3", "voted_no3"));
        s.type(PHP, "Reply_downclick", q -> vote(q, commentVotes(q), -1, "ok", "ok", "ok", "ok"));
        s.type(PHP, "Del", q -> {
            Entry e = entry(q.num("Num", -1));
            return e != null && e.writer.equals(q.id()) && entries.remove(e) ? "ok" : "no";
        });
        s.type(PHP, "InputReply1", this::inputReply);
        s.type(PHP, "Reply_Del", q -> {
            for (Entry e : entries)
                for (Comment c : e.comments)
                    if (c.num == q.num("Num", -1)) return c.writer.equals(q.id()) && e.comments.remove(c) ? "ok" : "no";
            return "no";
        });
        s.type(PHP, "Modify", this::modify);
        s.section("schedule", f -> {
            Entry e = new Entry();
            e.num = Integer.parseInt(f[0]); e.writer = f[1]; e.date = f[2]; e.title = f[3]; e.content = f[4];
            entries.add(e);
        });
        s.section("schedule comments", f -> {
            Entry e = entry(Integer.parseInt(f[0]));
            if (e == null) throw new IllegalArgumentException("no schedule entry " + f[0]);
            e.comments.add(comment(f[1], f[2], f[3]));
        });
    }

    public Entry entry(int num) {
        for (Entry e : entries) if (e.num == num) return e;
        return null;
    }

    Map<String, Integer> entryVotes(Req q) {
        Entry e = entry(q.num("Num", -1));
        return e == null ? null : e.votes;
    }

    Map<String, Integer> commentVotes(Req q) {
        for (Entry e : entries) for (Comment c : e.comments) if (c.num == q.num("Num", -1)) return c.votes;
        return null;
    }

    /**
     * A known user's vote way (+1 or -1) on votes: the first one answers first; taking back one's own vote
     * answers same; turning the other vote round answers other; voting again after taking back answers again.
     * "no" for an unknown user or thing.
     */
    String vote(Req q, Map<String, Integer> votes, int way, String first, String same, String other, String again) {
        if (votes == null || s.user(q.id()) == null) return "no";
        Integer old = votes.get(q.id());
        votes.put(q.id(), old != null && old == way ? 0 : way);
        return old == null ? first : old == way ? same : old == -way ? other : again;
    }

    static int count(Map<String, Integer> votes, int way) {
        return (int) votes.values().stream().filter(v -> v == way).count();
    }

    Comment comment(String writer, String date, String text) {
        Comment c = new Comment();
        c.num = ++lastComment; c.writer = writer; c.date = date; c.text = text;
        return c;
    }

    /** A comment from a known user with the right Key, with a text: "ok", else "no". */
    String inputReply(Req q) {
        Entry e = entry(q.num("Num", -1));
        String text = q.str("Content").strip();
        if (e == null || s.user(q.id()) == null || !q.str("Key").equals(Boards.md5(q.id())) || text.isEmpty()) return "no";
        e.comments.add(comment(q.id(), Boards.now(), text));
        return "ok";
    }

    /** The writer's new title and text for an entry: "ok", else "no". */
    String modify(Req q) {
        Entry e = entry(q.num("Num", -1));
        String title = q.str("Title").strip(), content = q.str("Content").strip();
        if (e == null || !e.writer.equals(q.id()) || !q.str("Key").equals(Boards.md5(q.id())) || title.isEmpty() || content.isEmpty())
            return "no";
        e.title = title; e.content = content;
        return "ok";
    }

    String nick(String id) {
        User u = s.user(id);
        return u == null ? id : u.nick;
    }

    int level(String id) {
        User u = s.user(id);
        return u == null ? 1 : u.level;
    }
}
