/*
 * Shows a list of long stories fetched from the server, with rotating banner ads under it.
 * onCreate builds a query URL from the launching intent's CataNum, or else from its Cata and
 * Writer extras. DownloadTask fetches the response and splits it into five parallel lists that
 * CustomAdapter renders, and tapping a real row opens WebviewActivity with that row's ViewNumber.
 * In parallel, ADTask fetches and caches a comma-separated ad code whose banner IDs drive a
 * rotation: NextAD, PrintAD, ShallWe and ADMob advance on a failure or on a second success. A
 * loaded ADfit banner sets m_ADFIT_ON and halts the rotation until onResume clears it.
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
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.co.garridor.sdk.GarriDorBanner;
import com.co.garridor.sdk.api.GarriDor;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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

public class LongStoryViewActivity extends Activity {

    SQLite sqlite;
    SQLiteDatabase db;
    ListView list ;
    private CustomAdapter mAdapter;
    private ProgressBar mProgress;

    int SelectPos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortstorylist_norefresh);

        list = (ListView) findViewById(R.id.shortStoryView_NoRefresh);
        mProgress = (ProgressBar) findViewById(R.id.progressBar);

        // Prefers a writable database; if opening it throws SQLiteException, falls back to a
        // read-only handle.
        sqlite = new SQLite(this);

        try {
            db = sqlite.getWritableDatabase();
        } catch (SQLiteException e) {
            db = sqlite.getReadableDatabase();
        }


        // Looked up before ADTask starts because ShallWe, reached from ADTask's result, adds its
        // banner into this layout.
        adLayout = (LinearLayout) findViewById(R.id.adLayout);

        // The GarriDor SDK is initialised here, before any GarriDorBanner is created in ShallWe.
        GarriDor.initialize(this);
        new ADTask().execute(Common.SERVER + "/BTS/ADCode.php"); // 광고 코드 (ADCode)

        String strUrl ="";
        try {
            String Cata = getIntent().getStringExtra("Cata");
            String Writer = getIntent().getStringExtra("Writer");
            String CataNum = getIntent().getStringExtra("CataNum");
            Log.d("1","CataNum"+CataNum+" Cata ="+Cata+" Writer="+ Writer);

            // A non-null CataNum wins: a non-empty one queries by number, while an empty one
            // leaves strUrl as the empty string. Only when CataNum is absent are Cata and Writer
            // URL-encoded as UTF-8 and sent as two parameters, so for example "a b" is sent as
            // "a+b".
            if(CataNum!=null){
                if(CataNum.length()>0)
                    strUrl = Common.SERVER + "/BTS/NewLongStory.php?CataNum="+CataNum;
            }else{
                String tq = URLEncoder.encode(Cata, "UTF-8");
                String tw = URLEncoder.encode(Writer, "UTF-8");

                strUrl = Common.SERVER + "/BTS/NewLongStory.php?Cata="+tq+"&Writer="+tw;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The list is filled asynchronously; until onPostExecute runs, mAdapter is null and the
        // list has no rows.
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute(strUrl);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 마지막 두 줄은 빈 항목이므로 제외
                if (list != null && position <= mAdapter.getCount()-3) {
                    Intent intent = new Intent(LongStoryViewActivity.this,WebviewActivity.class);
                    // ViewNumber is the second field of that row's server record.
                    intent.putExtra("ViewNumber",mData3.get(position));
                    startActivity(intent);
                    Log.d("1","Writer="+ mData3);
                }
            }
        });



    }

    /**
     * Fetches strUrl with a plain GET and joins the response lines with no separator, so line
     * breaks from the server are lost. Any failure while connecting or reading is only logged and
     * yields the empty string; the declared IOException can only come from closing the stream in
     * the finally block.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        try{
            URL url = new URL(strUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect(); // url에 연결

            // 입력 스트림 생성
            iStream = urlConnection.getInputStream();

            // 입력 스트림으로부터 값을 읽음
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while( ( line = br.readLine() ) != null){
                sb.append(line);
            }

            // 읽은 값을 String 형태로 저장
            data = sb.toString();

            br.close();
        }catch(Exception e){
            Log.d("downloading url", e.toString());
        }finally{
            if (iStream != null) iStream.close(); // 스트림을 닫음
        }
        return data;
    }

    @Override
    public void onBackPressed(){
        finish();
    }

    /**
     * AD_Count is the rotation slot, 1 to 4, selecting BannerID1 to BannerID4; AD_SuccessCount
     * counts successful loads in the current slot and is only ever 0 or 1.
     */
    int AD_Count = 1;
    int AD_SuccessCount = 0;

    /**
     * Resets the success count and advances to the next slot, wrapping 4 back to 1: AD_Count 4
     * becomes 5, then 1, so PrintAD(BannerID1) runs. Does nothing while an ADfit banner is loaded.
     */
    public void NextAD(){
        if(m_ADFIT_ON != 1) { //ADFIT일때는 작동 안하게
            AD_SuccessCount = 0;
            AD_Count++;

            if (AD_Count == 5)
                AD_Count = 1;

            if (AD_Count == 1)
                PrintAD(BannerID1);
            if (AD_Count == 2)
                PrintAD(BannerID2);
            if (AD_Count == 3)
                PrintAD(BannerID3);
            if (AD_Count == 4)
                PrintAD(BannerID4);
        }
    }
    /**
     * The argument is a banner ID from the ad code, not a slot: 3 starts ShallWe and 4 starts
     * ADMob. Any other value loads nothing, so no callback follows to call NextAD again.
     */
    public void PrintAD(int n){

        if(m_ADFIT_ON != 1) { //ADFIT일때는 작동 안하게
            if (n == 3)
                ShallWe();

            if (n == 4)
                ADMob();
        }
    }

    /**
     * Restores the banner IDs from the code cached by ADTask and starts with BannerID1. Returns
     * without action when no code has been cached yet or when the cached code equals "4444".
     */
    public void ReLoadAD(){

        Log.d("AD","ReLoadAD");

        SharedPreferences prefs = getSharedPreferences("ADCode", Context.MODE_PRIVATE);
        String ADCode = prefs.getString("ADCode",null);
        if(ADCode == null)
            return;
        Log.d("AD",ADCode);
        if(!ADCode.equals("4444")){

            String[] data = ADCode.split(",");
            // A code such as "B,3,4,3,4" gives ADType "B" and BannerID1 to BannerID4 of 3, 4, 3,
            // 4. A non-numeric field stops parsing there, leaving that ID and later ones at their
            // previous values, and PrintAD still runs.
            if(data.length == 5) { //타입,ID1,ID2,ID3,ID4 5개 들어와야 함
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

    /**
     * Filled from the ad code; ADType "B" makes the rotation restart at slot 1 after a double
     * success.
     */
    String ADType;
    public int BannerID1;
    public int BannerID2;
    public int BannerID3;
    public int BannerID4;

    /**
     * Fetches the ad code through Common.downloadUrl; any exception is swallowed, leaving data
     * null.
     */
    public class ADTask extends AsyncTask<String, Integer, String> {

        String data = null;
        @Override
        protected String doInBackground(String... url) {
            try{
                data = Common.downloadUrl(url[0]);
            }catch(Exception e){
            }
            return data;
        }
        @Override
        protected void onPostExecute(String result) {

            // Any non-empty response is cached with a synchronous commit before it is checked,
            // including "4444" or a code without five fields, so later ReLoadAD calls from
            // onResume see the same code. It is then parsed exactly as in ReLoadAD.
            if(result != null && result.length() > 0) {
                SharedPreferences prefs = getSharedPreferences("ADCode", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("ADCode", result);
                editor.commit();

                if(!result.equals("4444")){

                    String[] data = result.split(",");
                    if(data.length == 5) { //타입,ID1,ID2,ID3,ID4 5개 들어와야 함
                        ADType = data[0];

                        try {
                            BannerID1 = Integer.parseInt(data[1]);
                            BannerID2 = Integer.parseInt(data[2]);
                            BannerID3 = Integer.parseInt(data[3]);
                            BannerID4 = Integer.parseInt(data[4]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        PrintAD(BannerID1); //첫번째 광고 출력(2개 성공시 알아서 다음꺼 나오게)
                    }
                }
            }
        }
    }
    /**
     * Only one banner per network is referenced at a time; RemoveAD releases them before a new one
     * is created.
     */
    GarriDorBanner adView_shall = null;
    private AdView mAdView;
    private RelativeLayout relativeLayout = null;
    private BannerAdView adFitview = null;

    /**
     * The ShallWe view is only detached from adLayout, while the ADfit and AdMob views are
     * destroyed and nulled so that later calls skip them.
     */
    public void RemoveAD(){

        try {
            if (adLayout != null && adView_shall != null) {
                Log.d("AD","ShallWe Remove");
                adLayout.removeView(adView_shall);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(adFitview != null && adFitview != null){
            adFitview.destroy();
            adFitview = null;
        }

        if(mAdView != null){
            Log.d("AD","ADMob Remove");
            mAdView.destroy();
            mAdView =null;
        }
    }

    LinearLayout adLayout;

    /**
     * Places an ADfit banner in a new RelativeLayout pinned bottom-left and overlays it on the
     * activity content with addContentView, outside adLayout. A load sets m_ADFIT_ON, which blocks
     * the other networks; a failure clears it and moves the rotation on.
     */
    public void ADfit(){
        RemoveAD();

        Log.d("AD","\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
        Log.d("AD",AD_Count+". "+"ADfit Start");

        relativeLayout =new RelativeLayout(this);
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);

        adFitview = new BannerAdView(this);
        adFitview.setAdListener(new com.kakao.adfit.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("AD","onAdLoaded");
                Log.d("AD",AD_Count+". "+"ADfit Success " + ", AD_SuccessCount="+ AD_SuccessCount);
                Log.d("AD","\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");

                m_ADFIT_ON = 1;
            }

            @Override
            public void onAdFailed(int code) { //실패
                Log.d("AD","onAdFailed" + " " + code);
                Log.d("AD",AD_Count+". "+"ADfit Fail " + code);
                Log.d("AD","\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");

                m_ADFIT_ON = 0;
                NextAD();
            }

            @Override
            public void onAdClicked() {
                Log.d("AD","onAdClicked");
            }
        });

        adFitview.setClientId("DAN-s1jxnio23t4n");
        adFitview.setRequestInterval(30);
        adFitview.setAdUnitSize("320x50");
        adFitview.setVisibility(View.VISIBLE);
        adFitview.loadAd();

        relativeLayout.addView(adFitview,param2);
        this.addContentView(relativeLayout, param2);

    }
    /**
     * Set to 1 while an ADfit banner is loaded; NextAD, PrintAD, ShallWe and ADMob check it and do
     * nothing in that state.
     */
    int m_ADFIT_ON = 0;

    /**
     * Adds a GarriDor banner to adLayout while it is hidden and only shows it once the SDK reports
     * success. A failure detaches it and advances the rotation; a success either keeps the banner
     * or advances, depending on AD_SuccessCount.
     */
    private void ShallWe(){
        if(m_ADFIT_ON != 1) { //ADFIT일때는 작동 안하게

            Log.d("AD", "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
            Log.d("AD", AD_Count + ". " + "ShallWe Start");

            RemoveAD();

            adView_shall = new GarriDorBanner(this);
            adView_shall.setShow(View.GONE);

            adView_shall.setGarriDorBannerListener(new GarriDorBanner.GarriDorBannerListener() {
                @Override
                public void onShowBannerResult(boolean pResult) { //pResult : 성공실패 결과값
                    if (!pResult) {
                        Log.d("AD", AD_Count + ". " + "ShallWe Fail " + pResult);
                        Log.d("AD", "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
                        adLayout.removeView(adView_shall);
                        NextAD();
                    } else {
                        Log.d("AD", AD_Count + ". " + "ShallWe Success ");
                        Log.d("AD", "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");

                        adView_shall.setShow(View.VISIBLE);

                        // The first success sets AD_SuccessCount to 1 and keeps this banner. A
                        // second success in the same slot resets the count and advances: with
                        // ADType "B", AD_Count becomes 0, so NextAD lands on slot 1; otherwise
                        // slot 3 moves on to slot 4.
                        if (AD_SuccessCount > 0) {//두개 이상이 불렸을때만 따라가도록,
                            if (ADType.equals("B")) //B 타입이면 순서를 처음부터 다시 시작
                                AD_Count = 0;

                            AD_SuccessCount = 0;
                            NextAD();
                        } else {
                            AD_SuccessCount++;
                        }

                    }
                }
            });

            // Added before start() so that the banner is already in the layout when the result
            // callback shows or removes it.
            adLayout.addView(adView_shall);

            adView_shall.start();

        }
    }


    public void ADMob(){
        if(m_ADFIT_ON != 1) { //ADFIT일때는 작동 안하게

            Log.d("AD", "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
            Log.d("AD", AD_Count + ". " + "ADMob Start");

            RemoveAD();

            // Applies the same success counting as ShallWe: the first onAdLoaded keeps this view,
            // and the second advances the rotation.
            mAdView = Common.newAdView(this);  //ad뷰와 리퀘스트 선언 (RemoveAD 가 destroy 한 AdView 대신 새 AdView)
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("AD", AD_Count + ". " + "ADMob Success ");
                    Log.d("AD", "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");

                    if (AD_SuccessCount > 0) {//두개 이상이 불렸을때만 따라가도록,

                        if (ADType.equals("B")) //B 타입이면 순서를 처음부터 다시 시작
                            AD_Count = 0;

                        AD_SuccessCount = 0;
                        NextAD();
                    } else {
                        AD_SuccessCount++;
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d("AD", AD_Count + ". " + "ADMob Fail ");
                    Log.d("AD", "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
                    // Any load error advances the rotation at once; NextAD also resets the success
                    // count.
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

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("1", "onResume");

        // Clears the ADfit flag so the other networks can run again, then tears down whatever
        // banner was showing and starts the rotation again from the cached code.
        m_ADFIT_ON = 0;

        // onResume also runs right after onCreate, so on a first launch ReLoadAD finds no cached
        // code, or an older one, while ADTask is still fetching.
        RemoveAD();
        ReLoadAD();
    }

    @Override
    protected void onDestroy() {
        Log.d("1", "Webview onDestroy");

        super.onDestroy();

        // Banners are released and the SQLite helper is closed after super.onDestroy().
        RemoveAD();
        sqlite.close(); // 디비 닫기
    }

    /**
     * Downloads the story list through downloadUrl; if that throws, data stays null, so
     * onPostExecute sets no adapter but still hides the progress bar.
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

            if(result != null && result.length() > 0) {
                String[] data = result.split("@");
                for (int i =0;i<data.length;i++){
                    // Records are separated by "@" and fields by "▣", and only records with
                    // exactly five fields are used, each field going to its own list. For
                    // "Title▣12▣<b>Ep</b>▣3▣x", text1 shows Title in colour code 3 above the
                    // formatted text, and a tap opens ViewNumber 12.
                    String[] sub = data[i].split("▣");
                    if(sub.length == 5) {
                        if(sub[0] != null)mAdapter.addItem1(sub[0]);
                        if(sub[1] != null)mAdapter.addItem3(sub[1]);
                        if(sub[4] != null)mAdapter.addItem5(sub[4]);

                        mAdapter.addItem2(sub[2]);
                        mAdapter.addItem4(sub[3]);
                    }
                }

                // Two blank rows are appended to mData1, mData2, mData4 and mData5 but not to
                // mData3. getCount includes them, which is why the click handler stops three short
                // of the count.
                mAdapter.addItem1(" ");
                mAdapter.addItem2(" ");
                mAdapter.addItem1(" ");
                mAdapter.addItem2(" ");
                mAdapter.addItem4(" ");
                mAdapter.addItem4(" ");
                mAdapter.addItem5(" ");
                mAdapter.addItem5(" ");
                list.setAdapter(mAdapter);

            }
            mProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Parallel lists indexed by row: 1 is text1, 2 is the HTML for text2, 3 is the ViewNumber sent
     * on a tap, 4 is the colour code and 5 is the last field, which getView does not display.
     */
    private ArrayList<String> mData1 = new ArrayList<String>();
    private ArrayList<String> mData2 = new ArrayList<String>();
    private ArrayList<String> mData3 = new ArrayList<String>();
    private ArrayList<String> mData4 = new ArrayList<String>();
    private ArrayList<String> mData5 = new ArrayList<String>();

    private class CustomAdapter extends BaseAdapter {
        private LayoutInflater mInflater;


        public CustomAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addSeparatorItem(final String item) {
        }

        /**
         * Each add appends to one list and notifies the ListView, so a record's row is only
         * consistent once all five of its lists have been appended.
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
            return position;
        }


        @Override
        public View getView( int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.shortstoryitem, null);
                holder.text1 = (TextView)convertView.findViewById(R.id.shorttext1);
                holder.text2 = (TextView)convertView.findViewById(R.id.shorttext2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            if(mData4.get(pos).equals("1"))
                holder.text1.setTextColor(0xfff33d3d);
            else if(mData4.get(pos).equals("2"))
                holder.text1.setTextColor(0xfff16395);
            else if(mData4.get(pos).equals("3"))
                holder.text1.setTextColor(0xffb363f1);
            else if(mData4.get(pos).equals("4"))
                holder.text1.setTextColor(0xff6385f1);
            else if(mData4.get(pos).equals("5"))
                holder.text1.setTextColor(0xff63c4f1);
            else if(mData4.get(pos).equals("6"))
                holder.text1.setTextColor(0xff63f1b3);
            else if(mData4.get(pos).equals("7"))
                holder.text1.setTextColor(0xffb0f163);
            else if(mData4.get(pos).equals("8"))
                holder.text1.setTextColor(0xffe7eba4);
            else
                holder.text1.setTextColor(0xffffffff);

            holder.text1.setText(mData1.get(pos));
            // The second field is rendered through Html.fromHtml, so its tags are applied as
            // formatting rather than shown.
            holder.text2.setText(Html.fromHtml(mData2.get(pos)));

            return convertView;


        }
    }

    /**
     * Held in each row view's tag so recycled rows skip the lookups.
     */
    static class ViewHolder {
        TextView text1;
        TextView text2;
        TextView text3;
    }

    /**
     * Loads every requested URL in the same WebView and returns true, marking the navigation as
     * handled by the app.
     */
    class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            return true;
        }
    }

}
