/*
 * Shows one uploaded image with its heart count and a pull-to-refresh comment list, and lets the
 * signed-in user vote, comment, delete their own upload or save the image to shared storage.
 * onCreateView wires the buttons and starts DownloadTask2, whose reply fills the image header
 * fields (address, OriID, OriNum, DownCount, Mypoint) and the parallel row lists that
 * CustomAdapter reads by position. Button actions go through DownloadTask3, whose reply either
 * closes the screen or starts GetDataTask, which empties the lists and reloads the first page.
 * OpenHttpConnection fills mSaveBm in the background, and the download button does nothing until
 * both OriID and mSaveBm are set.
 */
package com.Brirevo.fandombts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dalrolio.android.webimageview.WebImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * All network work runs in AsyncTask subclasses, and their onPostExecute methods run on the main
 * thread, so the shared fields below are written on the same thread that the click and scroll
 * handlers read them from.
 */
public class ImagePagerFragment2 extends BaseFragment {

    public static final int INDEX = 2;
    private ImageAdapter mAdapter2;
    private CustomAdapter mAdapter;
    private ImageView imageView;
    private View rootView;
    private final String SAVE_FOLDER = "/Pictures/FanDown/";
    SQLite sqlite;
    /**
     * The current user's ID, read from the IDData table; the reply and download handlers treat a
     * length of one character or less as not logged in.
     */
    String ID = "";
    /**
     * Image number from the "Page" preferences, 0 when absent; it is sent as Num with every list
     * request and shown as "N." followed by the number.
     */
    int Num;
    Button but_input;
    EditText editText;
    String address;
    SQLiteDatabase db;
    /**
     * Uploader ID and server-side image number from the header of the last DownloadTask2 reply;
     * vote, reply and delete requests send OriNum rather than Num.
     */
    String OriID, OriNum;
    PullToRefreshListView list;
    private String[] mStrings = {"A", "B"};
    private ProgressBar mProgress;
    private static String[] IMAGE_URLS1 = new String[1];
    /**
     * Start offset for the next page request, recomputed in onScroll from the list's item count.
     */
    int Page = 0;
    /**
     * Set to 1 when a next-page request starts and back to 0 when DownloadTask2 handles a reply,
     * so repeated idle events at the bottom do not start another page request in between.
     */
    int PassPage = 0;
    Button heart,trash,down;
    TextView heartcount,num;
    /**
     * Free downloads left and the user's points, parsed from header fields 5 and 6; the download
     * handler compares them with 0, 20 and 30.
     */
    int DownCount,Mypoint;
    /**
     * Decoded copy of the shown image produced by OpenHttpConnection; it is written out as PNG for
     * non-gif downloads and is null until that task finishes.
     */
    Bitmap mSaveBm;

