package com.co.garridor.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Decodes an ad image that ImageCache (or ImageDownloader) has stored for its address. */
public class ImageLoader2 {

	private final Context context;

	public ImageLoader2(Context context) {
		this.context = context;
	}

	/** Null when the image is not stored or can't be decoded. */
	public Bitmap loadBitmap(String url) {
		String name = ImageCache.extractFileName(url);
		if (name.isEmpty()) return null;
		File file = new File(StorageUtil.getAppDir(context), name);
		if (!file.isFile() || file.length() == 0) return null;
		return BitmapFactory.decodeFile(file.getPath());
	}
}
