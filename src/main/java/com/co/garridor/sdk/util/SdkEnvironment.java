package com.co.garridor.sdk.util;

import android.content.Context;

/** The SDK's process-wide set-up, done once. */
public class SdkEnvironment {

	private static boolean initialized = false;

	/** The SDK's code is built into the app, so it can always run. */
	public static boolean isAvailable() {
		return true;
	}

	public static synchronized void initialize(Context context) {
		if (initialized) return;
		initialized = true;
		AdLogger.initLogging(context);
	}
}
