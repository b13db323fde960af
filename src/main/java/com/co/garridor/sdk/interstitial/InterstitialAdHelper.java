/*
 * Static business rules behind interstitial ad selection. Ad lists are filtered in place by the
 * validator, view type and a stored per-ad not-show-until-day record. One ad is then picked at
 * random or in order and accepted only if an image loads. The helper also finds the ad after the
 * current one in the controller's or the exit helper's stored list, and holds small file and URL
 * utilities.
 */
package com.co.garridor.sdk.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.co.garridor.sdk.exit.ExitAdHelper;
import com.co.garridor.sdk.model.AdBasicDTO;
import com.co.garridor.sdk.model.AdDataManager;
import com.co.garridor.sdk.util.AdValidator;
import com.co.garridor.sdk.util.DeviceUtil;
import com.co.garridor.sdk.util.ImageLoader2;
import com.co.garridor.sdk.util.AdLogger;
import com.co.garridor.sdk.util.StorageUtil;
import com.co.garridor.sdk.util.SystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 전면(Interstitial) 광고 관련 비지니스 로직을 담당하는 Helper
 */
public class InterstitialAdHelper {
	
	/**
	 * 전면 광고 초기화
	 */
    public static void initializeIfAllowed(Context context, AdDataManager adRepo) {
        // Everything below uses the application context rather than the caller's.
        Context appContext = context.getApplicationContext();
        if (AdValidator.getInstance().checkEnvironment(appContext)) {
            setupAdRepository(appContext, adRepo);
        }
    }

