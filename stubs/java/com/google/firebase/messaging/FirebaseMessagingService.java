// Stand-in for Firebase Cloud Messaging's service (no pre-AndroidX firebase-messaging is served, and the
// AndroidX one clashes with the ads library): a Service that Android starts with Firebase's intents, as Firebase
// would. A push message comes as ACTION_MESSAGE (its data as string extras; the notification part, if any, as
// NOTIFICATION_TITLE / NOTIFICATION_BODY), the device's registration token as ACTION_NEW_TOKEN (extra "token").
// Like Firebase, the service hands each one to the app off the main thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String NOTIFICATION_TITLE = "gcm.notification.title", NOTIFICATION_BODY = "gcm.notification.body";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                    onNewToken(intent.getStringExtra("token"));
                } else if (ACTION_MESSAGE.equals(intent.getAction())) {
                    Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
                    Map<String, String> data = new HashMap<>();
                    for (String key : extras.keySet()) {
                        if (!key.startsWith("gcm.notification.")) data.put(key, extras.getString(key));
                    }
                    RemoteMessage.Notification notification = extras.containsKey(NOTIFICATION_BODY)
                            ? new RemoteMessage.Notification(extras.getString(NOTIFICATION_TITLE), extras.getString(NOTIFICATION_BODY)) : null;
                    onMessageReceived(new RemoteMessage(data, notification));
                }
                stopSelf(startId);
            }
        }, "Firebase-Messaging").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
