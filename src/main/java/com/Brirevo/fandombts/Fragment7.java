/*
 * Shows a paged, pull-to-refresh list of posts fetched as delimited text from the app server,
 * filtered by a category chosen with six buttons or a spinner. Each fetch runs in an AsyncTask:
 * its doInBackground calls downloadUrl, and its onPostExecute splits the reply into rows and
 * fields and pushes each field into one of twelve parallel lists held by the fragment.
 * CustomAdapter renders row i from index i of those lists. DownloadTask replaces the whole list,
 * and DownloadTask3 appends the next page when the user scrolls to the end. GetDataTask reloads
 * after a short delay, triggered by pull-to-refresh, a returning edit screen or a flag in shared
 * preferences. KCata, Page and PassPage carry the current category, the next offset and the
 * in-flight state between the listeners and the tasks.
 */
package com.Brirevo.fandombts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Fragment that owns the list data itself; the inner adapter and tasks read and write the
 * fragment's fields directly, so they must run on the main thread (onPostExecute and listeners) to
 * touch them.
 */
public class Fragment7 extends Fragment {

    /**
     * Category buttons. The selected one gets white_color text and the buttonshape7 background,
     * the others text_color and rb_white_1. The index of the highlighted button is the value KCata
     * holds.
     */
    Button btn1, btn2, btn3, btn4, btn5, btn6;
    private static final String TAG = "Fragment7";
    PullToRefreshListView list;
    private ProgressBar mProgress;
    private TimerTask second;


    /**
     * elapsedRealtime of the last accepted row tap, used to drop taps that come within 1000 ms of
     * it.
     */
    private long mLastClickTime = 0;
    private CustomAdapter mAdapter;
    /**
     * Twelve parallel column lists: index i in every list belongs to the same row. Fields 0 to 8
     * go to mData1 to mData9, field 9 to mData_Step, field 10 to mData10 and field 11 to mData11.
     * They must stay the same length, because clearing removes getCount() (mData1.size()) entries
     * from each, and getView indexes all of them with one position.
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
    private ArrayList<String> mData11 = new ArrayList<String>();
    private ArrayList<String> mData_Step = new ArrayList<String>();
    /**
     * Start offset for the next page request, recomputed on every scroll event as totalItemCount
     * minus 2.
     */
    int Page=0;
    /**
     * 1 while a DownloadTask3 page load is running, which blocks another from starting;
     * DownloadTask3 sets it back to 0 when it finishes.
     */
    int PassPage =0;
    int My =0;
    /**
     * Hashed device identifier sent as the Dev parameter on list requests.
     */
    String deviceID;

    Button button_mybut;
    Button button_write;

    /**
     * Local user identifier read from the IDData table and sent as the ID parameter.
     */
    String ID;

    /**
     * True when the last row of the list is on screen; set by onScroll and read when scrolling
     * stops.
     */
    boolean lastItemVisibleFlag = false;

    /**
     * Selected category sent as KCata. Buttons set 0 to 5; the spinner sets its selected position,
     * where 0 is the fixed first entry.
     */
    int KCata = 0;
    SQLiteDatabase db;
    SQLite sqlite;

