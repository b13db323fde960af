// Part of the replacement server (stand-in for the app's PHP backend): accounts, i.e. login, levels, ranking,
// profiles with frames and pictures, and follow lists, answered from FanServer's users and the lists below.
package fanserver;

import java.io.ByteArrayOutputStream;
import java.util.*;

import static fanserver.FanServer.*;
import static java.nio.charset.StandardCharsets.ISO_8859_1;

/**
 * Requests: {@code member_signup.php?Type=applogin},
 * News.php {@code leveltype, ranklist, nicklist, content_purchse, Inputnick, follower_Getlist,
 * following_Getlist, followdel}, and {@code profile_upload.php} (a multipart POST of the parts ID and image).
 * A user's picture is served under every folder the app names (profile, profile2, ori_img, Profile/img).
 */
public class Accounts {
    public static final int FRAMES = 52, FRAME_PRICE = 50;
    public static final String[] PICTURES = {"/Fandom_bts/profile/", "/Fandom_bts/ori_img/", "/Profile/img/"};

    /** A follow: follower follows followee; num is what followdel names. */
    public static class Follow { public int num; public String follower, followee, date; }

    public final List<Follow> follows = new ArrayList<>(); // oldest first
    /** Counts the server keeps no records of, by user id: story replies, schedules, schedule replies, attendance, quiz answers, fan post likes. */
    public final Map<String, int[]> activity = new HashMap<>();

    FanServer s;

    void install(FanServer server) {
        s = server;
        String news = "/Fandom_bts/News.php";
        s.type("/member_signup.php", "applogin", this::login);
        s.type(news, "leveltype", this::levels);
        s.type(news, "ranklist", this::ranking);
        s.type(news, "nicklist", this::profile);
        s.type(news, "content_purchse", this::purchase);
        s.type(news, "Inputnick", this::saveProfile);
        s.type(news, "follower_Getlist", q -> followList(q, true));
        s.type(news, "following_Getlist", q -> followList(q, false));
        s.type(news, "followdel", this::unfollow);
        s.route("/Fandom_bts/profile_upload.php", this::upload);
        s.section("profiles", f -> {
            User u = known(f[0]);
            u.intro = f[1]; u.frame = Integer.parseInt(f[2]);
            if (none(f[3]) != null) for (String n : f[3].split(",")) u.frames.add(Integer.parseInt(n.trim()));
        });
        s.section("activity", f -> {
            known(f[0]);
            int[] a = new int[6];
            for (int i = 0; i < a.length; i++) a[i] = Integer.parseInt(f[i + 1]);
            activity.put(f[0], a);
        });
        s.section("follows", f -> {
            known(f[0]); known(f[1]);
            Follow w = new Follow();
            w.num = follows.size() + 1; w.follower = f[0]; w.followee = f[1]; w.date = f[2];
            follows.add(w);
        });
    }

    User known(String id) {
        User u = s.user(id);
        if (u == null) throw new IllegalArgumentException("no user " + id);
        return u;
    }

    /** The user id on a good ID and password, else 333 (wrong ID or password). */
    String login(Req q) {
        User u = s.user(q.str("qID"));
        return u != null && u.password.equals(q.str("qPW")) ? u.id : "333";
    }

    /** 14 counts: posts, story replies, schedules, schedule replies, images, image downloads, best quiz record,
     *  followers, following, attendance, quiz answers, fan post likes, image hearts, points. */
    String levels(Req q) {
        User u = s.user(q.id());
        if (u == null) return "";
        int[] a = activity.getOrDefault(u.id, new int[6]);
        List<Image> own = filter(s.images, i -> i.uploader.equals(u.id));
        return rec(filter(s.posts, p -> p.writer.equals(u.id)).size(), a[0], a[1], a[2], own.size(),
                own.stream().mapToInt(i -> i.downloads).sum(), u.best,
                filter(follows, f -> f.followee.equals(u.id)).size(), filter(follows, f -> f.follower.equals(u.id)).size(),
                a[3], a[4], a[5], own.stream().mapToInt(i -> i.hearts).sum(), u.points);
    }

    /** Users by level, then points: "nick▼id▼level▼rank" of the caller ■ "id▼nick▼level▼points" rows; "" past the end. */
    String ranking(Req q) {
        List<User> ranked = sorted(s.users, Comparator.comparingInt((User u) -> u.level).reversed()
                .thenComparing(Comparator.comparingInt((User u) -> u.points).reversed()).thenComparing(u -> u.id));
        int start = q.num("Start", 0);
        if (start > 0 && start >= ranked.size()) return "";
        User me = s.user(q.id());
        String head = me == null ? rec("-", "-", 0, "-") : rec(me.nick, me.id, me.level, ranked.indexOf(me) + 1);
        return head + HDR + list(page(ranked, start, LIST_PAGE), u -> rec(u.id, u.nick, u.level, u.points));
    }

