package com.Brirevo.fandombts;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//스토리 한 편 보기: 서버가 저장된 글로 만든 페이지를 웹뷰로 보여 준다 (ViewNumber = 글 번호)
public class WebviewActivity extends Activity {

	WebView web;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		web = new WebView(this);
		web.setWebViewClient(new WebClient());
		setContentView(web);
		web.loadUrl(PageUrl(Uri.encode(getIntent().getStringExtra("ViewNumber"))));
	}

	String PageUrl(String ViewNumber) {
		return Common.SERVER + "/BTS/View.php?ViewNumber=" + ViewNumber;
	}

	class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url); // 링크도 같은 웹뷰에서 연다
			return true;
		}
	}
}
