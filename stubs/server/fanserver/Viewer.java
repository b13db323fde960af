// Part of the stand-in for the app's PHP backend (see FanServer): the fan post page, search and the image viewer.
package fanserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;

import static fanserver.FanServer.*;

/**
 * Requests of the post view page ({@code FandomView.php}), {@code Search.php} and the image viewer's
 * {@code News.php} types (loding, image_vote, imagereply_Input, del_loding, Downcountclick*).
 */
public class Viewer {
    public static final int FREE_PER_DAY = 5, IMAGE_POINTS = 20, GIF_POINTS = 30, UPLOAD_POINTS = 30;

    /** Search words and how often they were typed (code=1); the most typed are the suggested tags. */
    public final Map<String, Integer> searches = new LinkedHashMap<>();
    /** Replies of each image, oldest first. */
    public final Map<Integer, List<Reply>> imageReplies = new HashMap<>();
    /** Who gave each image a heart. */
    public final Map<Integer, Set<String>> hearts = new HashMap<>();
    /** Free downloads used, by "id|date". */
    public final Map<String, Integer> freeUsed = new HashMap<>();
    /** Images a user has downloaded ("id|num"): downloading again is free. */
    public final Set<String> bought = new HashSet<>();

    FanServer s;

    void install(FanServer s) {
        this.s = s;
        String news = "/Fandom_bts/News.php";
        s.route("/Fandom_bts/Search.php", q -> q.str("Type").equals("get") ? tags() : search(q));
        s.route("/Fandom_bts/FandomView.php", this::postPage);
        s.type(news, "loding", this::loding);
        s.type(news, "image_vote", this::vote);
        s.type(news, "imagereply_Input", this::reply);
        s.type(news, "del_loding", this::delete);
        s.type(news, "Downcountclick", q -> download(q, 0, "minus"));
        s.type(news, "Downcountclick_point", q -> download(q, IMAGE_POINTS, "Point_Minus"));
        s.type(news, "Downcountclick_point_avi", q -> download(q, GIF_POINTS, "Point_Minus_avi"));
        s.section("searches", f -> searches.put(f[0], Integer.parseInt(f[1])));
        s.section("image_replies", f -> {
            Reply r = new Reply();
            r.writer = f[1]; r.date = f[2]; r.text = f[3];
            imageReplies.computeIfAbsent(Integer.parseInt(f[0]), n -> new ArrayList<>()).add(r);
        });
    }

    // ---------------------------------------------------------------- search

    /** Up to five most typed words: "w1▣w2▣...@count". */
    String tags() {
        List<String> top = sorted(new ArrayList<>(searches.keySet()), Comparator.comparing((String w) -> -searches.get(w)));
        top = top.subList(0, Math.min(5, top.size()));
        return top.stream().map(w -> clean(w).replaceAll("[▣@]", " ")).collect(Collectors.joining("▣")) + "@" + top.size();
    }

    /** Posts whose title, content or writer's nick hold q, newest first, 11 fields (Fragment7's first 11). */
    String search(Req q) {
        String word = q.str("q").trim().toLowerCase();
        if (q.str("code").equals("1") && q.num("Start", 0) == 0 && !word.isEmpty()) searches.merge(word, 1, Integer::sum);
        List<Post> found = sorted(filter(s.posts, p -> (p.title + "\n" + p.content + "\n" + nick(p.writer)).toLowerCase().contains(word)),
                Comparator.comparingInt((Post p) -> p.num).reversed());
        return list(page(found, q.num("Start", 0), LIST_PAGE), p -> rec(p.title, p.date,
                p.picture == null ? "null" : q.base + UPLOAD + p.picture, s.category(p.kcata), p.kcata, p.num,
                p.replies.size(), p.writer, nick(p.writer), 0, p.content));
    }

    // ---------------------------------------------------------------- post page

