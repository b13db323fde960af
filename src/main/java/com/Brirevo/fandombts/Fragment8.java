/*
 * An activity that searches posts on a server and shows them in a pull-to-refresh list. On start
 * it fetches up to five suggested tags. A typed query or a tapped tag sends a search, and the
 * response is split into rows of eleven fields that fill eleven parallel lists read by the
 * adapter. Scrolling to the bottom while idle fetches the next page and appends rows, and pulling
 * down clears the rows and repeats the last query. The field tmp carries the last query between
 * these requests, and PassPage keeps page loads from overlapping.
 */
package com.Brirevo.fandombts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

/**
 * All state lives in fields shared by the UI listeners and the AsyncTask onPostExecute callbacks.
 * Those callbacks run on the main thread, and doInBackground only calls downloadUrl, so the row
 * lists are changed on the main thread alone.
 */
public class Fragment8 extends AppCompatActivity {

    PullToRefreshListView list;
    Button search_Button;
    EditText search_Text;
    /**
     * Holds the last query text, set by the search button and by tag taps. Paging and
     * pull-to-refresh encode it again, so they repeat the same search. Before any search it is
     * empty.
     */
    String tmp = "";
    /**
     * Written by onScroll whenever the last row is on screen, and read when scrolling stops to
     * decide whether to load the next page.
     */
    boolean lastItemVisibleFlag = false;
    private ProgressBar mProgress;

    /**
     * GetDataTask returns this array from the background thread, and its onPostExecute only hands
     * it to super.
     */
    private String[] mStrings = {
            "A", "B"
    };
    /**
     * Start offset for the next page, recomputed on every scroll as totalItemCount minus two. For
     * example, a list reporting 22 items gives Page 20.
     */
    int Page = 0;
    /**
     * Set to 1 when a scroll-triggered page request starts. DownloadTask and DownloadTask00 reset
     * it to 0 when they finish, whatever the outcome, so further idle-at-bottom events are ignored
     * until then.
     */
    int PassPage = 0;
    int My = 0;


    /**
     * Eleven parallel lists, one column each, where index i in every list is row i. getView reads
     * mData1 as title, mData2 and mData4 as texts, mData3 as image URL, mData5 as a number, mData7
     * as reply count, mData8 as profile id, mData9 as nick and mData10 as content. getCount uses
     * mData1's size, so all lists must grow and shrink together.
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

    /**
     * Null until DownloadTask1's onPostExecute creates one. It is replaced again by DownloadTask
     * on each non-empty first page. DownloadTask00 and GetDataTask work through whichever instance
     * is current.
     */
    private CustomAdapter mAdapter;

    TextView tag1,tag2,tag3,tag4,tag5;
    Button btn_end;

