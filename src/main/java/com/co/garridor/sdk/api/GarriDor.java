package com.co.garridor.sdk.api;

import android.content.Context;

import com.co.garridor.sdk.interstitial.InterstitialAdController;
import com.co.garridor.sdk.util.AdLogger;

/** The SDK's entry point. */
public class GarriDor {

    /** Result of an interstitial (onResultInterstitial) or exit ad (onResultExitDialog): 99 shown, 1 no ad,
     * 2 interstitial interval not passed yet, 3 every advertised app already installed. */
    public interface GarriDorListener {
        void onResultInterstitial(boolean success, int code);

        void onResultExitDialog(boolean success, int code);
    }

    /** Result of InterstitialAdController.getInterstitial: the ad ready to start, or null. */
    public interface GetInterstitialListener {
        void onResult(boolean success, int code, InterstitialAdInfo info);
    }

    /** The button that closed the exit dialog. */
    public interface GarriDorDialogListener {
        int BUTTON_CANCEL = 0, BUTTON_EXIT = 1;

        void onDismissSelectedButton(int button);
    }

    /** Checks the app's set-up and fetches the ads in the background; safe to call on every screen start. */
    public static void initialize(Context context) {
        try {
            InterstitialAdController.initialize(context);
        } catch (Exception e) {
            AdLogger.logException(e);
        }
    }

    /** The app key when the manifest has none (nothing here sets one). */
    public static int getAppKey() {
        return 0;
    }
}
