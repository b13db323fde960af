/*
 * Shows a ranking list fetched from the server, with the signed-in user's own rank, nickname,
 * level and profile picture in a header area. onCreate reads the stored ID from the local SQLite
 * table and starts a DownloadTask for the first page. Pull-to-refresh repeats that request, and
 * stopping a scroll at the bottom requests more rows from offset Page. DownloadTask fetches the
 * response off the main thread and, in onPostExecute, parses it into the parallel lists that
 * CustomAdapter reads by position. The Pass flag makes onPostExecute replace the rows (0) or
 * append to them (1), and PassPage blocks another page request until the current one is handled.
 */
package com.Brirevo.fandombts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class RankActivity extends Activity {
	PullToRefreshListView list;
	SQLiteDatabase db;
	SQLite sqlite;
	Button btn_back;
	String ID;
	/**
	 * Parallel lists indexed by row: mData1 holds the value used as the profile image file name,
	 * mData2 the nickname, mData3 the level and mData4 the fourth field of each row; getCount uses
	 * mData1's size, so the four lists must grow together.
	 */
	private ArrayList<String> mData1 = new ArrayList<String>();
	private ArrayList<String> mData2 = new ArrayList<String>();
	private ArrayList<String> mData3 = new ArrayList<String>();
	private ArrayList<String> mData4 = new ArrayList<String>();
	private ArrayList<String> mData5 = new ArrayList<String>();
	/**
	 * Page is the Start offset for the next appended request and is recomputed on every scroll;
	 * PassPage is 1 while a page request is in flight; Pass set to 1 makes onPostExecute append
	 * instead of replace. onPostExecute resets PassPage and Pass to 0 after every response.
	 */
	int Page = 0, PassPage = 0, Pass = 0;
	TextView num_p,nick_p,level_p;
	ImageView profile_p;
	private ProgressBar mProgress;

	/**
	 * Set in onScroll when the last row is on screen, and read in onScrollStateChanged to trigger
	 * paging.
	 */
	boolean lastItemVisibleFlag = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rankpage);
		
		list = (PullToRefreshListView)findViewById(R.id.fanlist);
		sqlite = new SQLite(this);
		// Falls back to a read-only handle if the database cannot be opened for writing; this
		// screen only reads from it.
		try {
			db = sqlite.getWritableDatabase();
		} catch (SQLiteException e) {
			db = sqlite.getReadableDatabase();
		}
		// First column of the first IDData row, or a single space when the table is empty; the
		// value goes into every request URL and into the user's own profile image path.
		ID = sqlite.SelectStringQuery(db, "select ID from IDData");
		
		btn_back = (Button)findViewById(R.id.btn_back);
		num_p = (TextView)findViewById(R.id.num_p);
		nick_p = (TextView)findViewById(R.id.nick_p);
		level_p = (TextView)findViewById(R.id.level_p);
		profile_p = (ImageView)findViewById(R.id.profile_p);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The initial load starts at offset 0 with Pass still 0, so the response replaces any
		// existing rows.
		final String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ranklist&ID="+ID+"&Start=0";
		DownloadTask downloadTask = new DownloadTask();
		downloadTask.execute(strUrl);
		
		
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refresh also uses Start=0 and leaves Pass at 0, so the result clears the lists
				// and sets a fresh adapter, which brings the list back to the top.
				String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ranklist&ID="+ID+"&Start=0";
				Log.d("aaa","strUrl="+strUrl);
				DownloadTask downloadTask = new DownloadTask();
				downloadTask.execute(strUrl);
			}
		});
		
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// PassPage stops repeated idle events at the bottom from sending another request
				// before onPostExecute resets it.
				if (scrollState == SCROLL_STATE_IDLE && lastItemVisibleFlag
						&& PassPage == 0) {
					PassPage = 1;
					Pass = 1;
					String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ranklist&ID="+ID+"&Start="+Page;
					Log.d("aaa","strUrl="+strUrl);
					DownloadTask downloadTask = new DownloadTask();
					downloadTask.execute(strUrl);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Log.d("aaa", "firstVisibleItem=" + firstVisibleItem
						+ "visibleItemCount=" + visibleItemCount + " total:"
						+ totalItemCount);
				// For example, a first visible item of 15 plus 8 visible items against 22 in total
				// counts as the bottom, while an empty list never does; the next statement then
				// sets Page to totalItemCount minus 2, so 22 items give Start=20 for the next
				// request.
				lastItemVisibleFlag = (totalItemCount > 0)
						&& (firstVisibleItem + visibleItemCount >= totalItemCount);
				// 다음 요청의 시작 위치
				Page = totalItemCount - 2;
				Log.d("aaa", "Page=" + Page);
			}
		});
		
	}
	
	/**
	 * Reads the whole HTTP response body into one string; lines are appended without separators,
	 * so line breaks are dropped. Errors during connect or read are logged, and the empty string
	 * is returned.
	 */
	private String downloadUrl(String strUrl) throws IOException {
		String data = "";
		InputStream iStream = null;
		try {
			URL url = new URL(strUrl);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.connect();

			iStream = urlConnection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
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
			iStream.close();
		}
		return data;
	}

	/**
	 * Runs downloadUrl on a background thread and handles the result on the main thread; data
	 * stays null if downloadUrl throws.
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

			// In replace mode a new adapter is created. Because getCount reads the shared mData1,
			// m is the current row count: with 30 rows, 30 items are removed from the front of
			// each of the four lists, emptying them before the new rows are added.
			if (Pass == 0) {
				mAdapter = new CustomAdapter();
				int m = mAdapter.getCount();
				for (int i = 0; i < m; i++) {
					mData1.remove(0);
					mData2.remove(0);
					mData3.remove(0);
					mData4.remove(0);
				}
				mAdapter.notifyDataSetChanged();
			}

			Log.d("aaa", "result=" + result);
			
	        if(result!=null&&result.length()>0){
	        	// The response has a header part and a body part separated by '■'. The header's
	        	// '▼' fields give the nickname (0), level (2) and rank (3). The body holds rows
	        	// separated by '◀', each with fields separated by '▼'.
	        	String [] data222 = result.split("■");

	        	String [] data333 = data222[0].split("▼");	
	        	
	        	num_p.setText(data333[3]+" 위");
	        	nick_p.setText(data333[0]);
	        	level_p.setText("Lv."+data333[2]);
	        	// The image host comes from the 'prof' entry of the 'addre' preferences; memory
	        	// and disk caching are turned off so each load fetches the current picture.
	        	SharedPreferences pref = getSharedPreferences("addre", MODE_PRIVATE);	
				String serveradress_pro = pref.getString("prof", null);					
				Glide.with(RankActivity.this)
		        .load("http://" + serveradress_pro
		        		+ "/Fandom_bts/profile2/"+ID+".png")	
		        		.apply(RequestOptions.skipMemoryCacheOf(true))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
	        	.into(profile_p); 
	        	
	        	String [] data = data222[1].split("◀");
	        	for(int i=0 ; i<data.length ; i++){
	        		String [] sub = data[i].split("▼");
	        		Log.d("aaa", "sub.length="+sub.length);

	        		// Only rows with exactly four fields are added, which keeps the four lists the
	        		// same length; each addItem call also notifies the adapter.
	        		if(sub.length==4){
		        		if(sub[0]!=null){
		        			mAdapter.addItem1(sub[0]);
		        		}
		        		if(sub[1]!=null){
		        			mAdapter.addItem2(sub[1]);
		        		}
		        		if(sub[2]!=null){
		        			mAdapter.addItem3(sub[2]);
		        		}
		        		if(sub[3]!=null){
		        			mAdapter.addItem4(sub[3]);
		        		}
	        		}
	        	}
	        	
	        		if (Pass == 0) list.setAdapter(mAdapter); // 다음 페이지는 붙이기만 한다 (맨 위로 돌아가지 않게)
	        	
	        	
	        }else{
	        	// A null or empty response, including a failed download, shows this notice.
	        	Toast.makeText(getApplicationContext(), "더 이상 가져올 데이타가 없습니다...", Toast.LENGTH_SHORT).show();
	        }
			// Runs for every response so the refresh indicator stops and paging can be triggered
			// again.
			list.onRefreshComplete();
			PassPage = 0;
			Pass = 0;

		}
	}

	private CustomAdapter mAdapter = null;
	private String[] mStrings = { "A", "B" };

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView profile;
		TextView nick;
		TextView level;
		TextView num;
	}

	private class CustomAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public CustomAdapter() {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void addItem1(final String item) {
			mData1.add(item);
			notifyDataSetChanged();
		}

		public void addSeparatorItem(final String item) {
	
		}
		public void addItem2(final String item) {
			mData2.add(item);
			notifyDataSetChanged();
		}
		public void addItem3(final String item) {
			mData3.add(item);
			notifyDataSetChanged();
		}
		public void addItem4(final String item) {
			mData4.add(item);
			notifyDataSetChanged();
		}

		public void addItem5(final String item) {
			mData5.add(item);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// The row count comes from mData1 alone.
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
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.rankitem, null);
				holder.profile = (ImageView) convertView.findViewById(R.id.profile);
				holder.nick = (TextView) convertView.findViewById(R.id.nick);
				holder.level = (TextView) convertView.findViewById(R.id.level);
				holder.num = (TextView) convertView.findViewById(R.id.num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The row image path is built from the row's first field, with caching disabled as for
			// the header picture.
			SharedPreferences pref = getSharedPreferences("addre", MODE_PRIVATE);
			String serveradress_pro = pref.getString("prof", null);				
	        Glide.with(RankActivity.this)
	        .load("http://" + serveradress_pro
	        		+ "/Fandom_bts/profile2/"+mData1.get(pos)+".png")
	        		.apply(RequestOptions.skipMemoryCacheOf(true))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
	        	.into(holder.profile);
			
			holder.nick.setText(mData2.get(pos));
			holder.level.setText("Lv."+mData3.get(pos));
			// The displayed rank is the row position plus one, not a field from the response.
			holder.num.setText(Integer.toString(pos+1)+" 위");

			return convertView;
		}
	}

}
