/*
 * Shows a server-supplied ranking list with the user's ticket count, best record and points, in
 * one of two modes, with pull-to-refresh and more pages loaded while scrolling. onCreateView reads
 * the stored ID from SQLite, hashes the device ID, wires the buttons and list listeners, and
 * starts a DownloadTask for the first page. DownloadTask replaces all rows, DownloadTask2 appends
 * a further page, and GetDataTask waits briefly and then starts a DownloadTask. Rows live in
 * parallel lists on the fragment that the adapter reads by the same index, so those lists must
 * grow in step. Code picks the mode for both the request and the row layout, and PassPage stops a
 * second next-page request from starting while one is running.
 */
package com.Brirevo.fandombts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import java.util.ArrayList;
import java.util.TimerTask;

public class Fragment77 extends Fragment  {
      private static final String TAG = "Fragment7";
      /**
       * Account ID read from the IDData table; a length above 1 is treated as signed in, which
       * shows layout5 and lets btn1 open CataActivity.
       */
      String ID;

      /**
       * Time of the last accepted tap, shared by btn1, btn2 and btn3, so a tap on one also blocks
       * the others for the next 500 or 1000 ms.
       */
      private long mLastClickTime = 0;
      /**
       * Parallel row columns: index i in each list belongs to row i. The download tasks fill
       * mData1 to mData6 from the six fields of each record, and mData1 also sets the row count
       * and names the profile image.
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
      private CustomAdapter mAdapter;
      PullToRefreshListView list;
      /**
       * List mode, 0 or 1, sent as the Code parameter of every request and checked in getView to
       * pick the row layout; btn3 sets 0 and btn2 sets 1.
       */
      int Code=0;
      /**
       * Start offset for the next-page request, rewritten on every onScroll call.
       */
      int Page=0;
      /**
       * 1 while a next-page request is in flight; both download tasks set it back to 0 in
       * onPostExecute.
       */
      int PassPage=0;
      int My=0;
      /**
       * Ticket count and points parsed from the header of the latest first-page response, passed
       * on to CataActivity by btn1.
       */
      int ticketcount1=0;
      int point=0;
      LinearLayout btn1,layout5,help;
      Button btn3,btn2;
      private ProgressBar mProgress;
      TextView ticketcount,best,mypoint;
      /**
       * Set by onScroll when the list is within four rows of its end; read by
       * onScrollStateChanged.
       */
      boolean lastItemVisibleFlag = false;
      Button button_write,button_mywbut,button_mybut;
      /**
       * MD5 of the platform ANDROID_ID, computed by Common.md5, and sent as the Dev parameter.
       */
      String deviceID;
      private TimerTask second;
      /**
       * Returned by GetDataTask only to fill its result type; onPostExecute does not read its
       * contents.
       */
      private String[] mStrings = { "A", "B" };
      SQLiteDatabase db;
      SQLite sqlite;

