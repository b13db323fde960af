/*
 * Looks up the Google Play Services advertising ID off the main thread and hands the result to a
 * callback. The caller builds it with a Context, sets the callback and then executes it;
 * doInBackground does the lookup and onPostExecute delivers the string on the UI thread.
 */
package com.co.garridor.sdk.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

/**
 * GAID 조회 AsyncTask
 * 
 */
public class AdIdFetcher extends AsyncTask<Void, Void, String> {
    
    
    Context context;
    
    AdIdCallback callback;
  
    public AdIdFetcher(Context context) {
    	
        this.context = context;
        
    }
    
    public void setCallback(AdIdCallback adIdCallback){
    	
    	this.callback = adIdCallback;
    	
    }
    
    
    @Override
    protected String doInBackground(Void... params) {
    	
        return getAdvertisingId();
        
    }
    
    @Override
    protected void onPostExecute(String adId) {
    	
        super.onPostExecute(adId);
        
        // setCallback must be called before execute, because callback is used here without a null
        // check.
        callback.onResult(adId);
        
    }
    
    
    // * Play Services에서  Advertising ID 가져오기.
    public String getAdvertisingId() {
    	
    	// On failure the result is not an ID: an IOException gives its message, a VerifyError
    	// gives this fixed text, and any other exception gives its message, which may be null.
    	String adId = "VerifyError";
    	
    	try {
    		
	        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

	        adId = adInfo.getId();
	        
    	} catch (IOException e1){    		
    		adId = e1.getMessage();
    		
    	} catch(VerifyError e2){
        	
        	adId = "VerifyError";
        	
    	} catch (Exception e3) {
    		
    		e3.printStackTrace();    		
    		adId = e3.getMessage();
    		
        }
    	return adId;
    }
    
    
    
    
    /**
     * 콜백 인터페이스
     * 
     */
    public interface AdIdCallback {
    	
    	public void onResult(String adId);
    	
    }
    
}