    private static void setupAdRepository(Context context, AdDataManager adRepo) {
    	// A fresh AdDataManager does the refresh; on API 22 and below the SDK service is also
    	// started if needed.
    	new AdDataManager(context).refresh(context);
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SystemUtil.ensureServiceRunning(context);
            }
        } catch (Exception e) {
        	AdLogger.logException(e);
        }
    }
	
	/**
	 * 광고 이미지 로드 가능 여부 확인
	 */
	public static boolean isImageLoadable(Context context, AdBasicDTO adInfo) {
		// View type 5 has no image to check and is accepted at once; for others only a null bitmap
		// fails, and the heights are just logged.
		if (adInfo.getViewType() != 5) {
			try {
				ImageLoader2 imageLoader = new ImageLoader2(context);
				Bitmap bitmap = imageLoader.loadBitmap(adInfo.getImage());
				
				if(bitmap == null) {
					AdLogger.logError("image is null");
					return false;
				}
				
				int deviceHeight = DeviceUtil.getScreenHeight(context);
				int bmpHeight = bitmap.getHeight();
				
				AdLogger.logDebug("screenHeight = " + deviceHeight);
				AdLogger.logDebug("bmpHeight = " + bmpHeight);
			} catch (Exception e) {
				AdLogger.logException(e);
				AdLogger.logError("image load error");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 광고 필터링 (일반 전면)
	 */
	public static void filterValidAds(Context context, ArrayList<AdBasicDTO> adList) {
		// Removes only ads the validator rejects.
		removeInvalidAds(context, adList);
	}
	
	/**
	 * 광고 필터링 (외부 오픈용 - type 3 제외)
	 */
	public static void filterValidAdsExceptTypeThree(Context context, ArrayList<AdBasicDTO> adList) {
		// Validator filtering runs first, then every view type 3 ad is removed.
		removeInvalidAds(context, adList);
		removeTypeThreeAds(adList);
	}
	
	public static void filterValidAdsOfTypeOne(Context context, ArrayList<AdBasicDTO> adList) {
		removeInvalidAds(context, adList);
		// Afterwards only view type 1 ads remain.
		keepOnlyTypeOneAds(adList);
	}
	
	// --- 유틸리티 메서드 ---
	
	public static String getFileExtension(String url) {
    	String fileExtension = "";
    	try {
    		// Example: "a/b.GIF" gives "GIF"; with no dot lastIndexOf is -1, so the whole string
    		// is returned; a null url leaves "".
    		fileExtension = url.substring(url.lastIndexOf(".") + 1);
    	} catch(Exception e){
    		// 확장자를 구할 수 없으면 빈 문자열 반환
    	}        	    
        return fileExtension;
    }
	
	public static boolean isGifUrl(String url) {
		// Lower-casing makes the match case-insensitive, so "GIF" also counts.
		String type = InterstitialAdHelper.getFileExtension(url).toLowerCase();
		return "gif".equals(type);
	}
	
	/**
	 * Returns the entry after nowData in the controller's list, or null when nowData is last or
	 * absent, or when the lookup throws.
	 */
	public static AdBasicDTO getNextInterstitialAd(AdBasicDTO nowData) {
		AdBasicDTO nextData = null;
		try {
			int index = getCurrentInterstitialIndex(nowData);
			
			if(index < 0) return nextData;
			else {
				// Example: size 3 with index 1 returns entry 2; index 2 returns null.
				if(InterstitialAdController.adList.size() - 1 > index) {
					int nextIndex = index + 1;
					nextData = InterstitialAdController.adList.get(nextIndex);
					AdLogger.logDebug("getNextInterstitialData = " + nextData.getId());
				}
			}
			
		} catch (Exception e) {
			return nextData;
		}
		
		return nextData;
	}
	
	/**
	 * Linear scan by id; the first match wins, and -1 means not found.
	 */
	public static int getCurrentInterstitialIndex(AdBasicDTO nowData) {
		int count = InterstitialAdController.adList.size();
		int index = -1;
		
		for(int i = 0; i < count; i++) {
			if(InterstitialAdController.adList.get(i).getId() == nowData.getId()) {
				index = i;
				break;
			}
		}
		
		AdLogger.logDebug("getNowInterstitialIndex = " + index);
		return index;
	}
	
	/**
	 * Same as getNextInterstitialAd, but walks ExitAdHelper.recentAds.
	 */
	public static AdBasicDTO getNextExitAd(AdBasicDTO nowData) {
		AdBasicDTO nextData = null;
		try {
			int index = getCurrentExitIndex(nowData);
			
			if(index < 0) return nextData;
			else {
				if(ExitAdHelper.recentAds.size() - 1 > index) {
					int nextIndex = index + 1;
					nextData = ExitAdHelper.recentAds.get(nextIndex);
					AdLogger.logDebug("getNextExitData = " + nextData.getId());
				}
			}
			
		} catch (Exception e) {
			return nextData;
		}
		
		return nextData;
	}
	
	public static int getCurrentExitIndex(AdBasicDTO nowData) {
		int count = ExitAdHelper.recentAds.size();
		int index = -1;
		
		for(int i = 0; i < count; i++) {
			if(ExitAdHelper.recentAds.get(i).getId() == nowData.getId()) {
				index = i;
				break;
			}
		}
		
		AdLogger.logDebug("getNowExitIndex = " + index);
		return index;
	}
	
	/**
	 * Reads the file in 4096-byte chunks; on IOException it logs and returns the bytes read so
	 * far.
	 */
	public static byte[] readFileBytes(File file) {
		ByteArrayOutputStream bos = null;
		InputStream is = null;
		try {
			byte[] buffer = new byte[4096];
			bos = new ByteArrayOutputStream();
			is = new FileInputStream(file);
			int lenght = 0;
			
			while ((lenght = is.read(buffer)) != -1) {
				bos.write(buffer, 0, lenght);
			}
		} catch (IOException e) {
			AdLogger.logException(e);
		} finally {
			try {
				bos.close();
				is.close();
			} catch (Exception e) {
				// 닫기 실패는 무시
			}
		}			
		return bos.toByteArray();
	}
	
	/**
	 * Sets each ad's installed flag as a side effect. Example: with three ads, none executable and
	 * all three installed, it returns true; one missing app makes it false.
	 */
	public static boolean isAllInstalledNonExecutable(Context context, ArrayList<AdBasicDTO> adList) {
		int executableCount = 0;
		int installedCount = 0;
		
		// 1. 실행 가능한 광고 카운트
		for (AdBasicDTO adInfo : adList) {
			if (adInfo.isExecuteType()) {
				executableCount++;
			}
		}
		
		// 2. 설치된 앱 확인 및 카운트
		for (AdBasicDTO adInfo : adList) {
			if (SystemUtil.isPackageEnabled(context, adInfo.getPackageName())) {
				adInfo.setInstallThisPhone(true);
				installedCount++;
			} else {
				adInfo.setInstallThisPhone(false);
			}
		}
		
		// 모든 광고가 실행 가능하지 않고, 모든 광고가 설치된 상태라면 true 반환
		return (executableCount == 0 && installedCount == adList.size());
	}
	
	public static void removeNotShownToday(Context context, String key, ArrayList<AdBasicDTO> adList) {
		// The stored value is a JSON object mapping ad id strings to yyyyMMdd days.
		String json = StorageUtil.getString(context, key);
		
		if (TextUtils.isEmpty(json)) {
			return;
		}
		
		try {
			AdLogger.logDebug("notShow ids : " + json);
			
			JSONObject jsonObject = new JSONObject(json);
			Iterator<AdBasicDTO> iterator = adList.iterator();
			
			while (iterator.hasNext()) {
				AdBasicDTO adInfo = iterator.next();
				String id = String.valueOf(adInfo.getId());
				
				if (jsonObject.has(id)) {
					String day = jsonObject.getString(id);
					// As an integer, yyyyMMdd orders like the dates, so plain comparison works.
					String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
					int dday = Integer.parseInt(day);
					int toDay = Integer.parseInt(today);
					
					AdLogger.logDebug("notShow id : " + id);
					AdLogger.logDebug("dday : " + dday);
					AdLogger.logDebug("today : " + toDay);
					
					// The ad stays hidden through its stored day; once that day has passed, the
					// entry is deleted and the object saved again.
					if (toDay <= dday) {
						iterator.remove();
					} else {
						jsonObject.remove(id);
						StorageUtil.saveString(context, key, jsonObject.toString());
					}
				}
			}
		} catch (Exception e) {
			// JSON 파싱 오류는 무시
		}
	}

	// --- Private Helper Methods ---
	
	private static ArrayList<AdBasicDTO> removeInvalidAds(Context context, ArrayList<AdBasicDTO> adList) {
		// Filters the passed list in place and returns that same list.
		if (adList != null && !adList.isEmpty()) {
			Iterator<AdBasicDTO> iterator = adList.iterator();
			
			while (iterator.hasNext()) {
				AdBasicDTO ad = iterator.next();
				if (!AdValidator.getInstance().shouldShowAd(context, ad)) {
					iterator.remove();
				}
			}
			return adList;
		}
		return adList;
	}
	
	private static ArrayList<AdBasicDTO> removeTypeThreeAds(ArrayList<AdBasicDTO> adList) {
		if (adList != null && !adList.isEmpty()) {
			Iterator<AdBasicDTO> iterator = adList.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().getViewType() == 3) {
					iterator.remove();
				}
			}
		}
		return adList;
	}
	
	private static ArrayList<AdBasicDTO> keepOnlyTypeOneAds(ArrayList<AdBasicDTO> adList) {
		if (adList != null && !adList.isEmpty()) {
			Iterator<AdBasicDTO> iterator = adList.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().getViewType() != 1) {
					iterator.remove();
				}
			}
		}
		return adList;
	}

	/**
	 * 광고 선택 로직 (랜덤 or 순차)
	 */
	public static AdBasicDTO selectAd(Context context, ArrayList<AdBasicDTO> adList, int type) {
		AdBasicDTO selectedAd = null;
		
		try {
			if (type == 1) {
				int size = adList.size();
				Integer[] indices = new Integer[size];
				
				for (int i = 0; i < size; i++) {
					indices[i] = i;
				}
				
				Collections.shuffle(Arrays.asList(indices));
				selectedAd = adList.get(indices[0]);
				
			} else if (type == 2) {
				int notInstalledNotShown = countUnshownNotInstalled(adList);
				// When no ad that is both not installed and not yet shown is left, every shown
				// flag is cleared to begin a new round.
				if (notInstalledNotShown == 0) {
					resetShown(adList);
				}
				selectedAd = adList.get(0);
			}
		} catch (Exception e) {
			AdLogger.logException(e);
		}
		
		if (selectedAd != null) {
			// 웹뷰 타입(3) 예외 처리
			if (selectedAd.getViewType() == 3) {
				selectedAd.setShown(true);
				return selectedAd;
			}
			
			// 이미지 유효성 검사
			try {
				ArrayList<String> imageList = selectedAd.getImageArray(); 
				// The first image that loads is enough; if none loads, null is returned.
				for (int i = 0; i < imageList.size(); i++) {
					ImageLoader2 imageLoader = new ImageLoader2(context);
					Bitmap bitmap = imageLoader.loadBitmap(imageList.get(i));
					
					if (bitmap != null) {
						selectedAd.setShown(true);
						return selectedAd;
					}
				}
			} catch (Exception e) {
				AdLogger.logException(e);
			}
		}
		
		return null;
	}

	/**
	 * Counts ads whose app is not installed and that have not yet been shown.
	 */
	private static int countUnshownNotInstalled(ArrayList<AdBasicDTO> adList) {
		int count = 0;
		for (AdBasicDTO ad : adList) {
			if (!ad.isInstallThisPhone() && !ad.isShown()){
				count++;
			}
		}
		return count;
	}

	private static void resetShown(ArrayList<AdBasicDTO> adList) {
		for (AdBasicDTO ad : adList) {
			ad.setShown(false);
		}
	}
}
