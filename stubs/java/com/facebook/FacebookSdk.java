// Stand-in for the Facebook SDK's FacebookSdk: the app uses it only to reach the application context. The real
// facebook-core refuses to start without a Facebook app id, which the app does not have, and then talks to
// Facebook's servers; this one only keeps the context that sdkInitialize is given.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized Context getApplicationContext() {
        if (applicationContext == null) throw new IllegalStateException("The SDK has not been initialized, call FacebookSdk.sdkInitialize() first.");
        return applicationContext;
    }
}
