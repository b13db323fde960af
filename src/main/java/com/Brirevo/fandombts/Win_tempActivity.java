/*
 * Shows a paged list of winner entries fetched from the server and opens a web view page for the
 * tapped entry. onCreate requests the first page at offset 0, parses the reply into three parallel
 * lists and attaches CustomAdapter, which reads those lists by position. A scroll listener tracks
 * whether the last row is visible and records the loaded row count. When scrolling stops at the
 * bottom, the next request starts at that count. The PassPage flag keeps only one follow-up
 * request pending, and the SQLite helper opened here is closed in onDestroy.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Win_tempActivity extends Activity {

    /**
     * Helper opened in onCreate and closed in onDestroy after the superclass teardown.
     */
    SQLite sqlite;

    SQLiteDatabase db;

    ListView list;

    private CustomAdapter mAdapter;

    /**
     * Parallel lists filled row by row, where index i in each list is the same row. mData1 holds
     * each row's first field, which is sent as ViewNumber on tap and sets the row count. mData2
     * holds the second field as plain text, and mData3 holds the third, rendered as HTML.
     */
    private ArrayList<String> mData1 = new ArrayList<String>();
    private ArrayList<String> mData2 = new ArrayList<String>();
    private ArrayList<String> mData3 = new ArrayList<String>();

    /**
     * Offset sent as Start for the next page. onScroll sets it to the list's item count, so it
     * equals the number of rows already loaded.
     */
    int Page = 0;

    // 1 while a next page is being loaded
    int PassPage = 0;
    private ProgressBar mProgress;

    // 리스트뷰 스크롤 끝 체크 시작
    boolean lastItemVisibleFlag = false;

    int SelectPos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wintemppage);

        // 리스트뷰 어댑터
        list = (ListView) findViewById(R.id.shortStoryView_NoRefresh);

        mProgress = (ProgressBar) findViewById(R.id.progressBar);

        sqlite = new SQLite(this);
        // Falls back to a readable database if a writable one can't be opened.
        try{db = sqlite.getWritableDatabase();}catch(SQLiteException ex){db = sqlite.getReadableDatabase();}

        sqlite.SelectStringQuery(db, "select ID from IDData");

        // The first page always starts at offset 0.
        String strUrl = Common.SERVER + "/TempStory/BTS_Action.php?Type=GetWinner&Start="+0;
        HTTPURL mTask = new HTTPURL();
        mTask.setDataDownloadListener(new HTTPURL.URL_Result() {
            @Override
            public void dataDownloadedSuccessfully(String smsg) {
                // The adapter is built only here, so later pages append to the same lists through
                // it.
                mAdapter = new CustomAdapter();

				// Rows are separated by ▒, fields within a row by ▣
				if (smsg != null && smsg.length() > 0) {
					String[] data1 = smsg.split("▒");

					for (int i = 0; i < data1.length; i++) {
						String[] strings = data1[i].split("▣");

						// Rows with any other field count are skipped, so the three lists grow
						// together and stay aligned. For example, "7▣Title▣<b>x</b>▒bad" adds one
						// row and drops "bad".
						if(strings.length==3){
							if (strings[0] != null){
								mAdapter.addItem1(strings[0]);
							}
							if (strings[1] != null){
								mAdapter.addItem2(strings[1]);
							}
							if (strings[2] != null){
								mAdapter.addItem3(strings[2]);
							}
						}
					}

					// The adapter is attached only for a non-empty reply. Without an adapter the
					// list reports no items, so onScroll never flags the end and no further page
					// is requested.
					list.setAdapter(mAdapter);
					mProgress.setVisibility(View.INVISIBLE);
				}
				else{
					mProgress.setVisibility(View.INVISIBLE);
				}
            }

            @Override
            public void dataDownloadFailed() {
                mProgress.setVisibility(View.INVISIBLE);
            }
        });

		mTask.execute(new String[]{strUrl});

		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is checked only once scrolling stops, and only if the last row was on
                // screen at the latest onScroll.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    if(lastItemVisibleFlag){

                        // PassPage 0 means no page request is pending. Setting it to 1 blocks
                        // repeat requests until one of the callbacks below resets it.
                        if (PassPage == 0) {
                            mProgress.setVisibility(View.VISIBLE);
                            PassPage = 1;

                            // 여기서 PHP로 넘기기
                            String strUrl = Common.SERVER + "/TempStory/BTS_Action.php?Type=GetWinner&Start="+Page;
                            // Start carries Page, the item count seen in onScroll, so with 20 rows
                            // loaded this asks for Start=20.
                            HTTPURL mTask = new HTTPURL();
                            mTask.setDataDownloadListener(new HTTPURL.URL_Result() {
                                @Override
                                public void dataDownloadedSuccessfully(String smsg) {
                                    // Parsed the same way as the first page. New rows are appended
                                    // to the existing lists, and each add notifies the list view.
                                    if (smsg != null && smsg.length() > 0) {
                                        String[] data1 = smsg.split("▒");

                                        for (int i = 0; i < data1.length; i++) {
                                            String[] strings = data1[i].split("▣");

                                            if(strings.length==3){
                                                if (strings[0] != null){
                                                    mAdapter.addItem1(strings[0]);
                                                }
                                                if (strings[1] != null){
                                                    mAdapter.addItem2(strings[1]);
                                                }
                                                if (strings[2] != null){
                                                    mAdapter.addItem3(strings[2]);
                                                }
                                            }
                                        }

                                    }

                                    mProgress.setVisibility(View.INVISIBLE);
                                    // Reset after success whether or not rows arrived, so the next
                                    // bottom scroll can request again.
                                    PassPage = 0;
                                }

                                @Override
                                public void dataDownloadFailed() {
                                    mProgress.setVisibility(View.INVISIBLE);
                                    PassPage = 0; // 다음 스크롤에서 다시 받아 온다
                                }
                            });

                            mTask.execute(new String[]{strUrl});

                        }
                    }
                }

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
			                     int visibleItemCount, int totalItemCount) {
				// True when the last row is on screen. With 20 items, first visible 15 and 5
				// visible, 15+5>=20 holds. An empty list never counts as reaching the end.
				lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
                Page = totalItemCount;
			}
		});

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes mData1 directly, because adapter positions are list indices.
                if(list != null && mData1.get(position) != null){
                    Intent refresh = new Intent(Win_tempActivity.this,TempWebviewActivity.class);
                    refresh.putExtra("ViewNumber", ""+mData1.get(position));
                    startActivity(refresh);
                }
            }
        });
    }

    /**
     * Adapter over the activity's three parallel lists. It keeps no data of its own, so rows
     * appended to those lists appear after notifyDataSetChanged.
     */
    private class CustomAdapter extends BaseAdapter {

        // The inflater used to inflate the XML. Used in getView.
        private LayoutInflater mInflater;

        /**
         * In the constructor, we'll create our inflater.
         */
        public CustomAdapter() {
            // Save the LayoutInflater for use in getView().
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addSeparatorItem(String data) {
        }

        /**
         * Appends and refreshes immediately. getCount follows mData1, so this add is what makes a
         * new row count.
         */
        public void addItem1(String data) {
            mData1.add(data);
            notifyDataSetChanged();
        }

        public void addItem2(String data) {
            mData2.add(data);
            notifyDataSetChanged();
        }
        public void addItem3(String data) {
            mData3.add(data);
            notifyDataSetChanged();
        }

        /**
         * This returns the number of items in the list.
         */
        @Override
        public int getCount() {
            // The row count comes from mData1 alone, relying on all three lists having the same
            // length.
            return mData1.size();
        }

        /**
         * This returns an object of the current item.
         */
        @Override
        public Object getItem(int position) {
            return mData1.get(position);
        }

        /**
         * This returns the position/index.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup viewGroup) {
            // ViewHolder pattern.
            ViewHolder holder;
            // Inflates the row and caches its two TextViews only for a fresh view. Recycled views
            // reuse the holder stored in their tag.
            if (convertView == null) {
                // Setup new ViewHolder.
                holder = new ViewHolder();

                // Inflate the new view.
                convertView = mInflater.inflate(R.layout.wintemppage_item, null);

                // Add the TextViews to the holder.
                holder.text1 = (TextView) convertView.findViewById(R.id.shorttext1);
                holder.text2 = (TextView) convertView.findViewById(R.id.shorttext2);

                // Store the holder in the tag attribute.
                convertView.setTag(holder);
            } else {
                // There's already an established holder.
                holder = (ViewHolder) convertView.getTag();
            }


            // The second field is shown as plain text and the third is parsed as HTML, both looked
            // up by the same position.
            holder.text1.setText(mData2.get(pos));
            holder.text2.setText(Html.fromHtml(mData3.get(pos)));

            return convertView;
        }
    }

    /**
     * A simple ViewHolder stores TextView objects for fast View recycling.
     */
    static class ViewHolder {
        TextView text1;
        TextView text2;
        TextView text3;
    }

    /**
     * Opens an HTTP connection and returns the body with line breaks removed, since readLine drops
     * them and lines are appended directly. Any error while connecting or reading is logged and
     * yields an empty string. Only closing the stream can throw IOException to the caller.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        try {
            URL url = new URL(strUrl);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            // Reading data from url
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
            // Closed in finally so the stream is released even when reading fails.
            if (iStream != null) {
                iStream.close();
            }
        }
        return data;
    }

    @Override
    public void onBackPressed() {
        //이전 액티비티 클래스로 연결한다.
        finish();
    }

    @Override
    protected void onDestroy() {
        Log.d("1","Webview onDestroy");
        // Closes the database helper opened in onCreate.
        super.onDestroy();
        sqlite.close(); // 디비 닫기
    }

}
