/*
 * Shows the story list for the writer named in the "Writer" extra and rotates banner ads beneath
 * it. onCreate starts two background downloads. One fetches an ad code that is saved to
 * preferences and sets four banner slots. The other fetches the story list, which is split into
 * records and loaded into parallel lists read by the adapter. Each ad load result calls NextAD to
 * move to another slot; the ad methods share AD_Count, AD_SuccessCount, ADType and m_ADFIT_ON, and
 * onResume clears the ADfit flag and restarts from the saved code.
 */
package com.Brirevo.fandombts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.co.garridor.sdk.GarriDorBanner;
import com.co.garridor.sdk.api.GarriDor;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class WriterViewActivity extends Activity  {

	ListView list;

	SQLite sqlite;
	SQLiteDatabase db;

	// ADAPTER
	private CustomAdapter mAdapter;
	private ProgressBar mProgress;

	// ArrayList
	private ArrayList<String> mData1 = new ArrayList<String>();
	/**
	 * Together with mData1, the lists mData2, mData4 and mData5 are parallel: index i of each
	 * holds one field of row i. Every add must therefore touch all four, or getView and the click
	 * handler read mismatched or missing entries.
	 */
	private ArrayList<String> mData2 = new ArrayList<String>();
	private ArrayList<String> mData3 = new ArrayList<String>();
	private ArrayList<String> mData4 = new ArrayList<String>();
	private ArrayList<String> mData5 = new ArrayList<String>();
	int SelectPos;

	GarriDorBanner adView_shall = null;
	private RelativeLayout relativeLayout = null;
	private BannerAdView adFitview = null;

	/**
	 * AD_Count is the current banner slot, 1 to 4. NextAD wraps 4 back to 1, so setting it to 0
	 * before NextAD restarts at slot 1.
	 */
	int AD_Count = 1;
	/**
	 * Counts successful loads in the current slot; the second success resets it and changes slot.
	 */
	int AD_SuccessCount = 0;
	String ADType;
	/**
	 * Set to 1 while an ADfit banner is loaded. PrintAD, NextAD, ShallWe and ADMob all return at
	 * once while it is set, and onResume clears it.
	 */
	int m_ADFIT_ON = 0;

	/**
	 * Slot values parsed from the ad code. PrintAD shows the GarriDor banner for 3, AdMob for 4,
	 * and nothing for any other value.
	 */
	public int BannerID1;
	public int BannerID2;
	public int BannerID3;
	public int BannerID4;

	LinearLayout adLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shortstorylist_norefresh);

		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		GarriDor.initialize(this);
		new ADTask().execute(Common.SERVER + "/BTS/ADCode.php"); // 광고 코드 (ADCode)

		list = (ListView) findViewById(R.id.shortStoryView_NoRefresh);

		mProgress = (ProgressBar) findViewById(R.id.progressBar);
		mProgress.setVisibility(View.INVISIBLE);

		sqlite = new SQLite(this);
		// Falls back to a read-only handle if opening for writing throws.
		try {
			db = sqlite.getWritableDatabase();
		} catch (SQLiteException ex) {
			db = sqlite.getReadableDatabase();
		}

		// If encoding throws, url stays empty, downloadUrl fails to build a URL and returns "",
		// and no adapter is ever set.
		String url = "";
		try {
			String tq = URLEncoder.encode(getIntent().getStringExtra("Writer"),
										"UTF-8");
			url = Common.SERVER + "/BTS/CataList.php?Cata=" + tq;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		DownloadTask downloadTask = new DownloadTask();
		downloadTask.execute(url); // URL 문자열로 작업 시작

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {

				// ignore clicks on the trailing blank rows
				if (list == null)
					return;

				// The adapter always ends with two blank rows, so positions above Count - 3 are
				// those blanks. For example, 5 stories give Count 7, and taps on positions 5 and 6
				// are ignored.
				int Count = mAdapter.getCount();
				if (position > Count - 3)
					return;

				String text2 = mData2.get(position);
				// A second field containing "단편" opens the fourth field as ViewNumber in
				// WebviewActivity. Any other value opens LongStoryViewActivity with the first
				// field as Cata and the same writer.
				if (text2.indexOf("단편") != -1) {
					Log.d("1", "Click short");
					Intent it = new Intent(WriterViewActivity.this,
							WebviewActivity.class);
					it.putExtra("ViewNumber", mData5.get(position));
					startActivity(it);

				} else {
					Log.d("1", "Click long");
					Intent it = new Intent(WriterViewActivity.this,
											LongStoryViewActivity.class);
					it.putExtra("Cata", mData1.get(position));
					it.putExtra("Writer", getIntent().getStringExtra("Writer"));
					startActivity(it);
				}

			}

		});

	}

	/**
	 * Advances one slot and shows that slot's network, resetting the success count so the new slot
	 * starts from zero. With IDs 3,4,3,4 the order is GarriDor, AdMob, GarriDor, AdMob, then slot
	 * 1 again. A slot whose ID is neither 3 nor 4 loads nothing, so no callback follows and the
	 * rotation halts there until onResume.
	 */
	public void NextAD() {
		if (m_ADFIT_ON == 1)
			return;

		AD_SuccessCount = 0;

		AD_Count++;
		if (AD_Count == 5)
			AD_Count = 1;

		if (AD_Count == 1)
			PrintAD(BannerID1);

		if (AD_Count == 2)
			PrintAD(BannerID2);

		if (AD_Count == 3)
			PrintAD(BannerID3);

		if (AD_Count == 4)
			PrintAD(BannerID4);
	}

	public void PrintAD(int nID) {
		if (m_ADFIT_ON == 1)
			return;

		if (nID == 3)
			ShallWe();
		if (nID == 4)
			ADMob();
	}

	/**
	 * Repeats ADTask's parsing using the code saved in preferences, so a resumed activity restarts
	 * at slot 1 without downloading. It returns early when no code is saved, when the code is
	 * "4444", or when it is not exactly five comma-separated fields. If one ID fails to parse, the
	 * IDs before it keep their new values and the rest keep their old ones.
	 */
	public void ReLoadAD() {
		Log.d("AD", "ReLoadAD");
		SharedPreferences sf = getSharedPreferences("ADCode", MODE_PRIVATE);

		String ADCode = sf.getString("ADCode", null);
		if (ADCode == null) // 아직 받아 둔 광고 코드가 없다
			return;
		Log.d("AD", ADCode);
		if (ADCode.equals("4444"))
			return;

		String[] data = ADCode.split(",");
		if (data.length != 5)
			return;

		ADType = data[0];
		try {
			BannerID1 = Integer.parseInt(data[1]);
			BannerID2 = Integer.parseInt(data[2]);
			BannerID3 = Integer.parseInt(data[3]);
			BannerID4 = Integer.parseInt(data[4]);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		PrintAD(BannerID1);

	}

	/**
	 * Detaches the GarriDor banner and destroys the ADfit and AdMob views, nulling both so a later
	 * call skips them. Each ad method calls this first, so only one network's view is live at a
	 * time.
	 */
	public void RemoveAD() {
		try {
			if (adLayout != null && adView_shall != null) {
				Log.d("AD", "ShallWe Remove");
				adLayout.removeView(adView_shall);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		if (adFitview != null && adFitview != null) {
			adFitview.destroy();
			adFitview = null;
		}

		
		if (mAdView != null) {
			Log.d("AD", "ADMob Remove");
			mAdView.destroy();
			mAdView = null;
		}

	}

	// ADFIT
	public void ADfit() {
		
		// Unlike the other networks, this adds a bottom-aligned overlay through addContentView
		// instead of using adLayout. A load sets m_ADFIT_ON, which stops all rotation; a failure
		// clears the flag and calls NextAD.
		RemoveAD();
		
		Log.d("AD", "──────────────────────");
		Log.d("AD", AD_Count + ". ADfit Start");
		relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		adFitview = new BannerAdView(this);
		adFitview.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// 광고가 로드되었을 때 호출됩니다.
				Log.d("AD", "onAdLoaded");
				Log.d("AD", AD_Count + ". ADfit Success , AD_SuccessCount=" + AD_SuccessCount);
				Log.d("AD", "──────────────────────");
				m_ADFIT_ON = 1;
			}

			@Override
			public void onAdFailed(int errorCode) {

				Log.d("AD", "onAdFailed " + errorCode);
				Log.d("AD", AD_Count + ". ADfit Fail " + errorCode);
				Log.d("AD", "──────────────────────");

				// 데이터를 가져오는 중 에러가 발생했을 때 호출됩니다.
				// 예) ClientId 오류, 네트워크 오류 등등
				m_ADFIT_ON = 0;
				NextAD();

			}

			@Override
			public void onAdClicked() {
				// 광고를 클릭했을 때 호출됩니다.
				Log.d("AD", "onAdClicked");

			}
		});
		adFitview.setClientId("ADFIT_CLIENT_ID");
		adFitview.setRequestInterval(30); // 자동 광고 갱신 시간 (30초)
		adFitview.setAdUnitSize("320x50");
		adFitview.setVisibility(View.VISIBLE);
		adFitview.loadAd();
		relativeLayout.addView(adFitview, param2);
		addContentView(relativeLayout, param2);

	}

	private void ShallWe() {

		if(m_ADFIT_ON == 1) return;
		
		Log.d("AD", "──────────────────────");
		Log.d("AD", AD_Count + ". ShallWe Start");

		RemoveAD();
		adView_shall = new GarriDorBanner(this);
		// The banner stays hidden until onShowBannerResult reports true.
		adView_shall.setShow(View.GONE);
		adView_shall
				.setGarriDorBannerListener(new GarriDorBanner.GarriDorBannerListener() {

					@Override
					public void onShowBannerResult(boolean pResult) {
						if (pResult == false) {
							Log.d("AD", AD_Count + ". ShallWe Fail " + pResult);
							Log.d("AD", "──────────────────────");
							adLayout.removeView(adView_shall);
							NextAD();

						} else {
							
							Log.d("AD", AD_Count + ". ShallWe Success ");
							Log.d("AD", "──────────────────────");
							adView_shall.setShow(View.VISIBLE);

							// The first success only counts. On the second, ADType "B" sets
							// AD_Count to 0 so NextAD returns to slot 1; any other type moves on
							// one slot. With "B", two successes at slot 2 lead back to slot 1, so
							// later slots are reached only after failures.
							if (AD_SuccessCount > 0) {
								if (ADType.equals("B"))
									AD_Count = 0;

								AD_SuccessCount = 0;
								NextAD();
							} else
								AD_SuccessCount++;
						}
					}

				});

		adLayout.addView(adView_shall);
		adView_shall.start();

	}

	// ADMob
	private AdView mAdView;

	public void ADMob() {

		if(m_ADFIT_ON == 1) return;
		
		Log.d("AD", "──────────────────────");
		Log.d("AD", AD_Count + ". ADMob Start");
		
		RemoveAD();

		mAdView = Common.newAdView(this); // RemoveAD 가 destroy 한 AdView 대신 새 AdView

		// 광고 요청
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {

			@Override
			public void onAdLoaded() {
				Log.d("AD", AD_Count + ". ADMob Success ");
				Log.d("AD", "──────────────────────");

				// Same two-success rule as the GarriDor listener.
				if (AD_SuccessCount > 0) {

					if (ADType.equals("B"))
						AD_Count = 0;

					AD_SuccessCount = 0;
					NextAD();
				} else
					AD_SuccessCount++;
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d("AD", AD_Count + ". ADMob Fail ");
				Log.d("AD", "──────────────────────");
				NextAD();
			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdClosed() {

			}
		});

	}

	/**
	 * Reads the response line by line into one string, dropping the line breaks. Any failure while
	 * connecting or reading is logged and yields "", so callers get an empty result instead of an
	 * exception; only an IOException from closing the stream propagates.
	 */
	private String downloadUrl(String strUrl) throws IOException {
		String data = "";
		InputStream iStream = null;
		try {
			URL url = new URL(strUrl);

			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.connect();
			iStream = urlConnection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(
					iStream));
			StringBuffer sb = new StringBuffer();
			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			data = sb.toString();
			br.close();
		} catch (Exception e) {
			Log.d("downloading url", e.toString());
		} finally {
			if (iStream != null)
				iStream.close();
		}
		return data;
	}

	private class DownloadTask extends AsyncTask<String, Integer, String> {

		/**
		 * Stays null if downloadUrl throws, which onPostExecute treats like an empty response.
		 */
		String data = null;

		@Override
		protected String doInBackground(String... url) {
			try {
				data = downloadUrl(url[0]);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			// 새로운 어댑터 생성
			mAdapter = new WriterViewActivity.CustomAdapter();
			// An empty or failed download leaves the list without an adapter. Rows are separated
			// by "@" and fields by "▣". A record that does not split into exactly four fields is
			// skipped whole; because split drops trailing empty strings, a record whose last field
			// is empty is skipped too.
			if (result != null && result.length() > 0) {
				String[] data = result.split("@"); // 원하는 형태로 나누어서 여러개 생성
				for (int i = 0; i < data.length; i++) {
					String[] sub = data[i].split("▣");
					// 필드가 네개일경우
					if (sub.length == 4) {
						if (sub[0] != null) {
							mAdapter.addItem1(sub[0]);
						}
						mAdapter.addItem2(sub[1]);
						mAdapter.addItem4(sub[2]);
						mAdapter.addItem5(sub[3]);
					}
				}

				// 공백 저장
				mAdapter.addItem1(" ");
				// Each of the four lists gets two blank entries, so they keep equal lengths; the
				// click handler relies on these being the last two rows.
				mAdapter.addItem2(" ");
				mAdapter.addItem1(" ");
				mAdapter.addItem2(" ");
				mAdapter.addItem4(" ");
				mAdapter.addItem4(" ");
				mAdapter.addItem5(" ");
				mAdapter.addItem5(" ");

				// 리스트 뷰 : 어댑터 통괄
				list.setAdapter(mAdapter);

			}

		}
	}

	public class ADTask extends AsyncTask<String, Integer, String> {

		String data = null;

		@Override
		protected String doInBackground(String... url) {
			try {
				data = Common.downloadUrl(url[0]);
			} catch (Exception e) {
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			// Saves the raw code so ReLoadAD can reuse it on resume; this happens even for "4444"
			// or malformed codes. It then parses the code as ReLoadAD does: the first field
			// becomes ADType, the next four become slot IDs, and slot 1 is shown at once.
			if (result != null && result.length() > 0) {
				SharedPreferences sf = getSharedPreferences("ADCode", MODE_PRIVATE);
				SharedPreferences.Editor editor = sf.edit();
				editor.putString("ADCode", result);
				editor.commit();

				if (!result.equals("4444")) {

					String[] data = result.split(",");
					if (data.length == 5) {
						ADType = data[0];
						try {
							BannerID1 = Integer.parseInt(data[1]);
							BannerID2 = Integer.parseInt(data[2]);
							BannerID3 = Integer.parseInt(data[3]);
							BannerID4 = Integer.parseInt(data[4]);

						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						PrintAD(BannerID1);
					}

				}

			}

		}
	}

	private class CustomAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public CustomAdapter() {

			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		// Count
		@Override
		public int getCount() {
			// The row count comes from mData1 alone. getView also reads mData2 and mData4 at the
			// same index, which is why the lists must grow together.
			return mData1.size();
		}

		@Override
		public Object getItem(int position) {
			return mData1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void addSeparatorItem(String html) {

		}

		public void addItem1(final String html) {
			mData1.add(html);
			notifyDataSetChanged();
		}

		public void addItem2(final String html) {
			mData2.add(html);
			notifyDataSetChanged();
		}

		public void addItem3(final String html) {
			mData3.add(html);
			notifyDataSetChanged();
		}

		public void addItem4(final String html) {
			mData4.add(html);
			notifyDataSetChanged();
		}

		public void addItem5(final String html) {
			mData5.add(html);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A recycled row reuses the TextViews cached in its tag instead of looking them up
			// again.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.shortstoryitem, null);

				holder.text1 = (TextView) convertView
						.findViewById(R.id.shorttext1);
				holder.text2 = (TextView) convertView
						.findViewById(R.id.shorttext2);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			// The record's third field, held in mData4, picks the title color for codes "1" to
			// "8". Anything else, including the blank rows' " ", gives white.
			if (mData4.get(pos).equals("1"))
				holder.text1.setTextColor(0xfff33d3d);
			else if (mData4.get(pos).equals("2"))
				holder.text1.setTextColor(0xfff16395);
			else if (mData4.get(pos).equals("3"))
				holder.text1.setTextColor(0xffb363f1);
			else if (mData4.get(pos).equals("4"))
				holder.text1.setTextColor(0xff6385f1);
			else if (mData4.get(pos).equals("5"))
				holder.text1.setTextColor(0xff63c4f1);
			else if (mData4.get(pos).equals("6"))
				holder.text1.setTextColor(0xff63f1b3);
			else if (mData4.get(pos).equals("7"))
				holder.text1.setTextColor(0xffb0f163);
			else if (mData4.get(pos).equals("8"))
				holder.text1.setTextColor(0xffe7eba4);
			else
				holder.text1.setTextColor(0xffffffff);

			holder.text1.setText(mData1.get(pos));
			// The second field is rendered as HTML, so markup in it shows styled, not as literal
			// text.
			holder.text2.setText(Html.fromHtml((mData2.get(pos))));

			return convertView;
		}
	}

	static class ViewHolder {
		TextView text1;
		TextView text2;
		TextView text3;

	}

	class WebClient extends WebViewClient // WebViewClient 상속
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Keeps link navigation inside the given WebView; returning true tells it the URL was
			// handled here.
			view.loadUrl(url); // 로딩이 필요할 때 WebView로 로딩해줌
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d("1","onResume");
		// Clears the ADfit flag before reloading, because the rotation methods return while it is
		// set.
		m_ADFIT_ON = 0;
		RemoveAD();
		ReLoadAD();
	}

	 
	@Override 
    protected void onDestroy(){ 
        super.onDestroy(); 
        // Releases the ad views, then closes the database helper opened in onCreate.
        RemoveAD();
        sqlite.close(); // 디비 닫기

    }
}
