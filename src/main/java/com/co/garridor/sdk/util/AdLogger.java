package com.co.garridor.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.co.garridor.sdk.common.SdkConstants;

public class AdLogger {

	/**
	 * Static and never set back to false here, so once logging is on it stays on for the process.
	 */
	public static boolean enabled = false;

	/**
	 * Initialize Logging
	 * @param context
	 */
	public static void initLogging(Context context) {

		try {

			// Logging turns on only when the package SdkConstants.LOG_PACKAGE_NAME is installed
			// and enabled.
			if (isAppEnabled(context, SdkConstants.LOG_PACKAGE_NAME)) {

				enabled = true;
			}

			// Logged whether or not logging is enabled.
			Log.v("Acme", "Log enabled : " + enabled);

		} catch (Exception e) {

		}
	}

	/**
	 * Verbose logging
	 * @param message
	 */
	public static void logVerbose(String message) {

		if (enabled) {

			Log.v("Acme", message);
		}
	}

	/**
	 * Debug logging
	 * @param message
	 */
	public static void logDebug(String message) {

		if (enabled) {

			Log.d("Acme", message);
		}
	}

	/**
	 * Error logging
	 * @param message
	 */
	public static void logError(String message) {

		if (enabled) {

			Log.e("Acme", message);
		}
	}

	/**
	 * Exception logging
	 * @param t
	 */
	public static void logException(Throwable t) {

		if (enabled) {

			Log.w("Acme", "", t);
		}
	}

	/**
	 * Error message logging
	 * @param message
	 */
	public static void logErrorMessage(String message) {

		if (enabled) {

			Log.e("Acme", message);
		}
	}

	public static void info(String message) {
		if (enabled) {
			Log.i("Acme", message);
		}
	}

	/**
	 * 앱 활성화 여부
	 * @param context
	 * @param packageName
	 * @return
	 */
	private static boolean isAppEnabled(Context context, String packageName) {

		boolean result = false;

		try {

			// 앱 app status 확인
			PackageManager pm = context.getPackageManager();
			// A missing package throws NameNotFoundException, which leaves the result false.
			ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

			// 앱 활성화 상태 여부
			result = ai.enabled;

		} catch (PackageManager.NameNotFoundException e) {
		}

		return result;
	}

}
