/*
 * Reads the ad and its display options from the launching Intent's "adata" bundle and records the
 * impression. For view type 6 it then hands the web page to the browser and finishes; for other
 * types it builds the screen in code. Every exit (the image, either button, auto-landing) goes
 * through finish(). finish() sends the close broadcast once, and only when the caller asked for a
 * result.
 */
package com.co.garridor.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.co.garridor.sdk.model.AdBasicDTO;
import com.co.garridor.sdk.util.AdValidator;
import com.co.garridor.sdk.util.DeviceUtil;
import com.co.garridor.sdk.util.ImageLoader2;
import com.co.garridor.sdk.util.AdLogger;
import com.co.garridor.sdk.util.StorageUtil;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the interstitial ad that InterstitialAdController selected (extra "adata"): view type 2
 * its image, 5 its icon with name and description, 6 opens its web page outside the app. Each
 * show is recorded for the interval and frequency rules. The image opens the ad's landing page;
 * "오늘 그만 보기" hides the ad until tomorrow (notShowInterIds).
 */
public class GarriDorActivity extends Activity {

	/**
	 * Set once in onCreate; every later method assumes it is non-null, because onCreate finishes
	 * before recording or building anything when it is null.
	 */
	private AdBasicDTO ad;
	/**
	 * Copied from "need_result"; it alone decides whether finish() broadcasts the close.
	 */
	private boolean needResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getIntent().getBundleExtra("adata");
		// A missing bundle and a missing parcel both give null, and both end the activity at once
		// with nothing recorded.
		ad = data == null ? null : (AdBasicDTO) data.getParcelable("adbasicinfo");
		if (ad == null) {
			finish();
			return;
		}
		needResult = data.getBoolean("need_result");
		// -99 matches neither orientation constant, so an absent key leaves the requested
		// orientation as it is.
		int orientation = data.getInt("saveorientation", -99);
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else if (orientation == Configuration.ORIENTATION_PORTRAIT) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		int viewType = data.getInt("viewtype");
		// Runs before the view-type branch, so a type 6 ad updates the last-shown time and its
		// frequency even though no layout appears.
		recordShown();
		if (viewType == 6) {
			boolean opened = DeviceUtil.openUrl(this, ad.getWebViewUrl());
			// The package-scoped broadcast reaches ExternalWebAdResultReceiver, which turns
			// opened=false into (false, 1).
			sendBroadcast(new Intent("action_external_web_ad").setPackage(getPackageName()).putExtra("opened", opened));
			// This finish() also sends the close broadcast when need_result was set.
			finish();
			return;
		}
		setContentView(createLayout(viewType));
		// Auto-landing opens the landing page right after the layout is set and then finishes, so
		// the layout is barely seen.
		if (data.getBoolean("isAutoLanding")) landing();
	}

	private View createLayout(int viewType) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.argb(200, 0, 0, 0));

		ImageView image = new ImageView(this);
		image.setAdjustViewBounds(true);
		// Type 5 uses the icon when it has one; every other type, and type 5 without an icon,
		// falls back to loadImage.
		image.setImageBitmap(viewType == 5 && ad.getIconImage() != null
				? new ImageLoader2(this).loadBitmap(ad.getIconImage().getImage()) : loadImage());
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				landing();
			}
		});
		// Height 0 with weight 1 gives the image whatever height the texts and buttons leave.
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		if (viewType == 5) {
			addText(root, ad.getAppName(), 20);
			addText(root, ad.getDescription(), 15);
		}

		LinearLayout buttons = new LinearLayout(this);
		// Equal weights with zero width split the row in half between the two buttons.
		buttons.addView(button("오늘 그만 보기", "hide"), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(button("닫기", "close"), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return root;
	}

	/** The ad's main image, else the first of its portrait images that is stored. */
	private Bitmap loadImage() {
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(ad.getImage());
		// The main image goes first: with image A and portrait images [B, C], A is tried, then B,
		// then C, and the first bitmap that loads wins.
		urls.addAll(ad.getImageArray());
		for (String url : urls) {
			Bitmap bitmap = new ImageLoader2(this).loadBitmap(url);
			if (bitmap != null) return bitmap;
		}
		// Null leaves the ImageView empty and the screen still shows.
		return null;
	}

	private void addText(LinearLayout root, String text, int sp) {
		// Null or empty text adds no view, so a type 5 ad without a description shows only its
		// name.
		if (TextUtils.isEmpty(text)) return;
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextSize(sp);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		root.addView(tv);
	}

	private Button button(String text, final String tag) {
		Button b = new Button(this);
		b.setText(text);
		b.setTag(tag);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The "close" tag only finishes; "hide" also stores today's date first.
				if (tag.equals("hide")) hideToday();
				finish();
			}
		});
		return b;
	}

	private void recordShown() {
		StorageUtil.saveLong(this, "key_last_shown_interstitial_ad_date", System.currentTimeMillis());
		AdValidator.getInstance().increaseFrequency(this, ad, "interstitial");
	}

	private void hideToday() {
		try {
			String json = StorageUtil.getString(this, "notShowInterIds");
			// A missing or empty store starts a new object; unparsable JSON throws and is only
			// logged, so the ad then stays visible.
			JSONObject ids = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
			// Keyed by ad id, so hiding the same ad again overwrites its entry with today's date,
			// formatted yyyyMMdd in the default time zone.
			ids.put(String.valueOf(ad.getId()), new SimpleDateFormat("yyyyMMdd").format(new Date()));
			StorageUtil.saveString(this, "notShowInterIds", ids.toString());
		} catch (Exception e) {
			AdLogger.logException(e);
		}
	}

	private void landing() {
		DeviceUtil.openUrl(this, ad.getLandingUrl());
		finish();
	}

	@Override
	public void finish() {
		// isFinishing() turns true after the first call, so a second finish() (for example a
		// button tapped while landing) sends no duplicate broadcast.
		if (needResult && !isFinishing()) sendBroadcast(new Intent("action_interstitial_close").setPackage(getPackageName()));
		super.finish();
	}
}
