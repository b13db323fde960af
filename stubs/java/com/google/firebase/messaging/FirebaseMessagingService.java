// Stand-in for Firebase Cloud Messaging's service (no pre-AndroidX firebase-messaging is served, and the
// AndroidX one clashes with the ads library): a Service to which a message is handed as Firebase would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
