package com.co.garridor.sdk.model;

import android.content.Context;
import android.net.Uri;

import com.co.garridor.sdk.banner.model.dto.BannerResult;
import com.co.garridor.sdk.common.Constants;
import com.co.garridor.sdk.exit.data.ExitAdData;
import com.co.garridor.sdk.interstitial.data.InterstitialAdData;
import com.co.garridor.sdk.network.image.ImageDownloader;
import com.co.garridor.sdk.parser.AdResponseParser;
import com.co.garridor.sdk.util.ImageCache;
import com.co.garridor.sdk.util.AdLogger;
import com.co.garridor.sdk.util.PermissionChecker;
import com.co.garridor.sdk.util.StorageUtil;
import com.co.garridor.sdk.util.SystemUtil;

import java.util.ArrayList;

/**
 * The SDK's data: asks the ad server (Constants.SERVER) for its configuration and the ads. The
 * interstitial and exit answers are kept in files, so every instance reads the same ads.
 */
public class AdDataManager {

	private static final String INTERSTITIAL = "interstitial.json", EXIT = "exit.json";

	private final Context context;

	public AdDataManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Fetches the interstitial and exit ads in the background, with their images. */
	public void refresh(Context context) {
		new Thread(new Runnable() {
			public void run() {
				synchronized (AdDataManager.class) {
					AdServerConfig config = fetchConfig();
					store(INTERSTITIAL, config == null ? "" : fetchAds(config, "interstitial"));
					store(EXIT, config == null ? "" : fetchAds(config, "exit"));
				}
			}
		}).start();
	}

	public InterstitialAdData getInterstitialData() {
		return AdResponseParser.parseInterstitial(StorageUtil.readFile(context, INTERSTITIAL));
	}

	public ExitAdData getExitAdData() {
		return AdResponseParser.parseExitDialog(StorageUtil.readFile(context, EXIT));
	}

	/** The banners, fetched now; call it off the main thread. Empty when the server gives none. */
	public BannerResult loadBanner() {
		AdServerConfig config = fetchConfig();
		return AdResponseParser.parseBanner(config == null ? "" : fetchAds(config, "banner"));
	}

	/** The configuration when the server accepts this app's key, else null. */
	private AdServerConfig fetchConfig() {
		try {
			String url = Uri.parse(Constants.SERVER + "/config").buildUpon()
					.appendQueryParameter("appKey", String.valueOf(SystemUtil.getAppKey(context)))
					.appendQueryParameter("package", context.getPackageName()).build().toString();
			AdServerConfig config = AdResponseParser.parseSdkConfig(ImageDownloader.get(url));
			if (PermissionChecker.validateAdConfig(context, config, true)) {
				StorageUtil.saveString(context, "key_report_url", config.getReportUrl());
				return config;
			}
		} catch (Exception e) {
			AdLogger.logException(e);
		}
		return null;
	}

	private String fetchAds(AdServerConfig config, String kind) {
		try {
			return ImageDownloader.get(Uri.parse(config.getAdUrl() + "/" + kind).buildUpon()
					.appendQueryParameter("appKey", String.valueOf(SystemUtil.getAppKey(context))).build().toString());
		} catch (Exception e) {
			AdLogger.logException(e);
			return "";
		}
	}

	/** The images come first, so that stored ads always have theirs. */
	private void store(String name, String json) {
		ArrayList<AdBasicDTO> ads = name.equals(EXIT) ? AdResponseParser.parseExitDialog(json).getAdList()
				: AdResponseParser.parseInterstitial(json).getAdList();
		ImageCache.cacheImages(context, ads);
		ImageCache.cacheAllImages(context, ads);
		StorageUtil.writeFile(context, json, name);
	}
}
