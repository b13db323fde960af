/*
 * Picks one interstitial ad and either launches it in GarriDorActivity or hands back a ready-made
 * launch Intent. Ad data comes from a lazily created shared AdDataManager. InterstitialAdHelper
 * filters the data and picks an ad, and a minimum-interval check gates launching. Outcomes reach
 * the caller as result codes: 99 success, 1 failure, 2 interval not yet elapsed, and 4 for the
 * external web path, whose result is left to a broadcast receiver. The filtered list is kept in
 * static state so the helper can find the ad that follows the one now showing.
 */
package com.co.garridor.sdk.interstitial;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.co.garridor.sdk.activity.GarriDorActivity;
import com.co.garridor.sdk.api.InterstitialAdInfo;
import com.co.garridor.sdk.api.GarriDor.GetInterstitialListener;
import com.co.garridor.sdk.api.GarriDor.GarriDorListener;
import com.co.garridor.sdk.interstitial.data.InterstitialAdData;
import com.co.garridor.sdk.interstitial.receiver.ExternalWebAdResultReceiver;
import com.co.garridor.sdk.interstitial.receiver.InterstitialCloseReceiver;
import com.co.garridor.sdk.model.AdBasicDTO;
import com.co.garridor.sdk.model.AdDataManager;
import com.co.garridor.sdk.util.AdEventReporter;
import com.co.garridor.sdk.util.AdLogger;
import com.co.garridor.sdk.util.StorageUtil;
import com.co.garridor.sdk.util.SystemUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * [Controller] 전면(Interstitial) 광고 로직 담당
 */
public class InterstitialAdController {
	
	/**
	 * Created on the first request and reused by every later request in the process.
	 */
	protected static AdDataManager adRepository;
	/**
	 * Reassigned on each registration made when a result is requested.
	 */
	protected static InterstitialCloseReceiver closeReceiver;
	/**
	 * Reassigned on every external web launch.
	 */
	protected static ExternalWebAdResultReceiver externalWebAdReceiver;
	/**
	 * Filtered candidates from the latest selection, in filtered order; InterstitialAdHelper reads
	 * it to find the ad after the current one.
	 */
	public static ArrayList<AdBasicDTO> adList;
	
	/**
	 * Data is refreshed only when the helper's environment check passes.
	 */
	public static void initialize(Context context) {
		AdLogger.info("init");
		InterstitialAdHelper.initializeIfAllowed(context, adRepository);
	}
	
	/**
	 * Launches without asking the activity for a result; any Exception or Error becomes failure
	 * code 1, sent to both the event reporter and the listener.
	 */
	public static void loadInterstitial(Context context, GarriDorListener listener) {
	    try {
			requestInterstitial(context, listener, false);
		} catch (Exception e) {
			AdLogger.logException(e);
			handleLoadFailure(context, listener);
		} catch (Error e) {
			AdLogger.logException(e);
			handleLoadFailure(context, listener);
		}
	}
	
	/**
	 * Same as loadInterstitial, but needResult is true, so a close receiver is registered and the
	 * activity gets need_result true.
	 */
	public static void loadInterstitialWithResult(Context context, GarriDorListener listener) {
		try {
			requestInterstitial(context, listener, true);
		} catch (Exception e) {
			AdLogger.logException(e);
			handleLoadFailure(context, listener);
		} catch (Error e) {
			AdLogger.logException(e);
			handleLoadFailure(context, listener);
		}
	}
	
	/**
	 * Only Exception is caught here, so an Error thrown during selection reaches the caller.
	 */
	public static void getInterstitial(Context context, GetInterstitialListener listener) {
		try {
			fetchInterstitial(context, listener);
		} catch (Exception e) {
			handleGetFailure(context, listener);
		}
	}
	
