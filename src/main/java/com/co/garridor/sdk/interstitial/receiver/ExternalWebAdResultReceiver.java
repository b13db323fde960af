package com.co.garridor.sdk.interstitial.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.co.garridor.sdk.api.GarriDor;
import com.co.garridor.sdk.util.AdLogger;

/**
 * Registered by InterstitialAdController when a web ad (view type 3) opens: GarriDorActivity
 * sends whether the page could be opened, and the listener gets (true, 99) or (false, 1) once.
 */
public class ExternalWebAdResultReceiver extends BroadcastReceiver {

	private final Context context;
	private final GarriDor.GarriDorListener listener;

	public ExternalWebAdResultReceiver(Context context, GarriDor.GarriDorListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		try {
			context.unregisterReceiver(this);
		} catch (Exception e) {
			AdLogger.logException(e);
		}
		boolean opened = intent.getBooleanExtra("opened", false);
		if (listener != null) listener.onResultInterstitial(opened, opened ? 99 : 1);
	}
}
