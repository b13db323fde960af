package com.Brirevo.fandombts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

//이미지 보기 화면: FRAGMENT_INDEX 가 2 이면 ImagePagerFragment2 를 띄운다 (이미지 번호는 prefs Page/Num)
public class SimpleImageActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int index = getIntent().getIntExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 0);
		if (savedInstanceState == null && index == ImagePagerFragment2.INDEX) {
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ImagePagerFragment2()).commit();
		}
	}
}
