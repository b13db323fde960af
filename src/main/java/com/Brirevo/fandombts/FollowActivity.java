/*
 * Shows either the follower list (Cata "1") or the following list of the user OriID, loaded page
 * by page from the server's News.php into a pull-to-refresh list. Rows are kept in six parallel
 * lists that the activity and every CustomAdapter instance share. Each list holds one column, so
 * index i across all six lists is one row. onResume loads the first page through DownloadTask,
 * which rebuilds the adapter. Scrolling to the end appends the next page through DownloadTask3,
 * and PassPage stops scroll-triggered loads from overlapping. A pull-down, or a confirmed unfollow
 * through DownloadTask2, runs GetDataTask, which empties the rows and reloads page zero, and
 * tapping a row opens EditActivity for that row's ID.
 */
package com.Brirevo.fandombts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 * The launching intent must carry the string extras "OriID" and "Cata", because onCreate and every
 * load call Cata.equals without a null check.
 */
public class FollowActivity  extends Activity {

	int c_Width, c_Height; // 폭, 높이

	int ButNum;
	int SelectPos;
	PullToRefreshListView list ;

    TextView title;
    Button btn_back;

    /**
     * ID is the local user read from the IDData table and OriID is the user whose list is shown.
     * Cata selects follower ("1") or following (any other value) for the title, the request Type
     * and the delete-button rule.
     */
    String ID, OriID, Cata;
    SQLiteDatabase db;
    SQLite sqlite = null;
    private TimerTask second;
    /**
     * Set to the newest instance in onCreate so other screens can reach this one, the same way
     * this class closes EditActivity through EditActivity.activity.
     */
    public static FollowActivity activity2 = null;

    /**
     * mData1 holds the shown nickname, mData2 the ID used for the profile image and for opening
     * EditActivity, and mData3 the number sent with an unfollow request. DownloadTask,
     * DownloadTask3, DownloadTask5 and DownloadTask6 each add one entry to all six lists per row.
     * getCount reads only mData1.
     */
    private ArrayList<String> mData1 = new ArrayList<String>();
    private ArrayList<String> mData2 = new ArrayList<String>();
    private ArrayList<String> mData3 = new ArrayList<String>();
    private ArrayList<String> mData4 = new ArrayList<String>();
    private ArrayList<String> mData5 = new ArrayList<String>();
    private ArrayList<String> mData6 = new ArrayList<String>();

    private ProgressBar mProgress;
	private CustomAdapter mAdapter;

