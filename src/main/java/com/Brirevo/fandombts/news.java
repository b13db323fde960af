/*
 * Shows a pull-to-refresh list of news records loaded over HTTP from the server's News.php.
 * onCreateView opens the local database for the user ID, hashes the device ID and starts
 * DownloadTask for page one. DownloadTask splits the reply into records and fields, fills eleven
 * parallel string lists and installs a fresh CustomAdapter that reads those lists directly. A
 * pull, a resume or activity result 1 runs GetDataTask, which waits briefly and reloads page one.
 * Scrolling near the end runs DownloadTask3, which appends the next page; PassPage stops a second
 * page load while one is running. Tapping a row opens the link held in mData3 for that row.
 */
package com.Brirevo.fandombts;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalrolio.android.webimageview.ImageLoader;
import com.dalrolio.android.webimageview.WebImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 * The fragment's fields are read and written both by the listeners set up in onCreateView and by
 * the tasks' onPostExecute, which all run on the UI thread.
 */
public class news extends Fragment {
	private static final String TAG = "Fragment7";

	PullToRefreshListView list;
	private CustomAdapter mAdapter;
	private ProgressBar mProgress;
	private long mLastClickTime = 0;

	/**
	 * Parallel field lists with one entry per row; CustomAdapter counts rows by mData1, so every
	 * record must add one entry to each list to keep the lists the same length.
	 */
	private ArrayList<String> mData1 = new ArrayList<String>();
	private ArrayList<String> mData2 = new ArrayList<String>();
	private ArrayList<String> mData3 = new ArrayList<String>();
	private ArrayList<String> mData4 = new ArrayList<String>();
	private ArrayList<String> mData5 = new ArrayList<String>();
	private ArrayList<String> mData6 = new ArrayList<String>();
	private ArrayList<String> mData7 = new ArrayList<String>();
	private ArrayList<String> mData8 = new ArrayList<String>();
	private ArrayList<String> mData9 = new ArrayList<String>();
	private ArrayList<String> mData10 = new ArrayList<String>();
	private ArrayList<String> mData_Step = new ArrayList<String>();
	String deviceID;
	/**
	 * Start offset sent for the next page, recalculated on every scroll event.
	 */
	int Page = 0;
	/**
	 * Set to 1 while a page load is running and back to 0 when DownloadTask3 finishes, so
	 * idle-scroll events in between start no new request.
	 */
	int PassPage = 0;
	/**
	 * Chooses the query used for paging: 1 and 2 select the user's own comments and posts, any
	 * other value the general news list.
	 */
	int My = 0;
	SQLite sqlite;
	String ID;
	SQLiteDatabase db;
	Button button_write, button_mybut, button_mywbut;
	private TimerTask second;
	/**
	 * True when the list is scrolled within four rows of its end; set in onScroll, read when
	 * scrolling stops.
	 */
	boolean lastItemVisibleFlag = false;
	int KCata = 0;

	private String[] mStrings = { "A", "B" };

	@Override
	public void onResume() {
		super.onResume();

		// Reloads page one every time the fragment resumes, including just after it is created.
		new GetDataTask().execute();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.news, container, false);
		
		// 캐시때문에 넣은것
		ImageLoader.initialize(getActivity().getApplicationContext(), null);
		ImageLoader.clearCache();
		