    Button button_mywbut;
    Spinner spinner;
    /**
     * Inflates the layout, opens the local database, wires the buttons, spinner and list
     * listeners, then starts two downloads: the first page of the list without a category, and the
     * category names for the spinner.
     */
    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment7, container, false);
        // The image loader is initialized with the application context and its cache is emptied
        // each time the view is created.
        ImageLoader.initialize(  getActivity().getApplicationContext(), null );
        ImageLoader.clearCache();


        sqlite = new SQLite(getActivity());
        // If opening for writing throws SQLiteException, a read-only handle is used instead; the
        // query below only reads.
        try {
            db = sqlite.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = sqlite.getReadableDatabase();
        }
        ID = sqlite.SelectStringQuery(db, "select ID from IDData");

        // The raw ANDROID_ID is passed through Common.md5, and only that result is put in request
        // URLs.
        deviceID = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceID = Common.md5(deviceID);
        // The fragment object can outlive its view, so the lists are emptied here to keep rows
        // from an earlier view from mixing with the new download.
        list = null;
        mAdapter = null;
        mData1.clear();mData2.clear();mData3.clear();mData4.clear();mData5.clear();mData6.clear();mData7.clear();mData8.clear();mData9.clear();mData10.clear();mData11.clear();
        mData_Step.clear();
        list = (PullToRefreshListView)view.findViewById(R.id.fanlist);
        btn1 = (Button) view.findViewById(R.id.btn1);
        btn2 = (Button) view.findViewById(R.id.btn2);
        btn3 = (Button) view.findViewById(R.id.btn3);
        btn4 = (Button) view.findViewById(R.id.btn4);
        btn5 = (Button) view.findViewById(R.id.btn5);
        btn6 = (Button) view.findViewById(R.id.btn6);

        // Pull-to-refresh re-applies the highlight for the current KCata, then GetDataTask reloads
        // the first page of that category.
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                btn1.setTextColor(getResources().getColor(R.color.text_color));
                btn2.setTextColor(getResources().getColor(R.color.text_color));
                btn3.setTextColor(getResources().getColor(R.color.text_color));
                btn4.setTextColor(getResources().getColor(R.color.text_color));
                btn5.setTextColor(getResources().getColor(R.color.text_color));
                btn6.setTextColor(getResources().getColor(R.color.text_color));

                btn1.setBackgroundResource(R.drawable.rb_white_1);
                btn2.setBackgroundResource(R.drawable.rb_white_1);
                btn3.setBackgroundResource(R.drawable.rb_white_1);
                btn4.setBackgroundResource(R.drawable.rb_white_1);
                btn5.setBackgroundResource(R.drawable.rb_white_1);
                btn6.setBackgroundResource(R.drawable.rb_white_1);

                // KCata 0 to 5 maps to btn1 to btn6. A larger value, which the spinner can set,
                // leaves every button unhighlighted.
                if(KCata == 0) {
                    btn1.setTextColor(getResources().getColor(R.color.white_color));
                    btn1.setBackgroundResource(R.drawable.buttonshape7);
                }else if(KCata == 1) {
                    btn2.setTextColor(getResources().getColor(R.color.white_color));
                    btn2.setBackgroundResource(R.drawable.buttonshape7);
                }else if(KCata == 2) {
                    btn3.setTextColor(getResources().getColor(R.color.white_color));
                    btn3.setBackgroundResource(R.drawable.buttonshape7);
                }else if(KCata == 3) {
                    btn4.setTextColor(getResources().getColor(R.color.white_color));
                    btn4.setBackgroundResource(R.drawable.buttonshape7);
                }else if(KCata == 4) {
                    btn5.setTextColor(getResources().getColor(R.color.white_color));
                    btn5.setBackgroundResource(R.drawable.buttonshape7);
                }else if(KCata == 5) {
                    btn6.setTextColor(getResources().getColor(R.color.white_color));
                    btn6.setBackgroundResource(R.drawable.buttonshape7);
                }

                new GetDataTask().execute() ;
            }
        });

        // The progress bar is shown only while a page is appended; it starts hidden.
        mProgress = (ProgressBar)view.findViewById(R.id.progressBar);
        mProgress.setVisibility(View.INVISIBLE);

        // The first request uses Start=0 and sends no KCata parameter.
        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=GetList4&Ver=5&Start=" + 0 + "&Dev=" +deviceID + "&ID=" + ID;
        Log.d("aaa","strUrl="+strUrl);
        DownloadTask downloadTask= new DownloadTask();
        downloadTask.execute(strUrl);
        // Each button handler highlights its own button, stores its index in KCata and reloads
        // from Start=0 through DownloadTask, which replaces the whole list.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn1.setTextColor(getResources().getColor(R.color.white_color));
                btn2.setTextColor(getResources().getColor(R.color.text_color));
                btn3.setTextColor(getResources().getColor(R.color.text_color));
                btn4.setTextColor(getResources().getColor(R.color.text_color));
                btn5.setTextColor(getResources().getColor(R.color.text_color));
                btn6.setTextColor(getResources().getColor(R.color.text_color));

                btn1.setBackgroundResource(R.drawable.buttonshape7);
                btn2.setBackgroundResource(R.drawable.rb_white_1);
                btn3.setBackgroundResource(R.drawable.rb_white_1);
                btn4.setBackgroundResource(R.drawable.rb_white_1);
                btn5.setBackgroundResource(R.drawable.rb_white_1);
                btn6.setBackgroundResource(R.drawable.rb_white_1);

                // btn1 selects category 0; the handlers for btn2 to btn6 below set 1 to 5 in the
                // same way.
                KCata = 0;
                String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=GetList4&Ver=5&Start=" + 0 + "&Dev=" +deviceID + "&KCata=" + KCata + "&ID=" + ID;
                DownloadTask downloadTask= new DownloadTask();
                downloadTask.execute(strUrl);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn1.setTextColor(getResources().getColor(R.color.text_color));
                btn2.setTextColor(getResources().getColor(R.color.white_color));
                btn3.setTextColor(getResources().getColor(R.color.text_color));
                btn4.setTextColor(getResources().getColor(R.color.text_color));
                btn5.setTextColor(getResources().getColor(R.color.text_color));
                btn6.setTextColor(getResources().getColor(R.color.text_color));

                btn1.setBackgroundResource(R.drawable.rb_white_1);
                btn2.setBackgroundResource(R.drawable.buttonshape7);
                btn3.setBackgroundResource(R.drawable.rb_white_1);
                btn4.setBackgroundResource(R.drawable.rb_white_1);
                btn5.setBackgroundResource(R.drawable.rb_white_1);
                btn6.setBackgroundResource(R.drawable.rb_white_1);

                KCata = 1;
                String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=GetList4&Ver=5&Start=" + 0 + "&Dev=" +deviceID + "&KCata=" + KCata + "&ID=" + ID;
                DownloadTask downloadTask= new DownloadTask();
                downloadTask.execute(strUrl);
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn1.setTextColor(getResources().getColor(R.color.text_color));
                btn2.setTextColor(getResources().getColor(R.color.text_color));
                btn3.setTextColor(getResources().getColor(R.color.white_color));
                btn4.setTextColor(getResources().getColor(R.color.text_color));
                btn5.setTextColor(getResources().getColor(R.color.text_color));
                btn6.setTextColor(getResources().getColor(R.color.text_color));

                btn1.setBackgroundResource(R.drawable.rb_white_1);
                btn2.setBackgroundResource(R.drawable.rb_white_1);
                btn3.setBackgroundResource(R.drawable.buttonshape7);
                btn4.setBackgroundResource(R.drawable.rb_white_1);
                btn5.setBackgroundResource(R.drawable.rb_white_1);
                btn6.setBackgroundResource(R.drawable.rb_white_1);

                KCata = 2;
                String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=GetList4&Ver=5&Start=" + 0 + "&Dev=" +deviceID + "&KCata=" + KCata + "&ID=" + ID;
                DownloadTask downloadTask= new DownloadTask();
                downloadTask.execute(strUrl);
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn1.setTextColor(getResources().getColor(R.color.text_color));
                btn2.setTextColor(getResources().getColor(R.color.text_color));
                btn3.setTextColor(getResources().getColor(R.color.text_color));
                btn4.setTextColor(getResources().getColor(R.color.white_color));
                btn5.setTextColor(getResources().getColor(R.color.text_color));
                btn6.setTextColor(getResources().getColor(R.color.text_color));

                btn1.setBackgroundResource(R.drawable.rb_white_1);
                btn2.setBackgroundResource(R.drawable.rb_white_1);
                btn3.setBackgroundResource(R.drawable.rb_white_1);
                btn4.setBackgroundResource(R.drawable.buttonshape7);
                btn5.setBackgroundResource(R.drawable.rb_white_1);
                btn6.setBackgroundResource(R.drawable.rb_white_1);

                KCata = 3;
                String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=GetList4&Ver=5&Start=" + 0 + "&Dev=" +deviceID + "&KCata=" + KCata + "&ID=" + ID;
                DownloadTask downloadTask= new DownloadTask();
                downloadTask.execute(strUrl);
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn1.setTextColor(getResources().getColor(R.color.text_color));
                btn2.setTextColor(getResources().getColor(R.color.text_color));
                btn3.setTextColor(getResources().getColor(R.color.text_color));
                btn4.setTextColor(getResources().getColor(R.color.text_color));
                btn5.setTextColor(getResources().getColor(R.color.white_color));
                btn6.setTextColor(getResources().getColor(R.color.text_color));

                btn1.setBackgroundResource(R.drawable.rb_white_1);
                btn2.setBackgroundResource(R.drawable.rb_white_1);
                btn3.setBackgroundResource(R.drawable.rb_white_1);
                btn4.setBackgroundResource(R.drawable.rb_white_1);
                btn5.setBackgroundResource(R.drawable.buttonshape7);
                btn6.setBackgroundResource(R.drawable.rb_white_1);

                KCata = 4;
                String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=GetList4&Ver=5&Start=" + 0 + "&Dev=" +deviceID + "&KCata=" + KCata + "&ID=" + ID;
                DownloadTask downloadTask= new DownloadTask();
                downloadTask.execute(strUrl);
            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn1.setTextColor(getResources().getColor(R.color.text_color));
                btn2.setTextColor(getResources().getColor(R.color.text_color));
                btn3.setTextColor(getResources().getColor(R.color.text_color));
                btn4.setTextColor(getResources().getColor(R.color.text_color));
                btn5.setTextColor(getResources().getColor(R.color.text_color));
                btn6.setTextColor(getResources().getColor(R.color.white_color));

                btn1.setBackgroundResource(R.drawable.rb_white_1);
                btn2.setBackgroundResource(R.drawable.rb_white_1);
                btn3.setBackgroundResource(R.drawable.rb_white_1);
                btn4.setBackgroundResource(R.drawable.rb_white_1);
                btn5.setBackgroundResource(R.drawable.rb_white_1);
                btn6.setBackgroundResource(R.drawable.buttonshape7);

                KCata = 5;
                String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=GetList4&Ver=5&Start=" + 0 + "&Dev=" +deviceID + "&KCata=" + KCata + "&ID=" + ID;
                DownloadTask downloadTask= new DownloadTask();
                downloadTask.execute(strUrl);
            }
        });

        spinner=(Spinner)view.findViewById(R.id.spinner);


        // Fetches the category names; DownloadSpinnerTask2 turns the reply into the spinner's
        // entries.
        String strUrl3 = Common.SERVER + "/Fandom_bts/GetExoCata.php";
        DownloadSpinnerTask2 SpinnerTask2 = new DownloadSpinnerTask2();
        SpinnerTask2.execute(strUrl3);


        // Selecting an entry makes its position the new KCata and reloads from Start=0. Position 0
        // is the fixed entry prepended in DownloadSpinnerTask2, so the third server category, at
        // position 3, sends KCata=3. The buttons are not re-highlighted here.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                   // KCata keeps its old value only for a negative position.
                   if(position>-1){KCata = position;}

                String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=GetList4&Ver=5&Start=" + 0 + "&Dev=" +deviceID + "&KCata=" + KCata + "&ID=" + ID;
                Log.d("aaa","111strUrl="+strUrl);
                DownloadTask downloadTask= new DownloadTask();
                downloadTask.execute(strUrl);


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Together, onScroll and onScrollStateChanged start a page load only once scrolling has
        // stopped with the last row visible.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
                // All three must hold: the list is idle, the last row is visible and no page load
                // is running.
                if (scrollState == SCROLL_STATE_IDLE && lastItemVisibleFlag && PassPage ==0) {
                    mProgress.setVisibility(View.VISIBLE);
                    // Set before the task starts, so that a second idle event arriving before the
                    // reply cannot launch a duplicate request for the same offset.
                    PassPage =1;
                    String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=GetList4&Ver=5&Start=" + Page + "&Dev=" + deviceID + "&ID=" + ID +"&KCata=" + KCata;


                    Log.d("aaa","strUrl="+strUrl);
                    DownloadTask3 downloadTask= new DownloadTask3();
                    downloadTask.execute(strUrl);
                } }
            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 15 and visibleItemCount 6 with totalItemCount 21 gives
                // 21 >= 21, so the flag is true. An empty list never sets it.
                lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);

                // Example: totalItemCount 22 sets Page to 20, which the next load sends as
                // Start=20.
                Page = totalItemCount-2;
            } });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Taps less than 1000 ms after the previous accepted tap are ignored; otherwise the
            // time is recorded and the detail screen opens.
            @Override public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (list != null) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    Intent intent = new Intent(getActivity(), FandomViewActivity.class);

                    // The list position is lowered by one before indexing, so list position 1
                    // opens the first data row. Field 5 of that row, held in mData6, is passed as
                    // ViewNumber.
                    intent.putExtra("ViewNumber",mData6.get(position-1));
                    startActivity(intent);


                }
            } });



        return view;
    }
    /**
     * EditActivity is started from getView with request code 1; a result code of 1 from it
     * triggers a delayed reload of the current category.
     */
    @Override
    public void onActivityResult(int req, int res, Intent data) {
        if(req==1 && res==1){
            new GetDataTask().execute() ;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.d("1","Fandom Resume");

        SharedPreferences prefs2 = getActivity().getSharedPreferences("Fandom",Context.MODE_PRIVATE);
        int isRefresh = prefs2.getInt("Fandom", 0);
        // The flag is cleared before reloading, so one request causes one refresh; commit writes
        // synchronously before the task starts.
        if(isRefresh == 1) {
            prefs2 = getActivity().getSharedPreferences("Fandom", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs2.edit();
            // 값 넣기
            editor.putInt("Fandom", 0);

            // 값 저장하기 - 값을 저장할 때에는 commit(), apply() 메서드를 제공하고 있습니다.
            editor.commit();

            new GetDataTask().execute();
        }
    }
    /**
     * List adapter that holds no data of its own. It reads and appends to the fragment's twelve
     * column lists, so a new CustomAdapter sees whatever rows those lists already contain.
     */
    private class CustomAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;

        public CustomAdapter()
        {
            mInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addSeparatorItem(final String item)
        {

        }

        /**
         * Each addItemN appends to one column list and notifies the list. Callers add a row by
         * calling all twelve, so the lists stay the same length.
         */
        public void addItem1(final String item)
        {
            mData1.add(item);
            notifyDataSetChanged();
        }
        public void addItem2(final String item)
        {
            mData2.add(item);
            notifyDataSetChanged();
        }
        public void addItem3(final String item)
        {
            mData3.add(item);
            notifyDataSetChanged();
        }
        public void addItem4(final String item)
        {
            mData4.add(item);
            notifyDataSetChanged();
        }
        public void addItem5(final String item)
        {
            mData5.add(item);
            notifyDataSetChanged();
        }
        public void addItem6(final String item)
        {

            mData6.add(item);
            notifyDataSetChanged();
        }
        public void addItem7(final String item)
        {
            mData7.add(item);
            notifyDataSetChanged();
        }
        public void addItem8(final String item)
        {

            mData8.add(item);
            notifyDataSetChanged();
        }
        public void addItem9(final String item)
        {
            mData9.add(item);
            notifyDataSetChanged();
        }
        public void addItem10(final String item)
        {
            mData10.add(item);
            notifyDataSetChanged();
        }
        public void addItem11(final String item)
        {
            mData11.add(item);
            notifyDataSetChanged();
        }
        public void addItem_Step(final String item)
        {
            mData_Step.add(item);
            notifyDataSetChanged();
        }



        /**
         * The row count comes from mData1 alone; the other lists are assumed to be at least as
         * long.
         */
        @Override
        public int getCount()
        {
            return mData1.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mData1.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Binds row pos from index pos of the column lists, using ViewHolder to avoid repeated
         * view lookups on recycled rows.
         */
        @Override
        public View getView(final int pos, View convertView, ViewGroup parent)
        {

            final ViewHolder holder;
            // A new row view is inflated only when no recycled one is given; its child views are
            // cached in a ViewHolder stored as the view's tag.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.fandom_item_ver3, null);

                holder.text1 = (TextView)convertView.findViewById(R.id.fantext1);
                // text2 is bound to fantext3 and text3 to fantext2, so go by the ids, not the
                // field names, when changing the layout.
                holder.text2 = (TextView)convertView.findViewById(R.id.fantext3);
                holder.text3 = (TextView)convertView.findViewById(R.id.fantext2);

                holder.replycount = (TextView)convertView.findViewById(R.id.replycount);
                holder.nick = (TextView)convertView.findViewById(R.id.nick);
                holder.tt = (TextView)convertView.findViewById(R.id.tt);
                holder.t_level=(TextView)convertView.findViewById(R.id.t_level);

                holder.web = (WebImageView)convertView.findViewById(R.id.web);
                holder.content = (TextView)convertView.findViewById(R.id.content);

                holder.webclick = (LinearLayout) convertView.findViewById(R.id.webclick);
                holder.web2 = (WebImageView)convertView.findViewById(R.id.fan_image);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }

            // Column use: mData1 fills both text1 and tt, mData2 fills text2, mData4 fills text3,
            // mData7 the reply count, mData9 the nick, mData10 the content and mData11 the level.
            holder.text1.setText(mData1.get(pos));
            holder.text2.setText(mData2.get(pos));
            holder.text3.setText(mData4.get(pos));
            holder.replycount.setText(mData7.get(pos));

            holder.nick.setText(mData9.get(pos));
            holder.tt.setText(mData1.get(pos));

            holder.content.setText(mData10.get(pos));

            // Rows that arrived with 11 fields have an empty mData11 entry and show just the
            // prefix.
            holder.t_level.setText("Lv."+mData11.get(pos));


            String serveradress_pro="";
            SharedPreferences adre;
            // The host for profile images comes from the prof key of the addre preferences file,
            // not from Common.SERVER.
            adre = getActivity().getApplicationContext().getSharedPreferences( "addre", Context.MODE_PRIVATE);
            serveradress_pro =adre.getString("prof", null);

            // With an empty mData8, any pending Glide load is cleared first, so a recycled row
            // cannot show the previous row's picture over the default icon.
            if(mData8.get(pos).length()>0) {
                // The signature is the current time, so each bind gets a new cache key and the
                // profile image is fetched again rather than taken from Glide's cache.
                Glide.with(convertView)
                        .load("http://" + serveradress_pro + "/Fandom_bts/profile2/" + mData8.get(pos) + ".png")
                        .apply(new RequestOptions()
                                .signature(new ObjectKey(System.currentTimeMillis())))
                        .into(holder.web);
            } else {
                Glide.with(convertView).clear(holder.web);
                holder.web.setImageResource(R.drawable.icon_login);
            }
            // The row's mData8 value is captured per bind. Tapping opens EditActivity only when it
            // is non-empty, using request code 1, which onActivityResult checks for.
            final String f =mData8.get(pos);
            holder.webclick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("aaa","ID="+ID);
                    if(f.length()>0){
                        Intent intent = new Intent(getActivity(), EditActivity.class);

                        intent.putExtra("OriID", f);


                        startActivityForResult(intent,1);
                    }
                }
            });

            // The strings "null" and "http" mean there is no post image. Any other value is loaded
            // scaled to within 1200 by 1200, fit-centered, with corners rounded by 30 px.
            // Visibility is set in both branches because row views are recycled.
            if(mData3.get(pos).equals("null") || mData3.get(pos).equals("http")) {
                holder.web2.setVisibility(View.GONE);
            } else{
                holder.web2.setVisibility(View.VISIBLE);

                Glide.with(convertView)
                        .load(mData3.get(pos))
                        .apply(new RequestOptions()
                                .override(1200,1200)
                                .transforms(new FitCenter(),new RoundedCorners(30)))
                        .into(holder.web2);



            }




            return convertView;
        }
    }
    /**
     * Glide transformation that draws the source bitmap as a circle into a pooled outWidth by
     * outHeight ARGB_8888 bitmap.
     */
    public class CircularTransformation extends BitmapTransformation {


        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(null, toTransform);
            circularBitmapDrawable.setCircular(true);
            // The drawable is stretched to the full output bounds, so a non-square source is
            // scaled to fill the circle's box.
            Bitmap bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            circularBitmapDrawable.setBounds(0, 0, outWidth, outHeight);
            circularBitmapDrawable.draw(canvas);
            return bitmap;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {

        }
    }
    /**
     * Appends the next page to the existing rows without clearing them. It needs mAdapter to have
     * been set by an earlier DownloadTask.
     */
    private class DownloadTask3 extends AsyncTask<String, Integer, String> {
        String data = null;
        @Override
        protected String doInBackground(String... url) {

            try{data = downloadUrl(url[0]);}
            catch(Exception e){ Log.d("Background Task", e.toString());}
            return data;
        }
        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return; // 화면을 떠난 뒤 끝난 작업
            Log.d("aaa","result="+result);
            // A null or empty reply adds nothing and shows a toast. The progress bar is hidden and
            // PassPage cleared in both branches, so scrolling can trigger the next load.
            if(result != null && result.length()>0){

                String[] data = result.split("◀");
                for(int i=0; i<data.length; i++) {
                    String[] sub = data[i].split("▼");
                    // Only rows with exactly 12 fields are appended. String.split drops trailing
                    // empty strings, so a row whose last field is empty splits into 11 and is
                    // skipped here.
                    if (sub.length == 12) {
                        if(sub[0] != null) mAdapter.addItem1(sub[0]);
                        if(sub[1] != null) mAdapter.addItem2(sub[1]);
                        if(sub[2] != null) mAdapter.addItem3(sub[2]);
                        if(sub[3] != null) mAdapter.addItem4(sub[3]);
                        if(sub[4] != null) mAdapter.addItem5(sub[4]);
                        if(sub[5] != null) mAdapter.addItem6(sub[5]);
                        if(sub[6] != null) mAdapter.addItem7(sub[6]);
                        if(sub[7] != null) mAdapter.addItem8(sub[7]);
                        if(sub[8] != null) mAdapter.addItem9(sub[8]);
                        if(sub[9] != null) mAdapter.addItem_Step(sub[9]);
                        if(sub[10] != null) mAdapter.addItem10(sub[10]);
                        if(sub[11] != null) mAdapter.addItem11(sub[11]);
                    }
                }
            }else {
                Toast.makeText(getActivity().getApplicationContext(),"더 이상 데이타가 존재하지 않습니다.",Toast.LENGTH_SHORT).show();
            }

            mProgress.setVisibility(View.INVISIBLE);
            PassPage =0;

        }
    }
    /**
     * Shows a toast, empties all column lists, then reloads the first page. That reload sends no
     * KCata and no ID, so it returns the uncategorized list.
     */
    private class DownloadTask2 extends AsyncTask<String, Integer, String> {
        String data = null;
        @Override
        protected String doInBackground(String... url) {

            try{data = downloadUrl(url[0]);}
            catch(Exception e){ Log.d("Background Task", e.toString());}
            return data;
        }
        @Override
        protected void onPostExecute(String result) {

            Toast.makeText(getActivity().getApplicationContext(),"글이 삭제되었습니다.",Toast.LENGTH_SHORT).show();

            // m is taken before removing, so exactly m entries are removed from the front of each
            // list.
            int m = mAdapter.getCount();
            for(int i=0;i<m;i++) {
                mData1.remove(0);mData2.remove(0);mData3.remove(0);mData4.remove(0);mData5.remove(0);mData6.remove(0);mData7.remove(0);mData8.remove(0);mData9.remove(0);mData10.remove(0);mData11.remove(0);mData_Step.remove(0);
            }

            mAdapter.notifyDataSetChanged();
            String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=GetList4&Start=" + 0 + "&Ver=5&Dev=" +deviceID;
            DownloadTask downloadTask= new DownloadTask();
            downloadTask.execute(strUrl);
            list.onRefreshComplete();
        }
    }

    /**
     * Replaces the whole list with the reply, used for the first load, category changes and
     * refreshes.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        String data = null;
        @Override
        protected String doInBackground(String... url) {

            try{data = downloadUrl(url[0]);}
            catch(Exception e){ Log.d("Background Task", e.toString());}
            return data;

        }

        @Override
        protected void onPostExecute(String result) {
            // Work that finishes after the fragment has left its activity is dropped before any
            // view or context is used.
            if (getActivity() == null) return; // 화면을 떠난 뒤 끝난 작업

            // A new adapter is made per reply, but getCount reads the shared lists, so m is the
            // number of rows currently held.
            mAdapter = new CustomAdapter();
            int m = mAdapter.getCount();

            // Removing index 0 m times empties every list, given that all twelve have the same
            // length.
            for(int i=0;i<m;i++) {
                mData1.remove(0);mData2.remove(0);mData3.remove(0);mData4.remove(0);mData5.remove(0);mData6.remove(0);mData7.remove(0);mData8.remove(0);mData9.remove(0);mData10.remove(0);mData11.remove(0);mData_Step.remove(0);
            }

            mAdapter.notifyDataSetChanged();
            if(result != null && result.length()>0){


                String[] data = result.split("◀");
                Log.d("aaa","result.length()="+result.length());
                for(int i=0; i<data.length; i++) {
                    String[] sub = data[i].split("▼");
                    Log.d("aaa","sub.length="+sub.length);
                    // 11-field rows are accepted because split drops a trailing empty field. The
                    // else branch below stores "" for the missing level so mData11 keeps pace.
                    if (sub.length == 12||sub.length == 11) {
                        if(sub[0] != null) mAdapter.addItem1(sub[0]);
                        if(sub[1] != null) mAdapter.addItem2(sub[1]);
                        if(sub[2] != null) mAdapter.addItem3(sub[2]);
                        if(sub[3] != null) mAdapter.addItem4(sub[3]);
                        if(sub[4] != null) mAdapter.addItem5(sub[4]);
                        if(sub[5] != null) mAdapter.addItem6(sub[5]);
                        if(sub[6] != null) mAdapter.addItem7(sub[6]);
                        if(sub[7] != null) mAdapter.addItem8(sub[7]);
                        if(sub[8] != null) mAdapter.addItem9(sub[8]);
                        if(sub[9] != null) mAdapter.addItem_Step(sub[9]);
                        if(sub[10] != null) mAdapter.addItem10(sub[10]);
                        // rows with 11 fields have no level; keep the lists the same length
                        if(sub.length > 11 && sub[11] != null) mAdapter.addItem11(sub[11]); else mAdapter.addItem11("");
                    }
                }


                // The adapter is attached only after every row has been added.
                list.setAdapter(mAdapter);
            }else {
                list.setAdapter(mAdapter); // 비운 목록을 보인다
                // Also hides the progress bar in case a page load was showing it.
                mProgress.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity().getApplicationContext(),"더 이상 가져올 데이타가 없습니다...",Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Caches the child views of one row. getView fills only some of these fields; the rest are
     * never assigned there.
     */
    static class ViewHolder
    {
        int Num;
        TextView text1;
        TextView text2;
        TextView text3;
        TextView text4;
        TextView text5;
        TextView tt,nick;
        WebImageView web;
        WebImageView web1;
        ImageView web3;
        ImageView img;
        WebImageView web2;
        TextView content;
        TextView replycount;
        LinearLayout webclick;
        TextView t_level;

    }



    /**
     * Downloads the body of strUrl as text. A failure is logged and an empty string is returned,
     * which the callers treat the same as no data.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;

        try{
            URL url = new URL(strUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb  = new StringBuffer();
            String line = "";

            // readLine strips line breaks, so a multi-line reply is joined with no separator; rows
            // and fields must be delimited by the ◀ and ▼ characters, not by newlines.
            while( ( line = br.readLine()) != null){ sb.append(line); }
            data = sb.toString();
            br.close();
        }
        catch(Exception e){ Log.d("downloading url", e.toString());}
        finally{ if (iStream != null) iStream.close(); }

        return data;
    }

    /**
     * Used for pull-to-refresh, edit results and the resume flag. It waits briefly off the main
     * thread, then reloads the first page of the current category.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                // The 500 ms pause happens on the background thread; an interrupt just ends it
                // early.
                Thread.sleep(500);
            } catch (InterruptedException e) {

            }
            // The returned array is not read by onPostExecute.
            return mStrings;
        }

        @Override
        protected void onPostExecute(String[] result) {

            String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=GetList4&Ver=5&Start=" + 0 + "&Dev=" +deviceID + "&KCata=" + KCata + "&ID=" + ID;
            DownloadTask downloadTask= new DownloadTask();
            downloadTask.execute(strUrl);

            // The refresh indicator is stopped right after the reload starts, not when its reply
            // arrives.
            list.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
    /**
     * Keeps every link inside the same WebView by loading it there and reporting the navigation as
     * handled.
     */
    class WebClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }
    }
    /**
     * Fills the spinner from the category reply. An exception leaves data null, so the spinner
     * keeps its previous entries.
     */
    private class DownloadSpinnerTask2 extends AsyncTask<String, Integer, String> {
        String data = null;
        @Override
        protected String doInBackground(String... url) {

            try{data = Common.downloadUrl(url[0]);}
            catch(Exception e){}
            return data;

        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return; // 화면을 떠난 뒤 끝난 작업

            if(result != null && result.length()>0){
                List<String> categories = new ArrayList<String>();
                // Fixed first entry at position 0, which the selection listener turns into KCata
                // 0.
                categories.add("전체보기");
                // Entries are separated by @ and fields within an entry by #. For example, A#1@B#2
                // gives the entries: fixed label, A, B.
                String[] data = result.split("@");
                for(int i=0; i<data.length; i++) {
                    final String[] sub = data[i].split("#");

                    // Only the first #-separated field of each entry becomes a spinner label.
                    if(sub[0] != null) categories.add(sub[0]);
                }


                // spinner_background renders the closed spinner and spinner_text2 the drop-down
                // rows.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_background, categories);
                dataAdapter.setDropDownViewResource(R.layout.spinner_text2);
                spinner.setAdapter(dataAdapter);
            }
        }
    }
    /**
     * Placeholder result handed back by GetDataTask.doInBackground.
     */
    private String[] mStrings = {
            "A", "B"
    };

    /**
     * WebView client that empties the WebView cache, disk files included, every time a page
     * finishes loading.
     */
    public class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.clearCache(true);
            Log.d("aaa","onPageFinished");
        }
    }
    public void StartList(){


    }
}
