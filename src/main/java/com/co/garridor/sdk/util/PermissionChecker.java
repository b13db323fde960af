/*
 * Checks that the host app holds the SDK's required permissions and interprets the server's
 * app-key configuration. findMissingPermission scans a fixed permission list in order.
 * validateAdConfig logs why an app key is rejected, stores the server key-check period through
 * StorageUtil, and reports whether ads may proceed.
 */
package com.co.garridor.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.co.garridor.sdk.model.AdServerConfig;

public class PermissionChecker {

	// Required permissions
	public static final String[] REQUIRED_PERMISSIONS = {
			"android.permission.INTERNET", // app permission
			"android.permission.ACCESS_NETWORK_STATE", // app permission
	};

	// Find the first missing permission, or "OK" if all are granted.
	public static String findMissingPermission(Context context) {

		for ( int i = 0; i < REQUIRED_PERMISSIONS.length; i++ ) {

			String permissionName = REQUIRED_PERMISSIONS[i];
			boolean local_State;

			local_State = context.checkCallingOrSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;

			if ( !local_State ) {

				// Returns at the first permission not granted, so the array order decides which
				// name is reported.
				return permissionName;
			}
		}

		return "OK";
	}

	
	public static boolean validateAdConfig(Context context, AdServerConfig config, boolean isGooglePlayServicesAvailable) {
	    
	    boolean isValid = false;
	    
	    if (config != null) {
	        
	        // Status 1 means the key is valid and flag 1 means a key-check period is in use; any
	        // other value counts as false.
	        boolean isAppKeyValid = config.getAppKeyStatus() == 1 ? true : false;
	        // 키체크 주기 사용여부
	        boolean isUsedKeyCheckTerm = config.getServerCheckPeriodFlag() == 1 ? true : false;
	        
	        if (!isAppKeyValid) {
	            
	            // The logged reason depends on whether Google Play Services was reported
	            // available.
	            if (!isGooglePlayServicesAvailable) {
	                
	                Log.e("Acme", "Google Advertising ID를 확인할 수 없습니다. 사용자메뉴얼의 프로젝트 설정(Google-play-services_lib)을 참고해 주세요.");
	                
	            } else {
	                
	                Log.e("Acme", "AndroidManifest.xml 에설정된 Acme_AppKey:(" + SystemUtil.getAppKey(context) + ")는  키가 올바르지 않거나  승인되지 않은 키 입니다.");
	            }
	        }
	        
	        // 키체크 주기 사용 시, 키체크 주기 날짜값 저장
	        if (isUsedKeyCheckTerm) {
	            
	            // The period flag and window are saved whether or not the key is valid; without a
	            // period, both times are reset to 0.
	            StorageUtil.saveBoolean(context, "key_is_server_check_period", true);
	            StorageUtil.saveLong(context, "key_server_check_start", config.getServerCheckStart());
	            StorageUtil.saveLong(context, "key_server_check_end", config.getServerCheckEnd());
	            
	        } else {
	            
	            StorageUtil.saveBoolean(context, "key_is_server_check_period", false);
	            StorageUtil.saveLong(context, "key_server_check_start", 0L);
	            StorageUtil.saveLong(context, "key_server_check_end", 0L);
	        }
	        
	        // Valid only with a good key and no check period. Example: status 1 with flag 1 stores
	        // the window but returns false, and a null config returns false and stores nothing.
	        if (isAppKeyValid && !isUsedKeyCheckTerm) {
	            
	            isValid = true;
	        }
	    }
	    
	    return isValid;
	}
	
}
