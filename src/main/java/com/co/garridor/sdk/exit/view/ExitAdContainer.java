/*
 * Horizontal container that, when constructed, loads the stored exit ad data, picks one ad and
 * adds an ExitAdImageView for it, or stays empty. createAdView handles missing data, and lists
 * where InterstitialAdHelper finds the installed ads non-executable, by sending a no-ad report
 * with reason 1 or 2. Otherwise it filters a copy of the list and passes it to createImageAd for
 * selection. A listener, when set, learns the outcome through onResultExitDialog: true with 99 on
 * success, false with 1 or 3 otherwise.
 */
package com.co.garridor.sdk.exit.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.co.garridor.sdk.exit.data.ExitAdData;
import com.co.garridor.sdk.interstitial.InterstitialAdHelper;
import com.co.garridor.sdk.model.AdBasicDTO;
import com.co.garridor.sdk.model.AdDataManager;
import com.co.garridor.sdk.util.AdEventReporter;
import com.co.garridor.sdk.util.AdLogger;

import java.util.ArrayList;

/**
 * 종료 광고 컨테이너 뷰
 */
public class ExitAdContainer extends LinearLayout{

	private LinearLayout container = null;
	private Context context = null;
	private com.co.garridor.sdk.api.GarriDor.GarriDorListener adListener;
	private AdDataManager dataManager;

	public ExitAdContainer(final Context context, final com.co.garridor.sdk.api.GarriDor.GarriDorListener listener) {
		super(context);
		// The application context, not the one passed in, is kept and used for data access,
		// reporting and the ExitAdImageView.
		this.context = context.getApplicationContext();
		this.adListener = listener;
		
		container = this;
		// These layout params assume a RelativeLayout parent and centre the container
		// horizontally.
		RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		cp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container.setLayoutParams(cp);
		
		View adView = createAdView();
		if(adView != null) {
			container.addView(adView);
		}
	}
	
	/**
	 * 종료 광고 뷰 생성
	 * @return 광고 뷰
	 */
	private View createAdView () {
		View adContentView = null;
		
		// The data manager is created lazily on first use.
		if(dataManager == null) dataManager = new AdDataManager(context);
		
		final ExitAdData data = dataManager.getExitAdData();
		ArrayList<AdBasicDTO> lists = null;
		
		if(data == null || data.getAdList() == null || data.getAdList().isEmpty()) {
			reportNoAd(context, 1);
			if(adListener != null) {
				adListener.onResultExitDialog(false, 1);	
			}
			
			return adContentView;
		} else {
			// clone gives a shallow copy of the list, so any change filterValidAds makes to the
			// list stays in the copy.
			lists = (ArrayList<AdBasicDTO>) data.getAdList().clone();
			
			// 집행 광고 유효시간 검사
			final boolean expired = InterstitialAdHelper.isAllInstalledNonExecutable(context, lists);
			
			// The listener gets code 3 here while the no-ad report uses reason 2.
			if(expired) {
				if(adListener != null) {
					adListener.onResultExitDialog(false, 3);
				}

				reportNoAd(context, 2);
				
				return adContentView;
			} else {
				InterstitialAdHelper.filterValidAds(context, lists);
			}
			
			adContentView = createImageAd(context, data, lists);
		}
		
		return adContentView;
	}
	
	/**
	 * Image Ad 생성
	 * @return 광고 뷰, 없으면 null
	 */
	private View createImageAd(final Context context, final ExitAdData exitAdData, final ArrayList<AdBasicDTO> lists ) {
		View contentsView = null;
		AdBasicDTO current = null;
		
		// An empty list after filtering tells the listener false with 1 but sends no no-ad report.
		if(lists == null || lists.isEmpty()) {
			if(adListener != null) {
				adListener.onResultExitDialog(false, 1);	
			}
		} else{
			current = InterstitialAdHelper.selectAd(context, lists, exitAdData.getSelectionPolicy());
			
			if(current != null){
				// If building the view throws, the listener gets false with 1 and the method
				// returns null.
				try{
					contentsView = new ExitAdImageView(context, current);

					if(adListener != null) {
						adListener.onResultExitDialog(true, 99);
					}
				} catch(Exception e){
					if(adListener != null) {
						adListener.onResultExitDialog(false, 1);	
					}
				}
			} else{
				if(adListener != null) {
					adListener.onResultExitDialog(false, 1);
				}
			}
		}
		return contentsView;
	}
	
	/**
	 * 광고 없음 리포트
	 * @param context
	 * @param reason
	 */
	private void reportNoAd(final Context context, int reason) {
		AdLogger.logDebug("no ad");
		// The no-ad event is a fresh DTO with only view type 3 and the given reason set.
		AdBasicDTO basicDto = new AdBasicDTO();
		basicDto.setViewType(3);
		basicDto.setReason(reason);
		AdEventReporter.report(context, basicDto);
	}
}
