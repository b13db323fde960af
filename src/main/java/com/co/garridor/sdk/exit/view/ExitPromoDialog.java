package com.co.garridor.sdk.exit.view;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.co.garridor.sdk.banner.view.web.WebBannerView;
import com.co.garridor.sdk.model.AdBasicDTO;
import com.co.garridor.sdk.util.DeviceUtil;

/**
 * The exit dialog of a web ad (view type 3): its page above the buttons. ExitAdHelper shows it
 * hidden first; the page reports 100 when it has loaded (show it) or 101 when it failed (try
 * another ad).
 */
public class ExitPromoDialog extends ExitBasicDialog {

	private boolean reported = false;

	public ExitPromoDialog(Activity activity, AdBasicDTO adData, int type, int style, int orientation) {
		super(activity, adData, type, style, orientation);
	}

	@Override
	protected View createAdView() {
		webView = new WebBannerView(context);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				ready(100);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				ready(101);
			}
		});
		webView.loadUrl(adData.getWebViewUrl());
		return webView;
	}

	private void ready(int result) {
		if (reported) return;
		reported = true;
		notifyButtonSelected(result);
	}

	@Override
	protected int adHeight() {
		return DeviceUtil.getScreenHeight(context) * 2 / 3;
	}

	@Override
	protected void onHidden() {
		webView.stopLoading();
	}
}
