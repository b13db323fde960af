package com.co.garridor.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Screen helpers. A device is a phone (type 1: the exit ad is a dialog with a title) or a tablet
 * (type 2, smallest width 600dp or more: the exit ad fills the screen's height, without title).
 */
public class DeviceUtil {

	public static final int TYPE_PHONE = 1, TYPE_TABLET = 2;

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getDeviceType(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? TYPE_TABLET : TYPE_PHONE;
	}

	public static boolean isDialogType(int deviceType) {
		return deviceType == TYPE_PHONE;
	}

	public static boolean isFullScreenType(int deviceType) {
		return deviceType == TYPE_TABLET;
	}

	public static boolean isTitleTextType(int deviceType) {
		return deviceType == TYPE_PHONE;
	}

	public static boolean isNoTitleType(int deviceType) {
		return deviceType == TYPE_TABLET;
	}

	public static boolean isLandscape(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** Holds the screen in its present orientation while the exit ad is up. */
	public static void applyOrientation(Activity activity, boolean landscape) {
		activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** Gives the activity back the orientation it asked for before the exit ad. */
	public static void onDialogStop(Context context, int requestedOrientation) {
		if (context instanceof Activity) ((Activity) context).setRequestedOrientation(requestedOrientation);
	}

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Opens an ad's landing page (or web page) in the browser; false when there is none or it can't open. */
	public static boolean openUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) return false;
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return true;
		} catch (Exception e) {
			AdLogger.logException(e);
			return false;
		}
	}
}
