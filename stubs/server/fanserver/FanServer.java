// Stand-in for the app's PHP backend, which can't be had: a JDK-only HTTP server answering the app's requests from in-memory state seeded from stubs/server/seed.txt.
package fanserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Replacement for the app's PHP backend.
 *
 * <p>Program: {@code javac -d target/fanserver stubs/server/fanserver/*.java && java -cp target/fanserver fanserver.FanServer <port> [seedfile]}.
 * In-process: {@code new FanServer(seed).start(0)}, then {@link #url()}, {@link #requests()}, {@link #stop()}.
 *
 * <p>Replies use the app's separators: {@code ◀} between records, {@code ▼} between fields,
 * {@code ■} between a header and the records. Bodies never contain newlines and no field is empty
 * (the app's {@code split} would drop a trailing empty field).
 *
 * <p>The app puts some values into URLs without encoding them (a logged-out {@code ID} is a single
 * space, e.g. {@code ...&ID= &Code=1}). The JDK's HttpServer cuts such a request line at the
 * space and loses the rest of the query, so clients talk to a small front socket that
 * percent-encodes the request target and then relays the request to the HttpServer.
 *
 * <p>All state lives in the public lists below; lock the server ({@code synchronized (server)})
 * when touching them from outside. Handlers run under that lock.
 */
public class FanServer {
    public static final String REC = "◀", FLD = "▼", HDR = "■";
    public static final Path DEFAULT_SEED = Path.of("stubs/server/seed.txt");
    static final int LIST_PAGE = 10, IMAGE_PAGE = 15;
    static final String UPLOAD = "/Fandom_bts/upload/", GIF = "/Fandom_bts/GIF/", PROFILE = "/Fandom_bts/profile2/";

    // ---------------------------------------------------------------- state

    public static class User {
        public String id, password, nick, intro = ""; public int points, level, tickets, best, frame;
        public final Set<Integer> frames = new TreeSet<>(); public byte[] picture; // picture: null = img/profile.png
    }

    /** url: absolute, or a path on this server ("/news/1.html"). */
    public static class NewsItem { public int num; public String title, headline, url, source, date; }

    /** picture: a file name in img/ (served under /Fandom_bts/upload/), or null. */
    public static class Post {
        public int num, kcata;
        public String writer, date, title, content, picture;
        public final List<Reply> replies = new ArrayList<>();
    }

    public static class Reply { public String writer, date, text; }

    /** idol: 1 = 방탄, 2 = 그 외; gif: served under /Fandom_bts/GIF/ instead of /upload/. */
    public static class Image { public int num, idol, hearts, downloads; public String file, uploader; public boolean gif; }

    public static class QuizWin { public String user, round; public int score; }

    public final List<User> users = new ArrayList<>();
    public final List<String> categories = new ArrayList<>(); // position i = KCata i+1
    public final List<NewsItem> news = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    public final List<Image> images = new ArrayList<>();
    public final List<QuizWin> winners = new ArrayList<>(); // oldest first
    public final Map<String, byte[]> files = new HashMap<>(); // img/ contents by file name
    public final Stories stories = new Stories();

    public final Push push = new Push();
    public final Viewer viewer = new Viewer(); // post page, search, image viewer
    public final Boards boards = new Boards(); // boards and the schedule
    public final Quiz quiz = new Quiz();

    public final Accounts accounts = new Accounts();
    public final AdCode adCode = new AdCode(); // the story and board screens' banner rotation

    private final List<String> requests = new ArrayList<>();

    // ---------------------------------------------------------------- routing

    /** One request: decoded query parameters plus the base URL the client used to reach us. */
    public static final class Req {
        public final String path, base;
        public final Map<String, String> params;
        public byte[] body = new byte[0]; // a POST's body

        Req(String path, Map<String, String> params, String base) {
            this.path = path; this.params = params; this.base = base;
        }

        public String str(String key) {
            return params.getOrDefault(key, "");
        }

        /** Leading digits of the parameter, or {@code def} when there are none. */
        public int num(String key, int def) {
            String v = str(key).trim();
            int i = 0;
            while (i < v.length() && Character.isDigit(v.charAt(i))) i++;
            try {
                return i == 0 ? def : Integer.parseInt(v.substring(0, i));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in user id, or "" when logged out (the app sends a single space). */
        public String id() {
            return str("ID").trim();
        }
    }

    public interface Handler { String handle(Req q); }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Map<String, Handler>> typed = new HashMap<>();

    private final Map<String, Consumer<String[]>> sections = new HashMap<>();

    /** Registers the loader of a seed section "[name]": it gets each row's fields. */
    public synchronized void section(String name, Consumer<String[]> loader) {
        sections.put(name, loader);
    }

    /** Registers a handler for a whole php path. */
    public synchronized void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** Registers a handler for one {@code Type=} value of a php path that dispatches on Type. */
    public synchronized void type(String path, String type, Handler h) {
        typed.computeIfAbsent(path, p -> {
            Map<String, Handler> byType = new HashMap<>();
            route(p, q -> {
                Handler t = byType.get(q.str("Type"));
                return t == null ? "" : t.handle(q);
            });
            return byType;
        }).put(type, h);
    }

    private void routes() {
        String news = "/Fandom_bts/News.php", ques = "/Fandom_bts/Ques.php";
        type(news, "GetListNews", this::getListNews);
        type(news, "GetList4", this::getList4);
        type(news, "ImgGetList", this::imgGetList);
        type(news, "confirm", q -> image(q.num("Num", -1)) != null ? "ok" : "no");
        type(ques, "quesgetlist", this::quesGetList);
        route("/Fandom_bts/GetExoCata.php", q -> exoCata());
    }

    // ---------------------------------------------------------------- handlers

    /** News tab: 11 fields, newest first. 1 headline, 2 absolute article URL, 3 source and date. */
    String getListNews(Req q) {
        List<NewsItem> all = sorted(news, Comparator.comparingInt((NewsItem n) -> n.num).reversed());
        return list(page(all, q.num("Start", 0), LIST_PAGE), n -> rec(n.title, n.headline, abs(q, n.url),
                n.source + " " + n.date, n.num, n.date, 0, 0, 0, 0, 0));
    }

    /** Fandom feed: 12 fields, newest first; KCata 0 or missing = all categories. */
    String getList4(Req q) {
        int k = q.num("KCata", 0);
        List<Post> all = sorted(filter(posts, p -> k == 0 || p.kcata == k),
                Comparator.comparingInt((Post p) -> p.num).reversed());
        return list(page(all, q.num("Start", 0), LIST_PAGE), p -> {
            User w = user(p.writer);
            return rec(p.title, p.date, p.picture == null ? "null" : q.base + UPLOAD + p.picture,
                    category(p.kcata), p.kcata, p.num, p.replies.size(), p.writer,
                    w == null ? p.writer : w.nick, 0, p.content, w == null ? 1 : w.level);
        });
    }

    /** Spinner categories: name#KCata@name#KCata... (the app uses only the name and its position). */
    String exoCata() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) out.add(clean(categories.get(i)).replaceAll("[@#]", " ") + "#" + (i + 1));
        return String.join("@", out);
    }

    /** Quiz tab: "tickets▼best▼points" of the caller, then ■, then 6-field rows (Code 0 ranking, 1 winners). */
    String quesGetList(Req q) {
        User me = user(q.id());
        String head = me == null ? rec(0, 0, 0) : rec(me.tickets, me.best, me.points);
        List<String> rows = new ArrayList<>();
        if (q.num("Code", 0) == 1) {
            Map<String, Integer> wins = new HashMap<>();
            for (QuizWin w : winners) {
                int n = wins.merge(w.user, 1, Integer::sum);
                User u = user(w.user);
                rows.add(0, rec(w.user, u == null ? w.user : u.nick, w.score, n, w.round, u == null ? 1 : u.level));
            }
        } else {
            List<User> ranked = sorted(filter(users, u -> u.best > 0),
                    Comparator.comparingInt((User u) -> u.best).reversed().thenComparing(u -> u.id));
            for (int i = 0; i < ranked.size(); i++) {
                User u = ranked.get(i);
                rows.add(rec(u.id, u.nick, u.best, u.points, i + 1, u.level));
            }
        }
        return head + HDR + list(page(rows, q.num("Start", 0), LIST_PAGE), r -> r);
    }

    /** Gallery: TOTAL■rec◀rec, 15 per page. Code 0 all/1 images/2 GIFs, Idol 0 all/1/2, Cata 0 newest/1 hearts/2 downloads. */
    String imgGetList(Req q) {
        int code = q.num("Code", 0), idol = q.num("Idol", 0), cata = q.num("Cata", 0);
        Comparator<Image> order = cata == 1 ? Comparator.comparingInt((Image i) -> i.hearts)
                : cata == 2 ? Comparator.comparingInt((Image i) -> i.downloads) : Comparator.comparingInt((Image i) -> i.num);
        List<Image> all = sorted(filter(images, i -> (code == 0 || (code == 2) == i.gif) && (idol == 0 || i.idol == idol)),
                order.reversed().thenComparing(Comparator.comparingInt((Image i) -> i.num).reversed()));
        return all.size() + HDR + list(page(all, q.num("Start", 0), IMAGE_PAGE),
                i -> rec(imageUrl(q.base, i), i.num, i.hearts, i.downloads, 1));
    }

    // ---------------------------------------------------------------- lookups and reply helpers

    public synchronized User user(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    public synchronized Image image(int num) {
        for (Image i : images) if (i.num == num) return i;
        return null;
    }

    public synchronized Post post(int num) {
        for (Post p : posts) if (p.num == num) return p;
        return null;
    }

    String category(int kcata) {
        return kcata >= 1 && kcata <= categories.size() ? categories.get(kcata - 1) : "전체보기";
    }

    static String imageUrl(String base, Image i) {
        return base + (i.gif ? GIF : UPLOAD) + i.file;
    }

    /** Absolute URL for a seed value: paths are taken relative to this server. */
    static String abs(Req q, String url) {
        return url.startsWith("/") ? q.base + url : url;
    }

    /** A field as the app can read it: no separators or newlines, never empty. */
    static String clean(Object o) {
        String s = o == null ? "" : o.toString().replaceAll("[\r\n◀▼■]", " ");
        return s.isBlank() ? " " : s;
    }

    /** One record of ▼-separated fields. */
    static String rec(Object... fields) {
        StringBuilder b = new StringBuilder();
        for (Object f : fields) b.append(b.length() == 0 ? "" : FLD).append(clean(f));
        return b.toString();
    }

    /** Records joined by ◀; an empty list is a lone ◀ so the app shows an empty list safely. */
    static <T> String list(List<T> items, Function<T, String> toRec) {
        return items.isEmpty() ? REC : items.stream().map(toRec).collect(Collectors.joining(REC));
    }

    static <T> List<T> page(List<T> all, int start, int size) {
        int from = Math.min(Math.max(start, 0), all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    static <T> List<T> filter(List<T> all, Predicate<T> keep) {
        return all.stream().filter(keep).collect(Collectors.toList());
    }

    static <T> List<T> sorted(List<T> all, Comparator<T> order) {
        return all.stream().sorted(order).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- files

    /** A reply: status, content type and body. */
    record Resp(int code, String type, byte[] body) {
        static Resp text(String s) { return new Resp(200, "text/html; charset=UTF-8", s.getBytes(UTF_8)); }
    }

    static final Resp NOT_FOUND = new Resp(404, "text/plain; charset=UTF-8", "not found".getBytes(UTF_8));

    /** Images, profile pictures and news pages; null when the path is none of those. */
    Resp file(String path) {
        String name = null;
        if (path.startsWith(UPLOAD)) name = path.substring(UPLOAD.length());
        else if (path.startsWith(GIF)) name = path.substring(GIF.length());
        if (name != null) {
            byte[] b = files.get(name);
            if (b == null && name.startsWith("th_")) b = files.get(name.substring(3)); // thumbnail = same bytes
            return b == null ? NOT_FOUND : new Resp(200, contentType(name), b);
        }
        for (String dir : Accounts.PICTURES) if (path.startsWith(dir)) path = PROFILE + path.substring(dir.length());
        if (path.startsWith(PROFILE)) {
            String file = path.substring(PROFILE.length());
            User u = file.endsWith(".png") ? user(file.substring(0, file.length() - 4)) : null;
            byte[] b = u == null ? null : u.picture != null ? u.picture : files.get("profile.png");
            return b != null ? new Resp(200, "image/png", b) : NOT_FOUND;
        }
        if (path.startsWith("/news/")) {
            for (NewsItem n : news) {
                if (n.url.equals(path)) {
                    return Resp.text("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(n.title)
                            + "</title></head><body><h1>" + html(n.headline) + "</h1><p>" + html(n.source + " " + n.date)
                            + "</p></body></html>");
                }
            }
            return NOT_FOUND;
        }
        return null;
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- seed

    public FanServer() throws IOException {
        this(DEFAULT_SEED);
    }

    public FanServer(Path seed) throws IOException {
        routes();
        // each further area of the app registers its requests and seed sections here, e.g. Boards.install(this);
        push.install(this);
        viewer.install(this);
        stories.install(this);
        boards.install(this);
        quiz.install(this);
        accounts.install(this);
        adCode.install(this);
        load(seed);
        Path img = seed.toAbsolutePath().getParent().resolve("img");
        if (Files.isDirectory(img)) {
            try (var s = Files.list(img)) {
                for (Path p : (Iterable<Path>) s::iterator) if (Files.isRegularFile(p)) files.put(p.getFileName().toString(), Files.readAllBytes(p));
            }
        }
    }

    /** Sections "[name]"; rows of "|"-separated fields, trimmed; "#" comments; "-" = none. */
    private void load(Path seed) throws IOException {
        String section = "";
        List<String> lines = Files.readAllLines(seed, UTF_8);
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).trim();
                continue;
            }
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].strip().replaceAll("[◀▼■]", "");
            try {
                row(section, f);
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(seed + ":" + (n + 1) + ": bad [" + section + "] row: " + e, e);
            }
        }
    }

    private void row(String section, String[] f) {
        switch (section) {
            case "users" -> {
                User u = new User();
                u.id = f[0]; u.password = f[1]; u.nick = f[2];
                u.points = Integer.parseInt(f[3]); u.level = Integer.parseInt(f[4]);
                u.tickets = Integer.parseInt(f[5]); u.best = Integer.parseInt(f[6]);
                users.add(u);
            }
            case "categories" -> categories.add(f[0]);
            case "news" -> {
                NewsItem n = new NewsItem();
                n.num = Integer.parseInt(f[0]); n.title = f[1]; n.headline = f[2];
                n.url = f[3]; n.source = f[4]; n.date = f[5];
                news.add(n);
            }
            case "posts" -> {
                Post p = new Post();
                p.num = Integer.parseInt(f[0]); p.kcata = Integer.parseInt(f[1]); p.writer = f[2];
                p.date = f[3]; p.title = f[4]; p.content = f[5]; p.picture = none(f[6]);
                posts.add(p);
            }
            case "replies" -> {
                Reply r = new Reply();
                r.writer = f[1]; r.date = f[2]; r.text = f[3];
                Post p = post(Integer.parseInt(f[0]));
                if (p == null) throw new IllegalArgumentException("no post " + f[0]);
                p.replies.add(r);
            }
            case "images" -> {
                Image i = new Image();
                i.num = Integer.parseInt(f[0]); i.file = f[1]; i.gif = f[2].equalsIgnoreCase("gif");
                i.idol = Integer.parseInt(f[3]); i.hearts = Integer.parseInt(f[4]);
                i.downloads = Integer.parseInt(f[5]); i.uploader = f[6];
                images.add(i);
            }
            case "winners" -> {
                QuizWin w = new QuizWin();
                w.user = f[0]; w.score = Integer.parseInt(f[1]); w.round = f[2];
                winners.add(w);
            }
            default -> {
                Consumer<String[]> loader = sections.get(section);
                if (loader == null) throw new IllegalArgumentException("unknown section");
                loader.accept(f);
            }
        }
    }

    static String none(String s) {
        return s.isEmpty() || s.equals("-") ? null : s;
    }

    // ---------------------------------------------------------------- HTTP

    private static final InetAddress LOCAL = new InetSocketAddress("127.0.0.1", 0).getAddress();
    private ExecutorService pool;
    private HttpServer back;
    private ServerSocket front;

    /** Starts listening on 127.0.0.1:port (0 = any free port). */
    public synchronized FanServer start(int port) throws IOException {
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "fanserver"); t.setDaemon(true); return t; });
        back = HttpServer.create(new InetSocketAddress(LOCAL, 0), 0);
        back.createContext("/", this::serve);
        back.setExecutor(pool);
        back.start();
        front = new ServerSocket(port, 50, LOCAL);
        ServerSocket listening = front;
        pool.execute(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket c = listening.accept();
                    try {
                        pool.execute(() -> relay(c));
                    } catch (RuntimeException stopped) { // stop() came between accept and execute: don't leave the client waiting
                        c.close();
                        return;
                    }
                } catch (IOException e) {
                    return;
                }
            }
        });
        return this;
    }

    public synchronized void stop() {
        try { if (front != null) front.close(); } catch (IOException ignored) { }
        if (back != null) back.stop(0);
        if (pool != null) pool.shutdownNow();
        front = null; back = null;
    }

    /** "http://127.0.0.1:PORT" */
    public synchronized String url() {
        return "http://" + LOCAL.getHostAddress() + ":" + front.getLocalPort();
    }

    /** Every request so far as path?query (query decoded), in arrival order. */
    public List<String> requests() {
        synchronized (requests) { return new ArrayList<>(requests); }
    }

    public void clearRequests() {
        synchronized (requests) { requests.clear(); }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI u = ex.getRequestURI();
            String path = u.getPath();
            synchronized (requests) {
                requests.add(path + (u.getRawQuery() == null ? "" : "?" + u.getQuery()));
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            byte[] body = ex.getRequestBody().readAllBytes(); // a POST's body
            Map<String, String> p = params(u.getRawQuery());
            String form = ex.getRequestHeaders().getFirst("Content-Type"); // a posted form adds its fields
            if (form != null && form.startsWith("application/x-www-form-urlencoded"))
                params(new String(body, UTF_8)).forEach(p::putIfAbsent);
            Req q = new Req(path, p, host == null ? url() : "http://" + host);
            q.body = body;
            Resp r;
            synchronized (this) {
                Handler h = routes.get(path);
                r = h != null ? Resp.text(h.handle(q)) : file(path);
            }
            if (r == null) r = Resp.text("");
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
            if (r.body().length > 0 && !ex.getRequestMethod().equals("HEAD")) ex.getResponseBody().write(r.body());
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static Map<String, String> params(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            m.putIfAbsent(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Front door: repairs the request line, forces one request per connection, relays to the HttpServer. */
    private void relay(Socket client) {
        try (client; Socket b = new Socket(LOCAL, back.getAddress().getPort())) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = b.getOutputStream();
            String line = readLine(in);
            if (line == null) return;
            StringBuilder head = new StringBuilder(fixRequestLine(line)).append("\r\n");
            for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                if (!h.regionMatches(true, 0, "Connection:", 0, 11)) head.append(h).append("\r\n");
            }
            out.write(head.append("Connection: close\r\n\r\n").toString().getBytes(ISO_8859_1));
            out.flush();
            pool.execute(() -> { try { in.transferTo(out); } catch (IOException ignored) { } }); // request body, if any
            b.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /** One header line as ISO-8859-1 (one char per byte), without CR LF; null at end of stream. */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return b.size() == 0 ? null : b.toString(ISO_8859_1);
            if (c != '\r') b.write(c);
        }
        return b.toString(ISO_8859_1);
    }

    /** Percent-encodes spaces, raw UTF-8 bytes and other characters java.net.URI rejects in the target. */
    static String fixRequestLine(String line) {
        int a = line.indexOf(' '), z = line.lastIndexOf(' ');
        if (a < 0 || z <= a) return line;
        String target = line.substring(a + 1, z);
        StringBuilder t = new StringBuilder();
        for (int i = 0; i < target.length(); i++) {
            char c = target.charAt(i);
            boolean escaped = c == '%' && i + 2 < target.length() && hex(target.charAt(i + 1)) && hex(target.charAt(i + 2));
            if (c <= ' ' || c >= 0x7f || "\"<>\\^`{|}[]".indexOf(c) >= 0 || (c == '%' && !escaped)) {
                t.append('%').append(String.format("%02X", (int) c));
            } else {
                t.append(c);
            }
        }
        return line.substring(0, a + 1) + t + line.substring(z);
    }

    static boolean hex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        FanServer s = new FanServer(args.length > 1 ? Path.of(args[1]) : DEFAULT_SEED).start(port);
        System.out.println("FanServer " + s.url());
        Thread.currentThread().join(); // pool threads are daemons; keep the program alive until killed
    }
}