    /**
     * Parallel row lists: entry i of each list belongs to comment row i and getView reads several
     * of them at the same position, so the add and remove loops touch every filled list together
     * to keep their lengths equal.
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
     * True while the last row is on screen; written in onScroll and read in onScrollStateChanged.
     */
    boolean lastItemVisibleFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_image_pager, container, false);
        mAdapter2 = new ImageAdapter(getActivity());
        sqlite = new SQLite(getActivity());
        // Falls back to a read-only handle when the writable one cannot be opened; in this screen
        // db is used only for the ID query.
        try {
            db = sqlite.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = sqlite.getReadableDatabase();
        }
        ID = sqlite.SelectStringQuery(db, "select ID from IDData");
        SharedPreferences sf = getActivity().getSharedPreferences("Page", Activity.MODE_PRIVATE);
        Num = sf.getInt("Num", 0);
        imageView = (ImageView) rootView.findViewById(R.id.image);
        down = (Button) rootView.findViewById(R.id.down);
        trash = (Button) rootView.findViewById(R.id.trash);
        but_input = (Button) rootView.findViewById(R.id.but_input);
        heart = (Button) rootView.findViewById(R.id.heart);
        heartcount = (TextView) rootView.findViewById(R.id.heartcount);
        num = (TextView)rootView.findViewById(R.id.num);

        editText = (EditText) rootView.findViewById(R.id.editText);
        num.setText("N."+Num);
        ProgressBar bar = (ProgressBar) rootView.findViewById(R.id.loading);
        list = null;
        mAdapter = null;
        // The lists are fields and can outlive the view, so clearing them here keeps the new list
        // from showing rows left from an earlier view.
        mData1.clear();
        mData2.clear();
        mData3.clear();
        mData4.clear();
        mData5.clear();
        mData6.clear();
        mData7.clear();
        mData8.clear();
        mData9.clear();
        mData11.clear();
        mData_Step.clear();
        list = (PullToRefreshListView) rootView.findViewById(R.id.fanlist);
        String strUrl = "";
        // First page request with Start=0; the single reply carries both the image header and the
        // first comment rows.
        strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=loding&Ver=5&Num=" + Num + "&Start=" + 0 + "&ID=" + ID;
        Log.d("aaa", "strUrl=" + strUrl);
        DownloadTask2 downloadTask = new DownloadTask2();
        downloadTask.execute(strUrl);

        heart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String strUrl = "";
                // The server reply, imagevote_ok or imagevote_del_ok, tells whether this tap added
                // or removed the heart; DownloadTask3 then reloads the whole screen.
                strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=image_vote&ID=" + ID + "&Num=" + OriNum;
                DownloadTask3 downloadTask = new DownloadTask3();
                downloadTask.execute(strUrl);
            }
        });

        but_input.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ID is read again on each tap so that a login completed in PreLoginActivity after
                // this view was built is picked up.
                ID = sqlite.SelectStringQuery(db, "select ID from IDData");
                if (ID.length() > 1) {
                    String strUrl = "";
                    // Empty input only shows a toast and sends nothing.
                    if (editText.getText().toString().length() < 1) {
                        Toast.makeText(getActivity(), "내용을 입력해주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // Both the text and the ID are URL-encoded as UTF-8 so spaces, Korean
                            // text and reserved characters such as & survive inside the query
                            // string.
                            String Content = URLEncoder.encode(editText.getText().toString(), "UTF-8");
                            String tq = URLEncoder.encode(ID, "UTF-8");
                            strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=imagereply_Input&ID=" + tq + "&Content=" + Content + "&Num=" + OriNum;
                            String s = editText.getText().toString();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Log.d("aaa", "strUrl=" + strUrl);
                        DownloadTask3 downloadTask = new DownloadTask3();
                        downloadTask.execute(strUrl);
                        // The keyboard is hidden and the field cleared as soon as the request
                        // starts; the confirmation toast and the reload come later from
                        // DownloadTask3.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        editText.setText("");
                    }
                } else {
                    Intent intent = new Intent(getActivity(), PreLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        trash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strUrl = "";
                        // On a "del_ok" reply DownloadTask3 leaves the screen; the "Fandom2" flag
                        // below is written when the user confirms, before that reply arrives.
                        strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=del_loding&Ver=5&Num=" + OriNum + "&ID=" + ID + "&Start=" + 0;
                        DownloadTask3 downloadTask = new DownloadTask3();
                        downloadTask.execute(strUrl);
                        SharedPreferences myPrefs = getActivity().getSharedPreferences("Fandom", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = myPrefs.edit();
                        editor.putInt("Fandom2", 1);
                        editor.commit();
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                alert.setMessage("올리신 이미지를 삭제 하시겠습니까?(이미지 등록시 받은 30점 마이너스 됩니다.)");
                alert.show();
            }

        });
        down.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (OriID == null || mSaveBm == null) return; // 이미지 정보와 그림을 받기 전에는 다운하지 않는다
                ID = sqlite.SelectStringQuery(db, "select ID from IDData");
                // Same one-character test as the reply button; when it fails, a toast is shown and
                // PreLoginActivity opens instead of the dialog.
                if (ID.length() > 1) {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strUrl = "";
                            // requestPermissions answers asynchronously, so the grant check
                            // further down sees the permission state from before this tap.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                checkPermissions();
                            }
                            // The uploader downloads without charge; anyone else is charged. For a
                            // gif address: a free download while DownCount > 0, else 30 points if
                            // Mypoint >= 30, else a toast and return. Other images need 20 points
                            // instead of 30. E.g. DownCount 0 and Mypoint 25: a gif stops at the
                            // toast, a png takes the Downcountclick_point request.
                            if (!OriID.equals(ID)) {
                                if (address.matches("[a-zA-Z0-9`~!@#$%^&()-_=+|\\[\\]{};',. ]+\\.gif\\b")) {
                                    if (DownCount > 0) {
                                        strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=Downcountclick&Ver=5&ID=" + ID + "&Start=" + 0 + "&Num=" + Num;
                                        DownloadTask3 downloadTask = new DownloadTask3();
                                        downloadTask.execute(strUrl);
                                    } else if (DownCount < 1 && Mypoint >= 30) {
                                        strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=Downcountclick_point_avi&Ver=5&ID=" + ID + "&Start=" + 0 + "&Num=" + Num;
                                        DownloadTask3 downloadTask = new DownloadTask3();
                                        downloadTask.execute(strUrl);
                                    } else if (DownCount < 1 && Mypoint < 30) {
                                        Toast.makeText(getActivity(), "무료 다운 횟수 모두 사용과 포인트 부족 입니다. 내일 다시 이용해 주세요.(이미지:20점, 움짤:30점 필요)", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } else {
                                    if (DownCount > 0) {
                                        strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=Downcountclick&Ver=5&ID=" + ID + "&Start=" + 0 + "&Num=" + Num;
                                        DownloadTask3 downloadTask = new DownloadTask3();
                                        downloadTask.execute(strUrl);
                                    } else if (DownCount < 1 && Mypoint >= 20) {
                                        strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=Downcountclick_point&Ver=5&ID=" + ID + "&Start=" + 0 + "&Num=" + Num;
                                        DownloadTask3 downloadTask = new DownloadTask3();
                                        downloadTask.execute(strUrl);
                                    } else if (DownCount < 1 && Mypoint < 20) {
                                        Toast.makeText(getActivity(), "무료 다운 횟수 모두 사용과 포인트 부족 입니다. 내일 다시 이용해 주세요.", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }

                            // The file is written only when both storage permissions are granted
                            // at this moment.
                            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                                // A gif address is fetched again byte for byte by ImageDownload so
                                // the animation is kept; other images are written from the already
                                // decoded mSaveBm.
                                if (address.matches("[a-zA-Z0-9`~!@#$%^&()-_=+|\\[\\]{};',. ]+\\.gif\\b")) {
                                    Log.d("aaa","111");
                                    new ImageDownload().execute(address);
                                } else {
                                    Log.d("aaa","222");
                                    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                                    Log.d("aaa",  "extStorageDirectory=" + extStorageDirectory);
                                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                    // (int)(Math.random() * 999999.0) gives a value from 0 to
                                    // 999998; e.g. 0.5 yields the name FandomBts_499999.png.
                                    int random = (int) (Math.random() * 999999.0);
                                    Log.d("aaa",  "path1=" + path);
                                    File file = new File(path + "/FanDown/", "FandomBts_" + random + ".png");

                                    // file is built from the public Pictures directory plus
                                    // /FanDown/, while the folder created here is the external
                                    // storage root plus /Pictures/FanDown/; the two name the same
                                    // folder where the public Pictures directory sits directly
                                    // under that root.
                                    String savePath = Environment.getExternalStorageDirectory().toString() + "/Pictures/FanDown/";
                                    File dir = new File(savePath);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    Log.d("aaa",  "savePath=" + savePath);

                                    try {
                                        FileOutputStream outStream = new FileOutputStream(file);       //OutputStream 생성
                                        // PNG is lossless, so the quality argument 100 does not
                                        // change the output.
                                        mSaveBm.compress(Bitmap.CompressFormat.PNG, 100, outStream);  //비트맵의 compress 함수를 사용하여 스트림에 저장
                                        outStream.flush();                                                //스트림 플러시
                                        outStream.close();                                                //스트림 닫기
                                        // Only the uploader gets a toast here; other users get
                                        // theirs from the DownloadTask3 reply to the charge
                                        // request.
                                        if (OriID.equals(ID)) {
                                            Toast.makeText(getActivity(), "이미지가 저장되었습니다.", Toast.LENGTH_LONG).show();
                                        }

                                        Log.d("aaa",  "getActivity().getPackageName()=" + getActivity().getPackageName());
                                        Log.d("aaa",  "file=" + file);
                                        // The media scan broadcast makes the new file visible to
                                        // gallery apps.
                                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        Uri contentUri = Uri.fromFile(file);
                                        mediaScanIntent.setData(contentUri);
                                        getActivity().sendBroadcast(mediaScanIntent);

                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                                    }

                                }

                            }

                            dialog.dismiss();
                        }
                    });
                    alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    // The dialog text follows the same order as the charging rules: uploader
                    // first, then free downloads left, then points.
                    if (OriID.equals(ID)) {
                        alert.setMessage("이미지를 다운 하겠습니까?(본인이 올린 이미지/움짤은 무제한 다운 가능.)");
                    } else if (DownCount > 0) {
                        alert.setMessage("이미지를 다운 하겠습니까? (무료 " + DownCount + "회 남음)");
                    } else {
                        alert.setMessage("무료 횟수는 모두 사용 했습니다. 포인트 사용 후 이미지/움짤을 다운 하겠습니까?(이미지:20점, 움짤:30점 소모됨, 무료 횟수는 하루 5회 자동충전됨.)");
                    }
                    alert.show();
                } else {
                    Toast.makeText(getActivity(), "로그인이 필요한 서비스 입니다.", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), PreLoginActivity.class);
                    startActivity(intent);
                }
            }

        });


        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull gesture clears and reloads everything through GetDataTask rather than
                // fetching only new rows.
                new GetDataTask().execute();
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 스크롤 상태 값이 변경되었을때 호출
                if (scrollState == SCROLL_STATE_IDLE && lastItemVisibleFlag) {
                    //리스트뷰의 마지막 셀의 끝에 도달했을때
                    if (PassPage == 0) {
                        // PassPage is set before the request so further idle events at the bottom
                        // are ignored until DownloadTask2 resets it.
                        PassPage = 1;
                        String strUrl = "";
                        strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=loding&Ver=5&Num=" + Num + "&Start=" + Page + "&ID=" + ID;
                        Log.d("aaa", "strUrl=" + strUrl);
                        DownloadTask2 downloadTask = new DownloadTask2();
                        // more=true makes DownloadTask2 keep the current rows and adapter and
                        // append the new rows after them.
                        downloadTask.more = true;
                        downloadTask.execute(strUrl);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 스크롤중일때 호출(스크롤 되는 동안 계속해서 호출됨)
                // firstVisibleItem 는 화면의 첫번째 표시된 셀의 인덱스
                // totalItemCount 는 셀의 총 개수

                lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
                // Start follows the list's reported item count minus two; e.g. totalItemCount 12
                // makes the next request use Start=10.
                Page = totalItemCount - 2;
            }
        });
        return rootView;
    }

    /**
     * Sends one action URL and reacts to the plain-text reply; a null reply, an empty one or any
     * string not checked below leaves the screen unchanged.
     */
    private class DownloadTask3 extends AsyncTask<String, Integer, String> {
        String data = null;

        @Override
        protected String doInBackground(String...
                                                url) {
            try {
                // Any exception leaves data null, which onPostExecute treats the same as an empty
                // reply.
                data = Common.downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return; // 화면을 떠난 뒤 끝난 작업
            if (result != null && result.length() > 0) {
                if (result.equals("del_ok")) {
                    Toast.makeText(getActivity(), "삭제 되었습니다.", Toast.LENGTH_SHORT).show();
                    // After a delete the screen is closed with onBackPressed instead of being
                    // reloaded.
                    getActivity().onBackPressed();
                } else if (result.equals("imagereply_Input_ok")) {
                    Toast.makeText(getActivity(), "입력 되었습니다.", Toast.LENGTH_SHORT).show();
                    // Every other handled reply reloads the whole screen through GetDataTask, so
                    // the heart state, counts, DownCount and Mypoint are read from the server
                    // again.
                    new GetDataTask().execute();
                } else if (result.equals("imagevote_del_ok")) {
                    Toast.makeText(getActivity(), "하트 투표 취소 되었습니다.", Toast.LENGTH_SHORT).show();
                    new GetDataTask().execute();
                } else if (result.equals("imagevote_ok")) {
                    Toast.makeText(getActivity(), "하트 투표 되었습니다.", Toast.LENGTH_SHORT).show();
                    new GetDataTask().execute();
                } else if (result.equals("minus")) {
                    Toast.makeText(getActivity(), "다운 무료 1건 사용 후 이미지 다운 되었습니다.", Toast.LENGTH_SHORT).show();
                    new GetDataTask().execute();
                } else if (result.equals("Point_Minus")) {
                    Toast.makeText(getActivity(), "포인트 20점이 사용 후 이미지 다운 되었습니다.", Toast.LENGTH_SHORT).show();
                    new GetDataTask().execute();
                } else if (result.equals("Point_Minus_avi")) {
                    Toast.makeText(getActivity(), "포인트 30점이 사용 후 움짤 다운 되었습니다.", Toast.LENGTH_SHORT).show();
                    new GetDataTask().execute();
                } else if (result.equals("buied")) {
                    Toast.makeText(getActivity(), "구매한 내력이 있어 무료로 다운 되었습니다.", Toast.LENGTH_SHORT).show();
                    new GetDataTask().execute();
                }

            }

        }


    }

    /**
     * Row view references kept in the row's tag so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        WebImageView web, web1, web2;
        ImageView img;
        TextView text1, text2, text4, tt, t_level, content;
        TextView nick;
        int Num;
        LinearLayout webclick;
    }

    //===============================================================================================
    private class CustomAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        /**
         * Needs an attached activity for its inflater; it is created only in
         * DownloadTask2.onPostExecute, after the getActivity() null check.
         */
        public CustomAdapter() {
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        public void addSeparatorItem(String string) {
        }

        /**
         * Each addItem appends to one list and notifies the list; DownloadTask2 calls all of them
         * for a row within one loop on the main thread, and layout runs only after that loop
         * returns, so no half-filled row is drawn.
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

        public void addItem11(final String item) {
            mData11.add(item);
            notifyDataSetChanged();
        }

        public void addItem_Step(final String item) {
            mData_Step.add(item);
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            // The row count follows mData1 alone, so every list read in getView must be at least
            // as long as mData1.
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
            // Views are inflated and looked up only for a new row; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.fandom_item_ver5, null);
                holder.text1 = (TextView) convertView.findViewById(R.id.fantext1);
                holder.text2 = (TextView) convertView.findViewById(R.id.fantext3);
                holder.nick = (TextView) convertView.findViewById(R.id.nick);
                holder.tt = (TextView) convertView.findViewById(R.id.tt);
                holder.t_level = (TextView) convertView.findViewById(R.id.t_level);
                holder.web = (WebImageView) convertView.findViewById(R.id.web);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.webclick = (LinearLayout)convertView.findViewById(R.id.webclick);
                holder.web2 = (WebImageView) convertView.findViewById(R.id.fan_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // text1 and tt both show field 0, text2 shows field 1, nick field 8 and t_level field
            // 11 with a "Lv." prefix; fields 7 and 2 drive the two images below.
            holder.text1.setText(mData1.get(pos));
            holder.text2.setText(mData2.get(pos));
            holder.nick.setText(mData9.get(pos));
            holder.tt.setText(mData1.get(pos));
            holder.t_level.setText("Lv." + mData11.get(pos));
            // The profile host comes from the "prof" entry of the "addre" preferences; when it is
            // absent, string concatenation puts the text "null" where the host goes.
            SharedPreferences sp = getActivity().getApplicationContext().getSharedPreferences("addre", Activity.MODE_PRIVATE);
            String serveradress_pro = sp.getString("prof", null);

            // A signature of the current time gives each bind a new cache key, so Glide loads the
            // profile picture again every time the row is bound instead of reusing a cached copy.
            Glide.with(convertView).load("http://" +serveradress_pro +"/Fandom_bts/profile2/"+mData8.get(pos)+".png")
                    .apply(new RequestOptions().signature(new ObjectKey(System.currentTimeMillis())))
                    .into(holder.web);

            // f is captured per row so the tap opens EditActivity with this row's field 7 as the
            // OriID extra; an empty value makes the tap do nothing.
            final String f = mData8.get(pos);
            holder.webclick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("aaa","ID="+ID);
                    if(f.length()>0) {
                        Intent intent = new Intent(getActivity(), EditActivity.class);
                        intent.putExtra("OriID", f);
                        startActivityForResult(intent,1);
                    }
                }
            });
            // Field 2 holds an attached image URL; the literal strings "null" and "http" mean
            // there is none and hide the view, so such a row shows text only.
            if (!mData3.get(pos).equals("null") && !mData3.get(pos).equals("http")) {
                holder.web2.setVisibility(View.VISIBLE);

                // The image is limited to 1200x1200, fitted inside the view, then given rounded
                // corners of radius 30 pixels.
                Glide.with(convertView).load(mData3.get(pos))
                        .apply(new RequestOptions().override(1200,1200).transforms(new FitCenter(), new RoundedCorners(30)))
                        .into(holder.web2);
            } else {
                holder.web2.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    //===============================================================================================
    private static class ImageAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private DisplayImageOptions options;

        ImageAdapter(Context context) {
            inflater = LayoutInflater.from(context);

            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_empty)
                    .showImageOnFail(R.drawable.ic_error)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The page count is the length of IMAGE_URLS1, which DownloadTask2 resizes to the
            // number of header entries before calling notifyDataSetChanged.
            return IMAGE_URLS1.length;
        }


        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Each page inflates its layout, adds it at index 0 and returns that same view as the
            // page key, which isViewFromObject then matches with equals.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            ProgressBar ploading = (ProgressBar) imageLayout.findViewById(R.id.loading);
            Log.d("aaa", "IMAGE_URLS1[position]=" + IMAGE_URLS1[position] + ".P=" + position);

            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returns null while restoreState does nothing, so the pager keeps no adapter state across
         * recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    //===============================================================================================
    private class OpenHttpConnection extends AsyncTask<Object, Void, Bitmap> {
        private ImageView bmImage;

        /**
         * params[0] is expected to be the ImageView and params[1] the URL string; any failure
         * returns null, which onPostExecute stores in mSaveBm so the download button returns
         * early.
         */
        protected Bitmap doInBackground(Object... params) {
            Bitmap mBitmap = null;

            bmImage = (ImageView) params[0];
            String url = (String) params[1];
            try {
                InputStream in = new java.net.URL(url).openStream();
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
            // Runs on the main thread; each DownloadTask2 reply with a header starts another
            // fetch, so mSaveBm ends up holding the most recently finished image.
            mSaveBm = bm;
        }
    }

    //===============================================================================================
    private class DownloadTask2 extends AsyncTask<String, Integer, String> {
        String data = null;
        boolean more; // 다음 댓글 페이지: 지금 목록 뒤에 붙인다

        @Override
        protected String doInBackground(String...
                                                url) {
            try {
                data = Common.downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return; // 화면을 떠난 뒤 끝난 작업
            // A full load always builds a new adapter; an append reuses the current one unless
            // none exists yet.
            if (!more || mAdapter == null) mAdapter = new CustomAdapter();

            // On a full load m is the current row count and the loop removes the first entry m
            // times from each list, emptying them; on an append m is 0 and nothing is removed.
            // E.g. 15 rows with more=false means 15 removals per list.
            int m = more ? 0 : mAdapter.getCount();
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
                mData11.remove(0);
                mData_Step.remove(0);
            }
            mAdapter.notifyDataSetChanged();

            if (result != null && result.length() > 0) {
                // Reply layout: the part before "■" is the image header and the part after it the
                // comment rows; entries are split on "◀" and fields on "▼".
                String[] data1 = result.split("■");
                if (data1[1].length() > 0) {
                    String[] data2 = data1[1].split("◀");
                    for (int i = 0; i < data2.length; i++) {
                        String[] sub = data2[i].split("▼");
                        // Only rows with 11 or 12 fields are added, which keeps every list at the
                        // same length; field 10 is not stored.
                        if (sub.length == 12 || sub.length == 11) {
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
                            if (sub[9] != null) {
                                mAdapter.addItem_Step(sub[9]);
                            }
                            // rows with 11 fields have no level; keep the lists the same length
                            if (sub.length > 11 && sub[11] != null) mAdapter.addItem11(sub[11]); else mAdapter.addItem11("");
                        }
                    }
                    // Only a full load sets the adapter; an append keeps the one in place so the
                    // list is not reset to its first row.
                    if (!more) list.setAdapter(mAdapter);
                }

                String[] data = data1[0].split("◀");
                // Only the first header entry is parsed below; the array is sized so the pager's
                // page count matches the number of header entries.
                IMAGE_URLS1 = new String[data.length];
                String[] sub = data[0].split("▼");
                if (sub.length > 0) {
                    address = sub[0];
                    Log.d("aaa", "address=" + address);
                    // OriID decides ownership: the trash button is shown only when it equals the
                    // current ID, and the download handler skips charging in that case.
                    OriID = sub[1];
                    if (sub[1].equals(ID)) {
                        trash.setVisibility(View.VISIBLE);
                    } else {
                        trash.setVisibility(View.GONE);
                    }
                    OriNum = sub[2];
                    heartcount.setText(sub[3]);
                    // Field 4 equal to "0" selects the heart1 background; any other value selects
                    // icon_heart1.
                    if (sub[4].equals("0")) {
                        heart.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.heart1));
                    } else {
                        heart.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.icon_heart1));
                    }
                    // Both values go through Integer.parseInt, which throws NumberFormatException
                    // when the field is not a whole number.
                    DownCount = Integer.parseInt(sub[5]);
                    Mypoint = Integer.parseInt(sub[6]);

                }

                mAdapter2.notifyDataSetChanged();
                // Glide displays the image while OpenHttpConnection separately downloads and
                // decodes the same address into mSaveBm for saving.
                Glide.with(rootView).load(address)
                        .apply(new RequestOptions().override(1200,1200).transforms(new FitCenter(), new RoundedCorners(30)))
                        .into(imageView);


                OpenHttpConnection opHttpCon = new OpenHttpConnection();
                opHttpCon.execute(imageView, address);

            } else {
                // A null or empty reply, including a failed download, shows the no-more-data toast
                // and leaves the header fields as they were.
                Toast.makeText(getActivity().getApplicationContext(),
                        "더 이상 가져올 데이타가 없습니다...",
                        Toast.LENGTH_SHORT).show();
            }
            // Reset here so the next bottom-of-list event can request another page.
            PassPage = 0;
        }


    }
    /**
     * Requests both storage permissions together, with request code 1052, when either of them is
     * missing; the user's answer is delivered later through the activity.
     */
    private void checkPermissions() {
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ) {
            // Permission is NOT granted. Request them
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1052
            );
        }

    }

    //===============================================================================================
    /* 움짤 */
    private class ImageDownload extends AsyncTask<String, Void, Void> {
        /**
         * Timestamp name without extension, shared by doInBackground and onPostExecute so the
         * media scan targets the file that was written.
         */
        private String fileName;

        @Override
        protected Void doInBackground(String... params) {
            Log.d("aaa","움짤");
            String savePath = Environment.getExternalStorageDirectory().toString() + "/Pictures/FanDown/";
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Date day = new Date();
            // The name follows the yyyyMMdd_HHmmss pattern with Locale.KOREA, and ".gif" is
            // appended both here and in onPostExecute.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA);
            fileName = sdf.format(day);
            String fileUrl = params[0];

            if (!(new File(savePath + "/" + fileName)).exists()) {
            }

            // begin download
            String localPath = savePath + "/" + fileName + ".gif";

            try {

                URL imgUrl = new URL(fileUrl);
                HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
                // The buffer is sized to the reported content length and reused for every read;
                // the loop copies whatever each read returns until read gives 0 or -1.
                int len = conn.getContentLength();
                byte[] tmpByte = new byte[len];
                InputStream is = conn.getInputStream();
                File file = new File(localPath);

                FileOutputStream fos = new FileOutputStream(file);
                int read;

                for (; ; ) {
                    read = is.read(tmpByte);
                    if (read <= 0) {
                        break;
                    }
                    fos.write(tmpByte, 0, read); // write to file
                }

                // close connection and fileoutputstream
                is.close();
                fos.close();
                conn.disconnect();
            } catch (Exception e) {
                // Failures are only printed; onPostExecute still runs and sends the scan for the
                // expected path.
                e.printStackTrace();

            }
            return null;
        }


        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (getActivity() == null) return; // 화면을 떠난 뒤 끝난 작업

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String targetDir = Environment.getExternalStorageDirectory().toString() + "/Pictures/FanDown/";
            File file = new File(targetDir + "/" + fileName + ".gif");
            Uri contentUri = Uri.fromFile(file);

            i.setDataAndType(contentUri, "image/*");

            // Broadcasts a media scan for the saved gif so it appears in gallery apps.
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
        }
    }

    //===============================================================================================

    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void...
                                                  params) {
            // Simulates a background job.
            try {
                // Waits 500 ms on the background thread and returns mStrings unchanged; the
                // returned array is not used to fill any row.
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            return mStrings;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Empties every row list the same way DownloadTask2 does on a full load, then requests
            // the first page again with Start=0.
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
                mData11.remove(0);
                mData_Step.remove(0);
            }
            mAdapter.notifyDataSetChanged();
            String strUrl = "";

            strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=loding&Ver=5&Num=" + Num + "&Start=" + 0 + "&ID=" + ID;
            Log.d("aaa", "strUrl=" + strUrl);
            // onRefreshComplete is called right after this request starts, so the pull indicator
            // stops before the new rows arrive.
            DownloadTask2 downloadTask = new DownloadTask2();
            downloadTask.execute(strUrl);
            // Call onRefreshComplete when the list has been refreshed.
            list.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

}
