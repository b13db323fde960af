// Stand-in for the WebImageView library's ImageLoader (the library is not served): a memory cache of the
// images that WebImageView has loaded, with the two calls the app makes.
package com.dalrolio.android.webimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    private static final Map<String, Bitmap> cache = new HashMap<>();
    static ExecutorService executor = Executors.newFixedThreadPool(2);
    private static Thread.UncaughtExceptionHandler handler;

    public static synchronized void initialize(Context context, Thread.UncaughtExceptionHandler exceptionHandler) {
        handler = exceptionHandler;
    }

    public static synchronized void clearCache() {
        cache.clear();
    }

    /** The image at url, from the cache or fetched and cached; null when it can't be had. */
    static Bitmap load(String url) {
        synchronized (ImageLoader.class) {
            if (cache.containsKey(url)) return cache.get(url);
        }
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        } catch (RuntimeException e) {
            if (handler == null) throw e;
            handler.uncaughtException(Thread.currentThread(), e);
            return null;
        }
        synchronized (ImageLoader.class) {
            if (bitmap != null) cache.put(url, bitmap);
        }
        return bitmap;
    }
}
