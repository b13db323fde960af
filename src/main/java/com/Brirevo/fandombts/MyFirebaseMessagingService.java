/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a single system notification,
 * taking the title and body from the notification payload or, failing that, from the data map's
 * "title" and "content" entries. A body containing "◀" is split: the text before it is shown, the
 * text after it goes to messageNum, and confirmCode becomes 1, which makes sendNotification add a
 * reply action and a confirm action. confirmCode and messageNum are instance fields written in
 * onMessageReceived and read by sendNotification, so they must be set before each call. Whether
 * anything is shown, and with sound or vibration, depends on flags in the "PushData" preferences.
 */
package com.Brirevo.fandombts;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    public static final String KEY_INTENT_MORE = "keyintentmore";
    public static final String KEY_INTENT_HELP = "keyintenthelp";

    public static final int REQUEST_CODE_MORE = 100;
    public static final int REQUEST_CODE_HELP = 101;
    /**
     * Every push is posted under this one id, so a new notification replaces the previous one
     * instead of stacking.
     */
    public static final int NOTIFICATION_ID = 1;
    String KEY_REPLY = "key_reply";
    /**
     * RemoteInput key; Android attaches the typed reply to helpIntent's broadcast under this name.
     */
    static String KEY_REPLY_HISTORY = "key_reply_history";
    public static final String KEY_QUICK_REPLY_TEXT = "quick_reply";
    static String channelId = "Producer.fandombts";

    String[] messageParts;
    /**
     * 1 when the body carried "◀" and reply actions are wanted, 0 for a plain notification.
     */
    int confirmCode=0;
    /**
     * Text after "◀", or "0" when there is none; it travels to the broadcast receiver as the "num"
     * extra.
     */
    String messageNum;

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        Log.d("aaa", "onMessageReceived");
        // 메시지가 존재하는지 확인한다.
        if (remoteMessage.getData().size() > 0) {
            Log.d("aaa", "FCM Data Message : " + remoteMessage.getData());
        }

        // The notification payload takes priority; the data map is read only when the message has
        // none.
        if (remoteMessage.getNotification() != null) {
            final String title = remoteMessage.getNotification().getTitle();
            final String message = remoteMessage.getNotification().getBody();

            Log.d("aaa", "FCM Notification Message Body : " + message);

            // A "◀" separates the displayed text from the reply number
            if (message.contains("◀")) {
                // For "Hello◀42" the parts are "Hello" and "42": "Hello" is displayed and
                // messageNum becomes "42"; any further "◀" segments are ignored.
                messageParts = message.split("◀");
                confirmCode=1;
                messageNum=messageParts[1];

                // The runnable runs later on the main thread and reads messageParts[0] at that
                // moment, not at posting time.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendNotification(title, messageParts[0]);
                    }
                });
            } else {
                confirmCode=0;
                messageNum="0";

                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendNotification(title, message);
                    }
                });
            }
        } else {
            // Unlike the branch above, this one calls sendNotification directly on the current
            // thread.
            final Map<String, String> data = remoteMessage.getData();
            final String title = data.get("title");
            final String message = data.get("content");
            if (message.contains("◀")) {
                messageParts = message.split("◀");
                confirmCode=1;

                Log.d("aaa","aaa111="+messageParts[0]+messageParts[1]);
                messageNum=messageParts[1];

                sendNotification(title, messageParts[0]);
            } else {
                confirmCode=0;
                messageNum="0";
                sendNotification(title, message);
            }
        }
    }

    // Firebase hands the device's registration token here; the requests that send the device read it from c_Device/Device
    @Override
    public void onNewToken(String token) {
        // commit() writes synchronously, so the token is stored before this method returns.
        getSharedPreferences("c_Device", MODE_PRIVATE).edit().putString("Device", token).commit();
    }

    private void sendNotification(String title, String message) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        SharedPreferences sharedPreferences = getSharedPreferences("PushData", MODE_PRIVATE);
        // Each flag counts as on only when it equals 11; the default of 0 leaves everything off
        // until a value is saved.
        int total = sharedPreferences.getInt("OnOffTotal", 0);
        int sound = sharedPreferences.getInt("OnOffSound", 0);
        int vib = sharedPreferences.getInt("OnOffVib", 0);

        // With the master flag off, the method returns without vibrating or posting anything.
        if (total == 11) {
            if(vib==11) {
                Vibrator tv = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Pattern: wait 150 ms, vibrate 400 ms, wait 150 ms; -1 plays it once without
                // repeating.
                long[] vp = {150, 400, 150};
                tv.vibrate(vp, -1);
            }

            final NotificationManager notifManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // The same channel id is used by the builder below; creating a channel with an
                // existing id keeps that channel rather than adding a second one.
                NotificationChannel mChannel = new NotificationChannel(channelId, "Channel Name", importance);
                notifManager.createNotificationChannel(mChannel);
            }

            NotificationCompat.Builder notificationBuilder=null;
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);

            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // A request code taken from the clock gives each content PendingIntent its own slot,
            // so FLAG_UPDATE_CURRENT does not overwrite an earlier one.
            int requestID = (int) System.currentTimeMillis();
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Log.d("aaa","sound="+sound);

            // The fixed request code plus FLAG_UPDATE_CURRENT means the newest message's title,
            // text and number replace those of any earlier reply intent, matching the single
            // notification id.
            PendingIntent helpIntent =
                    PendingIntent.getBroadcast(
                            getApplicationContext(),
                            REQUEST_CODE_HELP,
                            new Intent(getApplicationContext(), NotificationReceiver.class).putExtra(KEY_INTENT_HELP, REQUEST_CODE_HELP)
                                    .putExtra("title", title)
                                    .putExtra("message", message)
                                    .putExtra("num",messageNum),
                            PendingIntent.FLAG_UPDATE_CURRENT);

                String replyLabel = "Reply on the notification";

            notificationBuilder.setContentTitle(title)
                            .setContentText(message)
                            .setDefaults(Notification.DEFAULT_LIGHTS)
                            .setAutoCancel(true)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setBadgeIconType(R.drawable.ic_launcher)
                            .setContentIntent(pendingIntent);
            // Only a "◀" message gets the reply action, which sends helpIntent with the typed
            // text, and the "확인" action, which reuses pendingIntent to open MainActivity.
            if(confirmCode==1) {
                RemoteInput remoteInput = new RemoteInput.Builder(KEY_REPLY_HISTORY).setLabel(replyLabel).build();
                NotificationCompat.Action action = new NotificationCompat.Action.Builder(
                        R.mipmap.ic_launcher, "댓글달기", helpIntent)
                        .addRemoteInput(remoteInput)
                        .setAllowGeneratedReplies(true)
                        .build();

                notificationBuilder.addAction(action)
                        .addAction(android.R.drawable.ic_menu_close_clear_cancel, "확인", pendingIntent);
            }

            // Without this call the builder sets no sound, since the defaults above request lights
            // only.
            if(sound==11) {
                    notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            notifManager.notify(NOTIFICATION_ID, notificationBuilder.build());

        }
    }
}
