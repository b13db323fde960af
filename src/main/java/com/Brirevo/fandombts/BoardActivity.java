/*
 * Shows one community board as a pull-to-refresh list and rotates banner ads beneath it. onCreate
 * picks the title from Common.c_Board, wires the buttons and list listeners, and fetches the first
 * page of posts. DownloadTask replaces the list, DownloadTask3 appends the next page when the user
 * scrolls near the end, and GetDataTask clears and reloads after a pull or a finished write. All
 * row data lives in seven parallel activity-level lists that CustomAdapter appends to and reads,
 * so every adapter instance sees the same rows. Separately, ADTask fetches and caches an ad code
 * and onResume reloads it; PrintAD and NextAD then cycle through four configured banner slots,
 * advancing on failure or after a repeated success, while a successful ADfit load sets a flag that
 * halts the cycle.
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
import android.provider.Settings;
import android.text.Html;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.co.garridor.sdk.GarriDorBanner;
import com.co.garridor.sdk.api.GarriDor;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class BoardActivity extends Activity 
{
	/**
	 * Opened once in onCreate and shared by every ID lookup in the handlers and tasks.
	 */
	SQLiteDatabase db;
	SQLite  sqlite;
	
	EditText editText;
	
	String filePath, rndFile;
	
	int req_code;
	
	TextView text1, text2;
	TextView tv, tv2;
	TextView text3;
	
	Button wri_Button, wri_Button2, wri_Button3, reply_Button;

	/**
	 * Read once in onCreate; the click handlers and tasks query IDData again each time, so they
	 * see a login made after the activity opened.
	 */
	String ID;

	
	/**
	 * Selects which list the scroll pager extends: 0 for GetList, 1 for MyGetList, 2 for
	 * MyReGetList. The buttons set it and GetDataTask resets it to 0.
	 */
	int Form = 0;
	/**
	 * Start offset for the next page request, recomputed on every scroll event.
	 */
	int Page = 0;
	/**
	 * Set to 1 while a DownloadTask3 page request is pending so repeated idle scroll events do not
	 * send duplicates; DownloadTask3 sets it back to 0 when it finishes.
	 */
	int PassPage = 0;
	
	boolean lastItemVisibleFlag = false;
	
	String deviceID;
	
	private CustomAdapter mAdapter;
	//----------------------------------------------------------
	
	GarriDorBanner adView_shall = null;
	
	private RelativeLayout relativeLayout = null;
	private BannerAdView adFitview = null;
	
	private AdView mAdView;
	
	LinearLayout adLayout;
	
	/**
	 * Current rotation slot, 1 to 4, choosing BannerID1 to BannerID4 in NextAD.
	 */
	int AD_Count		 		= 1;
	/**
	 * Counts successful loads in the current slot; the second success advances the rotation.
	 */
	int AD_SuccessCount 		= 0;
	
	/**
	 * Checked first in NextAD, PrintAD, ShallWe and ADMob, so while it is 1 none of them starts a
	 * banner; onResume and an ADfit failure reset it to 0.
	 */
	int m_ADFIT_ON 				= 0; // 카카오도 로딩 성공할 수도 있으므로, 카카오가 성공하면 다음 광고를 안부르는걸로.
	
	/**
	 * Banner types parsed from fields 1 to 4 of the ad code; PrintAD acts only on the values 3 and
	 * 4.
	 */
	public int BannerID1;
	public int BannerID2;
	public int BannerID3;
	public int BannerID4;
	/**
	 * Field 0 of the ad code; the value B makes a slot's second success restart the rotation at
	 * BannerID1.
	 */
	String ADType;
	
	PullToRefreshListView list;
	
	/**
	 * Seven parallel lists, one per stored response field, where index i in each list describes
	 * row i. Fields 0 and 1 are displayed, field 5 is passed on as ViewNumber, and field 6 is not
	 * stored.
	 */
	private ArrayList<String> mData1 = new ArrayList<String>();
	private ArrayList<String> mData2 = new ArrayList<String>();
	private ArrayList<String> mData3 = new ArrayList<String>();
	private ArrayList<String> mData4 = new ArrayList<String>();
	private ArrayList<String> mData5 = new ArrayList<String>();
	private ArrayList<String> mData6 = new ArrayList<String>();
	private ArrayList<String> mData7 = new ArrayList<String>();
	
    /**
     * Returned by GetDataTask only to fill its result type; no displayed row comes from it.
     */
    private String[] mStrings = {
            "A", "B"
    };
    WebView web1, web2;

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boardpage);
        
		adLayout = (LinearLayout)this.findViewById(R.id.adLayout);
		
		GarriDor.initialize(BoardActivity.this);
		new ADTask().execute(Common.SERVER + "/BTS/ADCode.php"); // 광고 코드 (ADCode)
		
		sqlite = new SQLite(BoardActivity.this);
		
		// getWritableDatabase throws SQLiteException when the database cannot be opened for
		// writing, so a read-only handle is used instead.
		try
		{
	 		db = sqlite.getWritableDatabase();
	    }
	    catch(SQLiteException e)
	    {
	    	db = sqlite.getReadableDatabase();
	    }
	    
	    ID = sqlite.SelectStringQuery(db, "select ID from IDData");
	    
	    editText = (EditText) findViewById(R.id.editText1);
	    
	    tv = (TextView) findViewById(R.id.fannick);
	    tv2 = (TextView) findViewById(R.id.fansize);
	    reply_Button = (Button) findViewById(R.id.replybut);
	    wri_Button = (Button) findViewById(R.id.writebut);
	    wri_Button2 = (Button) findViewById(R.id.writebut2);
	    wri_Button3 = (Button) findViewById(R.id.writebut3);
	    
	    text1 = (TextView) findViewById(R.id.boardtitle);
	    text2 = (TextView) findViewById(R.id.fantext3);
	    text3 = (TextView) findViewById(R.id.fantext2);
	    
	    deviceID =
	    		  Settings.Secure.getString(getApplicationContext().getContentResolver(),
	    		  Settings.Secure.ANDROID_ID); 
	    
	    // The raw ANDROID_ID is passed through Common.md5 and the result is sent as the Dev
	    // parameter in every list request.
	    deviceID = Common.md5(deviceID);
	    
        list = null;
	    list = (PullToRefreshListView) findViewById(R.id.replylist);

	    // Board numbers outside 1 to 13 finish the activity; finish() only schedules the close, so
	    // the rest of onCreate still runs.
	    if (Common.c_Board == 1)
		      text1.setText("자유 게시판");
		else if (Common.c_Board == 2)
			  text1.setText("방탄 소식");
		else if (Common.c_Board == 3)
			  text1.setText("유머 게시판");
		else if (Common.c_Board == 4)
			  text1.setText("포토샵/디자인");
		else if (Common.c_Board == 5)
			  text1.setText("뷰티 정보");
		else if (Common.c_Board == 6)
			  text1.setText("표지 공유");
		else if (Common.c_Board == 7)
			  text1.setText("작가전용 커뮤니티");
		else if (Common.c_Board == 8)
			  text1.setText("네임텍 공유");
		else if (Common.c_Board == 9)
			  text1.setText("고민/상담(익명)");
		else if (Common.c_Board == 10)
			  text1.setText("보정 게시판");
		else if (Common.c_Board == 11)
			  text1.setText("푸드/맛집");
		else if (Common.c_Board == 12)
			  text1.setText("공부꿀팁");
		else if (Common.c_Board == 13)
			  text1.setText("Q/A게시판");
		else
			  this.finish();


	    // 서버 응답 : 글은 "@" 로, 글의 항목은 "##" 로 구분 (항목 8개)
	    
	    list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	    	@Override
			  public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				  
				  // Do work to refresh the list here.
				  new GetDataTask().execute();
				  

			  }
		  });

	    // Re-reads the stored ID so a login made since onCreate counts. An ID shorter than two
	    // characters opens PreLoginActivity; otherwise BoardWriteActivity opens with request code
	    // 1, which onActivityResult checks to refresh the list.
	    wri_Button2.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
    	  	    String ID = sqlite.SelectStringQuery(db, "select ID from IDData");
    	  	    
    	  	    if (ID.length() < 2)  // 로그인이 안되있으면
    	  	    {
    	  	    	Intent intent = new Intent(BoardActivity.this, PreLoginActivity.class);
    	  	    	BoardActivity.this.startActivity(intent);
    	  	    }
    	  	    else
    	  	    {
    	  	    	Intent intent = new Intent(BoardActivity.this, BoardWriteActivity.class);
    	    		BoardActivity.this.startActivityForResult(intent, 1);
    	  	    }
            }
        });
	    
	    // Loads Type=MyGetList from offset 0 and sets Form to 1 so later scroll pages keep
	    // requesting the same list type.
	    wri_Button.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	String ID = sqlite.SelectStringQuery(db, "select ID from IDData");
	    		
	  	    	String strUrl = Common.SERVER + "/Board/BtsBoard.php?Type=MyGetList&Board=" + Common.c_Board + "&Start=0&ID=" + ID + "&Dev=" + deviceID;
	  	    	DownloadTask downloadTask = new DownloadTask();
	  	    	downloadTask.execute(strUrl);
	  	    	
	  	    	Form = 1;
            }
        });
	    
	    // Same as the handler above, with Type=MyReGetList and Form 2.
	    wri_Button3.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	String ID = sqlite.SelectStringQuery(db, "select ID from IDData");
	    		
	  	    	String strUrl = Common.SERVER + "/Board/BtsBoard.php?Type=MyReGetList&Board=" + Common.c_Board + "&Start=0&ID=" + ID + "&Dev=" + deviceID;
	  	    	DownloadTask downloadTask = new DownloadTask();
	  	    	downloadTask.execute(strUrl);
	  	    	
	  	    	Form = 2;
            }
        });

	    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> a, View v, int position, long id) {

	        	if (list != null)
	        	{
	        		Intent intent = new Intent(BoardActivity.this, BoardWebActivity.class);
					 intent.putExtra("c_Board", ""+Common.c_Board);
					 // Row positions are one ahead of the mData6 index, so tapping position 1
					 // opens the post stored at index 0; both extras are passed as strings.
					 intent.putExtra("ViewNumber", mData6.get(position-1));
					 BoardActivity.this.startActivity(intent);
	        	}
	            
	        }
	    });
	    

	    list.setOnScrollListener(new AbsListView.OnScrollListener() {
	        
	    	  @Override   
	    	  public void onScrollStateChanged(AbsListView view, int scrollState) {
	    	   // A page is fetched only when scrolling stops near the end and no page request is
	    	   // pending; PassPage is set before the request so later idle events are ignored
	    	   // until DownloadTask3 clears it.
	    	   if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemVisibleFlag && PassPage == 0) {
	    		    
	    		   PassPage = 1;
	    		   
	    		   String ID = sqlite.SelectStringQuery(db, "select ID from IDData");
	    		   String strUrl;
	    		   
	    		   // The request type follows Form so paging continues the list the user last
	    		   // chose.
	    		   if (Form == 1)
	    			   strUrl = Common.SERVER + "/Board/BtsBoard.php?Type=MyGetList&Board=" + Common.c_Board + "&Start=" + Page + "&ID=" + ID + "&Dev=" + deviceID;
	    		   else if (Form == 2)
	    			   strUrl = Common.SERVER + "/Board/BtsBoard.php?Type=MyReGetList&Board=" + Common.c_Board + "&Start=" + Page + "&ID=" + ID + "&Dev=" + deviceID;    		   
	    		   else
	    			   strUrl = Common.SERVER + "/Board/BtsBoard.php?Type=GetList&Board=" + Common.c_Board + "&Start=" + Page + "&ID=" + ID + "&Dev=" + deviceID;
	    		   
	 	    	  	DownloadTask3 downloadTask = new DownloadTask3();
	 	    	  	downloadTask.execute(strUrl);
	    		  }
	    		 }

	    		 @Override
	    		 public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	    		  // Example: firstVisibleItem 10, visibleItemCount 8 and totalItemCount 22 give 10
	    		  // + 8 + 4 = 22 >= 22, so the flag turns on four rows before the true end; an
	    		  // empty list never sets it.
	    		  lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount + 4 >= totalItemCount);
	    		  
	    		  // With totalItemCount 22, Page becomes 20 and the next page request sends
	    		  // Start=20.
	    		  Page = totalItemCount - 2;
	    		 }         
	    		});
	    

	        
	    // Initial load: the general GetList from offset 0, with Form still 0.
	    String ID = sqlite.SelectStringQuery(db, "select ID from IDData");
        
    	String strUrl = Common.SERVER + "/Board/BtsBoard.php?Type=GetList&Board=" + Common.c_Board + "&Start=0&ID=" + ID + "&Dev=" + deviceID;
    	DownloadTask downloadTask = new DownloadTask();
    	downloadTask.execute(strUrl);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only result code 1 for request code 1 triggers a reload; any other result leaves the
		// list as it is.
		if (requestCode == 1 && resultCode == 1)
		{
			new GetDataTask().execute();
		}
	}
	
	/**
	 * Performs a blocking GET, so it is called only from the AsyncTasks' background methods, and
	 * joins the response lines without separators, dropping line breaks. Any failure inside the
	 * try is logged and yields the empty string instead of an exception; the stream is closed in
	 * finally either way.
	 */
	private String downloadUrl(String strUrl) throws IOException{
		String data = "";
		InputStream iStream = null;
		try{
			URL url = new URL(strUrl);

			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

			// Connecting to url
			urlConnection.connect();

			// Reading data from url
			iStream = urlConnection.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

			StringBuffer sb  = new StringBuffer();

			String line = "";
			while( ( line = br.readLine()) != null){
				sb.append(line);
			}

			data = sb.toString();

			br.close();

		}catch(Exception e){
			Log.d("downloading url", e.toString());
		}finally{
			if (iStream != null)
				iStream.close();
		}
		return data;
	}

	// 게시판 목록 불러오기
	private class DownloadTask extends AsyncTask<String, Integer, String>{

		String data = null;

		@Override
		protected String doInBackground(String... url) {
        	
		    
			try{
				data = downloadUrl(url[0]); // data 들어온걸 String data에 저장
			}catch(Exception e){
				Log.d("Background Task",e.toString());
			}
			return data;
			

		}
		

		/**
		 * Replaces the whole list. The fresh adapter's count is the shared mData1 size, so
		 * removing the head that many times empties each list as long as all seven have the same
		 * length; then every 8-field record is appended. The adapter is attached even for an empty
		 * reply, leaving an empty list on screen.
		 */
		@Override
		protected void onPostExecute(String result){


			mAdapter = new CustomAdapter();
			  
			  int count = mAdapter.getCount();
			  
			  for (int i=0; i < count; i++)
			  {
				  mData1.remove(0);
				  mData2.remove(0);
				  mData3.remove(0);
				  mData4.remove(0);
				  mData5.remove(0);
				  mData6.remove(0);
				  mData7.remove(0);
			  }
	    	
			if (result != null && result.length() > 0)
			{
				  String[] data = result.split("@");

				  for (int i = 0; i < data.length; i++)
				  {
					  String[] sub = data[i].split("##");

					  // Records with any other field count are skipped. split produces no null
					  // elements, so each accepted record adds one entry to each of the seven
					  // lists, keeping them the same length.
					  if (sub.length == 8)
					  {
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
						  if (sub[7] != null)
							  mAdapter.addItem7(sub[7]);
						  
						  
					  }
				  }
			}
			list.setAdapter(mAdapter); // 빈 응답이어도 비운 목록을 붙인다
		}
	
		
	}
	
	//페이지 읽어오기 DownloadTask3
		private class DownloadTask3 extends AsyncTask<String, Integer, String>
		{

			String data = null;

			@Override
			protected String doInBackground(String... url) 
			{
				try
				{
					data = downloadUrl(url[0]); // data 들어온걸 String data에 저장
				}
				catch(Exception e)
				{
					Log.d("Background Task",e.toString());
				}
				
				return data;
			}

			@Override
			protected void onPostExecute(String result)
			{
				// Appends to the adapter already on the list instead of replacing it; an empty
				// reply, including a failed download, is reported as no more data.
				if (result != null && result.length() > 0)
				{
					String[] data = result.split("@");

					for (int i = 0; i < data.length; i++)
					{
						String[] sub = data[i].split("##");
						
						if (sub.length == 8)
						{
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
							if (sub[7] != null)
							   mAdapter.addItem7(sub[7]);
						  
						
						} 
					}
				}
				else
					Toast.makeText(getApplicationContext(), "더 이상 데이타가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
				
				// Cleared on every outcome so the next near-end scroll can request another page.
				PassPage = 0;
			}
		}

	

	// 댓글 등록 결과 처리
	private class DownloadTask2 extends AsyncTask<String, Integer, String>{

		String data = null;

		@Override
		protected String doInBackground(String... url) {

			try{
				data = downloadUrl(url[0]); // data 들어온걸 String data에 저장
			}catch(Exception e){
				Log.d("Background Task",e.toString());
			}
			return data;
			

		}
		

		@Override
		protected void onPostExecute(String result)
		{

			// Any non-empty reply restarts the activity with its original intent, which reruns
			// onCreate and reloads the first page; an empty reply does nothing.
			if (result != null && result.length() > 0)
			{
				Toast.makeText(getApplicationContext(), "댓글이 등록되었습니다.", Toast.LENGTH_SHORT).show();
				
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
		}
		
		
	}
	
	// 당겨서 새로고침
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// 새로고침 표시를 잠시 유지
			try {
				// Keeps the pull-to-refresh indicator visible for about a second before the list
				// is cleared.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Clears the shared lists as DownloadTask does and shows the empty list, then reloads
			// page 0 with Form reset to 0 so scroll paging returns to GetList.
			mAdapter = new CustomAdapter();

			int count = mAdapter.getCount();

			for (int i = 0; i < count; i++)
			{
				mData1.remove(0);
				mData2.remove(0);
				mData3.remove(0);
				mData4.remove(0);
				mData5.remove(0);
				mData6.remove(0);
				mData7.remove(0);
			}

			mAdapter.notifyDataSetChanged();
			list.setAdapter(mAdapter); // 비운 목록을 붙인다

			Form = 0;

			String ID = sqlite.SelectStringQuery(db, "select ID from IDData");

			String strUrl = Common.SERVER + "/Board/BtsBoard.php?Type=GetList&Board=" + Common.c_Board + "&Start=0&ID=" + ID + "&Dev=" + deviceID;
			DownloadTask downloadTask = new DownloadTask();
			downloadTask.execute(strUrl);

			// Called right after the download is queued, so the indicator closes before the new
			// rows arrive.
			list.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
	
	/**
	 * Loads the URL in the same WebView and returns true, so links open there instead of being
	 * handed to another app.
	 */
	class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	  
	
	/**
	 * Cached on each recycled row view through its tag; getView fills only text1, text2 and btn1.
	 */
	static class ViewHolder
	{
		public TextView text1;
		public TextView text2;
		public TextView text3;
		public TextView text4;
		
		Button btn1;
		ImageView img;
		WebView web1;
		WebView web2;
		int Num;
	}

	
	/**
	 * Stores no rows of its own: it appends to and reads the activity's mData lists, so replacing
	 * mAdapter keeps the data unless the lists are cleared.
	 */
	private class CustomAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public CustomAdapter(){
			
			super();
			mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void addSeparatorItem(final String item) {
		}
		
		/**
		 * Each add notifies the list, so one record triggers seven change notifications.
		 */
		public void addItem1(final String item){
			mData1.add(item);
			notifyDataSetChanged();
			}
		
		public void addItem2(final String item){
			mData2.add(item);
			notifyDataSetChanged();
			}

		public void addItem3(final String item){
			mData3.add(item);
			notifyDataSetChanged();
			}
		
		public void addItem4(final String item){
			mData4.add(item);
			notifyDataSetChanged();
			}
		
		public void addItem5(final String item){
			mData5.add(item);
			notifyDataSetChanged();
			}
		
		public void addItem6(final String item){
			mData6.add(item);
			notifyDataSetChanged();
			}
		
		public void addItem7(final String item){
			mData7.add(item);
			notifyDataSetChanged();
			}
		
		@Override
		public int getCount() {
			// The row count follows mData1 alone, which matches the others only while all seven
			// lists stay the same length.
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
		
		/**
		 * Inflates board_item only when no recycled view is given and reuses the cached holder
		 * otherwise. Fields 0 and 1 are rendered through Html.fromHtml, so markup in the server
		 * text is interpreted.
		 */
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
			if (convertView == null) {
				
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.board_item, null);
				holder.text1 = (TextView)convertView.findViewById(R.id.replytext1);
				holder.text2 = (TextView)convertView.findViewById(R.id.fantext3);
				holder.btn1 = (Button)convertView.findViewById(R.id.replybut);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			
			
			holder.text1.setText(Html.fromHtml(mData1.get(pos)));
			holder.text2.setText(Html.fromHtml(mData2.get(pos)));
			
			return convertView;
	
	         }
	}
    
    /**
     * Advances the slot in the cycle 1, 2, 3, 4, 1: from slot 4 the count becomes 5, wraps to 1,
     * and BannerID1 is shown. AD_SuccessCount is reset so the new slot counts its successes from
     * zero.
     */
    public void NextAD()
    {
    	if (m_ADFIT_ON == 1) return;
    	AD_SuccessCount = 0;
    	
    	AD_Count++;
    	
    	if (AD_Count == 5)
    		AD_Count = 1;
    	
    	if (AD_Count ==1) PrintAD(BannerID1);
    	if (AD_Count ==2) PrintAD(BannerID2);
    	if (AD_Count ==3) PrintAD(BannerID3);
    	if (AD_Count ==4) PrintAD(BannerID4);
    	
    }
    
    /**
     * Type 3 starts ShallWe and type 4 starts ADMob; any other value shows nothing and creates no
     * listener, so the rotation stops there.
     */
    public void PrintAD(int BTS_BANRTYPE)
	{
	    if (m_ADFIT_ON == 1) return;

	    if (BTS_BANRTYPE == 3) ShallWe();  // ShallWe
		if (BTS_BANRTYPE == 4) ADMob();  // ADMob
		
	}
    
    /**
     * Restarts the rotation from the ad code ADTask cached in SharedPreferences. On a first launch
     * nothing is cached, so no banner appears until ADTask's reply arrives. Example: a cached
     * A,3,4,4,3 sets ADType A and banners 3, 4, 4, 3, then starts ShallWe through BannerID1.
     */
    public void ReLoadAD()
    {
    	Log.d("AD","ReLoadAD");
    			
		SharedPreferences auto;
		
		auto = getSharedPreferences("ADCode",Activity.MODE_PRIVATE);
		String ADCode = auto.getString("ADCode", null);
		
		if (ADCode != null)
		{
			Log.d("AD",ADCode);
			
			if (ADCode.equals("4444") != true) // 4444 가 아니면
			{
				String[] data = ADCode.split(",");

	 		  	// Only a five-field code is used. A NumberFormatException leaves the remaining IDs
	 		  	// at their earlier values, 0 on the first parse, and PrintAD ignores 0.
	 		  	if (data.length == 5)
	 		  	{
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
    
    
    
	// remove
	public void RemoveAD()
	{
		// Detaches the current banner before a new one is created. The GarriDorBanner is only
		// removed from adLayout, while the BannerAdView and AdView are destroyed and nulled.
		try {
			if (adLayout != null && adView_shall != null)
			{
				Log.d("AD","ShallWe Remove");
				adLayout.removeView(adView_shall);
			}
		}
		catch (Exception ex){
	   		ex.printStackTrace();
		}

	    if (adFitview != null && adFitview != null)
	    {
	    	Log.d("AD","ADfit Remove");
	    	adFitview.destroy();
	    	adFitview = null;
	    }
	    
	    if (mAdView != null)
	    {
	    	Log.d("AD","ADMob Remove");
	    	mAdView.destroy();
	    	mAdView = null;
	    }
	    
	}
    

    
    
    // ADfit
   	public void ADfit()
   	{
   		// Places a BannerAdView at the bottom, added over the activity's content with
   		// addContentView instead of inside adLayout. A successful load sets m_ADFIT_ON, which
   		// makes NextAD, PrintAD, ShallWe and ADMob return at once until onResume clears it; a
   		// failure clears the flag and moves to the next slot.
   		RemoveAD();
   		
   		Log.d("AD","──────────────────────");
   		Log.d("AD",AD_Count+". ADfit Start");
   		
   		// kakao
   		relativeLayout = new RelativeLayout(this);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	  	        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		
		adFitview = new BannerAdView(this);
		adFitview.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
				Log.d("AD","onAdLoaded");
				Log.d("AD",AD_Count+". ADfit Success , AD_SuccessCount="+AD_SuccessCount);
				Log.d("AD","──────────────────────");
		    	
				// 다음 광고를 부르지 않게 막음 (ADFIT_ON)
		    	m_ADFIT_ON = 1;
		    }
		    @Override
		    public void onAdFailed(int errorCode) {
		        // 요청실패
	    		Log.d("AD","onAdFailed "+errorCode);
	    		Log.d("AD",AD_Count+". ADfit Fail "+errorCode);
	    		Log.d("AD","──────────────────────");
		    	m_ADFIT_ON = 0;
	    		NextAD();
		    }
		    @Override
		    public void onAdClicked() {
		        // 광고 클릭
		    	Log.d("AD","onAdClicked");
		    }
		});
		adFitview.setClientId("YOUR_ADFIT_CLIENT_ID");
		adFitview.setRequestInterval(30);
		adFitview.setAdUnitSize("320x50");                   // 사이즈 설정 가능
		adFitview.setVisibility(View.VISIBLE);              // 보기 설정 가능
		adFitview.loadAd();
		

		// 화면 아래에 배치
		relativeLayout.addView(adFitview, layoutParams);
		addContentView(relativeLayout, layoutParams);
		
	}
   
   	private void ShallWe()
   	{
   		// The banner is added to adLayout hidden and made visible only after it reports a
   		// successful load, so a failed load never shows an empty slot; on failure it is removed
   		// and the rotation moves on.
   		if (m_ADFIT_ON == 1) return;
   		
   		Log.d("AD","──────────────────────");
   		Log.d("AD",AD_Count+". ShallWe Start");
   		
   		RemoveAD();
   		
		adView_shall = new GarriDorBanner(this);
		adView_shall.setShow(View.GONE); // GONE처리
		
		adView_shall.setGarriDorBannerListener(new GarriDorBanner.GarriDorBannerListener() {	
			@Override
			public void onShowBannerResult(boolean pResult) {
					
				if (pResult == false) // 광고 로딩 실패일때
				{
					Log.d("AD",AD_Count+". ShallWe Fail "+pResult);
					Log.d("AD","──────────────────────");
					adLayout.removeView(adView_shall);
					NextAD();
				}	
				else
				{
					Log.d("AD",AD_Count+". ShallWe Success ");
					Log.d("AD","──────────────────────");
					adView_shall.setShow(View.VISIBLE); // VISIBLE처리
					
					// Example: a slot's first success raises AD_SuccessCount to 1 and keeps the
					// banner; its next success calls NextAD. With ADType B, AD_Count is set to 0
					// first, so NextAD raises it to 1 and restarts at BannerID1; otherwise slot 2
					// moves on to slot 3.
					if (AD_SuccessCount > 0)
					{
				    	if (ADType.equals("B")) AD_Count = 0;
						AD_SuccessCount = 0;
						NextAD();
					}
					else
					{
						AD_SuccessCount++;
					}
					
				}
				
			}	
			
		});
		
		adLayout.addView(adView_shall);
		adView_shall.start();
		
	}
   	
	
    public void ADMob() 
    {
    	if (m_ADFIT_ON == 1) return;
    	
    	Log.d("AD","──────────────────────");
   		Log.d("AD",AD_Count+". ADMob Start");
   		
    	RemoveAD();
    	
    	mAdView = Common.newAdView(this); // RemoveAD 가 destroy 한 AdView 대신 새 AdView
		                        
		AdRequest adRequest = new AdRequest.Builder().build();
		                        
		mAdView.loadAd(adRequest);
		
		// Success and failure follow the same rules as ShallWe: a failure advances at once, and a
		// slot's second success advances or, with ADType B, restarts at BannerID1.
		mAdView.setAdListener(new com.google.android.gms.ads.AdListener(){
			public void onAdLoaded()
			{
				Log.d("AD",AD_Count+". ADMob Success ");
				Log.d("AD","──────────────────────");
				
				if (AD_SuccessCount > 0)
				{
			    	if (ADType.equals("B")) AD_Count = 0;
					AD_SuccessCount = 0;
					NextAD();
				}
				else
				{
					AD_SuccessCount++;
				}
			}   
		          
			public void  	onAdFailedToLoad(int errorCode)
			{
				Log.d("AD",AD_Count+". ADMob Fail ");
				Log.d("AD","──────────────────────");
				NextAD();
			}
		          
			public void  	onAdOpened(){}
		          
			public void  	onAdLeftApplication(){}
		          
			public void  	onAdClosed(){} 
		});
    }
	
    
    /**
     * Also runs right after onCreate, so on launch both this cached reload and ADTask's fresh
     * reply can start a banner; each start calls RemoveAD first.
     */
    @Override
   	protected void onResume() {
   		super.onResume();
   		
   		m_ADFIT_ON = 0; // ADFIT 켜짐 여부
   		
   		RemoveAD();
   		ReLoadAD();
   	}
       
	/**
	 * Destroys the remaining banner views when the activity closes.
	 */
	@Override
   	protected void onDestroy() {
   		
   		super.onDestroy();
   		
   		RemoveAD();
   	}
       
   	/**
   	 * Fetches the ad code from ADCode.php through Common.downloadUrl, caches it under the ADCode
   	 * preference for ReLoadAD, and parses it in the same way. Exceptions are swallowed, leaving
   	 * the result null, and a null or empty reply changes nothing.
   	 */
   	public class ADTask extends AsyncTask<String, Integer, String>
  	{
        
  		String data = null;
  		
  		@Override
  		//doInBackground : 요청을 전송합니다.
  		protected String doInBackground(String... url) 
		{
	  		//@Param : url - 요청을 보낼 url String 입니다.
	  		//@return : 응답을 String 으로 받습니다.
	  		
			try
			{
					data = Common.downloadUrl(url[0]); // data 들어온걸 String data에 저장
			}
			catch(Exception e)
			{
				
			}
			
			return data;
  		}
		
  		@Override
	    //onPostExecute : 응답에 대한 처리를 수행합니다.
  		protected void onPostExecute(String result)
		{
  			if (result != null && result.length() > 0)
			{
  				SharedPreferences auto;
  				auto = getSharedPreferences("ADCode",Activity.MODE_PRIVATE);
  		    	SharedPreferences.Editor autoLogin = auto.edit();
  		    	
  		    	// The reply is stored before it is checked, so the 4444 code is cached too and
  		    	// ReLoadAD also starts no banner on later resumes.
  		    	autoLogin.putString("ADCode", result);
  		    	autoLogin.commit();
  		    	
  		    	if (result.equals("4444") == true) // 4444 면 광고를 띄우지 않음
  		    	{
  		    		return;
  		    	}
  		    	
				String[] data = result.split(",");

		 		  // Expects five comma-separated fields; for example B,4,3,4,3 gives ADType B and
		 		  // starts ADMob through BannerID1. Codes with other field counts are cached but
		 		  // start nothing.
		 		  if (data.length == 5)
		 		  {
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