    SQLiteDatabase db;
    SQLite sqlite;
    String deviceID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment8);

        list = null;
        mAdapter = null;

        mData1.clear();mData2.clear();mData3.clear();mData4.clear();mData5.clear();mData6.clear();mData7.clear();mData8.clear();mData9.clear();mData10.clear();mData_Step.clear();
        list = (PullToRefreshListView) findViewById(R.id.fanlist);
        search_Button = (Button) findViewById(R.id.search_button);
        btn_end = (Button) findViewById(R.id.btn_end);
        search_Text = (EditText) findViewById(R.id.e_search);
        mProgress = (ProgressBar) findViewById(R.id.progressBar);
        // Stays hidden until the search button or a page load shows it. The result tasks hide it
        // again.
        mProgress.setVisibility(View.INVISIBLE);

        tag1 = (TextView) findViewById(R.id.tag1);
        tag2 = (TextView) findViewById(R.id.tag2);
        tag3 = (TextView) findViewById(R.id.tag3);
        tag4 = (TextView) findViewById(R.id.tag4);
        tag5 = (TextView) findViewById(R.id.tag5);


        // The ANDROID_ID is replaced at once by its Common.md5 result, so the field keeps only the
        // hashed form.
        deviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        deviceID = Common.md5(deviceID);

        // Hides the keyboard, rejects an empty query, and otherwise clears the rows and asks for
        // offset 0 with code=1.
        search_Button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager mgr = (InputMethodManager)getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(search_Text.getWindowToken(), 0);

                // An empty field only shows a toast. Nothing is cleared and no request is sent.
                if (search_Text.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "검색어를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                } else {

                    // Clearing before setAdapter empties the visible list at once, before the
                    // response arrives.
                    mData1.clear();mData2.clear();mData3.clear();mData4.clear();mData5.clear();mData6.clear();mData7.clear();mData8.clear();mData9.clear();mData10.clear();mData_Step.clear();
                    list.setAdapter(mAdapter);

                    // Stored so that later page loads and pull-to-refresh repeat this query.
                    tmp = search_Text.getText().toString();

                    String q = "";
                    // UTF-8 is a charset every Java platform must support, so the catch is not
                    // expected to run. If it did, q would stay empty. For example, "a b" encodes
                    // to "a+b".
                    try {
                        q = URLEncoder.encode(tmp, "UTF-8");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }

                    // Start=0 asks for the first page. The same q and code=1 are reused by paging
                    // with a different Start.
                    String strUrl = Common.SERVER + "/Fandom_bts/Search.php?q=" + q + "&code=1&Start=0";

                    DownloadTask downloadTask = new DownloadTask();
                    downloadTask.execute(strUrl);

                    mProgress.setVisibility(View.VISIBLE);

                }
            }
        });


        // Closes this screen and returns to the previous one.
        btn_end.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View V) {
                finish();
            }
        });

        // Searches for this tag's text as the search button does. It differs in three ways: it
        // sends no code=1, does not clear rows first and does not show the progress bar.
        // DownloadTask then replaces the rows only if the response is non-empty.
        tag1.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View V) {


                    // Overwrites tmp, so later scrolling and refresh repeat this tag's search,
                    // with code=1 added.
                    tmp = tag1.getText().toString();

                Log.d("aaa","tmp="+tmp);
                    String q = "";
                    try {
                        q = URLEncoder.encode(tmp, "UTF-8");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }

                    String strUrl = Common.SERVER + "/Fandom_bts/Search.php?q=" + q + "&Start=0";


                    DownloadTask downloadTask = new DownloadTask();
                    downloadTask.execute(strUrl);



                Log.d("aaa","strUrl="+strUrl);

            }
        });

        // Same as tag1, using the second tag's text.
        tag2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View V) {


                tmp = tag2.getText().toString();

                String q = "";
                try {
                    q = URLEncoder.encode(tmp, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                String strUrl = Common.SERVER + "/Fandom_bts/Search.php?q=" + q + "&Start=0";


                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute(strUrl);


            }
        });

        // Same as tag1, using the third tag's text.
        tag3.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View V) {


                tmp = tag3.getText().toString();

                String q = "";
                try {
                    q = URLEncoder.encode(tmp, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                String strUrl = Common.SERVER + "/Fandom_bts/Search.php?q=" + q + "&Start=0";


                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute(strUrl);


            }
        });

        // Same as tag1, using the fourth tag's text.
        tag4.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View V) {


                tmp = tag4.getText().toString();

                String q = "";
                try {
                    q = URLEncoder.encode(tmp, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                String strUrl = Common.SERVER + "/Fandom_bts/Search.php?q=" + q + "&Start=0";


                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute(strUrl);


            }
        });

        // Same as tag1, using the fifth tag's text.
        tag5.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View V) {


                tmp = tag5.getText().toString();

                String q = "";
                try {
                    q = URLEncoder.encode(tmp, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                String strUrl = Common.SERVER + "/Fandom_bts/Search.php?q=" + q + "&Start=0";


                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute(strUrl);


            }
        });


        // Opens FandomViewActivity for the tapped row, passing that row's mData6 value as
        // "ViewNumber".
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if (list != null) {

                    Intent intent=new Intent(getApplicationContext(), FandomViewActivity.class);
                    // The listener's position is shifted down by one before indexing, so position
                    // 1 maps to row 0.
                    intent.putExtra("ViewNumber",mData6.get(position-1));
                    startActivity(intent);
                }
            }
        });


        // Pull-down runs GetDataTask, which waits briefly, removes every row and reruns the stored
        // query from offset 0.
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override

            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                new GetDataTask().execute();

            }

        });

        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only when scrolling has stopped, the last item is showing and no page
                // request is pending.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (lastItemVisibleFlag && PassPage == 0) {

                        mProgress.setVisibility(View.VISIBLE);
                        // Set before the request starts, so another idle event that arrives before
                        // the response cannot send a second request for the same page.
                        PassPage = 1;
                        String q = "";
                        try {
                            q = URLEncoder.encode(tmp, "UTF-8");
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }

                        // The offset comes from the last onScroll. DownloadTask00 appends the
                        // result instead of replacing rows.
                        String strUrl = Common.SERVER + "/Fandom_bts/Search.php?q=" + q + "&code=1&Start=" + Page;


                        DownloadTask00 downloadTask = new DownloadTask00();
                        downloadTask.execute(strUrl);

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Example: firstVisibleItem 15, visibleItemCount 7 and totalItemCount 22 give 22
                // >= 22, so the flag is true and Page becomes 20. With totalItemCount 0 the flag
                // is always false.
                lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
                Page = totalItemCount - 2;
            }
        });


        // A Type=get request without a query. DownloadTask1 reads the tag suggestions and their
        // count from its response.
        String strUrl = Common.SERVER + "/Fandom_bts/Search.php?Type=get";

        DownloadTask1 downloadTask1 = new DownloadTask1();
        downloadTask1.execute(strUrl);


        Log.d("aaa","strUrl="+strUrl);
    }

    public void StartList(){

    }

    /**
     * Opens the connection with its default GET and reads the whole body line by line. Lines are
     * appended without separators because readLine strips them, so a body of "a\nb" returns "ab".
     * The platform default charset decodes the bytes. Any failure while connecting or reading is
     * logged and yields "", which every caller treats as no data. Only an IOException from close
     * in finally escapes.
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
     * Holds no data of its own. It reads the activity's parallel lists directly, so a fresh
     * instance shows whatever those lists hold at the moment.
     */
    private class CustomAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public CustomAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addSeparatorItem(final String item) {

        }

        /**
         * Every addItem call notifies the list, so one parsed row of eleven fields triggers eleven
         * change notifications.
         */
        public void addItem1(String string) {
            mData1.add(string);
            notifyDataSetChanged();
        }

        public void addItem2(String item) {

            mData2.add(item);
            notifyDataSetChanged();
        }

        public void addItem3(String item) {
            mData3.add(item);
            notifyDataSetChanged();
        }

        public void addItem4(String item) {
            mData4.add(item);
            notifyDataSetChanged();
        }

        public void addItem5(String item) {
            mData5.add(item);
            notifyDataSetChanged();
        }

        public void addItem6(String item) {
            mData6.add(item);
            notifyDataSetChanged();
        }

        public void addItem7(String item) {
            mData7.add(item);
            notifyDataSetChanged();
        }

        public void addItem8(String item) {
            mData8.add(item);
            notifyDataSetChanged();
        }

        public void addItem9(String item) {
            mData9.add(item);
            notifyDataSetChanged();
        }

        public void addItem10(String item) {
            mData10.add(item);
            notifyDataSetChanged();
        }

        public void addItem_Step(String item) {
            mData_Step.add(item);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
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
                convertView = mInflater.inflate(R.layout.fandom_item_ver3, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.shorttext1);
                holder.text1 = (TextView) convertView.findViewById(R.id.fantext1);
                holder.text2 = (TextView) convertView.findViewById(R.id.fantext3);
                holder.text3 = (TextView) convertView.findViewById(R.id.fantext2);

                holder.replycount = (TextView) convertView.findViewById(R.id.replycount);
                holder.nick = (TextView) convertView.findViewById(R.id.nick);

                holder.tt = (TextView) convertView.findViewById(R.id.tt);
                holder.web = (WebImageView) convertView.findViewById(R.id.web);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.webclick = (LinearLayout) convertView.findViewById(R.id.webclick);


                holder.web2 = (WebImageView) convertView.findViewById(R.id.fan_image);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // text2 is bound to the fantext3 view and text3 to fantext2. As a result, mData2 shows
            // in fantext3 and mData4 in fantext2.
            holder.text1.setText(mData1.get(pos));
            holder.text2.setText(mData2.get(pos));
            holder.text3.setText(mData4.get(pos));

            holder.replycount.setText(mData7.get(pos));
            holder.nick.setText(mData9.get(pos));

            holder.tt.setText(mData1.get(pos));
            holder.content.setText(mData10.get(pos));


            SharedPreferences sharedPref2 = getSharedPreferences("addre",MODE_PRIVATE);
            String serveradress_pro = sharedPref2.getString("prof",null);



            Glide.with(convertView)
                    .load("http://"+ serveradress_pro + "/Fandom_bts/profile2/"+ mData8.get(pos) + ".png")
                    .into(holder.web);


                    // The row's id is copied into a final local for the click listener. The
                    // listener is set again on every bind, so a recycled view opens the id of the
                    // row it now shows. An empty id makes the tap do nothing.
                    final String f = mData8.get(pos);
                    holder.webclick.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if(f.length() > 0)
                            {
                                Intent intent =new Intent(getApplication(), EditActivity.class);
                                intent.putExtra("OriID",f);

                                startActivityForResult(intent,1);


                            }
                        }
                    });


            // mData5 must hold a decimal integer. A non-numeric value prints the stack trace and
            // leaves widtt at 0.
            int widtt = 0;
            try {
                widtt = Integer.parseInt(mData5.get(pos));
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }

            if (Common.c_Width > 0 && Common.c_Width < 999999)
            {

            }


            // The exact strings "null" or "http" in the image column hide the image. Setting GONE
            // here also clears an image left on a recycled row.
            if(mData3.get(pos).equals("null") || mData3.get(pos).equals("http"))
            {
                holder.web2.setVisibility(View.GONE);
            }else
            {
                holder.web2.setVisibility(View.VISIBLE);

                // The image is decoded at no more than 1200 by 1200, then fit-centered and given
                // corners rounded by 30 pixels.
                Glide.with(convertView).load(mData3.get(pos)).apply(new RequestOptions()
                        .override(1200, 1200)
                        .transforms(new FitCenter(), new RoundedCorners(30))).into(holder.web2);

            }

            return convertView;
        }
    }

    /**
     * Caches one row's child views and is stored as the row view's tag.
     */
    static class ViewHolder {

        TextView text1;
        TextView text2;
        TextView text3;

        TextView replycount;
        TextView nick;

        LinearLayout webclick;

        TextView tt;
        WebImageView web;
        WebImageView web2;
        TextView content;

        int Num;
    }

    /**
     * Loads the tag suggestions. The response is read as tags joined by ▣, then @, then a count.
     * For example, "x▣y▣z@3" shows three tags reading x, y and z.
     */
    private class DownloadTask1 extends AsyncTask<String, Integer, String> {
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
            mProgress.setVisibility(View.INVISIBLE);
            // mAdapter is replaced before the result is checked. Only a non-empty response
            // attaches the new adapter to the list.
            mAdapter = new CustomAdapter();

            if (result != null && result.length() > 0) {

                String[] data = result.split("@");
                String[] sub = data[0].split("▣");

                Log.d("aaa","data[0]="+data[0]);

                // The count after @ decides how many tag views are shown, filled in order from
                // sub. A count outside 1 to 5 hides all five views.
                if(Integer.parseInt(data[1]) == 5) {
                    tag1.setVisibility(View.VISIBLE);
                    tag2.setVisibility(View.VISIBLE);
                    tag3.setVisibility(View.VISIBLE);
                    tag4.setVisibility(View.VISIBLE);
                    tag5.setVisibility(View.VISIBLE);

                    tag1.setText(sub[0]);
                    tag2.setText(sub[1]);
                    tag3.setText(sub[2]);
                    tag4.setText(sub[3]);
                    tag5.setText(sub[4]);


                }else if(Integer.parseInt(data[1]) == 4) {
                    tag1.setVisibility(View.VISIBLE);
                    tag2.setVisibility(View.VISIBLE);
                    tag3.setVisibility(View.VISIBLE);
                    tag4.setVisibility(View.VISIBLE);
                    tag5.setVisibility(View.GONE);

                    tag1.setText(sub[0]);
                    tag2.setText(sub[1]);
                    tag3.setText(sub[2]);
                    tag4.setText(sub[3]);

                }else if(Integer.parseInt(data[1]) == 3) {
                    tag1.setVisibility(View.VISIBLE);
                    tag2.setVisibility(View.VISIBLE);
                    tag3.setVisibility(View.VISIBLE);
                    tag4.setVisibility(View.GONE);
                    tag5.setVisibility(View.GONE);

                    tag1.setText(sub[0]);
                    tag2.setText(sub[1]);
                    tag3.setText(sub[2]);

                }else if(Integer.parseInt(data[1]) == 2) {
                    tag1.setVisibility(View.VISIBLE);
                    tag2.setVisibility(View.VISIBLE);
                    tag3.setVisibility(View.GONE);
                    tag4.setVisibility(View.GONE);
                    tag5.setVisibility(View.GONE);

                    tag1.setText(sub[0]);
                    tag2.setText(sub[1]);

                }else if(Integer.parseInt(data[1]) == 1) {
                    tag1.setVisibility(View.VISIBLE);
                    tag2.setVisibility(View.GONE);
                    tag3.setVisibility(View.GONE);
                    tag4.setVisibility(View.GONE);
                    tag5.setVisibility(View.GONE);

                    tag1.setText(sub[0]);

                }else
                {
                    tag1.setVisibility(View.GONE);
                    tag2.setVisibility(View.GONE);
                    tag3.setVisibility(View.GONE);
                    tag4.setVisibility(View.GONE);
                    tag5.setVisibility(View.GONE);
                }

                // Clears the rows and attaches the empty adapter, so the list shows nothing until
                // a search returns.
                mData1.clear();mData2.clear();mData3.clear();mData4.clear();mData5.clear();mData6.clear();mData7.clear();mData8.clear();mData9.clear();mData10.clear();mData_Step.clear();
                list.setAdapter(mAdapter);


            }
        }
    }

    /**
     * Runs a first-page search and rebuilds the rows from scratch. Rows are separated by ◀ and
     * fields by ▼. A row is kept only when it splits into exactly eleven fields, so "a▼b▼c" is
     * skipped.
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

            if (result != null && result.length() > 0) {
                mAdapter = new CustomAdapter();

                // A non-empty response replaces the current rows. An empty one keeps the old rows
                // and adapter and only shows the toast.
                mData1.clear();mData2.clear();mData3.clear();mData4.clear();mData5.clear();mData6.clear();mData7.clear();mData8.clear();mData9.clear();mData10.clear();mData_Step.clear();

                String[] data = result.split("◀");
                String[] sub;
                for (int i = 0; i < data.length; i++) {
                    // String.split drops trailing empty strings, so a row whose last fields are
                    // empty yields fewer than eleven parts and is skipped. split never returns
                    // null elements, so each kept row adds one entry to all eleven lists and their
                    // lengths stay equal.
                    sub = data[i].split("▼");
                    if (sub.length == 11) {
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
                        if (sub[6] != null) {
                            mAdapter.addItem7(sub[6]);
                        }
                        if (sub[7] != null) {
                            mAdapter.addItem8(sub[7]);
                        }
                        if (sub[8] != null) {
                            mAdapter.addItem9(sub[8]);
                        }
                        // The order of the adds differs from the field order: sub[10] goes to
                        // mData10 before sub[9] goes to mData_Step. Each list still gets exactly
                        // one entry per row.
                        if (sub[10] != null) {
                            mAdapter.addItem10(sub[10]);
                        }
                        if (sub[9] != null) {
                            mAdapter.addItem_Step(sub[9]);
                        }
                    }
                }
                // Attaching the new adapter redraws the list from the rebuilt lists.
                list.setAdapter(mAdapter);

            } else {
                Toast.makeText(getApplicationContext(), "더 이상 가져올 데이타가 없습니다...", Toast.LENGTH_SHORT).show();
            }
            // These two steps run on every outcome, including an empty response, so scrolling can
            // request a page again.
            mProgress.setVisibility(View.INVISIBLE);
            PassPage = 0;
        }
    }

    /**
     * Parses a page with the same row format as DownloadTask. It appends through the current
     * adapter without clearing the lists or calling setAdapter, so earlier rows stay in place
     * below the new ones.
     */
    private class DownloadTask00 extends AsyncTask<String, Integer, String> {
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
            // A failed download arrives here as "", so it takes the same toast branch as an empty
            // page.
            if (result != null && result.length() > 0) {

                String[] data = result.split("◀");

                String[] sub;
                for (int i = 0; i < data.length; i++) {
                    sub = data[i].split("▼");
                    if (sub.length == 11) {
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
                        if (sub[6] != null) {
                            mAdapter.addItem7(sub[6]);
                        }
                        if (sub[7] != null) {
                            mAdapter.addItem8(sub[7]);
                        }
                        if (sub[8] != null) {
                            mAdapter.addItem9(sub[8]);
                        }
                        if (sub[10] != null) {
                            mAdapter.addItem10(sub[10]);
                        }
                        if (sub[9] != null) {
                            mAdapter.addItem_Step(sub[9]);
                        }
                    }
                }

            } else {
                // Shows a toast and leaves the current rows unchanged.
                Toast.makeText(getApplicationContext(), "더 이상 가져올 데이타가 없습니다...", Toast.LENGTH_SHORT).show();
            }
            // Resets the guard set in onScrollStateChanged, which allows the next page request.
            mProgress.setVisibility(View.INVISIBLE);
            PassPage = 0;
        }
    }

    /**
     * Keeps link navigation inside the WebView by loading the URL itself and returning true.
     */
    class WebClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Waits 500 ms off the main thread. Then, on the main thread, it removes every row and starts
     * a first-page DownloadTask for the stored query.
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
            // m is taken once, before the loop, from mData1's size. Each pass removes the head of
            // all eleven lists, so 20 rows means 20 removals from each list and every list ends
            // empty.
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
            // Notifying right after the removals empties the visible list before the new search
            // returns.
            mAdapter.notifyDataSetChanged();

            String q = "";
            try {
                q = URLEncoder.encode(tmp, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // Uses the same URL shape as the search button, with code=1 and Start=0.
            String strUrl =  Common.SERVER + "/Fandom_bts/Search.php?q=" + q + "&code=1&Start=0";


            DownloadTask downloadTask = new DownloadTask();
            downloadTask.execute(strUrl);

            // The refresh header is released as soon as the new search starts, not when its
            // results arrive. DownloadTask later replaces the adapter when the search returns rows.
            list.onRefreshComplete();

            super.onPostExecute(result);

        }

    }


    /**
     * Clears the WebView cache after every page finishes loading. Passing true also deletes cached
     * files on disk.
     */
    public class CustomWebViewClient extends WebViewClient
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            view.clearCache(true);
        }
    }


}
