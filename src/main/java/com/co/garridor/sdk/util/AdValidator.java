/*
 * Decides whether the host app is set up for the SDK and whether a given ad may be shown.
 * checkEnvironment checks manifest metadata, the app key and permissions. shouldShowAd reads ad
 * fields through reflection and combines operator, target-package, view and per-campaign frequency
 * checks. Frequency state lives in one JSON file, frequencyv2.json, keyed per campaign as
 * freqCount_, freqTermDate_, freqStartDate_ and freqVer_ plus the campaign ID. shouldShowAd
 * creates and updates that file, and increaseFrequency adds one to a campaign's count.
 */
package com.co.garridor.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.co.garridor.sdk.model.AdBasicDTO;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdValidator (광고 환경 체크 클래스)
 * SDK를 사용하는 애플리케이션의 AndroidManifest.xml 
 * 메타데이터, Permission 등 환경과 광고 정보 체크
 */
public class AdValidator {
	
	/**
	 * Created once at class load; the class keeps no per-instance fields, so one object serves all
	 * callers.
	 */
	private static AdValidator instance = new AdValidator();
	
	public static AdValidator getInstance(){
		
		return instance;
	}
	
	
    /**
     * 타겟 오퍼레이터 체크
     * @param context
     * @param checkType
     * @return
     */
    private boolean checkOperator(Context context, int checkType) {

        boolean result = false;
        // Compares the device's mobile network code with a fixed code for each checkType;
        // checkType 0 matches any network, and an unlisted checkType such as 4 matches none.
        int operator = SystemUtil.getMobileNetworkCode(context);

        // 타겟 = 전체(checkType=0) 이거나, checkType=1 이고 45005인 경우
        if ((checkType == 0) || (checkType == 1) && (operator == 45005)) {
            result = true;

            // checkType=2 이고 45008인 경우
        } else if ((checkType == 2) && (operator == 45008)) {
            result = true;

            // checkType=3 이고 45006인 경우
        } else if ((checkType == 3) && (operator == 45006)) {
            result = true;
        }

        return result;
    }
		

	/**
	 * 환경 체크
	 * (메타데이터, 권한 체크)
	 * 
	 * @param context
	 * @return
	 */
	public boolean checkEnvironment(Context context){
		
		boolean isReady = false;
		
        try {
        	
        	// Each stage runs only if the previous one passed: metadata, then SdkEnvironment
        	// availability, then its initialize, then the permission scan. isReady becomes true
        	// only at the end of this chain, and any exception leaves it false.
        	if (checkMetaData(context)) {
                
        		if (SdkEnvironment.isAvailable()) {

                    SdkEnvironment.initialize(context);

                    String permStr = PermissionChecker.findMissingPermission(context);
                    
                    // findMissingPermission returns the literal "OK" when every required
                    // permission is granted; otherwise it returns the first missing permission
                    // name.
                    if( !permStr.equals("OK") ){
                    	
                    	Log.e("Acme","Permission : " + permStr + " can not found!");
                    	
                    }
                    else{
                    	
                    	isReady = true;
                    	
                    }

                } 
        	}
            
        } catch (Exception e) {
            
            AdLogger.logException(e);
            
        }
        
        return isReady;
	}
	
