package com.Brirevo.fandombts;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// 사용자(OriID)의 홈피: 사진, 닉네임, 레벨, 소개글과 팔로워/팔로잉/레벨/작품 화면으로 가는 버튼
public class EditActivity extends AppCompatActivity {

	public static Activity activity;

	String OriID;
	ImageView profile;
	TextView nick, level, intro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editpage);
		activity = this;
		OriID = getIntent().getStringExtra("OriID");

		profile = (ImageView) findViewById(R.id.profile);
		nick = (TextView) findViewById(R.id.nick);
		level = (TextView) findViewById(R.id.level);
		intro = (TextView) findViewById(R.id.intro);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.followers).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenFollow("1");
			}
		});
		findViewById(R.id.following).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenFollow("2");
			}
		});
		findViewById(R.id.level_page).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditActivity.this, LevelActivity.class);
				intent.putExtra("OriID", OriID);
				startActivity(intent);
			}
		});
		findViewById(R.id.works).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(EditActivity.this, WriterViewActivity.class).putExtra("Writer", OriID));
			}
		});
	}

	// Cata "1" 팔로워, 그 외 팔로잉
	void OpenFollow(String Cata) {
		Intent intent = new Intent(this, FollowActivity.class);
		intent.putExtra("OriID", OriID);
		intent.putExtra("Cata", Cata);
		startActivity(intent);
	}

	// 돌아올 때마다 프로필을 다시 받는다 (사진, 닉네임이 바뀌었을 수 있다)
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences pref = getSharedPreferences("addre", MODE_PRIVATE);
		Glide.with(this).load("http://" + pref.getString("prof", null) + "/Fandom_bts/profile2/" + OriID + ".png")
				.apply(new RequestOptions().circleCrop().signature(new ObjectKey(System.currentTimeMillis())))
				.into(profile);

		String q = OriID;
		try {
			q = URLEncoder.encode(OriID, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HTTPURL getData = new HTTPURL();
		getData.setDataDownloadListener(new HTTPURL.URL_Result() {
			@Override
			public void dataDownloadedSuccessfully(String data) {
				// 아이디▼닉네임▼소개▼액자들▼고른 액자▼레벨◀
				String[] s = data.split("◀")[0].split("▼");
				if (s.length == 6) {
					nick.setText(s[1]);
					intro.setText(s[2]);
					level.setText("Lv." + s[5]);
				}
			}

			@Override
			public void dataDownloadFailed() {
			}
		});
		getData.execute(Common.SERVER + "/Fandom_bts/News.php?Type=nicklist&ID=" + q);
	}

	@Override
	protected void onDestroy() {
		if (activity == this) activity = null;
		super.onDestroy();
	}
}
