package com.co.garridor.sdk.banner.view.web;

import android.content.Context;
import android.webkit.WebView;

/** The web page of a web-type ad (viewType 3). */
public class WebBannerView extends WebView {

	public WebBannerView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
	}
}