	/**
	 * 타겟오퍼레이터, 타겟 패키지, 타겟 View 체크
	 * 노출카운트 체크
	 * 
	 * @param context
	 * @param dto
	 * @return
	 */
	public boolean shouldShowAd(Context context, Object dto){
		
		// 광고 노출 여부
		boolean isDisplayAdvertising = false;

    	// These defaults apply when the reflective reads below fail: one exception aborts all
    	// remaining reads, so later fields keep these values, for example type 0 and viewType 0.
    	int id = 0;
        int campId = 0;
        int type = 0;
        int operatorType = 0;
        int viewType = 0;
        
        int frequencyLimit = 0;   // 빈도광고 - 최대노출 횟수
        int frequencyTerm = 0;    // 빈도광고 - 노출 주기 텀
        long serverVer = 0;     // 빈도광고 - 서버 버전정보
        boolean initOn = false;   // 빈도광고 - 노출횟수 초기화
        
        String webViewUrl = ""; // 웹뷰 URL
        String targetAppPackage = ""; // 광고 타겟 어플리케이션 패키지
        
        boolean adIgnoreAppExist = false; // 앱 설치 여부와 무관하게 노출

        try {

            // Fields are read by getter name through reflection, so any object exposing these
            // methods can be passed; each getter must return the boxed type cast here, or the cast
            // throws and ends the reads.
            Class<?> c = dto.getClass();

            Method getId = c.getMethod("getId");
            id = (Integer) getId.invoke(dto);

            Method getCampId = c.getMethod("getCampId");
            campId = (Integer) getCampId.invoke(dto);

            Method getType = c.getMethod("getType");
        	type = (Integer) getType.invoke(dto);

            Method getTargetOperator = c.getMethod("getTargetOperator");
        	operatorType = (Integer) getTargetOperator.invoke(dto);

            Method getView = c.getMethod("getViewType");
        	viewType = (Integer) getView.invoke(dto);

            Method isIgnoreAppExist = c.getMethod("isExecuteType");
        	// This value decides the installed-app rule below: true shows the ad whether or not
        	// the target app is installed.
        	adIgnoreAppExist = (Boolean) isIgnoreAppExist.invoke(dto);

            Method getWebViewUrl = c.getMethod("getWebViewUrl");
        	webViewUrl = (String) getWebViewUrl.invoke(dto);

            Method getTargetAppPkgName = c.getMethod("getPackageName");
        	targetAppPackage = (String) getTargetAppPkgName.invoke(dto);

            Method getFrequencyLimit = c.getMethod("getFrequency");
            frequencyLimit = (Integer) getFrequencyLimit.invoke(dto);

            Method getTermLimit = c.getMethod("getFrequencyTerm");
            frequencyTerm = (Integer) getTermLimit.invoke(dto);

            Method getServerVerValue = c.getMethod("getFrequencyVer");
            serverVer = (Long) getServerVerValue.invoke(dto);

            Method getInitOn = c.getMethod("getFrequencyReset");
            initOn = (Boolean) getInitOn.invoke(dto);
            
        } catch (Exception e) {

        	AdLogger.logException(e);
        	
        }
        
        boolean displayCount;
        // Looked up once and reused by every type branch; for type 3 it is overridden when no
        // target package is set.
        boolean isInstalledApp = SystemUtil.isPackageEnabled(context, targetAppPackage);
        AdLogger.logDebug("ad ID : " + id);

        // viewType 3인 경우 빈도 체크 안 함
        if (viewType == 3) {

            // View type 3 bypasses the frequency file entirely, so its display count is never
            // limited.
            displayCount = true;

            // 그 외의 경우
        } else {

            // These steps must run in this order: create the file if it is empty, add this
            // campaign's keys if they are missing, apply a newer server version, and only then
            // read the count and the term end.
            if (!hasFrequencyFile(context)) {

                try {

                    // A new file is written holding only this campaign's keys: count and term end
                    // 0, version -1 and start time now.
                    initFrequencyData(context, campId);
                    
                } catch (JSONException e) {
                	
                    AdLogger.logException(e);
                    
                }
            }

            // Another campaign may already have written the file, so this campaign's keys are
            // added to the existing JSON rather than replacing it.
            if (!hasFrequencyVersion(context, campId)) {

                try {

                    refreshFrequencyData(context, campId);
                    
                } catch (JSONException e) {
                	
                    AdLogger.logException(e);
                    
                }
            }

            updateFrequencyVersion(context, campId, frequencyLimit, frequencyTerm, serverVer, initOn);
            // Example: limit 3, a stored count of 2 and a term end still in the future give true;
            // a stored count of 3 gives false.
            displayCount = isFrequencyAllowed(context, campId, frequencyLimit, frequencyTerm);
            AdLogger.logDebug("frequency : " + displayCount);
        }

        // 광고 타겟 패키지 체크
        boolean appTarget = checkTargetPackages(context, dto);
		
        // 광고 타입별 노출 가능 체크
        if (type == 1 || type == 2 || type == 0) {
        	
        	// 타겟 오퍼레이터 체크
        	boolean targetOperator = checkOperator(context, operatorType);
        	
        	// viewCheck fails only for viewType 3 with no web view URL; every other view type
        	// passes it.
        	boolean viewCheck = true;
        	
        	// viewType 3 이고 웹뷰 URL 비어있는 경우
        	if(viewType == 3 && TextUtils.isEmpty(webViewUrl)){
        		
        		viewCheck = false;
        		
        	}
        	

            // 광고 설치 안되어 있어도 노출
        	if (adIgnoreAppExist) {

                // In this branch target-app installation is ignored, and all four checks must
                // hold.
                if (targetOperator && appTarget && viewCheck && displayCount) {

                    isDisplayAdvertising = true;
                }

                AdLogger.logDebug("실행형 - checkTargetOperator : " + targetOperator + ", checkAppTarget : " + appTarget + ", checkViewType : " + viewCheck);
                AdLogger.logDebug("노출가능 체크 결과 : " + isDisplayAdvertising);

        	// 미설치 앱에만 노출하는 경우
            } else {

                // 미설치이고, 타겟 오퍼레이터가 매칭되고, 타겟 앱이 매칭되고, 빈도수 해당됨
                if (targetOperator && appTarget && viewCheck && !isInstalledApp && displayCount) {

                    // Here the ad is shown only when the target app is not installed, in addition
                    // to the other four checks.
                    isDisplayAdvertising = true;
                }

                AdLogger.logDebug("app : " + targetAppPackage);
                // The logged isInstalled value is negated, so true in this line means the target
                // app is not installed.
                AdLogger.logDebug("설치형 - checkTargetOperator : " + targetOperator + ", checkAppTarget : " + appTarget + ", checkViewType : " + viewCheck +" ,isInstalled : " + !isInstalledApp);
                AdLogger.logDebug("노출가능 체크 결과 : " + isDisplayAdvertising);
            }

        // 네이버, 티스토어의 경우
        } else if (type == 3) {

            // This branch requires a fixed companion package to be enabled on the device, checked
            // by its package name.
            boolean isInstallNaverApp = SystemUtil.isPackageEnabled(context, "com.nhn.android.search");

            if (TextUtils.isEmpty(targetAppPackage)) {

                // With no target package set there is nothing to be installed, so the
                // not-installed condition is treated as met.
                isInstalledApp = false;
            }

            AdLogger.logDebug("아이콘 형 - isInstallNaverApp : " + isInstallNaverApp + ", isInstalled : " + !isInstalledApp + ", checkAppTarget : " + appTarget);
            // The logged result leaves out displayCount, so it can read true while the frequency
            // limit still blocks the ad.
            AdLogger.logDebug("노출가능 체크 결과 : " + (isInstallNaverApp && !isInstalledApp && appTarget));

        	if (isInstallNaverApp && !isInstalledApp && appTarget && appTarget && displayCount) {

                isDisplayAdvertising = true;
                
            }

        } else if (type == 4) {

            // Scans the installed-application list for a package whose name contains a fixed
            // string.
            boolean isInstallTstore = isTstoreInstalled(context);

            boolean isSkt = true;
        	
        	if( isSkt ){
        		
                AdLogger.logDebug("티스토어 형 - isInstallTstore : " + isInstallTstore + ", isSKT : " + isSkt + ", isInstalled : " + !isInstalledApp + ", checkAppTarget : " + appTarget);
                
                AdLogger.logDebug("노출가능 체크 결과 : " + (isInstallTstore && !isInstalledApp && appTarget));

                // This uses the same rule as type 3 but is keyed on the scanned package; types
                // other than 0 to 4 leave the result false.
                if (isInstallTstore && !isInstalledApp && appTarget && displayCount) {

                    isDisplayAdvertising = true;
                }

        	}
        	
        }
        
        return isDisplayAdvertising;
	}