    @Override
    public void onResume() {
        super.onResume();
        Log.d("1", "Fandom Resume");

        SharedPreferences prefs11 =getActivity().getSharedPreferences("Fandom", getActivity().MODE_PRIVATE);
        int ChatGo =prefs11.getInt("Fandom3",0);
        if(ChatGo==1){
            SharedPreferences.Editor editor = prefs11.edit();
            editor.putInt("Fandom3",0);
            editor.commit();
            new GetDataTask().execute();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment77, container, false);
        // Clears the image loader cache each time the view is created.
        ImageLoader.initialize(getActivity().getApplicationContext(), null);
        ImageLoader.clearCache();
        btn1=(LinearLayout) view.findViewById(R.id.btn1);
        layout5=(LinearLayout) view.findViewById(R.id.layout5);
        help=(LinearLayout) view.findViewById(R.id.help);
        btn2=(Button) view.findViewById(R.id.btn2);
        btn3=(Button) view.findViewById(R.id.btn3);
        ticketcount=(TextView) view.findViewById(R.id.ticketcount);
        best=(TextView) view.findViewById(R.id.best);
        mypoint=(TextView) view.findViewById(R.id.mypoint);
        sqlite = new SQLite(getActivity());
        // Falls back to a readable database when opening it for writing throws SQLiteException.
        try {
            db = sqlite.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = sqlite.getReadableDatabase();
        }
        ID= sqlite.SelectStringQuery(db,"select ID from IDData");
        deviceID = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceID = Common.md5(deviceID);
        // The fragment's lists can outlive its view, so a recreated view starts from no adapter
        // and empty rows before the first download fills them again.
        list=null;
        mAdapter=null;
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

        // Same signed-in test as btn1 and onActivityResult: an ID longer than one character shows
        // layout5.
        if(ID.length()>1) {
            layout5.setVisibility(View.VISIBLE);
        }
        else{
            layout5.setVisibility(View.GONE);
        }


        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                intent.putExtra("Number","0");
                startActivity(intent);
            }
        });

        // With a 1000 ms tap guard, re-reads the ID because a login may have changed it since
        // onCreateView. Signed in, it opens CataActivity with the string "0" and the current
        // ticket and point values; otherwise it opens PreLoginActivity with request code 1, which
        // onActivityResult handles.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                ID = sqlite.SelectStringQuery(db,"select ID from IDData");

                if(ID.length()>1){
                    Intent intent = new Intent(getActivity(), CataActivity.class);
                    intent.putExtra("point","0");
                    intent.putExtra("ticketcount1",ticketcount1);
                    intent.putExtra("pointscore",point);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(getActivity(), PreLoginActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard runs before mLastClickTime is updated, so a tap within 500 ms of any
                // accepted tap is dropped without changing the highlight.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
                    return;
                }
                btn2.setTextColor(getResources().getColor(R.color.white_color));
                btn3.setTextColor(getResources().getColor(R.color.text_color));
                btn2.setBackgroundResource(R.drawable.buttonshape7);
                btn3.setBackgroundResource(R.drawable.rb_white_1);
                mLastClickTime = SystemClock.elapsedRealtime();
                // Switches to mode 1, swaps the highlight to btn2 and reloads from Start=0, so
                // DownloadTask replaces the rows of the other mode.
                Code=1;
                String strUrl = Common.SERVER + "/Fandom_bts/Ques.php?Type=quesgetlist&Ver=5&Start=0&Dev="+deviceID+"&ID="+ID+"&Code="+Code;
                Log.d("aaa", "strUrl=" + strUrl);
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute(strUrl);
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
                    return;
                }
                btn2.setTextColor(getResources().getColor(R.color.text_color));
                btn3.setTextColor(getResources().getColor(R.color.white_color));
                btn2.setBackgroundResource(R.drawable.rb_white_1);
                btn3.setBackgroundResource(R.drawable.buttonshape7);
                mLastClickTime = SystemClock.elapsedRealtime();
                // Switches to mode 0 with btn3 highlighted and reloads from Start=0, mirroring
                // btn2.
                Code=0;
                String strUrl = Common.SERVER + "/Fandom_bts/Ques.php?Type=quesgetlist&Ver=5&Start=0&Dev="+deviceID+"&ID="+ID+"&Code="+Code;
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute(strUrl);
            }
        });

        list=(PullToRefreshListView)view.findViewById(R.id.fanlist);
        // Pull-to-refresh goes through GetDataTask, which ends the refresh indicator after
        // starting the reload.
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }
        });
        mProgress = (ProgressBar) view.findViewById(R.id.progressBar);
        // The progress bar is shown only while a next-page request runs.
        mProgress.setVisibility(View.INVISIBLE);

        // Initial first-page request, using the current Code (0 for a new fragment instance).
        String strUrl = Common.SERVER + "/Fandom_bts/Ques.php?Type=quesgetlist&Ver=5&Start=0&&Dev="+deviceID+"&ID="+ID+"&Code="+Code;
        Log.d("aaa","strUrl="+strUrl);
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute(strUrl);

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Requests the next page only when scrolling has stopped, the end is near, and no
                // page request is running. PassPage is set before the request starts so later idle
                // events are ignored until a task resets it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemVisibleFlag && PassPage==0) {
                    mProgress.setVisibility(View.VISIBLE);
                    PassPage=1;
                    String strUrl = Common.SERVER + "/Fandom_bts/Ques.php?Type=quesgetlist&Ver=5&Start="+Page+"&&Dev="+deviceID+"&ID="+ID+"&Code="+Code;
                    Log.d("aaa","strUrl="+strUrl);
                    DownloadTask2 downloadTask = new DownloadTask2();
                    downloadTask.execute(strUrl);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Example: firstVisibleItem 10, visibleItemCount 8, totalItemCount 22 gives 10+8+4
                // = 22 >= 22, so the flag is true and Page becomes 20, which is sent as Start=20.
                lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount + 4 >= totalItemCount);
                Page = totalItemCount-2;
            }
        });
        // The clicked position is one ahead of the mData1 index, so position 1 opens row 0. Rows
        // whose mData1 value is empty do nothing; others open EditActivity with that value as
        // OriID and request code 1.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (list != null) {
                    if(mData1.get(position-1).length()>0) {
                        Intent intent = new Intent(getActivity(), EditActivity.class);
                        intent.putExtra("OriID", mData1.get(position - 1));
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });

        return view;
    }


    @Override
    public void onActivityResult(int req, int res, Intent data) {
        // Request code 1 with result code 1 can come from PreLoginActivity or EditActivity. Either
        // one re-reads the ID, updates layout5 and reloads the first page.
        if (req == 1 && res == 1) {
            ID = sqlite.SelectStringQuery(db,"select ID from IDData");
            layout5.setVisibility(ID.length()>1 ? View.VISIBLE : View.GONE);
            new GetDataTask().execute();
        }
    }

    public void StartList(){

    }

    /**
     * Caches a row's child views on the row itself through setTag, so recycled rows skip the
     * findViewById calls.
     */
    static class ViewHolder {
        TextView text1,text2,text3,text4,text5,btn_left,num,nick,score,btn_right,t_level1,t_level2,num22,nick22,score22,prize22;
        ImageView img,web3;
        int Num;
        LinearLayout lay1,lay2;
        WebImageView web,web1,web22,web2;
    }
    /**
     * Holds no rows of its own: it adds to and reads the fragment's parallel lists, so a newly
     * created adapter already sees every row that is in them.
     */
    private class CustomAdapter extends BaseAdapter {

        public CustomAdapter() {
        }

        public void addSeparatorItem(final String item) {
        }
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
        public void addItem7(final String item) {
            mData7.add(item);
            notifyDataSetChanged();
        }
        public void addItem8(final String item) {
            mData8.add(item);
            notifyDataSetChanged();
        }
        public void addItem9(final String item) {
            mData9.add(item);
            notifyDataSetChanged();
        }
        public void addItem10(final String item) {
            mData10.add(item);
            notifyDataSetChanged();
        }
        public void addItem_Step(final String item) {
            mData_Step.add(item);
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // The count comes from mData1 alone, so getView reads the other lists at the same
            // index; the download tasks keep them equal by adding all six fields of a record
            // together.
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
         * Initialised when the adapter is constructed, so getActivity must be non-null then; both
         * download tasks return early when it is null.
         */
        private LayoutInflater mInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent)  {

            ViewHolder holder;
            // General ListView optimization code.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.fandom_item_ver33, null);
                holder.text1=(TextView)convertView.findViewById(R.id.fantext1);
                holder.text2=(TextView)convertView.findViewById(R.id.fantext3);
                holder.text3=(TextView)convertView.findViewById(R.id.fantext2);
                holder.btn_left=(TextView)convertView.findViewById(R.id.btn_left);
                holder.btn_right=(TextView)convertView.findViewById(R.id.btn_right);
                holder.web2 = (WebImageView)convertView.findViewById(R.id.fan_image);
                holder.num=(TextView)convertView.findViewById(R.id.num);
                holder.nick=(TextView)convertView.findViewById(R.id.nick);
                holder.score=(TextView)convertView.findViewById(R.id.score);
                holder.web = (WebImageView)convertView.findViewById(R.id.web);
                holder.num22=(TextView)convertView.findViewById(R.id.num22);
                holder.nick22=(TextView)convertView.findViewById(R.id.nick22);
                holder.score22=(TextView)convertView.findViewById(R.id.score22);
                holder.prize22=(TextView)convertView.findViewById(R.id.prize22);
                holder.web22 = (WebImageView)convertView.findViewById(R.id.web22);
                holder.lay1=(LinearLayout)convertView.findViewById(R.id.lay1);
                holder.lay2=(LinearLayout)convertView.findViewById(R.id.lay2);
                holder.t_level1=(TextView)convertView.findViewById(R.id.t_level1);
                holder.t_level2=(TextView)convertView.findViewById(R.id.t_level2);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // The profile image host is read from the "addre" preferences under "prof" each time a
            // row is bound.
            SharedPreferences prefs33=getActivity().getSharedPreferences("addre",getActivity().MODE_PRIVATE);
            String serveradress_pro=prefs33.getString("prof",null);



            // Mode 0 shows lay1 with a rank taken from the position, so the first row shows 1,
            // followed by a suffix. mData2 holds the nickname, mData3 the score and mData6 the
            // level.
            if(Code==0){
                holder.lay1.setVisibility(View.VISIBLE);
                holder.lay2.setVisibility(View.GONE);
                holder.num.setText((pos+1)+" 위");
                holder.nick.setText(mData2.get(pos));
                holder.score.setText(mData3.get(pos));
                holder.t_level1.setText("Lv."+mData6.get(pos));
                // The signature uses the current time, so every bind is a new cache key and Glide
                // reloads profile2/<mData1 value>.png whenever the row is shown. An empty value
                // cancels any pending load on the view and shows icon_login instead.
                if(mData1.get(pos).length()>0){
                    Glide.with(convertView)
                            .load("http://"+serveradress_pro+"/Fandom_bts/profile2/" + mData1.get(pos) + ".png")
                            .apply(new RequestOptions()
                                    .signature(new ObjectKey(System.currentTimeMillis())))
                            .into(holder.web);
                }
                else{
                    Glide.with(convertView).clear(holder.web);
                    holder.web.setBackgroundResource(R.drawable.icon_login);
                }

            }
            else{
                // Mode 1 shows lay2, and num22 comes from mData5 rather than from the position.
                // mData4 is followed by a suffix.
                holder.lay1.setVisibility(View.GONE);
                holder.lay2.setVisibility(View.VISIBLE);
                holder.num22.setText(mData5.get(pos));
                holder.nick22.setText(mData2.get(pos));
                holder.score22.setText(mData3.get(pos));
                holder.prize22.setText(mData4.get(pos)+"번째 우승");
                holder.t_level2.setText("Lv."+mData6.get(pos));
                Glide.with(convertView)
                        .load("http://"+serveradress_pro+"/Fandom_bts/profile2/" + mData1.get(pos) + ".png")
                        .apply(new RequestOptions()
                                .signature(new ObjectKey(System.currentTimeMillis())))
                        .into(holder.web22);

            }

            return convertView;
        }
    }

    /**
     * Loads a first page and replaces every row with it, and also refreshes the header labels,
     * ticketcount1 and point.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        String data = null;

        @Override
        protected String doInBackground(String... url) {
            try {
                // downloadUrl catches its own failures and returns an empty string, which
                // onPostExecute treats as no data.
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return; // 화면을 떠난 뒤 끝난 작업
            // The new adapter reads the shared lists, so m is the current row count. Removing
            // index 0 m times from mData1 to mData6 empties them; with 20 rows each list loses 20
            // entries.
            mAdapter = new CustomAdapter();

            int m = mAdapter.getCount();
            for (int i = 0; i < m; i++) {
                mData1.remove(0);
                mData2.remove(0);
                mData3.remove(0);
                mData4.remove(0);
                mData5.remove(0);
                mData6.remove(0);
            }
            mAdapter.notifyDataSetChanged();

            if(result != null && result.length()>0) {
                Log.d("aaa", "result=" + result);
                // The response is split at ■: the first part holds three ▼ fields (ticket count,
                // best record, points), and the second holds records separated by ◀, each with six
                // ▼ fields.
                String data1[] = result.split("■");
                String sub2[] = data1[0].split("▼");

                ticketcount.setText(sub2[0]);
                // The first and third header fields are parsed with Integer.parseInt, so they must
                // be integer text.
                ticketcount1=Integer.parseInt(sub2[0]);
                best.setText("최고기록: "+sub2[1]+" 문제");
                mypoint.setText("포인트: "+sub2[2]+" 점");
                point=Integer.parseInt(sub2[2]);

                String data[] = data1[1].split("◀");
                for (int i = 0; i < data.length; i++) {
                    String[] sub = data[i].split("▼");
                    // Records with any other field count are skipped whole, so all six lists stay
                    // the same length. String.split drops trailing empty strings, so a record
                    // whose last field is empty yields five parts and is skipped.
                    if(sub.length==6) {
                        if (sub[0] != null) {
                            mAdapter.addItem1(sub[0]);
                        }
                        if (sub[1] != null) {
                            mAdapter.addItem2(sub[1]);
                        }
                        if (sub[2] != null) {
                            mAdapter.addItem3(sub[2]);
                        }
                        if (sub[3] != null) {
                            mAdapter.addItem4(sub[3]);
                        }
                        if (sub[4] != null) {
                            mAdapter.addItem5(sub[4]);
                        }
                        if (sub[5] != null) {
                            mAdapter.addItem6(sub[5]);
                        }
                    }
                }
                // The new adapter is set only after every row has been added.
                list.setAdapter(mAdapter);
            }
            else{
                list.setAdapter(mAdapter); // 비운 목록을 보인다
                Toast.makeText(getActivity().getApplicationContext(), "더 이상 가져올 데이타가 없습니다...", Toast.LENGTH_SHORT).show();
            }

            // Resets the progress bar and PassPage, allowing a next-page request again.
            mProgress.setVisibility(View.INVISIBLE);
            PassPage=0;
        }
    }

    /**
     * Appends a further page to the rows already shown, without clearing them or replacing a
     * present adapter. It updates the header labels and ticketcount1 but not point.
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
            if (getActivity() == null) return; // 화면을 떠난 뒤 끝난 작업
            if (mAdapter == null) mAdapter=new CustomAdapter(); // 다음 페이지는 보이는 목록에 붙인다
            Log.d("aaa","result1="+result);
            if(result != null && result.length()>0) {
                String data1[] = result.split("■");
                String sub2[] = data1[0].split("▼");
                ticketcount.setText(sub2[0]);
                ticketcount1=Integer.parseInt(sub2[0]);
                best.setText("최고기록: "+sub2[1]+" 문제");
                mypoint.setText("포인트: "+sub2[2]+" 점");

                // The record part is parsed only when it has more than one character; shorter
                // content adds no rows but still keeps the header update.
                if(data1[1]!=null && data1[1].length()>1) {
                    String data[] = data1[1].split("◀");
                    for (int i = 0; i < data.length; i++) {
                        String[] sub = data[i].split("▼");
                        if(sub.length==6) {
                            if (sub[0] != null) {
                                mAdapter.addItem1(sub[0]);
                            }
                            if (sub[1] != null) {
                                mAdapter.addItem2(sub[1]);
                            }
                            if (sub[2] != null) {
                                mAdapter.addItem3(sub[2]);
                            }
                            if (sub[3] != null) {
                                mAdapter.addItem4(sub[3]);
                            }
                            if (sub[4] != null) {
                                mAdapter.addItem5(sub[4]);
                            }
                            if (sub[5] != null) {
                                mAdapter.addItem6(sub[5]);
                            }
                        }
                    }
                }
            }
            else{
                Toast.makeText(getActivity().getApplicationContext(), "더 이상 가져올 데이타가 없습니다...", Toast.LENGTH_SHORT).show();
            }

            // Hides the progress bar and releases the PassPage guard, so the next idle scroll near
            // the end can request more.
            mProgress.setVisibility(View.INVISIBLE);
            PassPage=0;
        }
    }

    /**
     * Reads the whole response line by line. readLine drops line terminators, so lines are joined
     * with no separators. data is assigned only after a full read, so any failure returns the
     * empty string. Only an IOException from closing the stream in finally can leave this method.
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
            if (iStream != null) {
                iStream.close();
            }
        }
        return data;
    }
    /**
     * Used by pull-to-refresh and the reload paths. It waits 500 ms off the main thread, then
     * starts a first-page DownloadTask on the main thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            try {
                // An interruption only shortens the wait.
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }


            return mStrings;
        }

        @Override
        protected void onPostExecute(String[] result) {

            String strUrl = Common.SERVER + "/Fandom_bts/Ques.php?Type=quesgetlist&Ver=5&Start=0&&Dev="+deviceID+"&ID="+ID+"&Code="+Code;
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.execute(strUrl);

            // The refresh indicator ends as soon as the download starts, not when its rows arrive.
            list.onRefreshComplete();

            super.onPostExecute(result);
        }
    }

    /**
     * Keeps link navigation inside the same WebView by loading the URL itself and returning true.
     */
    class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Logs when a page finishes loading, after the default handling.
     */
    public class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("aaa","onPageFinished");
        }
    }


}