	/**
	 * Builds the launch Intent but does not start it. Single-fetch mode drops view type 3 ads,
	 * because this Intent can only carry view type 2 or 5.
	 */
	private static void fetchInterstitial(Context context, GetInterstitialListener listener) {
		if (adRepository == null) adRepository = new AdDataManager(context);
		InterstitialAdData interstitialData = adRepository.getInterstitialData();
		AdBasicDTO selectedAd = selectAdData(context, interstitialData, false, true);
		
		if (selectedAd != null) {
			Bundle data = new Bundle();
			Intent intent = new Intent(context, GarriDorActivity.class);
			SystemUtil.setNewTaskFlags(intent);
			// Every type other than 5 is shown as type 2; for example, type 1 becomes 2.
			int viewType = selectedAd.getViewType() != 5 ? 2 : 5;
			
			data.putInt("saveorientation", getScreenOrientation(context));
			data.putInt("viewtype", viewType);
			data.putBoolean("need_result", false);
			data.putBoolean("isAutoLanding", selectedAd.getIsAutoLanding());
			data.putParcelable("adbasicinfo", selectedAd);
			intent.putExtra("adata", data);
			
			InterstitialAdInfo returnInfo = new InterstitialAdInfo(intent);
			// Success is reported as code 99 with the Intent wrapped for the caller to start.
			dispatchGetResult(listener, true, 99, returnInfo);
		} else {
			handleGetFailure(context, listener);
		}
	}
	
	// ====================================================================
	// 전면 광고 요청
	// ====================================================================
	private static void requestInterstitial(Context context, GarriDorListener listener, boolean needResult) {
		if (adRepository == null) adRepository = new AdDataManager(context);
		InterstitialAdData interstitialData = adRepository.getInterstitialData();
		
		AdBasicDTO selectedAd = selectAdData(context, interstitialData, needResult, false);
		
		if (selectedAd != null) {
			// The interval is checked only after an ad was selected, so an empty list yields 1,
			// while a blocked interval yields 1 or 2 without a server report.
			int resultCode = checkShowInterval(context, interstitialData);
			if (resultCode == 0) {
				// showAd returns 99, 1 or 4, and notifyResultCode reports nothing for 4.
				resultCode = showAd(context, selectedAd, listener, needResult);
				notifyResultCode(listener, resultCode);
			} else {
				dispatchResult(listener, false, resultCode);
			}
		} else {
			handleLoadFailure(context, listener);
		}
	}

	// ====================================================================
	// 광고 데이터 선택 로직
	// ====================================================================
	private static AdBasicDTO selectAdData(Context context, InterstitialAdData originalData, boolean needsOpenReceiver, boolean isSingleFetchMode) {
		AdBasicDTO selectedAd = null;
		
		InterstitialAdData interstitialData = originalData;
		// Filtering works on a copy, so removals below leave the repository's list intact.
		ArrayList<AdBasicDTO> adList = (ArrayList<AdBasicDTO>) interstitialData.getAdList().clone();
		
		if (interstitialData == null || adList == null || adList.isEmpty()) {
			AdLogger.logError("model data is null or 0");
			return null;
		}
		
		// This call also sets each ad's installed flag, which sequential selection reads later.
		if (InterstitialAdHelper.isAllInstalledNonExecutable(context, adList)) {
			return null;
		}
		
		if (isSingleFetchMode) {
			InterstitialAdHelper.filterValidAdsExceptTypeThree(context, adList);
		} else {
			InterstitialAdHelper.filterValidAds(context, adList);
		}
		
		// Drops ads whose stored not-show day has not yet passed.
		InterstitialAdHelper.removeNotShownToday(context, "notShowInterIds", adList);
		
		if (adList.isEmpty()) {
			return null;
		}
		
		InterstitialAdController.adList = new ArrayList<>();
		// Shallow copy: the DTOs, including the shown flags that selectAd changes, are shared with
		// the local list.
		InterstitialAdController.adList = (ArrayList<AdBasicDTO>) adList.clone();
		
		// Expose type 1 picks at random and 2 takes the first entry; any other type yields null.
		selectedAd = InterstitialAdHelper.selectAd(context, adList, interstitialData.getExposeType());
		return selectedAd;
	}

