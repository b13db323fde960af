package com.co.garridor.sdk.api;

import android.content.Context;
import android.content.Intent;

/** An interstitial ad selected by InterstitialAdController.getInterstitial, to be shown when the app wants. */
public class InterstitialAdInfo {

    private final Intent intent;

    public InterstitialAdInfo(Intent intent) {
        this.intent = intent;
    }

    public void show(Context context) {
        context.startActivity(intent);
    }
}
