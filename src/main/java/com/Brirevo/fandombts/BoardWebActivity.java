package com.Brirevo.fandombts;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//게시판 글 보기: 서버가 저장된 글로 만든 페이지를 웹뷰로 보여 준다 (엑스트라 c_Board, ViewNumber)
public class BoardWebActivity extends Activity {

	WebView web1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boardweb);

		web1 = (WebView) findViewById(R.id.web1);
		web1.setWebViewClient(new WebViewClient());
		web1.loadUrl(Common.SERVER + "/Board/BtsBoard.php?Type=View&Board=" + getIntent().getStringExtra("c_Board")
				+ "&ViewNumber=" + getIntent().getStringExtra("ViewNumber"));
	}
}
