package com.co.garridor.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.co.garridor.sdk.model.AdDataManager;

/** Started by SystemUtil.ensureServiceRunning on API 22 and below: fetches the ads, then stops. */
public class GarriDorService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new AdDataManager(this).refresh(this);
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
