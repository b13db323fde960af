/*
 * Keeps the context that registered it and the listener. On the first close broadcast it
 * unregisters from that context, logging any failure, and then reports success.
 */
package com.co.garridor.sdk.interstitial.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.co.garridor.sdk.api.GarriDor;
import com.co.garridor.sdk.util.AdLogger;

/**
 * Registered by InterstitialAdController for loadInterstitialWithResult: when GarriDorActivity
 * closes it tells the listener (true, 99) once, then unregisters itself.
 */
public class InterstitialCloseReceiver extends BroadcastReceiver {

	private final Context context;
	private final GarriDor.GarriDorListener listener;

	public InterstitialCloseReceiver(Context context, GarriDor.GarriDorListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		try {
			// Unregisters through the stored context, not the one passed in; if it is already
			// unregistered, the exception is only logged and the listener still runs.
			context.unregisterReceiver(this);
		} catch (Exception e) {
			AdLogger.logException(e);
		}
		// A null listener simply gets no callback.
		if (listener != null) listener.onResultInterstitial(true, 99);
	}
}
