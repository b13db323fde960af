package com.co.garridor.sdk.exit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.co.garridor.sdk.model.AdBasicDTO;
import com.co.garridor.sdk.util.AdValidator;
import com.co.garridor.sdk.util.DeviceUtil;
import com.co.garridor.sdk.util.ImageLoader2;

/** The exit ad as a view for ExitAdContainer: its first stored portrait image; a click opens its landing page. */
public class ExitAdImageView extends ImageView {

	public ExitAdImageView(final Context context, final AdBasicDTO ad) {
		super(context);
		setAdjustViewBounds(true);
		for (String url : ad.getImageArray()) {
			Bitmap bitmap = new ImageLoader2(context).loadBitmap(url);
			if (bitmap != null) {
				setImageBitmap(bitmap);
				break;
			}
		}
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DeviceUtil.openUrl(context, ad.getLandingUrl());
			}
		});
		AdValidator.getInstance().increaseFrequency(context, ad, "exit");
	}
}