	/**
	 * Returns 0 to allow showing, 1 when the interval is -999, and 2 when fewer minutes than the
	 * interval have passed since the stored time. Example: interval 30 with the last show 20
	 * minutes ago gives 2; 45 minutes ago gives 0.
	 */
	private static int checkShowInterval(Context context, InterstitialAdData data) {
		long now = System.currentTimeMillis();
		int interval = data.getInterval();
		
		// -999 always rejects with code 1, whatever time has passed.
		if (interval == -999) return 1;
		
		long savedTime = getLastShownTime(context);
		// -1 means nothing could be read and 0 is a stored zero; both let the ad show.
		if (savedTime > -1) {
			if (savedTime == 0) {
				AdLogger.info("interval is 0");
			} else {
				AdLogger.info("check interval");
				AdLogger.logDebug("interval : " + interval + " / last request : " + SystemUtil.formatDate(savedTime));
				if (SystemUtil.minutesBetween(new Date(savedTime), new Date(now)) < interval) {
					return 2;
				}
			}
		} else {
			AdLogger.info("is first request");
		}
		
		return 0;
	}
	
	public static long getLastShownTime(Context context) {
		long savedLong = -1;
		try {
			// If reading throws, -1 is kept as the no-value marker.
			savedLong = StorageUtil.getLong(context, "key_last_shown_interstitial_ad_date");
		} catch (Exception e) {
			// 저장된 값이 없으면 -1 반환
		}
		return savedLong;
	}
	
	private static void notifyResultCode(GarriDorListener listener, int resultCode) {
		// The external web path registered a receiver holding this listener, so code 4 is not
		// reported here.
		if (resultCode == 4) return;
		
		// Only 99 counts as success; every other code, 1 included, is passed on as a failure with
		// its own value.
		switch (resultCode) {
			case 99:
				dispatchResult(listener, true, resultCode);
				break;
			case 1:
				dispatchResult(listener, false, resultCode);
				break;
			default:
				dispatchResult(listener, false, resultCode);
				break;
		}
	}
	
	private static int showAd(Context context, AdBasicDTO selectedAd, GarriDorListener listener, boolean needResult) {
		// View type 3 takes the external web flow; every other type uses the regular activity.
		boolean isExternalWeb = selectedAd.getViewType() == 3;
		if (isExternalWeb) {
			return startExternalWebAd(context, selectedAd, listener, needResult);
		} else {
			return startInterstitialActivity(context, selectedAd, listener, needResult);
		}
	}
	
	private static void handleLoadFailure(Context context, GarriDorListener listener) {
		// The server report comes before the listener callback, both with reason 1.
		reportFailure(context, 1);
		dispatchResult(listener, false, 1);
	}
	
	private static void handleGetFailure(Context context, GetInterstitialListener listener) {
		reportFailure(context, 1);
		dispatchGetResult(listener, false, 1, null);
	}

	// ====================================================================
	// 이벤트 리스너 호출
	// ====================================================================
	private static void dispatchResult(GarriDorListener listener, final boolean isSuccess, final int resultCode) {
		// Runs on the caller's thread, unlike dispatchGetResult.
		if (listener != null) {
			listener.onResultInterstitial(isSuccess, resultCode);
		}
	}
	