    /**
     * Becomes true once onScroll sees the last list item on screen, and onScrollStateChanged reads
     * it to decide whether to fetch the next page.
     */
    boolean lastItemVisibleFlag = false;
    /**
     * Page is the Start offset for the next page and is recomputed on every scroll. PassPage is 1
     * while a scroll-triggered load runs and is reset to 0 by the download tasks, so scrolling
     * starts no new request until a task resets it.
     */
    int Page = 0 , PassPage = 0, MemoCount = 0;
    /**
     * Time of the last accepted row tap, taken from SystemClock.elapsedRealtime, which is
     * unaffected by wall-clock changes.
     */
    private long mLastClickTime = 0;
    String q = "";
    public CustomDialog mCustomDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.followlist);
        activity2 = FollowActivity.this;
		ImageLoader.initialize(getApplicationContext(), null);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

        ButNum = 1;

        list = null ;
        mAdapter = null ;

        mData1.clear();
        mData2.clear();
        mData3.clear();
        mData4.clear();
        mData5.clear();
        mData6.clear();

        list = (PullToRefreshListView) findViewById(R.id.rankStoryView1);
        title = (TextView) findViewById(R.id.title);
        mProgress = (ProgressBar) findViewById(R.id.progressBar);

        sqlite = new SQLite(this);
        // A writable handle is tried first; if that throws SQLiteException, getReadableDatabase is
        // used instead, which is enough for the SELECT queries this screen runs.
        try {
            db = sqlite.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = sqlite.getReadableDatabase();
        }

        Intent intent = getIntent();
        OriID = intent.getStringExtra("OriID");
        Cata = intent.getStringExtra("Cata");
        Log.d("aaa", "OriID" + OriID + Cata);
        if(Cata.equals("1")){
            title.setText("팔로워");
        }else{
            title.setText("팔로잉");
        }
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Read here and again before an unfollow; getView compares it with OriID to decide whether
        // the delete button may appear.
        ID = sqlite.SelectStringQuery(db, "select ID from IDData");

        // Clears the image cache so profile pictures are fetched again when rows are drawn.
        ImageLoader.initialize(getApplicationContext(), null);
        ImageLoader.clearCache();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(list != null){
                    // Example: after a tap accepted at 5000 ms, a tap at 5600 ms returns early,
                    // while one at 6100 ms is accepted and becomes the new reference time.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) { // 리스트 연속 클릭 방지
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // The click position is taken as one past the row index, so position 1 reads
                    // row 0. A row whose ID is empty opens nothing.
                    if(mData2.get(position-1).length() > 0){
                        // An EditActivity already open is finished first, so the previous one does
                        // not stay beneath the new one.
                        if(EditActivity.activity != null){
                            EditActivity.activity.finish();
                        }
                        Intent intent=new Intent(FollowActivity.this, EditActivity.class);
                        intent.putExtra("OriID", mData2.get(position-1));
                        startActivity(intent);
                        Log.d("aaa", "mData2.get(position-1)=" + mData2.get(position-1)+"");
                    }
                }
			}
		});

		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Loads the next page only when scrolling has stopped, the last item is visible
				// and no scroll-triggered load is pending. Setting PassPage next blocks repeats
				// until a task's onPostExecute clears it.
				if (scrollState == SCROLL_STATE_IDLE && lastItemVisibleFlag && PassPage == 0) {
					mProgress.setVisibility(View.VISIBLE);
					PassPage = 1;
					Log.d("aaa", "Page="+Page);
                    if(Cata.equals("1")){
                        String url = Common.SERVER + "/Fandom_bts/News.php?Type=follower_Getlist&Start=" + Page + "&OriID=" + OriID;
                        DownloadTask3 downloadTask = new DownloadTask3();
                        downloadTask.execute(url);
                    }else {
                        String url = Common.SERVER + "/Fandom_bts/News.php?Type=following_Getlist&Start=" + Page + "&OriID=" + OriID;
                        DownloadTask3 downloadTask = new DownloadTask3();
                        downloadTask.execute(url);
                    }
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Log.d("aaa", "firstVisibleItem="+firstVisibleItem+"visibleItemCount="+visibleItemCount+" total:"+totalItemCount);
				// Example: firstVisibleItem 14 and visibleItemCount 8 with totalItemCount 22 gives
				// 22 >= 22, so the end is visible. An empty list never sets the flag.
				lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
				// The Start offset is the item count the list reports minus two; for example, a
				// reported total of 22 requests Start=20 on the next page load.
				Page = totalItemCount-2;
			}
		});

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask().execute();
			}
		});

	}

    public void StartList(){
    }

    /**
     * Sends a request to Error.php through HTTPURL; both callbacks are empty, so the response and
     * any failure are ignored.
     */
    public void Error_Report() {
        String url = Common.SERVER + "/Error.php";
        // 연결 url 설정
        HTTPURL getData = new HTTPURL();

	    getData.setDataDownloadListener(new HTTPURL.URL_Result() {
            @Override
            public void dataDownloadedSuccessfully(String data) {

            }
            @Override
            public void dataDownloadFailed() {

            }
        });
        getData.execute(url);
    }

    /**
     * Broadcasts the BADGE_COUNT_UPDATE action carrying this activity's package name, class name
     * and cnt, for whichever receiver handles that action.
     */
    @SuppressLint("WrongConstant")
    public void BadgeCount(int cnt)
    {
        Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badgeIntent.putExtra("badge_count_package_name", getComponentName().getPackageName());
        badgeIntent.putExtra("badge_count_class_name", getComponentName().getClassName());
        badgeIntent.putExtra("badge_count", cnt);
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in apps that are in the
        // stopped state; the flag is set only above API level 10.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            badgeIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        sendBroadcast(badgeIntent);
    }

	/**
	 * URL에서 응답 문자열을 받아 오는 메소드
	 */

	private String downloadUrl(String strUrl) throws IOException {
		// Starts as the empty string and is replaced only after the whole body has been read, so
		// any exception inside the try yields "" rather than a partial body.
		String data = "";
		InputStream iStream = null;

		try {
			URL url = new URL(strUrl);
			// 연결 url 설정
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			// 커넥션 객체 생성
			urlConnection.connect();
			// 연결되었으면.
			// InputStream 얻기
			iStream = urlConnection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

			StringBuffer sb = new StringBuffer();
			String line = "";
			// readLine strips line breaks, so a multi-line body is joined into one string that the
			// parsers later split on their own separators.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			data = sb.toString();
			br.close();

		} catch (Exception e) {
			// Errors are logged and swallowed here; only a failure of close in the finally block
			// reaches the caller as an IOException.
			Log.d("downloading url", e.toString());
		} finally {
			if (iStream != null)
				iStream.close();
		}

		return data;
	}

	/**
	 * Runs on every return to this screen, for example coming back from EditActivity, so the first
	 * page is fetched again and replaces the rows through DownloadTask.
	 */
	@Override
	protected void onResume() {
		super.onResume();

        if(Cata.equals("1")){
            String url = Common.SERVER + "/Fandom_bts/News.php?Type=follower_Getlist&Start=0&OriID="+OriID;
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.execute(url);
        }else {
            String url = Common.SERVER + "/Fandom_bts/News.php?Type=following_Getlist&Start=0&OriID="+OriID;
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.execute(url);
        }
	}
    /**
     * 리스트뷰에 표시할 Custom Adapter
     */
    private class CustomAdapter extends BaseAdapter {

        /**
         * Holds no rows itself: every instance reads the activity's six lists, so clearing those
         * lists empties any adapter, old or new.
         */
        private LayoutInflater mInflater;


        public CustomAdapter() {
            mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addSeparatorItem(final String item) {

        }

        /**
         * Each add notifies the list at once, so a six-field row sends six change notifications;
         * the row count grows only when mData1 grows.
         */
        public void addItem1(final String item) {
            mData1.add(item);
            notifyDataSetChanged();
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

        public void addItem6(final String item) {
            mData6.add(item);
            notifyDataSetChanged();
        }

        /**
         * The row count comes from mData1 alone, and the other lists are indexed with the same
         * position, so they must be at least as long.
         */
        @Override
        public int getCount()  {
            return mData1.size();
        }

        @Override
        public Object getItem(int position) {
            return mData1.get(position);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            final int position = pos-1;
            final ViewHolder holder;
            // Inflates a row only when no recycled view is given, and stores the looked-up child
            // views in a ViewHolder tag so a recycled row skips findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.followitem, null);
                holder.item_nick = (TextView)convertView.findViewById(R.id.item_nick);
                holder.del = (Button)convertView.findViewById(R.id.del);
                holder.web = (WebImageView) convertView.findViewById(R.id.web);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // pos is used directly as the row index here, unlike the click handler, which
            // subtracts one from its position.
            holder.item_nick.setText(mData1.get(pos));

            // The image host is read from the "prof" key of the "addre" preferences on each bind.
            // The URL joins that host, the fixed profile2 path and mData2[pos] with a .png suffix.
            SharedPreferences pref2 = getSharedPreferences("addre", MODE_PRIVATE);
            String serveradress_pro = pref2.getString("prof", null);
            holder.web.setImageUrl("http://"+serveradress_pro+"/Fandom_bts/profile2/"+mData2.get(pos)+".png");
            Log.d("aaa", ID+"."+OriID);
            Log.d("aaa", "Cata="+Cata);

            // The delete button shows only when the local ID equals OriID and Cata is not "1",
            // that is, on the user's own following list; every other case hides it. Visibility is
            // set on each bind because rows are recycled.
            if(ID.equals(OriID)){
                if(Cata.equals("1")){
                    holder.del.setVisibility(View.GONE);
                }else{
                    holder.del.setVisibility(View.VISIBLE);
                }
                }else{
                if(Cata.equals("1")){
                    holder.del.setVisibility(View.GONE);
                }else{
                    holder.del.setVisibility(View.GONE);
                }
            }


            // A new listener is attached on each bind, so a recycled button acts on the row it now
            // shows through the captured pos.
            holder.del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(FollowActivity.this);
                    alert.setPositiveButton("확인",  new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // ID is read again on confirm, so a login or logout since onCreate is
                            // seen; an ID of length 0 or 1 counts as not logged in.
                            ID = sqlite.SelectStringQuery(db, "select ID from IDData");
                            if (ID.length() > 1) {
                                // Sends the row's mData3 value as Num together with OriID, and
                                // DownloadTask2 handles the reply.
                                String url = Common.SERVER + "/Fandom_bts/News.php?Type=followdel&Num="+mData3.get(pos)+"&OriID="+OriID;
                                DownloadTask2 downloadTask = new DownloadTask2();
                                downloadTask.execute(url);
                            }else{
                                Toast.makeText(getApplicationContext(), "로그인 후 이용 가능 합니다.", Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();
                        }
                    });

                    alert.setNegativeButton("취소",  new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    alert.setMessage("팔로우 해제 하시겠습니까?");
                    alert.show();
                }
            });


            return convertView;
        }

    }

    /**
     * Fetches through Common.downloadUrl and expects exactly two parts split on "#"; for example,
     * "5#x" sets MemoCount to 5. A null, empty or differently shaped reply leaves MemoCount
     * unchanged.
     */
    private class MessageTask extends AsyncTask<String, Integer, String> {
        String data = null;   //서버에서 전송된 데이타

        @Override
        protected String doInBackground(String... urls) {  //다운로드 메소드를 스레드 에서 실행
            try{
                data = Common.downloadUrl(urls[0]);
            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }

            return data;
        }

        @Override
        protected void onPostExecute(String data) {  //asynchtask의 doInBackground  하고 끝난후 실행
            if(data != null){
                if(data.length() > 0){
                    String[] value = data.split("#");
                    if(value.length == 2){
                        if(value[0] != null){
                            MemoCount = Integer.parseInt(value[0]);
                        }
                        if(value[1] != null){
                            Log.d("1", "D End");
                        }

                    }
                }
            }
        }
    }

    /**
     * Handles the unfollow reply: any non-empty body counts as success and triggers a full reload
     * through GetDataTask, while an empty or null body shows a server error.
     */
    private class DownloadTask2 extends AsyncTask<String, Integer, String> {
        String data = null;   //서버에서 전송된 데이타

        @Override
        protected String doInBackground(String... urls) {  //다운로드 메소드를 스레드 에서 실행
            try{
                data = downloadUrl(urls[0]);
            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }

            return data;
        }

        @Override
        protected void onPostExecute(String data) {  //asynchtask의 doInBackground  하고 끝난후 실행
            if(data != null && data.length() > 0){
                Toast.makeText(getApplicationContext(), "팔로우가 해제 되었습니다.", Toast.LENGTH_SHORT).show();
                new GetDataTask().execute();
            }else{
                Toast.makeText(getApplicationContext(), "서버 접속 오류 입니다.", Toast.LENGTH_SHORT).show();
            }

            mProgress.setVisibility(View.INVISIBLE);
            PassPage = 0;
        }
    }

    /**
	 * 백그라운드에서 데이터 다운로드 및 화면 표시등과 같은 작업을 수행한다.
	 *
	 */
	private class DownloadTask6 extends AsyncTask<String, Integer, String> {
		/**
		 * Replaces the rows from a reply split on "◀" into rows and "▼" into fields. Unlike
		 * DownloadTask, it accepts any row with two or more fields, keeps the first two and fills
		 * the other four columns with empty strings.
		 */
		String data = null;   //서버에서 전송된 데이타

		@Override
		protected String doInBackground(String... urls) {  //다운로드 메소드를 스레드 에서 실행
			try{
				data = downloadUrl(urls[0]);
			}catch(Exception e){
				Log.d("Background Task",e.toString());
			}

			return data;
		}

		@Override
		protected void onPostExecute(String data) {  //asynchtask의 doInBackground  하고 끝난후 실행

            mData1.clear();
            mData2.clear();
            mData3.clear();
            mData4.clear();
            mData5.clear();
            mData6.clear();

            // The adapter is attached only for a non-empty reply. On an empty reply the lists are
            // already cleared, and the previous adapter stays attached while reading the same
            // now-empty lists.
            mAdapter = new CustomAdapter();

            if(data != null && data.length() > 0){
                String[] value = data.split("◀");
                for(int i  = 0; i < value.length; i++){
                    String[] value2 = value[i].split("▼");
                    // Example: "kim▼k1" adds kim and k1 with four empty columns, while "kim" alone
                    // is skipped.
                    if(value2.length > 1){
                        mAdapter.addItem1(value2[0]);
                        mAdapter.addItem2(value2[1]);
                        mAdapter.addItem3("");
                        mAdapter.addItem4("");
                        mAdapter.addItem5("");
                        mAdapter.addItem6("");
                    }
                }
                list.setAdapter(mAdapter);

            }else{
                Toast.makeText(getApplicationContext(), "데이타가 없습니다.", Toast.LENGTH_SHORT).show();
            }

            mProgress.setVisibility(View.INVISIBLE);
            PassPage = 0;
            m_Loading = 0;
		}
	}

	/**
	 * 백그라운드에서 데이터 다운로드 및 화면 표시등과 같은 작업을 수행한다.
	 *
	 */
	private class DownloadTask5 extends AsyncTask<String, Integer, String> {
		/**
		 * Replaces the rows from a reply split on "@" into rows and "▣" into fields, taking the
		 * first five fields as the first five columns and an empty sixth.
		 */
		String data = null;   //서버에서 전송된 데이타

		@Override
		protected String doInBackground(String... urls) {  //다운로드 메소드를 스레드 에서 실행
			try{
				data = downloadUrl(urls[0]);
			}catch(Exception e){
				Log.d("Background Task",e.toString());
			}

			return data;
		}

		@Override
		protected void onPostExecute(String data) {  //asynchtask의 doInBackground  하고 끝난후 실행

            mData1.clear();
            mData2.clear();
            mData3.clear();
            mData4.clear();
            mData5.clear();
            mData6.clear();

            mAdapter = new CustomAdapter();

            if(data != null && data.length() > 0){
                String[] value = data.split("@");
                for(int i  = 0; i < value.length; i++){
                    String[] value2 = value[i].split("▣");
                    if(value2.length > 1){
                        mAdapter.addItem1(value2[0]);
                        mAdapter.addItem2(value2[1]);
                        mAdapter.addItem3(value2[2]);
                        mAdapter.addItem4(value2[3]);
                        mAdapter.addItem5(value2[4]);
                        mAdapter.addItem6("");
                    }
                }
                list.setAdapter(mAdapter);

            }else{
                Toast.makeText(getApplicationContext(), "데이타가 없습니다.", Toast.LENGTH_SHORT).show();
            }

            mProgress.setVisibility(View.INVISIBLE);
            PassPage = 0;
            m_Loading = 0;
		}
	}

    /**
     * 백그라운드에서 데이터 다운로드 및 화면 표시등과 같은 작업을 수행한다.
     *
     */

	private class DownloadTask4 extends AsyncTask<String, Integer, String> {
		/**
		 * Parses rows split on "∴" and fields split on "‡", keeping only rows of exactly six
		 * parts. It builds a new adapter but does not clear the shared lists first, so the parsed
		 * rows are appended after the rows already held.
		 */
		String data = null;   //서버에서 전송된 데이타

    @Override
		protected String doInBackground(String... urls) {  //다운로드 메소드를 스레드 에서 실행
        try{
            data = downloadUrl(urls[0]);
        }catch(Exception e){
            Log.d("Background Task",e.toString());
        }

        return data;
    }

    @Override
    protected void onPostExecute(String data) {  //asynchtask의 doInBackground  하고 끝난후 실행


        mAdapter = new CustomAdapter();

        if(data != null){
            if(data.length() > 0){
                String[] value = data.split("∴");
                for(int i  = 0; i < value.length; i++){
                    String[] value2 = value[i].split("‡");
                    if(value2.length == 6){
                        if(value2[0] != null){
                            mAdapter.addItem1(value2[0]);
                        }
                        if(value2[1] != null){
                            mAdapter.addItem2(value2[1]);
                        }
                        if(value2[2] != null){
                            mAdapter.addItem3(value2[2]);
                        }
                        if(value2[3] != null){
                            mAdapter.addItem4(value2[3]);
                        }
                        if(value2[4] != null){
                            mAdapter.addItem5(value2[4]);
                        }

                    }
                }
                list.setAdapter(mAdapter);
            }
        }

        mProgress.setVisibility(View.INVISIBLE);
        PassPage = 0;
        m_Loading = 0;
    }
}

	/**
	 * 백그라운드에서 데이터 다운로드 및 화면 표시등과 같은 작업을 수행한다.
	 *
	 */

	private class DownloadTask3 extends AsyncTask<String, Integer, String> {
		/**
		 * Appends the next page to the current adapter without clearing or replacing it; addItem's
		 * notifications update the visible list, so setAdapter is not called.
		 */
		String data = null;   //서버에서 전송된 데이타

		@Override
		protected String doInBackground(String... urls) {  //다운로드 메소드를 스레드 에서 실행
			try{
				data = downloadUrl(urls[0]);
			}catch(Exception e){
				Log.d("Background Task",e.toString());
			}

			return data;
		}

		@Override
		protected void onPostExecute(String data) {  //asynchtask의 doInBackground  하고 끝난후 실행

			if(data != null && data.length() > 0){
                String[] value = data.split("◀");
                for(int i  = 0; i < value.length; i++){
                    String[] value2 = value[i].split("▼");
                    // Only rows with exactly six fields are kept. String.split drops trailing
                    // empty strings, so "a▼b▼c▼d▼e▼" gives five parts and that row is skipped.
                    if(value2.length == 6){
                        if(value2[0] != null){
                            mAdapter.addItem1(value2[0]);
                        }
                        if(value2[1] != null){
                            mAdapter.addItem2(value2[1]);
                        }
                        if(value2[2] != null){
                            mAdapter.addItem3(value2[2]);
                        }
                        if(value2[3] != null){
                            mAdapter.addItem4(value2[3]);
                        }
                        if(value2[4] != null){
                            mAdapter.addItem5(value2[4]);
                        }
                        if(value2[5] != null){
                            mAdapter.addItem6(value2[5]);
                        }
                    }
                }

			}else{
                // An empty or failed reply is reported as the end of the data.
                Toast.makeText(FollowActivity.this, "더 이상 가져올 데이터가 없습니다.", Toast.LENGTH_SHORT).show();
			}

			mProgress.setVisibility(View.INVISIBLE);
			PassPage = 0;
		}
	}

	/**
	 * 백그라운드에서 데이터 다운로드 및 화면 표시등과 같은 작업을 수행한다.
	 *
	 */
	private class DownloadTask extends AsyncTask<String, Integer, String> {
		/**
		 * Loads page zero and replaces every row: it clears the shared lists, builds a new adapter
		 * and attaches it.
		 */
		String data = null;   //서버에서 전송된 데이타

		@Override
		protected String doInBackground(String... urls) {  //다운로드 메소드를 스레드 에서 실행
			try{
                data = downloadUrl(urls[0]);

            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }

			return data;
		}

		@Override
		protected void onPostExecute(String data) {  //asynchtask의 doInBackground  하고 끝난후 실행
            mData1.clear();
            mData2.clear();
            mData3.clear();
            mData4.clear();
            mData5.clear();
            mData6.clear();

            mAdapter = new CustomAdapter();

            if(data != null){
                if(data.length() > 0){
                    String[] value = data.split("◀");
                    for(int i  = 0; i < value.length; i++){
                        String[] value2 = value[i].split("▼");
                        // Example: "kim▼k1▼7▼a▼b▼c◀lee▼l2" keeps kim's row, with k1 as its ID and
                        // 7 as its unfollow number, and skips lee's two-field row.
                        if(value2.length == 6){
                            if(value2[0] != null){
                                mAdapter.addItem1(value2[0]);
                            }
                            if(value2[1] != null){
                                mAdapter.addItem2(value2[1]);
                            }
                            if(value2[2] != null){
                                mAdapter.addItem3(value2[2]);
                            }
                            if(value2[3] != null){
                                mAdapter.addItem4(value2[3]);
                            }
                            if(value2[4] != null){
                                mAdapter.addItem5(value2[4]);
                            }
                            if(value2[5] != null){
                                mAdapter.addItem6(value2[5]);
                            }
                        }
                    }
                }
            }
            list.setAdapter(mAdapter); // 빈 응답이어도 비운 목록을 붙인다

			mProgress.setVisibility(View.INVISIBLE);
			PassPage = 0;
		}
	}


    /**
     * Caches a row's child views in its tag so getView does not look them up again when a row view
     * is reused.
     */
    static class ViewHolder {
        TextView text4;
        TextView text5;
        TextView item_nick;

        Button del;
        WebImageView web;

    }

	/**
	 * Handles pull-to-refresh: after a half-second pause off the UI thread, it empties the rows
	 * and starts DownloadTask for page zero.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}

			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// m is read before the loop because getCount reads mData1, which shrinks with each
			// removal. Removing index 0 m times empties all six lists when each holds m entries;
			// for example, 3 rows give three removals from each list.
			int m = mAdapter.getCount();
            for (int a = 0; a < m; a++) {
                mData1.remove(0);
                mData2.remove(0);
                mData3.remove(0);
                mData4.remove(0);
                mData5.remove(0);
                mData6.remove(0);
            }
            mAdapter.notifyDataSetChanged();
            // DownloadTask is only started here, and the onRefreshComplete call after it closes
            // the pull indicator without waiting for the new rows.
            if(Cata.equals("1")){
                String url = Common.SERVER + "/Fandom_bts/News.php?Type=follower_Getlist&Start=0&OriID="+OriID;
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute(url);
            }else {
                String url = Common.SERVER + "/Fandom_bts/News.php?Type=following_Getlist&Start=0&OriID="+OriID;
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute(url);
            }

			// Call onRefreshComplete when the list has been refreshed.
			list.onRefreshComplete();

            super.onPostExecute(result);
		}
	}

    /**
     * Returned as the result of GetDataTask's background step; onPostExecute does not read its
     * contents.
     */
    private String[] mStrings = {
            "A","B"};

    /**
     * Set to 0 when DownloadTask4, DownloadTask5 and DownloadTask6 finish.
     */
    int m_Loading = 0;
}