    /** The page FandomViewActivity shows: the post of ViewNumber with its picture and replies. */
    String postPage(Req q) {
        Post p = s.post(q.num("ViewNumber", -1));
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (p == null) return b.append("</title></head><body><p>삭제되었거나 없는 글입니다.</p></body></html>").toString();
        b.append(html(p.title)).append("</title></head><body><h2>").append(html(p.title)).append("</h2><p>")
                .append(html(nick(p.writer))).append(" · ").append(html(p.date)).append(" · ").append(html(s.category(p.kcata)))
                .append("</p>");
        if (p.picture != null) b.append("<img src=\"").append(q.base).append(UPLOAD).append(html(p.picture)).append("\" width=\"100%\">");
        b.append("<p>").append(html(p.content)).append("</p><h4>댓글 ").append(p.replies.size()).append("</h4><ul>");
        for (Reply r : p.replies) {
            b.append("<li><b>").append(html(nick(r.writer))).append("</b> ").append(html(r.text))
                    .append(" <small>").append(html(r.date)).append("</small></li>");
        }
        return b.append("</ul></body></html>").toString();
    }

    // ---------------------------------------------------------------- image viewer

    /** "url▼uploader▼num▼hearts▼my heart (0/1)▼free downloads left▼my points■replies", replies 12 fields, 10 a page. */
    String loding(Req q) {
        Image i = s.image(q.num("Num", -1));
        if (i == null) return "";
        User me = s.user(q.id());
        String head = rec(imageUrl(q.base, i), i.uploader, i.num, i.hearts, me != null && voters(i).contains(me.id) ? 1 : 0,
                me == null ? 0 : freeLeft(me), me == null ? 0 : me.points);
        List<Reply> all = imageReplies.getOrDefault(i.num, List.of());
        return head + HDR + list(page(all, q.num("Start", 0), LIST_PAGE), r -> {
            User w = s.user(r.writer);
            return rec(r.text, r.date, "null", i.num, 0, 0, 0, r.writer, nick(r.writer), 0, r.text, w == null ? 1 : w.level);
        });
    }

    /** A heart, or taking it back; logged-out callers are refused. */
    String vote(Req q) {
        Image i = s.image(q.num("Num", -1));
        User me = s.user(q.id());
        if (i == null || me == null) return "no";
        if (voters(i).remove(me.id)) {
            i.hearts--;
            return "imagevote_del_ok";
        }
        voters(i).add(me.id);
        i.hearts++;
        return "imagevote_ok";
    }

    String reply(Req q) {
        Image i = s.image(q.num("Num", -1));
        User me = s.user(q.id());
        if (i == null || me == null || q.str("Content").isBlank()) return "no";
        Reply r = new Reply();
        r.writer = me.id; r.text = q.str("Content"); r.date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm"));
        imageReplies.computeIfAbsent(i.num, n -> new ArrayList<>()).add(r);
        return "imagereply_Input_ok";
    }

    /** Only the uploader deletes; the points the upload earned are taken back. */
    String delete(Req q) {
        Image i = s.image(q.num("Num", -1));
        User me = s.user(q.id());
        if (i == null || me == null || !i.uploader.equals(me.id)) return "no";
        s.images.remove(i);
        imageReplies.remove(i.num);
        hearts.remove(i.num);
        me.points = Math.max(0, me.points - UPLOAD_POINTS);
        return "del_ok";
    }

    /** cost 0 = one of today's free downloads; else points. An image downloaded before is free ("buied"). */
    String download(Req q, int cost, String ok) {
        Image i = s.image(q.num("Num", -1));
        User me = s.user(q.id());
        if (i == null || me == null) return "no";
        String key = me.id + "|" + i.num;
        if (bought.contains(key)) return "buied";
        if (cost == 0 && freeLeft(me) < 1 || me.points < cost) return "no";
        if (cost == 0) freeUsed.merge(today(me), 1, Integer::sum);
        me.points -= cost;
        bought.add(key);
        i.downloads++;
        return ok;
    }

    int freeLeft(User u) {
        return Math.max(0, FREE_PER_DAY - freeUsed.getOrDefault(today(u), 0));
    }

    static String today(User u) {
        return u.id + "|" + LocalDate.now();
    }

    Set<String> voters(Image i) {
        return hearts.computeIfAbsent(i.num, n -> new HashSet<>());
    }

    String nick(String id) {
        User u = s.user(id);
        return u == null ? id : u.nick;
    }
}
