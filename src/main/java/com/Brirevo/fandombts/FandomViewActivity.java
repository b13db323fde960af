package com.Brirevo.fandombts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//팬덤 글 보기: 서버가 글 번호(ViewNumber)로 만들어 주는 글 페이지를 웹뷰로 보여 준다
public class FandomViewActivity extends AppCompatActivity {

	WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fandom_view);

		web = (WebView) findViewById(R.id.web);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(Common.SERVER + "/Fandom_bts/FandomView.php?ViewNumber=" + getIntent().getStringExtra("ViewNumber"));
	}

	// 글을 보고 돌아가면 팬덤 탭이 목록을 새로 받는다 (Fragment7.onResume 이 Fandom 값 1을 본다)
	@Override
	public void finish() {
		getSharedPreferences("Fandom", MODE_PRIVATE).edit().putInt("Fandom", 1).commit();
		super.finish();
	}
}
