package com.co.garridor.sdk.network.image;

import android.content.Context;

import com.co.garridor.sdk.util.ImageCache;
import com.co.garridor.sdk.util.AdLogger;
import com.co.garridor.sdk.util.StorageUtil;
import com.co.garridor.sdk.util.SystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches from the ad server: ad images into the image directory, checked against their MD5. */
public class ImageDownloader {

	private final Context context;

	public ImageDownloader(Context context) {
		this.context = context;
	}

	/** Stores the image under its file name; a file whose checksum does not match is dropped. */
	public boolean downloadImage(String url, String checksum) {
		File file = new File(StorageUtil.getAppDir(context), ImageCache.extractFileName(url));
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(fetch(url));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			AdLogger.logException(e);
		}
		if (SystemUtil.verifyChecksum(file.getPath(), checksum)) return true;
		file.delete();
		return false;
	}

	/** The body of a GET request as text. */
	public static String get(String url) throws IOException {
		return new String(fetch(url), "UTF-8");
	}

	private static byte[] fetch(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
			return buf.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