	private static void dispatchGetResult(GetInterstitialListener listener, final boolean isSuccess, final int resultCode, final InterstitialAdInfo info) {
		if (listener != null) {
			// Posting to the main looper runs the callback on the UI thread whichever thread
			// called.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onResult(isSuccess, resultCode, info);
				}
			});
		}
	}

	private static void reportFailure(Context context, int errorCode) {
		// An otherwise empty DTO carries only view type 2 and the reason code.
		AdBasicDTO errorAd = new AdBasicDTO();
		errorAd.setViewType(2);
		errorAd.setReason(errorCode);
		AdEventReporter.report(context, errorAd);
	}

	// ====================================================================
	// 액티비티 실행 로직
	// ====================================================================
	private static int startInterstitialActivity(Context context, AdBasicDTO adInfo, GarriDorListener listener, boolean needResult) {
		// Stays 99 if the activity starts, and becomes 1 if the image cannot load or the launch
		// throws.
		int resultCode = 99;
		
		// The image is loaded before launching; view type 5 skips this check.
		if (InterstitialAdHelper.isImageLoadable(context, adInfo)) {
			try {
				Bundle data = new Bundle();
				Intent intent = new Intent(context, GarriDorActivity.class);
				SystemUtil.setNewTaskFlags(intent);
				int viewType = adInfo.getViewType() != 5 ? 2 : 5;
				
				data.putInt("saveorientation", getScreenOrientation(context));
				data.putInt("viewtype", viewType);
				data.putBoolean("need_result", needResult);
				data.putBoolean("isAutoLanding", adInfo.getIsAutoLanding());
				data.putParcelable("adbasicinfo", adInfo);
				intent.putExtra("adata", data);
				
				if (needResult) {
					// Registered before startActivity so the new activity's close broadcast has a
					// receiver waiting.
					registerCloseReceiver(context, listener);
				}
				
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				AdLogger.logError("back Activity Open error");
				resultCode = 1;
			}
		} else {
			resultCode = 1;
		}
		
		return resultCode;
	}
	
	private static int startExternalWebAd(Context context, AdBasicDTO adInfo, GarriDorListener listener, boolean needResult) {
		int resultCode;
		try {
			Bundle data = new Bundle();
			Intent intent = new Intent(context, GarriDorActivity.class);
			SystemUtil.setNewTaskFlags(intent);
			
			data.putInt("saveorientation", getScreenOrientation(context));
			// View type 6 tells the activity to use the external web display.
			data.putInt("viewtype", 6);
			data.putBoolean("need_result", needResult);
			data.putParcelable("adbasicinfo", adInfo);
			intent.putExtra("adata", data);
			
			// Registered whatever needResult is; the close receiver is added only when a result is
			// wanted.
			registerExternalWebReceiver(context, listener);
			
			if (needResult) {
				registerCloseReceiver(context, listener);
			}
			
			context.startActivity(intent);
			// 4 means launched, with the outcome left to the registered receiver.
			resultCode = 4;
		} catch (Exception e) {
			e.printStackTrace();
			AdLogger.logError("back Activity Open error");
			resultCode = 1;
		}
		return resultCode;
	}
	
	// ====================================================================
	// 유틸 및 리시버 등록
	// ====================================================================
	private static int getScreenOrientation(Context context) {
		int orientation;
		try {
			orientation = context.getResources().getConfiguration().orientation;
		} catch (Exception e) {
			AdLogger.logError("SAVEORIENTATION can not find");
			orientation = -99;
		}
		return orientation;
	}
	
	/**
	 * Failures are only logged, so the ad still launches but the listener may never get a result.
	 */
	private static void registerExternalWebReceiver(Context context, GarriDorListener listener) {
	    try {
			externalWebAdReceiver = new ExternalWebAdResultReceiver(context, listener);
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_external_web_ad");
			context.registerReceiver(externalWebAdReceiver, filter);
		} catch (Exception e) {
			AdLogger.logException(e);
		}
	}
	
	/**
	 * Listens for action_interstitial_close; as with the web receiver, registration errors are
	 * only logged.
	 */
	private static void registerCloseReceiver(Context context, GarriDorListener listener) {
		try {
			closeReceiver = new InterstitialCloseReceiver(context, listener);
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_interstitial_close");
			context.registerReceiver(closeReceiver, filter);
		} catch (Exception e) {
			AdLogger.logException(e);
		}
	}
}