		// ID 불러오는 명령어
		sqlite = new SQLite(getActivity());
		try {
			// Falls back to a read-only handle when the database cannot be opened for writing; the
			// ID query only reads.
			db = sqlite.getWritableDatabase(); // 읽과 쓰기를 한다..
		} catch (SQLiteException ex) {
			db = sqlite.getReadableDatabase();
		}
		ID = sqlite.SelectStringQuery(db, "select ID from IDData");
		// 기기 ID 코드
		deviceID = Settings.Secure.getString(getActivity().getApplicationContext()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The Dev parameter in every request URL carries this value from Common.md5, not the raw
		// Android ID.
		deviceID = Common.md5(deviceID);

		// 초기화 작업
		list = null;
		mAdapter = null;
		// The fragment instance and its lists can outlive a previous view, so they are emptied
		// before the new list is built.
		mData1.clear();
		mData2.clear();
		mData3.clear();
		mData4.clear();
		mData5.clear();
		mData6.clear();
		mData7.clear();
		mData8.clear();
		mData9.clear();
		mData10.clear();
		mData_Step.clear();

		// 리스트 생성하는 부분
		list = (PullToRefreshListView) view.findViewById(R.id.fanlist);

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(My == 1)
				{
					Toast.makeText(getActivity()
							.getApplicationContext(),
							"나의 댓글 새로고침은 [나의 댓글] 버튼을 다시 눌러주세요.", Toast.LENGTH_SHORT)
							.show();
				}
				if(My == 2)
				{
					Toast.makeText(getActivity()
							.getApplicationContext(),
							"나의 글 새로고침은 [나의 글] 버튼을 다시 눌러주세요.", Toast.LENGTH_SHORT)
							.show();
				}
				// A pull always returns to the general news list; the toasts above tell the user
				// that their own lists are refreshed with their own buttons.
				My = 0;
				
				new GetDataTask().execute();
			}
		});

		// 로딩 프로그레스바를 넣은 부분
		mProgress = (ProgressBar) view.findViewById(R.id.progressBar);
		mProgress.setVisibility(View.INVISIBLE);

		// Page one starts at offset 0.
		String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=GetListNews&Ver=5&Start=0&Dev="
				+ deviceID + "&ID="+ID;
		DownloadTask downloadTask = new DownloadTask();
		downloadTask.execute(strUrl);

		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Loads only when the list is near its end and no page load is running.
					if (lastItemVisibleFlag == true && PassPage == 0) {
						// 프로그래스바를 보이게 하는 부분
						mProgress.setVisibility(View.VISIBLE);
						PassPage = 1;

						if(My == 1)
						{
							// 나의 댓글
							
							try {
								// Encodes ID for the query string and stores the encoded form back
								// into the field.
								ID = URLEncoder.encode(ID, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							
							String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=GetMyList1&Ver=5&Start="
									+ Page + "&Dev="
									+ deviceID + "&ID=" +ID;
							DownloadTask3 downloadTask = new DownloadTask3();
							downloadTask.execute(strUrl);
						} else if(My == 2)
						{
							// 나의 글
							
							try {
								ID = URLEncoder.encode(ID, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							
							String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=GetMyWList1&Ver=5&Start="
									+ Page + "&Dev="
									+ deviceID + "&ID=" +ID;
							DownloadTask3 downloadTask = new DownloadTask3();
							downloadTask.execute(strUrl);
							
						} else
						{

							// General list: the same query as page one, starting from the current
							// Page offset.
							String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=GetListNews&Ver=5&Start="
									+ Page + "&Dev="
									+ deviceID + "&ID=" +ID;
							DownloadTask3 downloadTask = new DownloadTask3();
							downloadTask.execute(strUrl);
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Example: firstVisibleItem 10, visibleItemCount 8, totalItemCount 22 gives 10 + 8
				// + 4 = 22 >= 22, so the flag is true.
				lastItemVisibleFlag = (totalItemCount > 0)
						&& (firstVisibleItem + visibleItemCount + 4 >= totalItemCount);
				// With totalItemCount 22 the next request asks for Start=20.
				Page = totalItemCount - 2;
			}
		});

		// 항목 클릭 시 링크 열기
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (list != null) {
					// Ignores a second tap within 1000 ms so one tap does not open the link twice.
					if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
						return;
					}
					mLastClickTime = SystemClock.elapsedRealtime();

					// The list position includes the pull-to-refresh header row, so subtracting
					// one gives the index into mData3.
					startActivity((new Intent(Intent.ACTION_VIEW, Uri
							.parse(mData3.get(position-1)))));
				}
			}
		});

		return view;
	}

	@Override
	public void onActivityResult(int req, int res, Intent data) {
		// Reloads page one only when request code 1 comes back with result code 1.
		if (req == 1) {
			if (res == 1) {
				new GetDataTask().execute();
			}
		}
	}

	public void StartList() {

	}

	/**
	 * Appends the next page to the current adapter without replacing it.
	 */
	private class DownloadTask3 extends AsyncTask<String, Integer, String> {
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
			if (getActivity() == null) return; // 화면을 떠난 뒤 끝난 작업
			String[] sub;

			if (result != null && result.length() > 0) {
				// Records are separated by ◀ and fields by ▼; field order matches addItem1 to
				// addItem9, then mData_Step, then mData10.
				String[] data = result.split("◀");
				for (int i = 0; i < data.length; i++) {
					sub = data[i].split("▼");
					// Only records that split into exactly eleven fields are appended; any other
					// record is skipped whole, so the lists stay the same length.
					if (sub.length == 11) {
						if (sub[0] != null)
							mAdapter.addItem1(sub[0]);
						if (sub[1] != null)
							mAdapter.addItem2(sub[1]);
						if (sub[2] != null)
							mAdapter.addItem3(sub[2]);
						if (sub[3] != null)
							mAdapter.addItem4(sub[3]);
						if (sub[4] != null)
							mAdapter.addItem5(sub[4]);
						if (sub[5] != null)
							mAdapter.addItem6(sub[5]);
						if (sub[6] != null)
							mAdapter.addItem7(sub[6]);
						if (sub[7] != null)
							mAdapter.addItem8(sub[7]);
						if (sub[8] != null)
							mAdapter.addItem9(sub[8]);
						if (sub[9] != null)
							mAdapter.addItem_Step(sub[9]);
						if (sub[10] != null)
							mAdapter.addItem10(sub[10]);
					}
				}
			} else {
				mProgress.setVisibility(View.INVISIBLE);

				Toast.makeText(getActivity().getApplicationContext(),
						"더 이상 데이타가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
			}

			// Runs after both branches so that the next scroll to the end can start another page
			// load.
			mProgress.setVisibility(View.INVISIBLE);
			PassPage = 0;
		}
	}

	/**
	 * Shows a deletion toast, empties every list and reloads page one from offset 0.
	 */
	private class DownloadTask2 extends AsyncTask<String, Integer, String> {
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
			Toast.makeText(getActivity().getApplicationContext(), "글이 삭제되었습니다.",
					Toast.LENGTH_SHORT).show();

			// getCount returns mData1.size(), so m removals from the front empty every list.
			int m = mAdapter.getCount();
			for (int i = 0; i < m; i++) {
				mData1.remove(0);
				mData2.remove(0);
				mData3.remove(0);
				mData4.remove(0);
				mData5.remove(0);
				mData6.remove(0);
				mData7.remove(0);
				mData8.remove(0);
				mData9.remove(0);
				mData10.remove(0);
				mData_Step.remove(0);
			}
			mAdapter.notifyDataSetChanged();

			String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=GetListNews&Start=0&Ver=5&Dev=" + deviceID;
			DownloadTask downloadTask = new DownloadTask();
			downloadTask.execute(strUrl);

			list.onRefreshComplete();
		}
	}

	/**
	 * Replaces the whole list with a fresh adapter built from a first-page reply.
	 */
	private class DownloadTask extends AsyncTask<String, Integer, String> {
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
			if (getActivity() == null) return; // 화면을 떠난 뒤 끝난 작업
			mAdapter = new CustomAdapter();

			// The new adapter counts the shared mData1 list, so with 20 rows shown the loop
			// removes 20 entries from each list, leaving all of them empty.
			int m = mAdapter.getCount();
			for (int i = 0; i < m; i++) {
				mData1.remove(0);
				mData2.remove(0);
				mData3.remove(0);
				mData4.remove(0);
				mData5.remove(0);
				mData6.remove(0);
				mData7.remove(0);
				mData8.remove(0);
				mData9.remove(0);
				mData10.remove(0);
				mData_Step.remove(0);
			}
			mAdapter.notifyDataSetChanged();

			String[] sub;

			// 어레이 부분을 돌면서 정리하는 명령어
			if (result != null && result.length() > 0) {
				String[] data = result.split("◀");
				Log.d("aaa", "result.length()=" + result.length());
				for (int i = 0; i < data.length; i++) {
					sub = data[i].split("▼");
					// String.split drops trailing empty strings, so a record with an empty last
					// field arrives with ten fields and gets an empty mData10 entry.
					if (sub.length == 11 || sub.length == 10) {
						if (sub[0] != null)
							mAdapter.addItem1(sub[0]);
						if (sub[1] != null)
							mAdapter.addItem2(sub[1]);
						if (sub[2] != null)
							mAdapter.addItem3(sub[2]);
						if (sub[3] != null)
							mAdapter.addItem4(sub[3]);
						if (sub[4] != null)
							mAdapter.addItem5(sub[4]);
						if (sub[5] != null)
							mAdapter.addItem6(sub[5]);
						if (sub[6] != null)
							mAdapter.addItem7(sub[6]);
						if (sub[7] != null)
							mAdapter.addItem8(sub[7]);
						if (sub[8] != null)
							mAdapter.addItem9(sub[8]);
						if (sub[9] != null)
							mAdapter.addItem_Step(sub[9]);
						// 마지막 칸이 빈 레코드는 10칸으로 온다
						mAdapter.addItem10(sub.length > 10 ? sub[10] : "");
					}
				}

				// Attached after all records are added, so the list shows the full page at once.
				list.setAdapter(mAdapter);

			} else {
				list.setAdapter(mAdapter); // 비운 목록을 보인다
				mProgress.setVisibility(View.INVISIBLE);

				Toast.makeText(getActivity().getApplicationContext(),
						"더 이상 가져올 데이타가 없습니다...", Toast.LENGTH_SHORT).show();

			}

		}
	}

	/**
	 * Waits 500 ms on a background thread, then starts DownloadTask for page one with the KCata
	 * and ID parameters.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {

			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}

			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=GetListNews&Ver=5&Start=0&Dev=" + deviceID
					+ "&KCata=" + KCata + "&ID=" + ID;
			DownloadTask downloadTask = new DownloadTask();
			downloadTask.execute(strUrl);

			// Ends the pull-to-refresh animation once the reload has been started, not when its
			// data arrives.
			list.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches the URL with a GET request and returns the body as one string.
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
			// readLine strips line breaks, so the lines are joined with nothing between them; the
			// ◀ and ▼ delimiters are not affected.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			data = sb.toString();
			br.close();
		} catch (Exception e) {
			// Errors are only logged and the method returns an empty string, which every caller
			// treats as "no data".
			Log.d("downloading url", e.toString());
		} finally {
			if (iStream != null)
				iStream.close();
		}
		return data;
	}

	/*
	 * 이 부분부터는 게시판 리스트를 만든다.
	 */

	static class ViewHolder {
		/**
		 * Holds the row's looked-up views so a recycled row skips findViewById; getView fills only
		 * text2 and TT.
		 */
		TextView text2, text3, text4;
		ImageView img;
		WebImageView web1;
		TextView TT;
		int Num;
	}

	/**
	 * Reads the fragment's lists rather than owning copies; each addItem call appends to one list
	 * and notifies the list view.
	 */
	private class CustomAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;

		public CustomAdapter() {
			mInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		public void addSeparatorItem(final String item) {
		}

		public void addItem1(final String item) {
			mData1.add(item);
			this.notifyDataSetChanged();
		}

		public void addItem2(final String item) {
			mData2.add(item);
			this.notifyDataSetChanged();
		}

		public void addItem3(final String item) {
			mData3.add(item);
			this.notifyDataSetChanged();
		}

		public void addItem4(final String item) {
			mData4.add(item);
			this.notifyDataSetChanged();
		}

		public void addItem5(final String item) {
			mData5.add(item);
			this.notifyDataSetChanged();
		}

		public void addItem6(final String item) {
			mData6.add(item);
			this.notifyDataSetChanged();
		}

		public void addItem7(final String item) {
			mData7.add(item);
			this.notifyDataSetChanged();
		}

		public void addItem8(final String item) {
			mData8.add(item);
			this.notifyDataSetChanged();
		}

		public void addItem9(final String item) {
			mData9.add(item);
			this.notifyDataSetChanged();
		}

		public void addItem10(final String item) {
			mData10.add(item);
			this.notifyDataSetChanged();
		}

		public void addItem_Step(final String item) {
			mData_Step.add(item);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// mData1 sets the row count, so the other lists must have at least as many entries or
			// getView fails on a missing index.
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

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A new row view is inflated only when none is passed in to reuse; a reused one keeps
			// its holder in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.news_item, null);
				holder.text2 = (TextView) convertView
						.findViewById(R.id.fantext3);
				holder.TT = (TextView) convertView.findViewById(R.id.TT);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text2.setText(mData2.get(pos));
			// Each row shows mData2 in the fantext3 view and mData4 in TT; the other fields are
			// kept only for clicks or unused here.
			holder.TT.setText(mData4.get(pos));

			return convertView;
		}

	}

	/**
	 * Loads every requested URL in the same WebView, and returning true stops the system from
	 * handling the navigation itself.
	 */
	class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;

		}

	}

	public class CustomWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Passing true also removes the disk cache, so every page load is fetched again.
			view.clearCache(true);
			Log.d("aaa", "onPageFinished");

		}
	}
}
