// Replacement-server area (stand-in for the app's PHP backend): the replies typed into a push notification
// (NotificationReceiver): News.php InputReply1, a reply under a fan post, and Edit_Input, a note on a user's page.
package fanserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Push {

    /** Notes written on a user's page by Edit_Input, by the page owner's id, oldest first. */
    public final Map<String, List<FanServer.Reply>> notes = new HashMap<>();

    void install(FanServer s) {
        String news = "/Fandom_bts/News.php";
        // ID, Content, Num = the post, InNum = the reply answered (the post's replies are one flat list)
        s.type(news, "InputReply1", q -> {
            FanServer.Post p = s.post(q.num("Num", -1));
            if (p == null || s.user(q.id()) == null || q.str("Content").isBlank()) return "no";
            p.replies.add(reply(q.id(), q.str("Content")));
            return "ok";
        });
        // OriID = the page's owner, ID = the writer, Content
        s.type(news, "Edit_Input", q -> {
            String owner = q.str("OriID").trim();
            if (s.user(owner) == null || s.user(q.id()) == null || q.str("Content").isBlank()) return "no";
            notes.computeIfAbsent(owner, k -> new ArrayList<>()).add(reply(q.id(), q.str("Content")));
            return "ok";
        });
    }

    static FanServer.Reply reply(String writer, String text) {
        FanServer.Reply r = new FanServer.Reply();
        r.writer = writer;
        r.date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm"));
        r.text = text;
        return r;
    }
}
