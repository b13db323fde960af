package com.co.garridor.sdk.api;

import android.content.Context;

/** The SDK's entry point (filled in by the ads work). */
public class GarriDor {

    public static void initialize(Context context) {
    }
}
