/*
 * Tests the app's push handling under Robolectric, from Firebase's delivery to the notification
 * and the reply typed into it. Each test sets the push on/off preference and hands a messaging
 * intent to the service that the manifest registers, through deliver. It then waits for
 * notification id 1 and, for replies, fills in the notification's remote input and fires its
 * action intent. Assertions read the notification manager's shadow, the latest toast, and the fake
 * server's recorded requests, replies and notes. setUp runs before every test and clears the
 * Facebook SDK's static context.
 */
package com.Brirevo.fandombts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import fanserver.FanServer;

/** Push messages reach MyFirebaseMessagingService as Firebase delivers them; replies typed in the notification go through NotificationReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends AppTestSupport {

    Application app;
    NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the process has not run MainActivity: nothing has initialised the Facebook SDK
        Field context = FacebookSdk.class.getDeclaredField("applicationContext");
        // setAccessible lets the reflective write succeed whatever access the field declares; the
        // null receiver in set works because the field is static.
        context.setAccessible(true);
        context.set(null, null);
    }

    /** Firebase's delivery: the service that the manifest registers for the messaging event gets the intent. */
    ServiceController<MyFirebaseMessagingService> deliver(Intent intent) {
        // Resolves the messaging action within this package only, so the test fails if the
        // manifest stops routing Firebase's action to MyFirebaseMessagingService; found.get(0)
        // throws when nothing is registered.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent(FirebaseMessagingService.ACTION_MESSAGE).setPackage(app.getPackageName()), 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), found.get(0).serviceInfo.name);
        // create then startCommand with flags 0 and startId 1 runs onStartCommand with the test's
        // intent, as the system would on delivery.
        final ServiceController<MyFirebaseMessagingService> service =
                Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // The service stopping itself is the sign that handling has finished; the controller is
        // returned so the instance can still be reached.
        waitUntil("the service has handled the intent", () -> shadowOf(service.get()).isStoppedBySelf());
        return service;
    }

    /**
     * A data payload: title and content travel as plain extras under those keys.
     */
    Intent message(String title, String content) {
        return new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("title", title).putExtra("content", content);
    }

    /**
     * A notification payload: the same values under Firebase's notification title and body keys,
     * the other input path the service must handle.
     */
    Intent notificationMessage(String title, String body) {
        return new Intent(FirebaseMessagingService.ACTION_MESSAGE)
                .putExtra(FirebaseMessagingService.NOTIFICATION_TITLE, title)
                .putExtra(FirebaseMessagingService.NOTIFICATION_BODY, body);
    }

    void pushSwitch(int value) {
        // commit writes synchronously, so the service sees the value when it reads it; these tests
        // use 11 to allow notifications and 10 to suppress them.
        app.getSharedPreferences("PushData", 0).edit().putInt("OnOffTotal", value).commit();
    }

    Notification shown() {
        // Every notification these tests check is posted with id 1, so the reply's confirmation
        // later replaces the first notification rather than adding one.
        waitUntil("a notification is shown", () -> shadowOf(notifications).getNotification(1) != null);
        return shadowOf(notifications).getNotification(1);
    }

    /** Types text into the notification's reply action and sends it, as the system UI does. */
    void reply(Notification n, String text) throws Exception {
        // The reply action is always first; the second action is a plain confirm button.
        Notification.Action action = n.actions[0];
        assertEquals("댓글달기", action.title.toString());
        Bundle typed = new Bundle();
        // The key must match the one the service gives its RemoteInput, or the receiver reads no
        // text from the intent.
        typed.putCharSequence(MyFirebaseMessagingService.KEY_REPLY_HISTORY, text);
        Intent fillIn = new Intent();
        // addResultsToIntent packs the typed bundle into fillIn in the form
        // RemoteInput.getResultsFromIntent reads back.
        RemoteInput.addResultsToIntent(action.getRemoteInputs(), fillIn, typed);
        // send merges fillIn into the action's pending intent before delivering it.
        action.actionIntent.send(app, 0, fillIn);
    }

    @Test
    public void pushShowsNotificationWithReplyActionsAndOpensMainActivity() throws Exception {
        pushSwitch(11);
        deliver(message("새 댓글", "보라해님이 댓글을 남겼습니다.◀1▼24▼1▼army01"));

        Notification n = shown();
        assertEquals("새 댓글", n.extras.getString(Notification.EXTRA_TITLE));
        // Only the text before ◀ is shown; the part from ◀ on is kept out of the notification's
        // text.
        assertEquals("보라해님이 댓글을 남겼습니다.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, n.actions.length);
        assertEquals("댓글달기", n.actions[0].title.toString());
        assertEquals("확인", n.actions[1].title.toString());

        // Firing the content intent records the activity start in the application's shadow, which
        // the next line reads.
        n.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushSwitchedOffShowsNothing() {
        pushSwitch(10);
        deliver(message("새 댓글", "보라해님이 댓글을 남겼습니다.◀1▼24▼1▼army01"));
        waitUntil("the main looper has run", () -> true);
        // With the switch at 10 the service must post nothing at all, not even a silent
        // notification.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void replyFromNotificationIsPostedUnderThePost() throws Exception {
        pushSwitch(11);
        // a notification payload: its num is taken from the text as on the data path
        deliver(notificationMessage("새 댓글", "정국이최고님이 댓글을 남겼습니다.◀1▼24▼1▼army01"));
        reply(shown(), "고마워요");

        FanServer.Post post = server.post(24);
        // The read takes the server's monitor; the post begins with one reply, so a size of 2
        // means exactly the typed reply was added.
        waitUntil("the reply is stored", () -> { synchronized (server) { return post.replies.size() == 2; } });
        assertEquals("army01", post.replies.get(1).writer);
        assertEquals("고마워요", post.replies.get(1).text);
        // The ID, InNum and Num parameters come from the values after ◀ in the pushed text, here
        // army01, 1 and 24.
        assertTrue(server.requests().contains("/Fandom_bts/News.php?Type=InputReply1&ID=army01&Content=고마워요&InNum=1&Num=24"));
        waitUntil("the toast is shown", () -> "댓글이 등록되었습니다.".equals(ShadowToast.getTextOfLatestToast()));

        // The confirmation replaces the notification under the same id 1, with the reply text as
        // its body.
        Notification sent = shadowOf(notifications).getNotification(1);
        assertEquals("답장을 보냈습니다.", sent.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("고마워요", sent.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void replyOfOneCharacterIsNotSent() throws Exception {
        pushSwitch(11);
        deliver(message("새 댓글", "보라해님이 댓글을 남겼습니다.◀1▼24▼1▼army01"));
        reply(shown(), "네");

        // A one-character reply is refused on the device: a toast appears and no request goes out.
        waitUntil("the toast is shown", () -> "댓글을 입력해 주세요.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("InputReply1")));
        // Post 24 keeps only its seeded reply.
        assertEquals(1, server.post(24).replies.size());
    }

    @Test
    public void replyToPageNoteIsWrittenOnThePage() throws Exception {
        pushSwitch(11);
        deliver(message("방명록", "슈가슈가님이 글을 남겼습니다.◀2▼0▼0▼army03"));
        reply(shown(), "놀러 갈게요");

        // A page note push (first field 2 after ◀) stores the reply as a note keyed by the last
        // field, army03, instead of as a post reply.
        waitUntil("the note is stored", () -> { synchronized (server) { return server.push.notes.containsKey("army03"); } });
        assertEquals("놀러 갈게요", server.push.notes.get("army03").get(0).text);
    }

    @Test
    public void deviceTokenFromFirebaseIsStoredForTheRequestsThatSendIt() {
        // The preference starts empty, so the stored value can only come from the delivery below.
        assertNull(app.getSharedPreferences("c_Device", 0).getString("Device", null));
        // A new-token intent reaches the same service through deliver; its token extra is the
        // value that gets stored.
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "fcm-token-1"));
        assertEquals("fcm-token-1", app.getSharedPreferences("c_Device", 0).getString("Device", null));
    }
}
