package com.co.garridor.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.co.garridor.sdk.GarriDorService;
import com.co.garridor.sdk.api.GarriDor;
import com.co.garridor.sdk.common.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 시스템 관련 유틸 클래스
 */

public class SystemUtil {
	
	/**
	 * SWA서비스가 구동중인지 확인한 후 
	 * 구동중이 아니면 수행한다
	 * @param context
	 */
	public static void ensureServiceRunning(Context context) {		
		// Does nothing when USE_SERVICE is false.
		if (Constants.USE_SERVICE) { 			
			try {
				String serviceName = GarriDorService.class.getName();
				boolean isRunning = SystemUtil.isServiceRunning(context, serviceName); 
				
				if (!isRunning) {
					context.startService(new Intent(context, GarriDorService.class));
				}
			} catch (Exception e){
				AdLogger.logException(e);
			}
		}		
	}
	
	/**
	 * 특정 컨텍스트의 특정서비스가 구동중인지 여부를 리턴한다
	 * @param context
	 * @param serviceName
	 * @return
	 */
	private static boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
		boolean isRunning = false;
		 
		// Matches on the fully qualified class name of GarriDorService.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {			
			if (serviceName.equals(service.service.getClassName())) {
				isRunning = true;
			}
		}
		
		return isRunning;
	}
	
	/**
	 * 신규태스크 플래그를 설정한다
	 * @param intent
	 */
    public static void setNewTaskFlags(Intent intent) {
    	try {
    		int sdk = android.os.Build.VERSION.SDK_INT;
    		
	    	// FLAG_ACTIVITY_CLEAR_TASK exists only from Honeycomb on; older versions get
	    	// no-history and exclude-from-recents instead. setFlags replaces any flags already
	    	// set.
	    	if (sdk >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    	} else {
	    		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY 
	    						| Intent.FLAG_ACTIVITY_NEW_TASK 
	    						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	    	}
    	} catch (Exception e) {
    	}
    }
    
    /**
     * 특정 패키지가 유효하고 비활성화 되지 않은지 여부를 리턴한다
     * @param context
     * @param packageName
     * @return
     */
    
    public static boolean isPackageEnabled(Context context, String packageName) {
    	// False when the package is not installed. A null name throws NullPointerException to the
    	// caller.
    	boolean enabled = false;
    	
    	try {
    		PackageManager pm = context.getPackageManager(); 
	        ApplicationInfo appInfo = pm.getApplicationInfo(packageName.trim(), 
	            PackageManager.GET_META_DATA);
	        enabled = appInfo.enabled; 
	        
	    } catch (PackageManager.NameNotFoundException exe) {
	    	
	    }

	    return enabled;
    }
	
	/**
	 * 외부저장소가 사용가능한지 여부를 리턴한다
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		boolean isMounted = false;
		
		try {
			isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
		}
		
		return isMounted;
	}

	/**
	 * 두 날짜간 시간차(분)을 리턴한다
	 * @param nowSec
	 * @param genSec
	 * @return
	 */
	public static long minutesBetween(java.util.Date nowSec, java.util.Date genSec) {
		long returnValue = 0;
		try {
			// The result is genSec minus nowSec, truncated; e.g. 150000 ms gives 2.
			returnValue = (SystemUtil.diffMillis(nowSec, genSec) / (1000 * 60));
		} catch (Exception e) {
		};
		
		return returnValue;
	}
	
	/**
	 * 두 날짜간 시간차(시간)을 리턴한다
	 * @param nowSec
	 * @param genSec
	 * @return
	 */
	public static int hoursBetween(java.util.Date nowSec, java.util.Date genSec) {
		int returnValue = 0;
		try {
			// Example: 5400000 ms gives 1.
			returnValue = (int) (SystemUtil.diffMillis(nowSec, genSec) / (1000 * 60 * 60));
		} catch (Exception e) {
		};
		
		return returnValue;
	}
	
	/**
	 * 날짜를 문자열로 포맷팅 하여 리턴한다
	 * @param sec
	 * @return
	 */
	public static String formatDate(long sec) {
		// sec is passed to new Date, so it is in milliseconds.
		return SystemUtil.formatTimestamp(sec, "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * 메인 스레드에서 AsyncTask 클래스를 로드하여 워밍업한다
	 */
	public static void warmUpAsyncTask() {
		// Posting makes AsyncTask's static initialisation happen on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Class.forName("android.os.AsyncTask");
				} catch (ClassNotFoundException e) {
					AdLogger.logException(e);
				}
			}
		});
	}
	
	public static boolean verifyChecksum(String filePath, String checkSum) {
		boolean isMatch = false;
		String cvtCheckSum = computeMd5(filePath);
		
		// The comparison ignores case. An empty digest from a missing or unreadable file never
		// matches.
		if (!TextUtils.isEmpty(cvtCheckSum) && cvtCheckSum.equalsIgnoreCase(checkSum)) {
			isMatch = true;
		}
		
		AdLogger.logVerbose("checksum result : " + isMatch + " , filePath : " + filePath);
		
		return isMatch;
	}
	
	/**
	 * App Key를 반환한다.
	 * 1. Meta Data의 값을 읽는다. [우선순위 1순위]
	 * 2. ShallWeAd에 설정된 app key를 읽어 저장하고, 없으면 저장된 값을 읽는다.
	 * 3. 위 두가지가 모두 없다면 0를 리턴한다.
	 * @param context
	 * @return
	 */
	public static int getAppKey(Context context) {
		int appKey = 0;
		
		appKey = readAppKeyMetadata(context);
		
		if (appKey == 0) {
			SharedPreferences pref = context.getSharedPreferences("swaPref", Activity.MODE_PRIVATE);
			
			appKey = GarriDor.getAppKey();
			
			if (appKey != 0) {
				// Persisting lets a later call still find the key when GarriDor returns 0.
				pref.edit().putInt("swaAppKey", appKey).apply(); 
			} else {		
				appKey = pref.getInt("swaAppKey", 0);
				
				if (appKey == 0) {
					appKey = 0;
				}
			}
		}
		
		return appKey;
	}
	
	/**
	 * 기기 통신사 국가번호 + 통신사번호를 정수로 리턴한다
	 * @return
	 */
	public static int getMobileNetworkCode(Context context) {
		int returnValue = 0;

		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			String networkOperator = telephonyManager.getNetworkOperator();

			if (!TextUtils.isEmpty(networkOperator)) {
				// Example: "45005" gives 45005. A missing service or a non-numeric value leaves 0.
				returnValue = Integer.parseInt(networkOperator);
			}
		} catch (Exception e) { } 
		
		return returnValue;
	}
	
	/**
	 * min~max 의 랜덤범위를 구한다.
	 * @param min
	 * @param max
	 * @return
	 */
	public static int randomInt(int min, int max) {
		// Both ends are inclusive, e.g. 3..5 gives 3, 4 or 5; max must not be below min.
		return (int) (Math.random() * (max - min + 1)) + min;
	}
	
	/**
	 * 두 날짜의 차이를 밀리초로 반환한다.
	 * @param d1
	 * @param d2
	 * @return
	 */
	private static long diffMillis(java.util.Date d1, java.util.Date d2) {
		java.util.Calendar cal1 = new java.util.GregorianCalendar();
		cal1.setTime(d1);

		java.util.Calendar cal2 = new java.util.GregorianCalendar();
		cal2.setTime(d2);

		return cal2.getTime().getTime() - cal1.getTime().getTime();
	}
	
	/**
	 * App Key를 Manifest에서 읽는다.
	 * @param context
	 * @return
	 */
	private static int readAppKeyMetadata(Context context) {
		int appKey = 0;
		
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			// metaData is null without meta-data entries; the NullPointerException is caught and 0
			// returned. The value must be integer meta-data.
			appKey = info.metaData.getInt("GarriDor_Application_Key");
		} catch (Exception e) {
			AdLogger.logException(e);
		}
		
		return appKey;
	}
	
	/**
	 * 다운 받은 파일의 checksum을 구한다.
	 * @param filePath
	 * @return
	 */
	private static String computeMd5 (String filePath) {
		MessageDigest md = null;
		String result = "";
		FileInputStream fis = null;
		
		try {
			md = MessageDigest.getInstance("MD5");
			File f = new File(filePath);
			fis = new FileInputStream ( f );
			
			byte [] buffer = new byte [ 1024 ];
			// Reads in 1 KB chunks so large files are never held in memory whole.
			for ( int len; ( len = fis.read(buffer) ) != -1; )
			md.update(buffer, 0, len);

			// convert the byte to hex format
			StringBuffer sb = new StringBuffer();
			byte[] mdResult = md.digest();

			for (int i = 0; i < mdResult.length; i++) {
				sb.append(Integer.toString((mdResult[i] & 0xff) + 0x100, 16).substring(1));
			}

			StringBuffer hexString = new StringBuffer();
			for (int i=0;i<mdResult.length;i++) {
				String hex=Integer.toHexString(0xFF & mdResult[i]);
				// Pads single-digit bytes so each byte gives two hex characters, 32 in all.
				if(hex.length()==1) hexString.append('0');
				hexString.append(hex);
			}

			result = hexString.toString();
		} catch ( Exception e ) {
			e.getStackTrace();
		} finally {
			try {
				fis.close();
			} catch (Exception e) {}
		}
        
		return result;
	}
	
	/**
	 * 타임스탬프를 패턴에 따라 변경한다
	 * @param timestamp
	 * @param pattern
	 * @return
	 */
	private static String formatTimestamp(long timestamp, String pattern) {
	    final Date dt = new Date(timestamp);
	    final Locale locale = new Locale("KOREAN", "KOREA");
	    
	    return new SimpleDateFormat(pattern, locale).format(dt);
	}
}
