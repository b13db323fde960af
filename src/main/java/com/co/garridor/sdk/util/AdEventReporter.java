package com.co.garridor.sdk.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.co.garridor.sdk.model.AdBasicDTO;
import com.co.garridor.sdk.network.image.ImageDownloader;

/**
 * Sends an event to the report address the ad server gave in its configuration: section
 * (viewType 2 interstitial, 3 exit), reason (1 no ad, 2 none left after the rules) and the ad id.
 */
public class AdEventReporter {

	public static void report(Context context, AdBasicDTO dto) {
		final String base = StorageUtil.getString(context, "key_report_url");
		if (TextUtils.isEmpty(base)) return;
		final String url = Uri.parse(base).buildUpon()
				.appendQueryParameter("appKey", String.valueOf(SystemUtil.getAppKey(context)))
				.appendQueryParameter("section", String.valueOf(dto.getViewType()))
				.appendQueryParameter("reason", String.valueOf(dto.getReason()))
				.appendQueryParameter("id", String.valueOf(dto.getId())).build().toString();
		new Thread(new Runnable() {
			public void run() {
				try {
					ImageDownloader.get(url);
				} catch (Exception e) {
					AdLogger.logException(e);
				}
			}
		}).start();
	}
}
