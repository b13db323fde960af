package com.Brirevo.fandombts;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

//공통으로 쓰는 값과 함수
public class Common {

	// 앱 서버의 기본 주소: 시스템 속성 fandombts.server 로 바꿀 수 있다
	public static String SERVER = System.getProperty("fandombts.server", "http://203.0.113.10");

	public static int c_Board = 0;
	public static int c_Width = 0;

	// RemoveAD 가 destroy 한 AdView 는 광고를 다시 보여 주지 못하므로 레이아웃의 그 자리에 새 AdView 를 넣는다
	public static AdView newAdView(Activity a) {
		AdView used = (AdView) a.findViewById(R.id.adView);
		ViewGroup parent = (ViewGroup) used.getParent();
		AdView fresh = new AdView(a);
		fresh.setId(R.id.adView);
		fresh.setAdSize(AdSize.BANNER);
		parent.addView(fresh, parent.indexOfChild(used), used.getLayoutParams());
		parent.removeView(used);
		return fresh;
	}

	public static String md5(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(s.getBytes());
			byte[] messageDigest = digest.digest();
			StringBuilder hexString = new StringBuilder(messageDigest.length << 1);
			for (int i = 0; i < messageDigest.length; i++) {
				hexString.append(Character.forDigit((messageDigest[i] & 0xf0) >> 4, 16));
				hexString.append(Character.forDigit(messageDigest[i] & 0x0f, 16));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	// URL에서 응답 문자열을 받아 오는 메소드 (실패하면 "")
	public static String downloadUrl(String strUrl) throws IOException {
		try {
			return fetch(strUrl);
		} catch (IOException e) {
			Log.d("downloading url", e.toString());
			return "";
		}
	}

	// 줄바꿈 없이 이어 붙인 응답, 연결 오류는 그대로 던진다
	static String fetch(String strUrl) throws IOException {
		HttpURLConnection urlConnection = (HttpURLConnection) new URL(strUrl).openConnection();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} finally {
			urlConnection.disconnect();
		}
	}
}
