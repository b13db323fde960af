/*
 * Shows one calendar entry with its replies, and lets the user vote on, reply to, edit or delete
 * it through the Calendar.php endpoint on Common.SERVER. onCreate reads the stored user ID from
 * the local IDData table, wires the views and starts two downloads: DownloadTask4 fills the entry
 * header and DownloadTask fills the reply list. Reply rows live in the activity's parallel mData
 * lists, one list per field, where index i across all lists is one row, and CustomAdapter reads
 * them by position. Votes and deletions go through HTTPURL, after which GetDataTask empties the
 * lists and requests the replies again, while onResume requests the header again. The shared
 * D_check3 flag lets only one confirm dialog open at a time, and the static ChooseEntry starts
 * this activity with the chosen entry's number in the ViewNumber extra.
 */
package com.Brirevo.fandombts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalrolio.android.webimageview.ImageLoader;
import com.dalrolio.android.webimageview.WebImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class ScheReply extends Activity {
    TextView tv;
    TextView tv2;
    TextView text1, text2, text3, title, nick, date, content;
    /**
     * Entry number taken from the ViewNumber extra; it becomes the Num or ViewNumber parameter of
     * every entry-level request.
     */
    String ViewNumber;
    /**
     * MD5 hex of the device's ANDROID_ID, sent as the Dev parameter when a reply is posted.
     */
    String deviceID;
    /**
     * User ID read once from IDData in onCreate. Owner-only buttons appear when an author ID
     * equals it, and it is appended unencoded to most request URLs.
     */
    String ID;
    private CustomAdapter mAdapter;
    TextView reply_Button;
    private AdView mAdView;
    PullToRefreshListView list;
    EditText editText;
    /**
     * Last bitmap delivered by OpenHttpConnection, null if that load failed.
     */
    Bitmap mSaveBm;
    String imageUrl;
    WebImageView web, web1, web2;
    LinearLayout downclick, upclick, replybutt, replybut4;
    TextView upfinger, downfinger,t_level,replycount;
    /**
     * Entry date from header field 4, filled by DownloadTask4. replybut4 splits it on '-' and
     * needs at least three parts.
     */
    String TT;
    int req_code;
    String filePath;
    String rndFile;
    /**
     * Time of the last accepted reply-button press on the elapsedRealtime clock, used to drop
     * presses that come less than 1000 ms apart.
     */
    private long mLastClickTime = 0;

    /**
     * Dialog gate shared by all vote and delete buttons: 0 means free and 1 means a confirm dialog
     * is open. Both buttons of each dialog set it back to 0.
     */
    int D_check3 = 0;

    Button wri_Button;
    SQLiteDatabase db = null;
    SQLite sqlite=null;


    /**
     * Reply columns, one list per field, filled in step by DownloadTask: mData1 text, mData2 HTML
     * body, mData3 image URL base, mData4 text, mData6 reply number, mData7 author ID, mData10 and
     * mData11 vote counts, mData12 level. getCount uses mData1, so every list that getView reads
     * must be at least as long.
     */
    private ArrayList<String> mData1 = new ArrayList<String>();
    private ArrayList<String> mData2 = new ArrayList<String>();
    private ArrayList<String> mData3 = new ArrayList<String>();
    private ArrayList<String> mData4 = new ArrayList<String>();
    private ArrayList<String> mData5 = new ArrayList<String>();
    private ArrayList<String> mData6 = new ArrayList<String>();
    private ArrayList<String> mData7 = new ArrayList<String>();
    private ArrayList<String> mData9 = new ArrayList<String>();
    private ArrayList<String> mData10 = new ArrayList<String>();
    private ArrayList<String> mData11 = new ArrayList<String>();
    private ArrayList<String> mData12 = new ArrayList<String>();
    /**
     * Holds "1" for the first record of a reply response and "0" for the rest; getView reads it to
     * set AdPrint.
     */
    private ArrayList<String> mData_AD = new ArrayList<String>();
    private ArrayList<String> mData_Step = new ArrayList<String>();
    /**
     * Returned by GetDataTask's background step; its onPostExecute hands it to the superclass
     * without reading it.
     */
    private String[] mStrings = {"A", "B"};
    /**
     * Author ID of the shown entry, taken from header field 7.
     */
    String wID;
    /**
     * Set to 1 by getView on a row whose mData_AD entry is "1", and reset to 0 by GetDataTask.
     */
    int AdPrint = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks portrait so that a rotation does not recreate the activity and run onCreate's
        // downloads again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.viewpage1);
        // The image loader is set up before any WebImageView here is given a URL.
        ImageLoader.initialize(getApplicationContext(),null);
        ImageLoader.clearCache();
        // Resizes the window when the soft keyboard opens so the reply field stays reachable.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        sqlite = new SQLite(this);
        // Only select queries run on db here, so a read-only handle is enough if the writable open
        // throws SQLiteException.
        try {
            db = sqlite.getWritableDatabase();
        } catch (SQLiteException e) {
            db = sqlite.getReadableDatabase();
        }


        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");


        mAdView = (AdView) findViewById(R.id.adView);
        // Requests an ad for the banner declared in the layout; the listener set below only logs
        // its events.
        mAdView.loadAd(new AdRequest.Builder().build());

        // The reply button reads this table again at press time instead of relying on this value.
        ID = sqlite.SelectStringQuery(db,"select ID from IDData");
        editText = (EditText) findViewById(R.id.editText1);
        tv = (TextView) findViewById(R.id.fannick);
        tv2 = (TextView) findViewById(R.id.fansize);
        replybutt = (LinearLayout) findViewById(R.id.replybutt);

        wri_Button = (Button) findViewById(R.id.writebut);

        reply_Button = (TextView) findViewById(R.id.replybut);
        web1 = (WebImageView) findViewById(R.id.fan_profile);
        web2 = (WebImageView) findViewById(R.id.fan_image);
        web = (WebImageView) findViewById(R.id.web);
        text1 = (TextView) findViewById(R.id.fantext1);
        text2 = (TextView) findViewById(R.id.fantext3);
        text3 = (TextView) findViewById(R.id.fantext2);
        t_level = (TextView) findViewById(R.id.t_level);
        title = (TextView) findViewById(R.id.replytext3);
        nick = (TextView) findViewById(R.id.replytext2);
        date = (TextView) findViewById(R.id.replytext5);
        content = (TextView) findViewById(R.id.replytext6);

        upfinger = (TextView) findViewById(R.id.upfinger);
        downfinger = (TextView) findViewById(R.id.downfinger);
        replycount = (TextView) findViewById(R.id.replycount);
        upclick = (LinearLayout) findViewById(R.id.upclick);
        downclick = (LinearLayout) findViewById(R.id.downclick);
        replybut4 = (LinearLayout) findViewById(R.id.replybut4);
        list = null;
        list = (PullToRefreshListView) findViewById(R.id.replylist);
        mAdapter = new CustomAdapter(); // 첫 목록이 오기 전에 새로고침해도 쓸 빈 어댑터

        // The raw ANDROID_ID is hashed by Common.md5 before it is kept; only the hash is sent, as
        // the Dev parameter.
        deviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceID = Common.md5(deviceID);

        Intent intent = getIntent();
        ViewNumber = intent.getStringExtra("ViewNumber");
        // Header request, whose answer DownloadTask4 parses. onResume sends the same request again
        // each time the activity comes to the foreground.
        String strUrl1 = Common.SERVER + "/Fandom_bts/Calendar.php?Type=ReGetlist&ID=" + ID + "&ViewNumber=" + ViewNumber;
        DownloadTask4 downloadTask4 = new DownloadTask4();
        downloadTask4.execute(new String[]{strUrl1});


        // These ad callbacks only write to the log.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("aaa","onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("aaa","errorCode="+errorCode);
            }

            @Override
            public void onAdOpened() {

                Log.d("aaa","onAdOpened");

            }

            @Override
            public void onAdLeftApplication() {
                Log.d("aaa","onAdLeftApplication");

            }

            @Override
            public void onAdClosed() {
                Log.d("aaa","onAdClosed");

            }
        });



        // Pull-to-refresh goes through GetDataTask, which waits 500 ms, empties the reply lists
        // and requests them again.
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {

                new GetDataTask().execute();
            }
        });

        upclick.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // A second tap while a dialog is open is ignored until one of the dialog's buttons
                // clears the flag.
                if (D_check3 == 0) {
                    D_check3 = 1;

                    AlertDialog.Builder alert = new AlertDialog.Builder(ScheReply.this);
                    alert.setPositiveButton("확인",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // Up-vote on the entry itself. The reply codes below only pick
                                    // a toast and change no local state.
                                    String strUrl = Common.SERVER + "/Fandom_bts/Calendar.php?Type=upclick&Num=" + ViewNumber+"&ID="+ID;
                                    Log.d("aaa", "strUrl=" + strUrl);
                                    HTTPURL url = new HTTPURL();
                                    url.setDataDownloadListener(
                                            new HTTPURL.URL_Result() {

                                                public void dataDownloadFailed() {
                                                }

                                                public void dataDownloadedSuccessfully(
                                                        String data) {
                                                    // "vote" and "voted_no" show the same message; any
                                                    // code not listed shows nothing.
                                                    if (data.equals("vote")) {

                                                        Toast.makeText(getApplicationContext(), "'좋아요'로 투표 되었습니다.", Toast.LENGTH_SHORT).show();

                                                    }else  if (data.equals("voted_yes")) {

                                                        Toast.makeText(getApplicationContext(), "'좋아요' 취소되었습니다.", Toast.LENGTH_SHORT).show();

                                                    }else   if (data.equals("voted_re")) {

                                                        Toast.makeText(getApplicationContext(), "'좋아요'로 변경 되었습니다.", Toast.LENGTH_SHORT).show();

                                                    } else if (data.equals("voted_no")) {

                                                        Toast.makeText(getApplicationContext(), "'좋아요'로 투표 되었습니다.", Toast.LENGTH_SHORT).show();

                                                    }

                                                }
                                            });
                                    url.execute(new String[]{strUrl});


                                    // The flag is cleared as soon as the request is started, not
                                    // when its answer arrives.
                                    D_check3 = 0;
                                    dialog.dismiss();
                                    // onResume is called directly to send the header request again
                                    // so the vote counts reload. It starts right after the vote
                                    // request, not from the vote's callback, so the two requests
                                    // run independently.
                                    onResume();
                                }
                            });
                    alert.setNegativeButton("취소", new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    D_check3 = 0;
                                    dialog.dismiss();
                                }
                            });
                    alert.setMessage("'좋아요' 투표 하겠습니까?");
                    alert.show();

                }

            }
        });

        // Same flow as upclick, with the downclick request type and the reply codes ending in 2.
        downclick.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (D_check3 == 0) {
                    D_check3 = 1;


                    AlertDialog.Builder alert = new AlertDialog.Builder(ScheReply.this);
                    alert.setPositiveButton("확인",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    String strUrl = Common.SERVER + "/Fandom_bts/Calendar.php?Type=downclick&Num=" + ViewNumber+"&ID="+ID;
                                    Log.d("aaa", "strUrl=" + strUrl);
                                    HTTPURL url = new HTTPURL();
                                    url.setDataDownloadListener(
                                            new HTTPURL.URL_Result() {

                                                public void dataDownloadFailed() {
                                                }

                                                public void dataDownloadedSuccessfully(
                                                        String data) {
                                                    Log.d("aaa", "result=" + data);
                                                    // Each of the four codes ending in 2 maps to its own
                                                    // toast; any other answer is only logged.
                                                    if (data.equals("voted2")) {

                                                        Toast.makeText(getApplicationContext(), "'안좋아요'로 투표 되었습니다.", Toast.LENGTH_SHORT).show();

                                                    }else  if (data.equals("voted_yes2")) {

                                                        Toast.makeText(getApplicationContext(), "'안좋아요'로 변경되었습니다.", Toast.LENGTH_SHORT).show();

                                                    }else   if (data.equals("voted_re2")) {

                                                        Toast.makeText(getApplicationContext(), "'안좋아요' 취소 되었습니다.", Toast.LENGTH_SHORT).show();

                                                    } else if (data.equals("voted_no2")) {

                                                        Toast.makeText(getApplicationContext(), "'안좋아요'로 투표 되었습니다.", Toast.LENGTH_SHORT).show();

                                                    }

                                                }
                                            });
                                    url.execute(new String[]{strUrl});
                                    D_check3 = 0;
                                    dialog.dismiss();
                                    onResume();
                                }
                            });
                    alert.setNegativeButton("취소", new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    D_check3 = 0;
                                    dialog.dismiss();
                                }
                            });
                    alert.setMessage("'안좋아요'로 투표 하겠습니까?");
                    alert.show();

                }
            }
        });

        // Shown only when the entry's author ID equals ID, as decided in DownloadTask4.
        replybutt.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (D_check3 == 0) {

                    D_check3 = 1;

                    AlertDialog.Builder alert = new AlertDialog.Builder(ScheReply.this);
                    alert.setPositiveButton("확인",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // Deletes the whole entry. Any successful answer closes the
                                    // activity, while a failed download leaves it open.
                                    String strUrl2 = Common.SERVER + "/Fandom_bts/Calendar.php?Type=Del&Num=" + ViewNumber+"&ID="+ID;
                                    HTTPURL url = new HTTPURL();
                                    url.setDataDownloadListener(
                                            new HTTPURL.URL_Result() {

                                                public void dataDownloadFailed() {
                                                }

                                                public void dataDownloadedSuccessfully(
                                                        String data) {
                                                    finish();
                                                }
                                            });
                                    url.execute(new String[]{strUrl2});
                                    D_check3 = 0;
                                    dialog.dismiss();
                                }
                            });
                    alert.setNegativeButton("취소", new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    D_check3 = 0;
                                    dialog.dismiss();
                                }
                            });
                    alert.setMessage("선택 하신 일정을 삭제 하시겠습니까?");
                    alert.show();
                }
            }
        });

        // Also owner-only; it opens the edit screen. It checks D_check3 but does not set it.
        replybut4.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (D_check3 == 0) {
                    Log.d("aaa","TT="+TT);

                    // Builds the Korean date label from TT: each of the three '-'-separated parts
                    // gets its year, month or day unit and a trailing space, so parts a, b and c
                    // become "a년 b월 c일 ".
                    String[] split = TT.split("-");
                    String getYear = split[0];
                    getYear = getYear + "년 ";
                    String getMonth = split[1];
                    getMonth = getMonth + "월 ";
                    String getDate = split[2];
                    getDate = getDate + "일 ";
                    String totalMonth = getYear + getMonth + getDate;


                    // The edit screen receives the entry number and that label.
                    Intent intent = new Intent(ScheReply.this, ScheWriteActivity.class);
                    intent.putExtra("ViewNumber", ViewNumber);
                    intent.putExtra("date1", totalMonth);

                    startActivity(intent);
                }
            }
        });





        // Posts a new reply with the text in editText.
        reply_Button.setOnClickListener(new OnClickListener() {
            @SuppressLint("ShowToast")
            public void onClick(View v) {

                // Presses less than 1000 ms after the last accepted one are dropped; only an
                // accepted press moves mLastClickTime.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Reads the stored ID at press time. An ID shorter than two characters is treated
                // as not logged in and opens the login screen instead of posting.
                String tID = sqlite.SelectStringQuery(db,"select ID from IDData");
                if(tID.length()<2) {
                    Intent intent;
                    intent = new Intent(ScheReply.this, PreLoginActivity.class);
                    startActivity(intent);
                }
                else{
                    String strUrl = "";

                    try {
                        String ID = sqlite.SelectStringQuery(db,"select ID from IDData");
                        // Text and ID are URL-encoded. Java requires every platform to support
                        // UTF-8, so the catch below is not reached in practice.
                        String Content = URLEncoder.encode(editText.getText().toString(), "UTF-8");
                        String tq = URLEncoder.encode(ID, "UTF-8");

                        SharedPreferences pref = getSharedPreferences("c_Device", MODE_PRIVATE);
                        String c_Device = pref.getString("Device", null);
                        // Key is this class's md5 of the unencoded ID. c_Device comes from the
                        // c_Device preferences and turns into the text null in the URL if absent,
                        // and Dev is the hashed ANDROID_ID.
                        String Key = md5(ID);

                        strUrl = Common.SERVER + "/Fandom_bts/Calendar.php?Type=InputReply1&ID=" + tq + "&Content=" + Content + "&Num=" + ViewNumber + "&Device=" + c_Device + "&Key=" + Key+"&Dev="+deviceID;

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Shown before the request starts; DownloadTask2 reports the outcome.
                    Toast.makeText(getApplicationContext(), "서버에 전송중입니다.", Toast.LENGTH_SHORT).show();

                    DownloadTask2 downloadTask = new DownloadTask2();
                    downloadTask.execute(new String[]{strUrl});
                }
            }

        });


        wri_Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Closes this screen without posting.
                finish();
            }
        });


        // Reply-list request; DownloadTask fills the adapter from the answer.
        String strUrl = Common.SERVER + "/Fandom_bts/Calendar.php?Type=GetContent&Num=" + ViewNumber+"&ID="+ID;
        Log.d("aaa", "strUrl=" + strUrl);
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute(new String[]{strUrl});




    }

    /**
     * Fetches strUrl with a GET and returns the body as one string. readLine drops line
     * terminators, so the lines are joined with nothing between them. Exceptions inside the try
     * are logged, and the method returns the value data started with. Each caller wraps this call
     * in a catch-all and ends up with null when anything is thrown.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;


        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();


            iStream = urlConnection.getInputStream();


            // Decodes the body with the platform default charset.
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
     * Lowercase hex MD5 of s. Each digest byte becomes two hex digits, high nibble first, and the
     * masks drop the sign of the signed byte: byte -81 (0xAF) gives (0xA0 >> 4) = 10 -> 'a' and
     * 0x0F = 15 -> 'f'. The 16-byte digest yields 32 characters, which is why the builder starts
     * at len << 1. s.getBytes uses the platform charset, and null is returned only if MD5 is
     * unavailable.
     */
    public String md5(String s) {
        String MD5 = "MD5";
        try {

            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.reset();
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            int len = messageDigest.length;
            StringBuilder hexString = new StringBuilder(len << 1);
            for (int i = 0; i < len; i++) {
                hexString.append(Character.forDigit((messageDigest[i] & 0xf0) >> 4, 16));
                hexString.append(Character.forDigit(messageDigest[i] & 0x0f, 16));
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Runs after onCreate and on every return to the foreground, for example back from the edit
     * screen, so header edits and counts reload. The vote and delete handlers also call it
     * directly.
     */
    public void onResume() {
        super.onResume();

        String strUrl1 = Common.SERVER + "/Fandom_bts/Calendar.php?Type=ReGetlist&ID="+ID+"&ViewNumber="+ViewNumber;
        DownloadTask4 downloadTask4 = new DownloadTask4();
        downloadTask4.execute(new String[]{strUrl1});


    }

    /**
     * Loads a bitmap from the URL string in params[1] for the ImageView in params[0]. A failed
     * load is printed and yields null, which onPostExecute still stores in mSaveBm and sets on the
     * view.
     */
    private class OpenHttpConnection extends AsyncTask<Object, Void, Bitmap> {
        private ImageView bmImage;

        @Override
        protected Bitmap doInBackground(Object... params) {

            Bitmap mBitmap = null;
            bmImage = (ImageView) params[0];

            String url = (String) params[1];
            try {
                InputStream in = new URL(url).openStream();
                mBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return mBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            super.onPostExecute(bm);
            mSaveBm = bm;
            bmImage.setImageBitmap(bm);

        }
    }

    private class AcrossTask extends AsyncTask<String, Integer, String> {
        String data = null;

        @Override
        protected String doInBackground(String... url) {

            return data;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }


    /**
     * Binds reply rows from the activity's mData lists. The lists belong to the activity, so a new
     * adapter sees whatever rows are already stored. Each addItem method appends to one list and
     * notifies the view.
     */
    private class CustomAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public CustomAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addSeparatorItem(String tem) {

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

        public void addItem9(final String item) {
            mData9.add(item);
            notifyDataSetChanged();
        }

        public void addItem10(final String item) {
            mData10.add(item);
            notifyDataSetChanged();
        }

        public void addItem11(final String item) {
            mData11.add(item);
            notifyDataSetChanged();
        }

        public void addItem12(final String item) {
            mData12.add(item);
            notifyDataSetChanged();
        }

        public void addItem_Step(final String item) {
            mData_Step.add(item);
            notifyDataSetChanged();

        }
        public void addItem_AD(final String item) {
            mData_AD.add(item);
            notifyDataSetChanged();

        }



        /**
         * Row count is mData1's size; the lengths of the other lists are not checked.
         */
        public int getCount() {
            return mData1.size();
        }

        /**
         * The item is the row's mData1 text, and the id is just the position.
         */
        public Object getItem(int position) {
            return mData1.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final int f_pos = pos;

            // Inflates the row and looks up its child views only for a new row view; a recycled
            // view reuses the holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.reply_item2, null);
                holder.text1 = (TextView) convertView.findViewById(R.id.replytext1);
                holder.text2 = (TextView) convertView.findViewById(R.id.fantext3);
                holder.web1 = (WebImageView) convertView.findViewById(R.id.fan_profile);
                holder.text3 = (TextView) convertView.findViewById(R.id.fantext2);
                holder.web2 = (WebImageView) convertView.findViewById(R.id.fan_image);
                holder.btn1 = (LinearLayout) convertView.findViewById(R.id.replybut);
                holder.upfinger2 = (TextView) convertView.findViewById(R.id.upfinger2);
                holder.downfinger2 = (TextView) convertView.findViewById(R.id.downfinger2);
                holder.t_level2 = (TextView) convertView.findViewById(R.id.t_level);
                holder.upclick2 = (LinearLayout) convertView.findViewById(R.id.upclick2);
                holder.downclick2 = (LinearLayout) convertView.findViewById(R.id.downclick2);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Up count, down count and level are shown as plain text, with the level getting the
            // "Lv." prefix.
            holder.text1.setText(mData1.get(pos));
            holder.upfinger2.setText(mData10.get(pos));
            holder.downfinger2.setText(mData11.get(pos));
            holder.t_level2.setText("Lv."+mData12.get(pos));

            SharedPreferences pref2 = getSharedPreferences("addre", MODE_PRIVATE);
            String serveradress_pro = pref2.getString("prof", null);
            try {
                holder.web1.setImageUrl("http://" + serveradress_pro + "/Fandom_bts/profile2/"+mData7.get(pos)+".png");
            } catch (Exception e) {
                Log.d("1","error");
                e.printStackTrace();
            }

            // mData2 is rendered as HTML, mData4 as plain text.
            holder.text2.setText(Html.fromHtml(mData2.get(pos)));
            holder.text3.setText(mData4.get(pos));

            // Listeners are set again on every bind so that a recycled view acts on this row's
            // position, captured as f_pos.
            holder.upclick2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    if (D_check3 == 0) {
                        D_check3 = 1;


                        AlertDialog.Builder alert = new AlertDialog.Builder(ScheReply.this);
                        alert.setPositiveButton("확인",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        int num=0;
                                        try {
                                            // Reply number from mData6; if it does not parse, the
                                            // request is sent with 0.
                                            num = Integer.parseInt(mData6.get(f_pos));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }


                                        // Up-vote on one reply; the reply codes ending in 3 pick a
                                        // toast.
                                        String strUrl = Common.SERVER + "/Fandom_bts/Calendar.php?Type=Reply_upclick&Num=" + num+"&ID="+ID;
                                        Log.d("aaa", "strUrl=" + strUrl);
                                        HTTPURL url = new HTTPURL();
                                        url.setDataDownloadListener(
                                                new HTTPURL.URL_Result() {

                                                    public void dataDownloadFailed() {
                                                    }

                                                    public void dataDownloadedSuccessfully(
                                                            String data) {
                                                        if (data.equals("voted3")) {

                                                            Toast.makeText(getApplicationContext(), "'좋아요' 투표 되었습니다.", Toast.LENGTH_SHORT).show();

                                                        }else  if (data.equals("voted_yes3")) {

                                                            Toast.makeText(getApplicationContext(), "'좋아요'로 변경되었습니다.", Toast.LENGTH_SHORT).show();

                                                        }else   if (data.equals("voted_re3")) {

                                                            Toast.makeText(getApplicationContext(), "'좋아요' 취소 되었습니다.", Toast.LENGTH_SHORT).show();

                                                        } else if (data.equals("voted_no3")) {

                                                            Toast.makeText(getApplicationContext(), "'좋아요' 투표 되었습니다.", Toast.LENGTH_SHORT).show();

                                                        }

                                                    }
                                                });
                                        url.execute(new String[]{strUrl});

                                        // The reload starts at once, independent of the vote
                                        // answer; GetDataTask's 500 ms pause runs before the lists
                                        // are emptied and fetched again.
                                        new GetDataTask().execute();
                                        D_check3 = 0;
                                        dialog.dismiss();
                                    }
                                });
                        alert.setNegativeButton("취소", new
                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        D_check3 = 0;
                                        dialog.dismiss();
                                    }
                                });
                        alert.setMessage("좋은 정보 인가요?");
                        alert.show();

                    }
                }
            });

            // Down-vote on one reply; only the answer "no" is reported, as a refusal.
            holder.downclick2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    if (D_check3 == 0) {
                        D_check3 = 1;


                        AlertDialog.Builder alert = new AlertDialog.Builder(ScheReply.this);
                        alert.setPositiveButton("확인",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        int num=0;
                                        try {
                                            num = Integer.parseInt(mData6.get(f_pos));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }


                                        String strUrl = Common.SERVER + "/Fandom_bts/Calendar.php?Type=Reply_downclick&Num=" + num+"&ID="+ID;
                                        Log.d("aaa", "strUrl=" + strUrl);
                                        HTTPURL url = new HTTPURL();
                                        url.setDataDownloadListener(
                                                new HTTPURL.URL_Result() {

                                                    public void dataDownloadFailed() {
                                                    }

                                                    public void dataDownloadedSuccessfully(
                                                            String data) {
                                                        if (data.equals("no")) {

                                                            Toast.makeText(getApplicationContext(), "투표 안됨\n(로그인 또는 1천포인트이상 확인 요망)", Toast.LENGTH_SHORT).show();

                                                        }

                                                    }
                                                });
                                        url.execute(new String[]{strUrl});

                                        new GetDataTask().execute();
                                        D_check3 = 0;
                                        dialog.dismiss();
                                    }
                                });
                        alert.setNegativeButton("취소", new
                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        D_check3 = 0;
                                        dialog.dismiss();
                                    }
                                });
                        alert.setMessage("'안좋아요' 투표 하시겠습니까?");
                        alert.show();

                    }
                }
            });


            // The delete button shows only on the user's own replies. INVISIBLE still takes up
            // layout space, unlike GONE.
            if (mData7.get(pos).equals(ID)) {

                holder.btn1.setVisibility(View.VISIBLE);

            } else {

                holder.btn1.setVisibility(View.INVISIBLE);

            }

            holder.btn1.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    if (D_check3 == 0) {
                        D_check3 = 1;

                        AlertDialog.Builder alert = new AlertDialog.Builder(ScheReply.this);
                        alert.setPositiveButton("확인",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        int num=0;
                                        try {
                                            num = Integer.parseInt(mData6.get(f_pos));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }


                                        // Deletes one reply by its number; the answer is ignored.
                                        String strUrl2 = Common.SERVER + "/Fandom_bts/Calendar.php?Type=Reply_Del&Num=" + num+"&ID="+ID;
                                        HTTPURL url = new HTTPURL();
                                        url.setDataDownloadListener(
                                                new HTTPURL.URL_Result() {

                                                    public void dataDownloadFailed() {
                                                    }

                                                    public void dataDownloadedSuccessfully(
                                                            String data) {

                                                    }
                                                });
                                        url.execute(new String[]{strUrl2});

                                        // onResume reloads the header, whose reply count changes,
                                        // and GetDataTask reloads the list.
                                        onResume();
                                        new GetDataTask().execute();

                                        D_check3 = 0;
                                        dialog.dismiss();

                                    }
                                });
                        alert.setNegativeButton("취소", new
                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        D_check3 = 0;
                                        dialog.dismiss();
                                    }
                                });
                        alert.setMessage("선택 하신 댓글을 삭제 하시겠습니까?");
                        alert.show();
                    }
                }
            });


            // A reply image of "NULL" or "null" collapses the view to 0 by 0; otherwise it is
            // sized to its content and loaded from the value plus ".png". Both branches must set
            // layout params because a recycled view keeps the size the last row gave it.
            if (mData3.get(pos).equals("NULL") || mData3.get(pos).equals("null")) {
                 holder.web2.setLayoutParams(new LinearLayout.LayoutParams(0,0));

            } else {
                holder.web2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.web2.setImageUrl(mData3.get(pos) + ".png");
            }




            // AdPrint is raised on the row marked "1", and only GetDataTask lowers it again.
            if (mData_AD.get(pos).equals("1")) {
                if(AdPrint==0) {
                    AdPrint = 1;
                }
            }


            return convertView;

        }

    }




    /**
     * Child views of one row, cached through setTag so that getView skips findViewById on recycled
     * rows.
     */
    static class ViewHolder {
        TextView text1;
        TextView text2;
        TextView text3;
        TextView text4;
        LinearLayout btn1;
        LinearLayout replybutt2;
        LinearLayout replybut42;
        ImageView img;
        TextView upfinger2;
        TextView downfinger2;
        TextView t_level2;
        LinearLayout upclick2;
        LinearLayout downclick2;
        WebImageView web1;
        WebImageView web2;

        int Num;
    }



    /**
     * Downloads a URL and shows the deletion toast on every outcome. "finish" closes the screen;
     * any other answer empties all thirteen lists and reloads the replies.
     */
    private class DownloadTask3 extends AsyncTask<String, Integer, String> {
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


            Toast.makeText(getApplicationContext(), "삭제되었습니다.", Toast.LENGTH_SHORT).show();
            if("finish".equals(result)){
                finish();
            }else {

                // m is mData1's size, taken before removal; removing index 0 m times empties a
                // list of that length.
                int m = mAdapter.getCount();

                for (int i = 0; i < m; i++) {
                    mData1.remove(0);
                    mData2.remove(0);
                    mData3.remove(0);
                    mData4.remove(0);
                    mData5.remove(0);
                    mData6.remove(0);
                    mData7.remove(0);
                    mData9.remove(0);
                    mData10.remove(0);
                    mData11.remove(0);
                    mData12.remove(0);
                    mData_Step.remove(0);
                    mData_AD.remove(0);

                }

                mAdapter.notifyDataSetChanged();


                // ViewNumber is read again from the intent, which holds the same value as the
                // field.
                Intent intent = getIntent();
                String ViewNumber = intent.getStringExtra("ViewNumber");

                String strUrl = Common.SERVER + "/Fandom_bts/Calendar.php?Type=GetContent&Num=" + ViewNumber+"&ID="+ID;
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute(new String[]{strUrl});


                // Ends the pull-to-refresh indicator now; the new rows arrive later through
                // DownloadTask.
                list.onRefreshComplete();
            }
        }
    }



    private class DownloadTask4 extends AsyncTask<String, Integer, String> {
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
            // The answer "finish" closes the screen, and a null or empty answer changes nothing.
            if("finish".equals(result)){
                finish();
            }else {
                if (result != null && result.length() > 0) {
                    // Records are separated by ◀, fields within a record by ▼.
                    String[] data = result.split("◀");

                    for (int i = 0; i < data.length; i++) {
                        String[] sub = data[i].split("▼");
                        Log.d("aaa", "sub.length=" + sub.length);
                        // Only records of 13 or 14 fields are shown, and with 14 the last one is
                        // the author's level. Each accepted record overwrites the same header
                        // views, so the last one wins.
                        if (sub.length == 13||sub.length==14) {
                            // split never returns null elements, so these checks always pass.
                            // Fields 5, 6, 8 and 9 are not shown.
                            if (sub[0] != null)
                                nick.setText(sub[0]);
                            if (sub[1] != null)
                                title.setText(sub[1]);
                            if (sub[2] != null)
                                content.setText(sub[2]);
                            // Field 3 is shown as the schedule line, and field 4 is kept in TT for
                            // the edit button.
                            if (sub[3] != null)
                                date.setText("일정: " + sub[3]);
                            if (sub[4] != null) {
                                Log.d("aaa", "sub[4]=" + sub[4]);
                                TT= sub[4];
                            }
                            if (sub[5] != null) {
                            }
                            if (sub[7] != null) {
                            }
                            SharedPreferences pref2 = getSharedPreferences("addre", MODE_PRIVATE);
                            String serveradress_pro = pref2.getString("prof", null);
                            // Author profile image, built from the prof preference and field 7 the
                            // same way as the reply images.
                            web.setImageUrl("http://" + serveradress_pro + "/Fandom_bts/profile2/"+sub[7]+".png");
                            wID =sub[7];
                            // The delete and edit buttons appear only when the author ID matches
                            // the stored ID.
                            if(wID.equals(ID)){
                                replybutt.setVisibility(View.VISIBLE);
                                replybut4.setVisibility(View.VISIBLE);
                            }
                            else{
                                replybutt.setVisibility(View.INVISIBLE);
                                replybut4.setVisibility(View.INVISIBLE);
                            }
                            if (sub[8] != null) {
                            }
                            if (sub[9] != null) {
                            }
                            if (sub[10] != null)
                                upfinger.setText(sub[10]);
                            if (sub[11] != null)
                                downfinger.setText(sub[11]);
                            if (sub[12] != null)
                                replycount.setText(sub[12]);
                            if (sub.length > 13 && sub[13] != null)
                                t_level.setText("Lv."+sub[13]);

                        }
                    }
                }
            }
        }
    }


    /**
     * Handles the server's answer to a posted reply.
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
            if (result != null && result.length() > 0) {
                // On "ok" the activity finishes and restarts with its own intent, so the same
                // entry reloads from scratch.
                if (result.equals("ok")) {
                    Toast.makeText(getApplicationContext(), "댓글이 등록되었습니다.", Toast.LENGTH_SHORT).show();
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);

                }else if(result.equals("no")) {
                    Log.d("aaa", "ccc");
                    Toast.makeText(getApplicationContext(), "댓글 등록 하실 수 없습니다.\n(1천포 미만 또는 차단된 계정인지 확인요망.)", Toast.LENGTH_SHORT).show();


                    finish();
                }

            }
        }
    }

    /**
     * Parses the reply list into the mData lists and attaches a fresh adapter.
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

            if("finish".equals(result)){

                finish();
            }else {


                // The new adapter wraps the same activity lists, so rows already in them stay in
                // front of the new ones; the refresh paths empty the lists before starting this
                // task.
                mAdapter = new CustomAdapter();

                if (result != null && result.length() > 0) {
                    String[] data = result.split("◀");

                    for (int i = 0; i < data.length; i++) {
                        String[] sub = data[i].split("▼");
                        Log.d("aaa", "data[i]="+data[i]);
                        // Records need 12 or 13 fields; others are skipped. The first record split
                        // from the answer is marked "1" in mData_AD and every later accepted one
                        // "0", so if record 0 is skipped, no row gets "1".
                        if (sub.length == 12 || sub.length == 13) {
                            if (i == 0) {
                                mAdapter.addItem_AD("1");
                            } else {
                                mAdapter.addItem_AD("0");
                            }
                            // split gives no null elements, so each accepted record adds one entry
                            // to every list and keeps the columns aligned. Field 6 is not stored.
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
                            if (sub[7] != null) {
                                mAdapter.addItem7(sub[7]);
                                SharedPreferences pref2 = getSharedPreferences("addre", MODE_PRIVATE);
                                String serveradress_pro = pref2.getString("prof", null);
                            }
                            if (sub[8] != null)
                                mAdapter.addItem_Step(sub[8]);

                            if (sub[9] != null)
                                mAdapter.addItem9(sub[9]);

                            if (sub[10] != null)
                                mAdapter.addItem10(sub[10]);
                            if (sub[11] != null)
                                mAdapter.addItem11(sub[11]);
                            mAdapter.addItem12(sub.length > 12 ? sub[12] : ""); // 12칸이면 레벨이 없다


                        }
                    }

                    // The adapter is attached only when the answer is non-empty; otherwise the
                    // list keeps its previous adapter.
                    list.setAdapter(mAdapter);

                }
            }
        }
    }

    /**
     * Refresh used by pull-to-refresh and by the per-reply vote and delete handlers.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                // Pauses 500 ms off the UI thread before reloading; an interrupt just ends the
                // pause early.
                Thread.sleep(500);
            } catch (InterruptedException e) {

            }
            return mStrings;
        }

        @Override
        protected void onPostExecute(String[] result) {

            // Clears eleven lists by head removals, m times, where m is mData1's size. mData_Step
            // and mData_AD are not cleared here.
            AdPrint = 0;

            int m = mAdapter.getCount();

            for(int i=0;i<m;i++){
                mData1.remove(0);
                mData2.remove(0);
                mData3.remove(0);
                mData4.remove(0);
                mData5.remove(0);
                mData6.remove(0);
                mData7.remove(0);
                mData9.remove(0);
                mData10.remove(0);
                mData11.remove(0);
                mData12.remove(0);

            }

            mAdapter.notifyDataSetChanged();



            Intent intent = getIntent();
            String ViewNumber = intent.getStringExtra("ViewNumber");
            // The same GetContent request as in onCreate, with ViewNumber read again from the
            // intent.
            String strUrl = Common.SERVER + "/Fandom_bts/Calendar.php?Type=GetContent&Num=" + ViewNumber+"&ID="+ID;
            Log.d("aaa", "strUrl=" + strUrl);
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.execute(new String[]{strUrl});


            // Stops the refresh indicator before the new rows arrive.
            list.onRefreshComplete();

            super.onPostExecute(result);
        }
    }

    // 일정 목록: Calendar.php?Type=List 의 "번호▼날짜▼제목" (최근 일정부터), 고르면 그 일정
    public static void ChooseEntry(final Activity activity) {
        HTTPURL task = new HTTPURL();
        task.setDataDownloadListener(new HTTPURL.URL_Result() {
            @Override
            public void dataDownloadedSuccessfully(String data) {
                final ArrayList<String> nums = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                // Only three-field records are used. nums and names grow together, so the index
                // the dialog passes to onClick picks the matching entry number.
                for (String rec : data.split("◀")) {
                    String[] f = rec.split("▼");
                    if (f.length == 3) {
                        nums.add(f[0]);
                        names.add(f[1] + " " + f[2]);
                    }
                }
                // An answer with no valid records shows the titled dialog with no items.
                new AlertDialog.Builder(activity).setTitle("일정").setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, ScheReply.class).putExtra("ViewNumber", nums.get(which)));
                    }
                }).show();
            }

            @Override
            public void dataDownloadFailed() {
                // A failed download shows a network-error toast and no dialog.
                Toast.makeText(activity, "네트워크 오류", Toast.LENGTH_SHORT).show();
            }
        });
        // The list request carries no user ID.
        task.execute(Common.SERVER + "/Fandom_bts/Calendar.php?Type=List");
    }

}
