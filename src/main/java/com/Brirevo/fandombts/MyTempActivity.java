/*
 * Fetches the current user's temporary stories from the server and lists them, opening a web view
 * for the story that is tapped. onCreate reads the stored ID from the local SQLite table, builds
 * the request URL and hands it to HTTPURL with the listener itur. That listener parses the reply
 * into three parallel lists, mData1 to mData3, through CustomAdapter. Row i of the list uses entry
 * i of every list: mData1 for the number passed on tap, mData2 and mData3 for the two text lines.
 * The progress bar is hidden whether the download succeeds, returns nothing or fails, and the
 * database helper is closed in onDestroy.
 */
package com.Brirevo.fandombts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MyTempActivity extends Activity {
    /**
     * Parallel lists indexed by row position; the parser adds to all three together for each
     * accepted record, so their sizes stay equal and getView can index mData2 and mData3 by the
     * same position as mData1.
     */
    private ArrayList<String> mData1 = new ArrayList<String>();
    private ArrayList<String> mData2 = new ArrayList<String>();
    private ArrayList<String> mData3 = new ArrayList<String>();
    private CustomAdapter mAdapter;
    int SelectPos;

    SQLiteDatabase db;
    SQLite sqlite;

    ListView list;
    private ProgressBar mProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mytemppage);
        list = (ListView) findViewById(R.id.shortStoryView_NoRefresh);

        mProgress = (ProgressBar) findViewById(R.id.progressBar);

        sqlite = new SQLite(MyTempActivity.this);
        try {
            db = sqlite.getWritableDatabase();
        } catch (SQLiteException ex1) {
            db = sqlite.getReadableDatabase();
        }

        // The ID is appended to the query string as returned, so the server sees exactly the
        // stored value.
        String ID = sqlite.SelectStringQuery(db, "select ID from IDData");
        String strUrl = Common.SERVER + "/TempStory/BTS_Action.php?Type=MyTemp&ID=" + ID;

        // 멤버함수 사용을 위한 객체선언
        HTTPURL murl = new HTTPURL();
        // The listener must be set before execute so the download result reaches itur's callbacks.
        murl.setDataDownloadListener(itur);
        murl.execute(strUrl);

        //  아이템 클릭 이벤트
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                if (list != null) {
                    if (mData1.get(pos) != null) {
                        // The value in mData1 at the tapped position goes to TempWebviewActivity
                        // as the "ViewNumber" extra, prefixed with "" so it is always passed as a
                        // String.
                        String ViewNumber = mData1.get(pos);
                        Intent intent = new Intent(MyTempActivity.this, TempWebviewActivity.class);
                        intent.putExtra("ViewNumber", "" + ViewNumber);
                        startActivity(intent);
                    }
                }
            }
        });

    }
    HTTPURL.URL_Result itur = new HTTPURL.URL_Result() {
        @Override
        public void dataDownloadedSuccessfully(String data) {//UI기능 구현 가능

            // A fresh adapter is built on each successful download; its add methods write into the
            // activity's shared lists, so rows from an earlier response would stay in them.
            mAdapter = new CustomAdapter();
            if (data != null && data.length() > 0) {

                // Records are separated by "▒" and fields within a record by "▣". For example
                // "7▣Title▣<b>Hi</b>▒8▣Two▣Text" gives two rows, with numbers 7 and 8.
                String[] data2 = data.split("▒");
                Log.d("1", "result=" + data);
                for (int i = 0; i < data2.length; i++) {
                    Log.d("1", "result2=" + data2[0]);
                    String[] data3 = data2[i].split("▣");

                    // Only records with exactly three fields are kept. Because String.split drops
                    // trailing empty strings, a record such as "9▣Name▣" yields two fields and is
                    // skipped, so the three lists stay aligned.
                    if (data3.length == 3) {
                        Log.d("1", "result3=" + data3[0]);

                        if (data3[0] != null) {
                            mAdapter.addItem1(data3[0]);
                        }

                        if (data3[1] != null) {
                            mAdapter.addItem2(data3[1]);
                        }
                        if (data3[2] != null) {
                            mAdapter.addItem3(data3[2]);
                        }
                    }
                }
                // The adapter is attached only after all records are parsed, so the list is drawn
                // once with the full data.
                list.setAdapter(mAdapter);
                mProgress.setVisibility(View.INVISIBLE);
            } else {
                mProgress.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void dataDownloadFailed() {
            Toast.makeText(getApplicationContext(), "네트워크 오류", Toast.LENGTH_SHORT).show();
            mProgress.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Reads the whole response body line by line and joins the lines with no separator, because
     * readLine strips the line endings. Any exception during connect or read is logged and leaves
     * data as "", so callers get an empty string rather than an exception. Closing the stream in
     * finally can still throw IOException.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        try {
            URL url = new URL(strUrl);
            // Creating an http connection to communcate with url
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Connecting to url
            urlConnection.connect();
            // Reading data from url
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while( ( line = br.readLine()  ) != null){
                sb.append( line );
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

    @Override public void onBackPressed(){


        finish();
    }


    /**
     * Row count comes from mData1; getView reads mData2 and mData3 at the same position, which
     * relies on the parser keeping all three lists the same length.
     */
    private class CustomAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public CustomAdapter() {
            mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        public void addSeparatorItem(String string) {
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
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.mytemppage_item, null);
                holder.text1 = (TextView) convertView.findViewById(R.id.shorttext1);
                holder.text2 = (TextView) convertView.findViewById(R.id.shorttext2);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(mData2.get(pos));
            holder.text2.setText(Html.fromHtml(mData3.get(pos)));
            return convertView;
        }
    }

    static class ViewHolder {
        TextView text1;
        TextView text2;
        TextView text3;
    }

    @Override
    protected void onDestroy() {
        Log.d("1", "Webview onDestroy");
        super.onDestroy();
        sqlite.close(); // 디비 닫기
    }
}