    /** "id▼nick▼intro▼owned frames (1/0, 52 by /)▼chosen frame▼level◀", or "" for no such user. */
    String profile(Req q) {
        User u = s.user(q.id());
        if (u == null) return "";
        StringJoiner owned = new StringJoiner("/");
        for (int n = 1; n <= FRAMES; n++) owned.add(u.frames.contains(n) ? "1" : "0");
        return rec(u.id, u.nick, u.intro, owned, u.frame, u.level) + REC;
    }

    /** Buys frame n for FRAME_PRICE points: Purchase_sucess, or Low_Point when the points are short. */
    String purchase(Req q) {
        User u = s.user(q.id());
        int n = q.num("Frame", 0);
        if (u == null || n < 1 || n > FRAMES) return "";
        if (u.frames.contains(n)) return "Purchase_sucess";
        if (u.points < FRAME_PRICE) return "Low_Point";
        u.points -= FRAME_PRICE;
        u.frames.add(n);
        return "Purchase_sucess";
    }

    /** Saves nick, intro and an owned frame (0 = none); "" when the nick is another user's. */
    String saveProfile(Req q) {
        User u = s.user(q.id());
        if (u == null) return "";
        String nick = q.str("Nick").trim(), intro = q.str("Intro").trim();
        int frame = q.num("Frame", u.frame);
        for (User o : s.users) if (o != u && o.nick.equals(nick)) return "";
        boolean n = !nick.isEmpty() && !nick.equals(u.nick), i = !intro.equals(u.intro),
                f = frame != u.frame && (frame == 0 || u.frames.contains(frame));
        if (n) u.nick = nick;
        if (i) u.intro = intro;
        if (f) u.frame = frame;
        int changed = (n ? 1 : 0) + (i ? 1 : 0) + (f ? 1 : 0);
        return changed == 0 ? "no_change" : changed > 1 ? "NI_changeok" : n ? "Nick_changeok" : i ? "Intro_changeok" : "Frame_changeok";
    }

    /** OriID's followers (or whom OriID follows), newest first: "nick▼id▼num▼level▼points▼date". */
    String followList(Req q, boolean followers) {
        String id = q.str("OriID").trim();
        List<Follow> mine = filter(follows, f -> (followers ? f.followee : f.follower).equals(id));
        Collections.reverse(mine);
        int start = q.num("Start", 0);
        if (start > 0 && start >= mine.size()) return "";
        return list(page(mine, start, LIST_PAGE), f -> {
            User u = s.user(followers ? f.follower : f.followee);
            return rec(u.nick, u.id, f.num, u.level, u.points, f.date);
        });
    }

    /** OriID stops following the follow numbered Num: "ok", or "" when OriID has no such follow. */
    String unfollow(Req q) {
        int num = q.num("Num", -1);
        String id = q.str("OriID").trim();
        return follows.removeIf(f -> f.num == num && f.follower.equals(id)) ? "ok" : "";
    }

    /** A multipart POST with the parts ID and image: the image becomes that user's picture. */
    String upload(Req q) {
        Map<String, byte[]> parts = multipart(q.body);
        User u = parts.containsKey("ID") ? s.user(new String(parts.get("ID"), java.nio.charset.StandardCharsets.UTF_8).trim()) : null;
        byte[] image = parts.get("image");
        if (u == null || image == null || image.length == 0) return "fail";
        u.picture = image;
        return "ok";
    }

    /** The parts of a multipart/form-data body by name; the boundary is read from its first line. */
    static Map<String, byte[]> multipart(byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, ISO_8859_1); // one char per byte, so indexes are byte offsets
        int eol = text.indexOf("\r\n");
        if (!text.startsWith("--") || eol < 0) return parts;
        String boundary = "\r\n" + text.substring(0, eol);
        for (int at = eol + 2, end; (end = text.indexOf(boundary, at)) >= 0; at = end + boundary.length() + 2) {
            int head = text.indexOf("\r\n\r\n", at);
            if (head < 0 || head > end) break;
            String headers = text.substring(at, head);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                b.write(body, head + 4, end - head - 4);
                parts.put(headers.substring(n + 6, headers.indexOf('"', n + 6)), b.toByteArray());
            }
        }
        return parts;
    }
}
