/*
 * Decodes PNG images bundled as classpath resources under /assets/ into Bitmaps and shrinks large
 * ones to save memory. getDefaultBitmap turns a numeric type into a fixed file name and passes it
 * to loadBitmap. loadBitmap reads the resource twice: once for its size, then once to decode it.
 * Any failure, including running out of memory, is logged and returns null.
 */
package com.co.garridor.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
	/**
	 * 타입에 따라 디폴트 비트맵을 리턴한다
	 * @param defaultType
	 * @return
	 */
	public static Bitmap getDefaultBitmap(int defaultType) {
    	Bitmap bitmap = null;
        String fileName = null;
    		    	
    	// Types 1 to 4 each pick their own file; any other value, such as 0 or a negative number,
    	// falls back to the type 1 image.
    	switch (defaultType) {
	    	case 1: fileName = "btn_detail.png";
	    			break;
	    		
	    	case 2: fileName = "btn_app.png";
	        		break;
	    		
	    	case 3: fileName = "test_shortcut.png";
        			break;
        		
	    	case 4: fileName = "test_coupon.png";
        			break;
    	
    		default: fileName = "btn_detail.png";
    				 break;
    	}
    	
    	bitmap = loadBitmap(fileName);

    	return bitmap;
    }
	
	/**
	 * asset에 저장된 이미지명을 이용하여 비트맵을 리턴한다
	 * @param fileName
	 * @return
	 */
    public static Bitmap loadBitmap(String fileName) {
    	Bitmap myBitmap = null;
    	InputStream imgStream = null;
    	
    	try {    		
    		imgStream = BitmapLoader.class.getResourceAsStream("/assets/" + fileName);
            
    		// 가로 또는 세로가 2000을 넘는 이미지는 절반 크기로 디코딩한다
    		BitmapFactory.Options options = new BitmapFactory.Options(); 
    		options.inJustDecodeBounds = true; 
    		// With inJustDecodeBounds set, decodeStream returns no pixels and only fills outWidth
    		// and outHeight, but it still consumes the stream, which is why the resource is opened
    		// again below.
    		BitmapFactory.decodeStream(imgStream, null, options); 
    		int width = options.outWidth; 
    		int height = options.outHeight; 
    		int sampleSize = 1; 
    		// Example: a 3000x1200 image gets sample size 2 and decodes to 1500x600, while a
    		// 2000x2000 image keeps full size.
    		if (width > 2000 || height > 2000) { 
    		    sampleSize = 2; 
    		} 

    		imgStream = BitmapLoader.class.getResourceAsStream("/assets/" + fileName);
    		
    		BitmapFactory.Options option = new BitmapFactory.Options(); 
    		// RGB_565 stores two bytes per pixel and has no alpha, so it needs half the memory of
    		// ARGB_8888.
    		option.inPreferredConfig = Bitmap.Config.RGB_565; 
    		option.inSampleSize = sampleSize; 

            myBitmap = BitmapFactory.decodeStream(imgStream, null, option);
            
        } catch (Exception e){
        	AdLogger.logException(e);
        }catch (OutOfMemoryError e){
        	AdLogger.logException(e);
        } finally {
        	if (imgStream != null) {
        		try {
        			imgStream.close();
        			imgStream = null;
        		} catch (IOException e) {
        			AdLogger.logException(e);
        		}
        	}
        }
    	
        return myBitmap;
    }
}
