/*
 * Shows a paged list of stories for one category and rotates banner ads under it. onCreate asks
 * the server for the first rows of the category passed in the "RealCata" extra, and scrolling to
 * the bottom asks for more, starting at the current row count. Each reply is split into records
 * that fill five index-aligned lists read by CustomAdapter. In parallel, ADTask fetches an ad code
 * that picks four banner slots, and NextAD cycles through them as each banner succeeds or fails.
 * onResume restarts the rotation from the ad code stored by the last fetch.
 */
package com.Brirevo.fandombts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class CataViewActivity extends Activity {
    int SelectPos;
    LinearLayout adLayout;
    SQLiteDatabase db;
    ListView list;


    private CustomAdapter mAdapter;
    /**
     * First comma field of the ad code; when it is "B", every second success sends the rotation
     * back to slot 1.
     */
    String ADType;
    /**
     * Four slot values parsed from the ad code; PrintAD shows a banner only for the values 3 and
     * 4.
     */
    public int BannerID1;
    public int BannerID2;
    public int BannerID3;
    public int BannerID4;
    SQLite sqlite;
    private ProgressBar mProgress;
    /**
     * Row count last reported by onScroll, used as the Start offset of the next page request.
     */
    int Page = 0;
    /**
     * Set to 1 while a page request is running, so a second idle-at-bottom event cannot start
     * another; DownloadTask2 sets it back to 0.
     */
    int PassPage = 0;
    /**
     * True when the last row is on screen, as computed in onScroll.
     */
    boolean lastItemVisibleFlag = false;
    GarriDorBanner adView_shall = null;

    // 애드핏
    private RelativeLayout relativeLayout = null;
    private BannerAdView adFitview = null;

    /**
     * Current slot, 1 to 4, in the banner rotation.
     */
    int AD_Count = 1;
    /**
     * Successes counted for the current banner; the second success moves the rotation on.
     */
    int AD_SuccessCount = 0;

    /**
     * Becomes 1 once an ADfit banner loads, which stops NextAD, PrintAD, ShallWe and ADMob;
     * onResume and an ADfit failure set it back to 0.
     */
    int m_ADFIT_ON = 0;


    /**
     * Five parallel lists, one entry per story, all indexed by list position: title, serial
     * status, story number, title color code and writer.
     */
    private ArrayList<String> mData1 = new ArrayList<>();
    private ArrayList<String> mData2 = new ArrayList<>();
    private ArrayList<String> mData3 = new ArrayList<>();
    private ArrayList<String> mData4 = new ArrayList<>();  // 글자색 코드
    private ArrayList<String> mData5 = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shortstorylist_norefresh);

        adLayout = (LinearLayout) findViewById(R.id.adLayout);

        // Both the ad code request and the first page request run in the background, so ads and
        // rows may arrive in either order.
        GarriDor.initialize(this);
        new ADTask().execute(Common.SERVER + "/BTS/ADCode.php"); // 광고 코드 (ADCode)

        list = (ListView) findViewById(R.id.shortStoryView_NoRefresh);



        mProgress = (ProgressBar) findViewById(R.id.progressBar);
        mProgress.setVisibility(View.INVISIBLE);

        sqlite = new SQLite(this);
        // Falls back to a read-only database when a writable one cannot be opened.
        try {
            db = sqlite.getWritableDatabase();
        } catch (SQLiteException e) {
            db = sqlite.getReadableDatabase();
        }

        String urlString = "";
        try {
            // The category name is URL-encoded so spaces and Korean text pass safely in the query;
            // the first page always starts at row 0.
            String query = URLEncoder.encode(getIntent().getStringExtra("RealCata"), "UTF-8");
            urlString = Common.SERVER + "/BTS/ExoRealCata.php?Start=0&Cata=" + query;
            Log.d("1", urlString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute(urlString);


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list != null) {


                    // A status containing "장편" opens the long-story screen with the title and
                    // writer; any other status opens the web view for the story number.
                    if (mData2.get(position).indexOf("장편") != -1) {
                        Intent intent = new Intent(CataViewActivity.this, LongStoryViewActivity.class);
                        intent.putExtra("Cata", mData1.get(position));
                        intent.putExtra("Writer", mData5.get(position));
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(CataViewActivity.this, WebviewActivity.class);
                        intent.putExtra("ViewNumber", mData3.get(position));
                        startActivity(intent);

                    }

                }
            }
        });

        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Loads the next page only when scrolling stops at the last row and no page
                    // request is running; with 20 rows shown, the request uses Start=20.
                    if (lastItemVisibleFlag && PassPage == 0) {
                        mProgress.setVisibility(View.VISIBLE);
                        PassPage = 1; // 다음 페이지 로딩 중
                        String urlString = "";
                        String query = "";
                        try {
                            query = URLEncoder.encode(getIntent().getStringExtra("RealCata"), "UTF-8");

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        urlString = Common.SERVER + "/BTS/ExoRealCata.php?Start=" + Page + "&Cata=" + query;
                        DownloadTask2 downloadTask = new DownloadTask2();
                        downloadTask.execute(urlString);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 화면에 보이는 첫번째 아이템과 보여지는 아이템 갯수를 더 한것이 전체 아이템 갯수와 같다면 리스트의 끝이다.
                lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
                Page = totalItemCount;
            }
        });
    }


    /**
     * Advances the slot and wraps 5 back to 1, then shows the banner for that slot; for example,
     * from slot 4 it moves to slot 1 and calls PrintAD(BannerID1). It does nothing while an ADfit
     * banner is loaded.
     */
    public void NextAD() {



        if(m_ADFIT_ON!=1)
        {
            // Resets the success count so the next banner starts fresh.
            AD_SuccessCount = 0;
            AD_Count++;
            if (AD_Count == 5)
                AD_Count = 1;
            if (AD_Count == 1 ) PrintAD(BannerID1);
            if (AD_Count == 2 )  PrintAD(BannerID2);
            if (AD_Count == 3 )  PrintAD(BannerID3);
            if (AD_Count == 4 )  PrintAD(BannerID4);
        }

    }


    /**
     * Maps a slot value to an ad source: 3 starts ShallWe and 4 starts ADMob; other values show
     * nothing and leave the rotation where it is.
     */
    public void PrintAD(int n) {
        if(m_ADFIT_ON!=1)
        {
            if (n == 3) ShallWe();
            if (n == 4) ADMob();

        }

    }

    /**
     * Restarts ads from the code stored by ADTask; on the first run, before any code has been
     * stored, it returns without showing anything.
     */
    public void ReLoadAD()
    {
        Log.d("AD", "ReLoadAD");
        SharedPreferences pref = getSharedPreferences("ADCode", MODE_PRIVATE);
        String ADCode = pref.getString("ADCode", null);
        if (ADCode == null) return; // 아직 받아 둔 광고 코드가 없다
        Log.d("AD", ADCode);
        // Only codes other than "4444" that split into exactly five comma fields are used.
        if (!ADCode.equals("4444")) {
            String[] data = ADCode.split(",");
            if (data.length == 5) {

                ADType = data[0];
                // If a field fails to parse, the IDs before it are updated and the ones after it
                // keep their previous values.
                try {
                    BannerID1 = Integer.parseInt(data[1]);
                    BannerID2 = Integer.parseInt(data[2]);
                    BannerID3 = Integer.parseInt(data[3]);
                    BannerID4 = Integer.parseInt(data[4]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


                PrintAD(BannerID1);  // 처음것만 바로 실행하고 나머지는  NextAD() 성공시 실행됨

            }

        }
    }

    /**
     * Tears down every banner kind before a new one is shown, so only one ad source is active at a
     * time.
     */
    public void RemoveAD() {

        try {
            if(adLayout!=null)
            if (adView_shall != null) {
                Log.d("AD", "ShallWe Remove");
                adLayout.removeView(adView_shall);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (adFitview != null) {
            // The AdFit and AdMob views are destroyed and their references cleared, so a later
            // RemoveAD skips them.
            if (adFitview != null) {
                adFitview.destroy();
                adFitview = null;
            }
        }

        if (mAdView != null) {
            Log.d("AD", "ADMob Remove");
            mAdView.destroy();
            mAdView = null;
        }

    }


    /**
     * Shows an AdFit banner in a new layout pinned to the bottom-left of the screen, added on top
     * of the existing content.
     */
    public void ADfit() {

        RemoveAD();

        Log.d("AD", "──────────────────────");
        Log.d("AD", AD_Count + ". ADfit Start");
        relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutAccount = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutAccount.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutAccount.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        adFitview = new BannerAdView(this);
        adFitview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // 광고 수신 성공 콜백
                Log.d("AD", "onAdLoaded");
                Log.d("AD", AD_Count + ". ADfit Success , AD_SuccessCount="+AD_SuccessCount);
                Log.d("AD", "──────────────────────");
                // After this, the rotation halts until onResume or an AdFit failure clears the
                // flag.
                m_ADFIT_ON=1; // 카카오 정상 로딩시에는  ShallWe ADMob 호출 금지

            }

            @Override
            public void onAdFailed(int i) {
                // 광고 수신 실패 콜백
                Log.d("AD", "onAdFailed "+i);
                Log.d("AD", AD_Count + ". ADfit Fail "+i);
                Log.d("AD", "──────────────────────");
                // On failure, clears the flag so NextAD is allowed to move to the next slot.
                m_ADFIT_ON=0;
                NextAD();
            }

            @Override
            public void onAdClicked() {
                // 광고 클릭 콜백
                Log.d("AD", "onAdClicked");
            }

        });
        adFitview.setClientId("YOUR_ADFIT_CLIENT_ID");
        // The banner reloads itself at this interval, so onAdLoaded and onAdFailed can fire again.
        adFitview.setRequestInterval(30);
        adFitview.setAdUnitSize("320x50");
        adFitview.setVisibility(View.VISIBLE);
        adFitview.loadAd();
        relativeLayout.addView(adFitview, layoutAccount);
        addContentView(relativeLayout, layoutAccount);
    }

    /**
     * Shows a ShallWe banner in adLayout, hidden until its first result arrives.
     */
    private void ShallWe() {
        if(m_ADFIT_ON!=1)
        {
            Log.d("AD", "──────────────────────");
            Log.d("AD", AD_Count + ". ShallWe Start");

            RemoveAD();
            adView_shall = new GarriDorBanner(this);
            adView_shall.setShow(View.GONE);
            adView_shall.setGarriDorBannerListener(new GarriDorBanner.GarriDorBannerListener() {
                @Override
                public void onShowBannerResult(boolean pResult) {
                    // A failed banner is removed from adLayout and the rotation moves to the next
                    // slot.
                    if (!pResult) {
                        Log.d("AD", AD_Count + ". ShallWe Fail " + pResult);
                        Log.d("AD", "──────────────────────");
                        adLayout.removeView(adView_shall);
                        NextAD();
                    } else {
                        Log.d("AD", AD_Count + ". ShallWe Success ");
                        Log.d("AD", "──────────────────────");
                        adView_shall.setShow(View.VISIBLE);
                        // The first success only counts; the next success resets the count and
                        // moves on. For type "B", AD_Count is set to 0 first, so NextAD moves it
                        // to 1 and the rotation returns to BannerID1.
                        if(AD_SuccessCount>0)
                        {
                            if(ADType.equals("B"))
                                AD_Count=0;
                            AD_SuccessCount = 0;
                            NextAD();
                        }
                        else
                            AD_SuccessCount++;


                    }
                }
            });

            adLayout.addView(adView_shall);
            adView_shall.start();
        }

    }

    private AdView mAdView;
    /**
     * Shows an AdMob banner; its success and failure handling follows the same counting rules as
     * ShallWe.
     */
    public void ADMob() {
        if(m_ADFIT_ON!=1) {
            Log.d("AD", "──────────────────────");
            Log.d("AD", AD_Count + ". ADMob Start");
            RemoveAD();
            mAdView = Common.newAdView(this); // RemoveAD 가 destroy 한 AdView 대신 새 AdView
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // The listener is attached after loadAd, so it receives only the results reported
            // after this line runs.
            mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("AD", AD_Count + ". ADMob Success ");
                    Log.d("AD", "──────────────────────");
                    if(AD_SuccessCount>0) {
                        if(ADType.equals("B"))
                            AD_Count=0;
                        AD_SuccessCount = 0;
                        NextAD();
                    }
                    else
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
    }




    /**
     * Adapter over the five parallel lists; the row count comes from the title list.
     */
    private class CustomAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public CustomAdapter() {
            mInflater = (LayoutInflater)CataViewActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addSeparatorItem(final String item) {

        }

        /**
         * Each addItem method appends to one list and refreshes the view, so one record takes five
         * calls to fill all five lists.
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
            // Row IDs are simply positions.
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when there is no old view to reuse,
            // and the ViewHolder on its tag avoids repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.shortstoryitem, null);
                holder.text1 = (TextView)convertView.findViewById(R.id.shorttext1);
                holder.text2 = (TextView)convertView.findViewById(R.id.shorttext2);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }
            // Color codes "1" to "8" give fixed title colors; any other code, including an empty
            // one, gives opaque white.
            if(mData4.get(pos).equals("1")) // 글자색 코드에 따른 제목 색
                holder.text1.setTextColor(0xFFF33D3D);
            else if(mData4.get(pos).equals("2"))
                holder.text1.setTextColor(0xFFF16395);
            else if(mData4.get(pos).equals("3"))
                holder.text1.setTextColor(0xFFB363F1);
            else if(mData4.get(pos).equals("4"))
                holder.text1.setTextColor(0xFF6385F1);
            else if(mData4.get(pos).equals("5"))
                holder.text1.setTextColor(0xFF63C4F1);
            else if(mData4.get(pos).equals("6"))
                holder.text1.setTextColor(0xFF63F1B3);
            else if(mData4.get(pos).equals("7"))
                holder.text1.setTextColor(0xFFB0F163);
            else if(mData4.get(pos).equals("8"))
                holder.text1.setTextColor(0xFFE7EBA4);
            else holder.text1.setTextColor(0xFFFFFFFF);

            holder.text1.setText(mData1.get(pos));
            // The status text is rendered as HTML.
            holder.text2.setText(Html.fromHtml(mData2.get(pos)));

            return convertView;
        }


    }


    /**
     * Appends one further page to the existing adapter.
     */
    private class DownloadTask2 extends AsyncTask<String, Integer, String> {
        String data = null;
        @Override

        protected String doInBackground(String... url) {
            try{
                // A failure is only logged, so a null or empty result reaches onPostExecute, which
                // shows the end-of-data toast.
                data = downloadUrl(url[0]);
            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {


            if (result != null && result.length() > 0) {
                // Records are separated by "@" and fields by "▣". A record is kept only with
                // exactly five fields, for example "Title▣12▣연재중▣3▣writer". String.split drops
                // trailing empty fields, so a record with an empty writer is skipped.
                String[] data = result.split("@");
                for (int i = 0; i < data.length; i++) {
                    String[] sub = data[i].split("▣");
                    // Each record that passes this check adds one entry to all five lists, keeping
                    // them aligned by index.
                    if (sub.length == 5) {
                        if (sub[0] != null) mAdapter.addItem1(sub[0]); // 타이틀
                        if (sub[1] != null) mAdapter.addItem3(sub[1]); // 번호
                        if (sub[4] != null) mAdapter.addItem5(sub[4]); // 연재 글쓴이

                        if (sub[2] != null) {
                            mAdapter.addItem2(sub[2]); // 연재상태
                            mAdapter.addItem4(sub[3]); // 제목 글자색
                        }


                    }
                }

            } else {
                Toast.makeText(getApplicationContext(), "더 이상 가져올 데이타가 없습니다.", Toast.LENGTH_SHORT).show();


            }

            // Always hides the progress bar and allows paging again, even when no rows arrived.
            mProgress.setVisibility(View.INVISIBLE);
            PassPage = 0; // 다음 페이지 로딩 허용
        }
    }



    /**
     * Loads the first page into a new adapter, which is attached to the list only when the reply
     * is non-empty.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        String data = null;
        @Override

        protected String doInBackground(String... url) {
            try{
                data = downloadUrl(url[0]);
            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            mAdapter = new CustomAdapter();

            if (result != null && result.length() > 0) {
                String[] data = result.split("@");
                for (int i = 0; i < data.length; i++) {
                    String[] sub = data[i].split("▣");
                    if (sub.length == 5) {
                        if (sub[0] != null) mAdapter.addItem1(sub[0]); // 타이틀
                        if (sub[1] != null) mAdapter.addItem3(sub[1]); // 번호
                        if (sub[4] != null) mAdapter.addItem5(sub[4]); // 연재 글쓴이

                        if (sub[2] != null) {
                            mAdapter.addItem2(sub[2]); // 연재상태
                            mAdapter.addItem4(sub[3]); // 제목 글자색

                        }
                    }
                }
                list.setAdapter(mAdapter);
            }
        }
    }

    /**
     * Fetches the ad code, stores it for ReLoadAD and starts the rotation with the first slot.
     */
    public class ADTask extends AsyncTask<String, Integer, String> {
        String data = null;


        @Override


        protected String doInBackground(String... url) {

            try {


                // Exceptions are ignored, so a failed fetch ends with null and changes nothing.
                data=  Common.downloadUrl(url[0]);

            } catch (Exception e) {

            }



            return data;

        }



         @Override
        protected void onPostExecute(String result) {



            if (result != null && result.length() > 0) {

                // commit writes the preferences synchronously on the UI thread.
                SharedPreferences pref = getSharedPreferences("ADCode", MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();

                // 에디터에 값을 저장한다.
                edit.putString("ADCode", result);

                // 파일에 최종적으로 커밋한다. 커밋을 해야 최종 반영됨.
                edit.commit();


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

                        // Only the first slot is started here; later slots follow from NextAD as
                        // banners succeed or fail.
                        PrintAD(BannerID1); // 처음것만  바로 실행하며 나머지는 NextAD()로 성공시 처리

                    }

                }


            }
        }
    }

    /**
     * Reads the whole response as text and joins its lines with no separators between them. Any
     * failure is logged and yields "", which the callers treat as no data; the stream is closed in
     * every case.
     */
    private String downloadUrl(String strUrl) throws IOException{
        String data = "";
        InputStream iStream = null;

        try{
            URL url = new URL(strUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while( ( line = br.readLine()) != null){
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        }catch(Exception e){
            Log.d("downloading url", e.toString());
        }finally{
            if (iStream != null) iStream.close();
        }
        return data;
    }

    // 스토리 카테고리 고르기: GetExoCata.php 의 이름 (글쓰기처럼 0번은 "기타"), 고르면 그 카테고리의 글 목록
    public static void ChooseCata(final Activity activity) {
        HTTPURL task = new HTTPURL();
        task.setDataDownloadListener(new HTTPURL.URL_Result() {
            @Override
            public void dataDownloadedSuccessfully(String data) {
                final ArrayList<String> names = new ArrayList<>();
                names.add("기타");
                for (String rec : data.split("@")) {
                    if (rec.split("#")[0].length() > 0) names.add(rec.split("#")[0]);
                }
                new AlertDialog.Builder(activity).setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, CataViewActivity.class).putExtra("RealCata", names.get(which)));
                    }
                }).show();
            }

            @Override
            public void dataDownloadFailed() {
                Toast.makeText(activity, "네트워크 오류", Toast.LENGTH_SHORT).show();
            }
        });
        task.execute(Common.SERVER + "/BTS/GetExoCata.php");
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the AdFit flag and rebuilds the banner, so each return to the screen restarts the
        // rotation from the stored code.
        m_ADFIT_ON = 0;
        RemoveAD();
        ReLoadAD();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RemoveAD();
        // Closes the database helper opened in onCreate.
        sqlite.close(); // 디비 닫기
    }


    /**
     * Holds the title view (text1) and the status view (text2) of one recycled row.
     */
    static class ViewHolder {
        TextView text1;
        TextView text2;
        TextView text3;

    }

}