	/**
	 * 빈도 카운트 증가
	 * @param context
	 * @param adDTO
	 * @param section
	 */
	public void increaseFrequency(Context context, AdBasicDTO adDTO, String section) {

        try {
        	
            // Counts only ads that have frequency rules and whose frequency type matches the
            // section passed in; other sections leave the count unchanged.
            if (adDTO.hasFrequency() && adDTO.getFrequencyType().equals(section)) {

                String key = "freqCount_" + adDTO.getCampId();
                String data = StorageUtil.readFile(context, "frequencyv2.json");
                JSONObject json = new JSONObject(data);

                // getInt throws if this campaign's count key is absent, for example when
                // shouldShowAd never set up the file for it; the exception is logged and nothing
                // is written.
                int exposureCount = json.getInt(key);
                exposureCount++;
                json.put(key, exposureCount);
                // The whole JSON is rewritten, so keys for other campaigns are kept.
                StorageUtil.writeFile(context, json.toString(), "frequencyv2.json");
            }

        } catch (Exception e) {

            AdLogger.logException(e);
            
        }
	}
	
	

	////////////////////////////
	//////// Private ///////////
	///////////////////////////
    
	/**
	 * 메타데이터 체크
	 * 
	 * @param context
	 * @return
	 */
	private static boolean checkMetaData(Context context) {

        // True only when manifest metadata exists, the Play services version entry is present and
        // not negative, and SystemUtil.getAppKey is nonzero. Any exception gives false.
        boolean result = false;
        
        // Check Meta data
        try {
            // GET_META_DATA is required for ApplicationInfo.metaData to be filled; the bundle is
            // null when the manifest application has no meta-data entries.
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;

            if (metaData == null) {
            	Log.e("Acme", "AndroidManifest.xml에 META data \"com.google.android.gms.version\"를 찾을 수 없습니다. ");
            } else {
                int googleServiceVersion = metaData.getInt("com.google.android.gms.version", -1);

                if (googleServiceVersion < 0) {
                	Log.e("Acme", "AndroidManifest.xml에 META data \"com.google.android.gms.version\"를 찾을 수 없습니다. ");
                } else {
                    int appKey = SystemUtil.getAppKey(context);

                    if (appKey == 0) {
                    	Log.e("Acme", "\"Acme_Application_Key\"를 찾을 수 없습니다. ");
                    } else {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Acme", "AndroidManifest.xml에 META data 로딩중 오류 ");
        }

        return result;
    }

    		
	 /**
    * T스토어 설치여부 체크
    * @param context
    * @return
    */
	private static boolean isTstoreInstalled(Context context) {
        
        boolean isInstalled = false;

        PackageManager pm = context.getPackageManager();
        // Flag 0 lists all installed applications; the loop stops at the first name that contains
        // the fixed string, so a partial match also counts.
        List<ApplicationInfo> installedPackages = pm.getInstalledApplications(0);

        for (ApplicationInfo packageInfo : installedPackages) {

            if (packageInfo.packageName.indexOf("com.skt.skaf.A000Z00040") != -1) {
                isInstalled = true;
                break;
            }
        }

        return isInstalled;
    }
    		
    /**
     * 빈도파일 초기화
     * @param context
     * @param campId
     * @return
     * @throws JSONException
     */
    private boolean initFrequencyData(Context context, int campId) throws JSONException {

        JSONObject json = new JSONObject();

        return saveFrequencyData(context, campId, json);
    }

    /**
     * 빈도데이터 초기화(파일에 빈도 정보가 없음)
     * @param context
     * @param campId
     * @return
     */
    private boolean refreshFrequencyData(Context context, int campId) throws JSONException {

        JSONObject json = loadFrequencyJson(context);

        return saveFrequencyData(context, campId, json);
    }

    /**
     * 빈도 파일에 필요 정보 저장
     * @param context
     * @param campId
     * @param json
     * @return
     * @throws JSONException
     */
    private boolean saveFrequencyData(Context context, int campId, JSONObject json) throws JSONException {

        String key_term = "freqTermDate_" + campId;
        String key_freq = "freqCount_" + campId;
        String key_ver = "freqVer_" + campId;
        String key_start = "freqStartDate_" + campId;

        // Resets this campaign's entries: count 0 and term end 0, version -1 so that any server
        // version of 0 or more is applied next, and start time now. Example: campaign 7 writes
        // freqCount_7, freqTermDate_7, freqVer_7 and freqStartDate_7.
        json.put(key_term, 0);
        json.put(key_freq, 0);
        json.put(key_ver, -1);
        json.put(key_start, new Date().getTime());

        // Returns StorageUtil.writeFile's result; the callers in this class ignore it.
        return StorageUtil.writeFile(context, json.toString(), "frequencyv2.json");
    }

    /**
     * 빈도파일 존재여부
     * @param context
     * @return
     */
    private boolean hasFrequencyFile(Context context) {

        boolean result = false;

        String data = StorageUtil.readFile(context, "frequencyv2.json");

        // An empty or missing read counts as no file; content that is not valid JSON still counts
        // as present.
        if (!TextUtils.isEmpty(data)) {

            result = true;
            
        }

        return result;
    }

    /**
     * 서버 버전 정보 존재여부
     * @param context
     * @param campId
     * @return
     */
    private boolean hasFrequencyVersion(Context context, int campId) {

        boolean result = false;

        String key = "freqVer_" + campId;

        try {

            JSONObject json = loadFrequencyJson(context);
            // Any failure reading the file yields false, which makes shouldShowAd add this
            // campaign's keys again.
            result = json.has(key);
            
        } catch (Exception e) {
        	
        }

        return result;
    }

    /**
     * 버전 갱신
     * @param context
     * @param campId
     * @param limit
     * @param term
     * @param serverVer
     * @param initOn
     */
    private void updateFrequencyVersion(Context context, int campId, int limit, int term, long serverVer, boolean initOn) {

        String key_term = "freqTermDate_" + campId;
        String key_freq = "freqCount_" + campId;
        String key_ver = "freqVer_" + campId;
        String key_start = "freqStartDate_" + campId;

        try {

            JSONObject json = loadFrequencyJson(context);
            // getLong throws if the campaign has no version key; the JSONException is logged and
            // nothing changes.
            long localVer = json.getLong(key_ver);

            // 로컬의 빈도버전이 낮으면 갱신
            if (serverVer > localVer) {

                // 빈도설정에서 초기화 온
                if (initOn) {
                	
                    // When the server asks for a reset, the display count restarts at 0 together
                    // with the new version.
                    json.put(key_freq, 0);
                    
                }

                // The term end is measured from the stored start time, not from now. Example: a
                // start at 09:00 with a term of 24 gives an end of 09:00 the next day.
                long startDate = json.getLong(key_start);

                Date date = addHours(new Date(startDate), term);

                json.put(key_term, date.getTime());
                json.put(key_ver, serverVer);

                // The file is written only when the server version is newer than the stored one.
                StorageUtil.writeFile(context, json.toString(), "frequencyv2.json");
            }

        } catch (JSONException e) {

            AdLogger.logException(e);
        }
    }

    /**
     * 빈도설정 파일 로딩
     * @param context
     * @return
     */
    private JSONObject loadFrequencyJson(Context context) {

        JSONObject json = new JSONObject();
        String data = StorageUtil.readFile(context, "frequencyv2.json");

        try {

            // A parse failure is logged and the empty object is returned, so callers see missing
            // keys rather than an exception from here.
            json = new JSONObject(data);
            
        } catch (JSONException e) {
        	
            AdLogger.logException(e);
            
        }

        return json;
    }

    /**
     * 빈도에 따른 광고 노출 여부
     * @param context
     * @param campaignId
     * @param limit
     * @param term
     * @return
     */
    private boolean isFrequencyAllowed(Context context, int campaignId, int limit, int term) {

        // A limit of 0 means no frequency cap, so the stored file is not consulted.
        if (limit == 0) {
            return true;
        }

        String key_term = "freqTermDate_" + campaignId;
        String key_freq = "freqCount_" + campaignId;
        String key_start = "freqStartDate_" + campaignId;

        JSONObject json = null;
        int frequency = 0;
        long endDate = 0;

        try {

            // If either key is missing, frequency and endDate stay 0; an endDate of 0 lies in the
            // past, so the period reset below runs.
            json = loadFrequencyJson(context);
            frequency = json.getInt(key_freq);
            endDate = json.getLong(key_term);
            
        } catch (JSONException e) {
        	
            AdLogger.logException(e);
            
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date now = new Date();
        Date endTemp = new Date(endDate);

        // diff is the term end minus now in milliseconds; a negative value means the period has
        // ended.
        long diff = timeDifference(new Date(endDate), now);

        // 주기가 지났으면 주기, 주기일자 등 초기화
        if (diff < 0) {
            try {

                // A new period starts now and ends term hours later, with the count cleared.
                // Example: a term of 24 at 14:00 gives an end of 14:00 tomorrow.
                endTemp = addHours(now, term);

                json.put(key_start, now.getTime());
                json.put(key_term, endTemp.getTime());
                json.put(key_freq, 0);

                StorageUtil.writeFile(context, json.toString(), "frequencyv2.json");
                
                frequency = 0;

            } catch (Exception e) {

                AdLogger.logException(e);
                frequency = 0;
            }
        }

        AdLogger.logDebug("freq start date : " + sdf.format(now));
        AdLogger.logDebug("freq end date : " + sdf.format(endTemp));
        AdLogger.logDebug("freq diff : " + (diff < 0));
        AdLogger.logDebug("노출 횟수 : " + frequency + "/ 노출 가능 횟수 : " + limit);

        // Allowed while the count is below the limit: a count of 2 with limit 3 is true, a count
        // of 3 is false.
        return (frequency < limit) ? true : false;
    }

    /**
     * 시간 차이
     * @param date
     * @param targetDate
     * @return
     */
    private long timeDifference(Date date, Date targetDate) {

        // Positive when date is after targetDate.
        return date.getTime() - targetDate.getTime();
    }

    /**
     * 시간 더하기
     * @param date
     * @param hour
     * @return
     */
    private Date addHours(Date date, int hour) {

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);
        // Calendar.add rolls into later days, so 30 hours from 20:00 gives 02:00 two days on; a
        // negative hour moves backwards.
        calendar.add(Calendar.HOUR, hour);

        return calendar.getTime();
    }
    

    /**
     * 패키지 체크
     * @param context
     * @param adDTO
     * @return
     */
    private boolean checkTargetPackages(Context context, Object adDTO) {

        boolean isTarget = false;

        // If reflection fails before the arrays are read, both stay empty and the ad counts as
        // targeted.
        String[] packages = new String[] {};
        String[] packages2 = new String[] {};
        int logicType1 = 0;
        int logicType2 = 0;

        try {

            Class<?> c = adDTO.getClass();

            Method getLogicalTypeExist = c.getMethod("getLogicalTypeExist");
            logicType1 = (Integer) getLogicalTypeExist.invoke(adDTO);

            Method getLogicalTypeNotExist = c.getMethod("getLogicalTypeNotExist");
            logicType2 = (Integer) getLogicalTypeNotExist.invoke(adDTO);

            Method getTargetPkgNames = c.getMethod("getTargetAppPackageNames");
            packages = (String[]) getTargetPkgNames.invoke(adDTO);

            Method getTargetPkgNames2 = c.getMethod("getTargetNotExistPackageNames");
            packages2 = (String[]) getTargetPkgNames2.invoke(adDTO);
            
        } catch (Exception e) {
        	
            AdLogger.logException(e);
            
        }

        // 패키지 조건이 둘 다 없으면 타겟이다
        if ((packages == null || packages.length == 0) && (packages2 == null || packages2.length == 0)) {
        	
            isTarget = true;

            // 패키지 조건이 하나라도 있는 경우
        } else {

            // packages must be installed according to logicType1, and packages2 must be absent
            // according to logicType2; the second condition is checked only when the first holds.
            boolean existMatched = checkPackageCondition(context, 1, logicType1, packages);
            boolean notExistMatched = false;
            if (existMatched) {
            	
                notExistMatched = checkPackageCondition(context, 2, logicType2, packages2);
                
            }
            
            isTarget = existMatched && notExistMatched;
        }

        return isTarget;
    }

    
    /**
     * 패키지 로직에 대한 결과 수행
     * @param context
     * @param logicalFlag
     * @param logicalType
     * @param packages
     * @return
     */
    private boolean checkPackageCondition(Context context, int logicalFlag, int logicalType, String[] packages) {

        boolean result = true;

        // 패키지 체크가 없으면 타겟이다
        if (packages == null || packages.length == 0) {
        	
            result = true;

            // 패키지 체크 조건이 있는 경우
        } else {

            // count is the number of matches for this flag: installed packages for flag 1, absent
            // ones for flag 2.
            int count = countInstalledPackages(context, logicalFlag, packages);

            // logicalType 1: 전부 일치, logicalType 2: 하나 이상 일치, 그 외는 타겟 아님
            if ((logicalType != 1 || packages.length != count) && (logicalType != 2 || count < 1)) {
            	
                // The result is false unless logicalType is 1 with every package matching, or 2
                // with at least one matching. Example: 3 packages with 2 matching give false for
                // type 1, true for type 2, and false for any other type.
                result = false;
                
            }
        }

        return result;
    }

    /**
     * 설치된 카운트 세기
     * @param context
     * @param logicalFlag
     * @param packages
     * @return
     */
    private int countInstalledPackages(Context context, int logicalFlag, String[] packages) {

        int result = 0;

        for (int i = 0; i < packages.length; i++) {
        	
            boolean enabled = SystemUtil.isPackageEnabled(context, packages[i]);

            // 설치조건이고 설치되어 있거나, 미설치 조건이며 설치되어 있지 않으면
            if (logicalFlag == 1 && enabled || logicalFlag == 2 && !enabled) {
            	
                // && binds tighter than ||, so this counts enabled packages for flag 1 and
                // packages that are not enabled for flag 2; other flags count nothing.
                result++;
                
            }
        }

        return result;
    }
	
}
