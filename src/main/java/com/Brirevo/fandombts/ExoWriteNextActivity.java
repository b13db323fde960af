/*
 * Lets the user set up a post before submitting it: category text, title, a category from a second
 * list, and color indexes for the category label, the title and a preview box. onCreate opens the
 * local SQLite database and reads the stored ID. It then starts two background downloads that fill
 * spinner1 and spinner2 from '@'/'#'-delimited server replies. Color buttons repaint the preview
 * views at once and store a palette index in a field. The write button turns the text fields and
 * those indexes into a query string, and DownloadTask2 posts the text saved in temp.txt to that
 * URL, closing the screen with result code 1000 on any non-empty reply. mDataCata is shared
 * between DownloadSpinnerTask, which fills it, and spinner1's listener, which reads it by
 * position.
 */
package com.Brirevo.fandombts;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Keeps every user choice in plain fields until the write button is tapped, so nothing is sent or
 * stored while the user is still editing.
 */
public class ExoWriteNextActivity extends Activity {

    Button pic_Button;
	Button wri_Button;
    TextView tv;
    TextView tv2;
    EditText editText;
    String filePath;

    /**
     * The helper and the database it opened; in this class the database is used only to read the
     * ID from the IDData table.
     */
    SQLite sqlite;
    SQLiteDatabase db;
    String rndFile;
    TextView cata_text;
    TextView title_text;
    TextView sample_back;
    /**
     * Editable category text that is URL-encoded and sent as Cata; picking a real entry in
     * spinner1 overwrites whatever was typed here.
     */
    EditText real_cata;
    EditText real_title;

    Button b_close;
    Button b_addpic;

    /**
     * Current spinner1 position, sent as realcata; 0 is the placeholder row, so a server entry n
     * (counting from 0) is position n+1.
     */
    int SelCata = 0;
    /**
     * Current spinner2 position, sent as kcata; position 0 is the fixed entry added before the
     * server entries, so those also start at 1.
     */
    int KCata = 0;
    /**
     * Palette indexes 0–8 set by the matching color buttons and sent as lcolor, tcolor, sel01 and
     * sel03; if the user taps nothing, these defaults are sent, with the preview text index
     * starting at 1 and the others at 0.
     */
    int SelCataColor =0;
    int SelTitleColor =0;
    int SelBingTextColor =1;
    int SelBingBackColor =0;
    Spinner spinner1;
    Spinner spinner2;

    Button b_jc0;
	Button b_jc1;
    Button b_jc2;
	Button b_jc3;
    Button b_jc4;
	Button b_jc5;
    Button b_jc6;
    Button b_jc7;
    Button b_jc8;
    Button b_tc0;
    Button b_tc1;
    Button b_tc2;
    Button b_tc3;
    Button b_tc4;
    Button b_tc5;
    Button b_tc6;
    Button b_tc7;
    Button b_tc8;

    Button b_sc0;
    Button b_sc1;
    Button b_sc2;
    Button b_sc3;
    Button b_sc4;
    Button b_sc5;
    Button b_sc6;
    Button b_sc7;
    Button b_sc8;

    Button b_stc0;
    Button b_stc1;
    Button b_stc2;
    Button b_stc3;
    Button b_stc4;
    Button b_stc5;
    Button b_stc6;
    Button b_stc7;
    Button b_stc8;

    int req_code = 0;

    /**
     * Runs parallel to spinner1's adapter list: index 0 holds "" to match the placeholder row, so
     * mDataCata.get(pos) returns the label shown at that position.
     */
    private ArrayList<String>mDataCata = new ArrayList<>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exowritenextpage);

        // Prefers a writable database and falls back to a read-only one if opening for write
        // throws, since this screen only needs to read.
        sqlite = new SQLite(this);
        try
        {
            db = sqlite.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = sqlite.getReadableDatabase();
        }
        real_cata = (EditText)findViewById(R.id.cata_text);
        real_title = (EditText)findViewById(R.id.title_text);
        wri_Button = (Button)findViewById(R.id.writebut);
        b_close = (Button)findViewById(R.id.b_close);
        b_addpic = (Button)findViewById(R.id.b_addpic);
        cata_text = (TextView)findViewById(R.id.textView1);
        title_text = (TextView)findViewById(R.id.textView2);
        sample_back = (TextView)findViewById(R.id.textView3);

        b_jc0 = (Button)findViewById(R.id.jc0);
        b_jc1 = (Button)findViewById(R.id.jc1);
        b_jc2 = (Button)findViewById(R.id.jc2);
        b_jc3 = (Button)findViewById(R.id.jc3);
        b_jc4 = (Button)findViewById(R.id.jc4);
        b_jc5 = (Button)findViewById(R.id.jc5);
        b_jc6 = (Button)findViewById(R.id.jc6);
        b_jc7 = (Button)findViewById(R.id.jc7);
        b_jc8 = (Button)findViewById(R.id.jc8);
        b_tc0 = (Button)findViewById(R.id.tc0);
        b_tc1 = (Button)findViewById(R.id.tc1);
        b_tc2 = (Button)findViewById(R.id.tc2);
        b_tc3 = (Button)findViewById(R.id.tc3);
        b_tc4 = (Button)findViewById(R.id.tc4);
        b_tc5 = (Button)findViewById(R.id.tc5);
        b_tc6 = (Button)findViewById(R.id.tc6);
        b_tc7 = (Button)findViewById(R.id.tc7);
        b_tc8 = (Button)findViewById(R.id.tc8);
        b_sc0 = (Button)findViewById(R.id.sc0);
        b_sc1 = (Button)findViewById(R.id.sc1);
        b_sc2 = (Button)findViewById(R.id.sc2);
        b_sc3 = (Button)findViewById(R.id.sc3);
        b_sc4 = (Button)findViewById(R.id.sc4);
        b_sc5 = (Button)findViewById(R.id.sc5);
        b_sc6 = (Button)findViewById(R.id.sc6);
        b_sc7 = (Button)findViewById(R.id.sc7);
        b_sc8 = (Button)findViewById(R.id.sc8);

        b_stc0 = (Button)findViewById(R.id.stc0);
        b_stc1 = (Button)findViewById(R.id.stc1);
        b_stc2 = (Button)findViewById(R.id.stc2);
        b_stc3 = (Button)findViewById(R.id.stc3);
        b_stc4 = (Button)findViewById(R.id.stc4);
        b_stc5 = (Button)findViewById(R.id.stc5);
        b_stc6 = (Button)findViewById(R.id.stc6);
        b_stc7 = (Button)findViewById(R.id.stc7);
        b_stc8 = (Button)findViewById(R.id.stc8);

        spinner1 = (Spinner) findViewById(R.id.spinner1);
        // The ID goes into the GetCata URL as read, without URL-encoding, unlike the write path
        // below, which encodes it.
        String ID = sqlite.SelectStringQuery(db, "select ID from IDData");

        //장편 목록 서버로 가져오기 ATASK
        String strUrl2 = Common.SERVER + "/BTS/GetCata.php?ID="+ID;
        // Both downloads run off the UI thread, so the spinners stay empty until each
        // onPostExecute sets an adapter; a failed or empty reply leaves that spinner with no
        // adapter at all.
        DownloadSpinnerTask SpinnerTask = new DownloadSpinnerTask();
        SpinnerTask.execute(strUrl2);

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // SelCata records the position even for the placeholder, but only positions above
                // 0 change real_cata, so picking the placeholder keeps the typed or earlier chosen
                // text; for example, pos 2 copies mDataCata.get(2), the second server entry.
                SelCata = pos;
                if(pos > 0)
                {
                    real_cata.setText(mDataCata.get(pos));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        String strUrl3 = Common.SERVER + "/BTS/GetExoCata.php";
        DownloadSpinnerTask2 SpinnerTask2 = new DownloadSpinnerTask2();
        SpinnerTask2.execute(strUrl3);

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is kept; the label itself is never sent, so the server has to map
                // kcata back to the list it served.
                KCata = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Category-label palette: each button applies one ARGB color to the preview at once and
        // records its index; the title buttons below use the same color for each index.
        b_jc0.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            cata_text.setTextColor(0xffffffff);
            SelCataColor = 0;
        } } );

        b_jc1.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            cata_text.setTextColor(0xfff33d3d);
            SelCataColor = 1;
        } } );

        b_jc2.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
           cata_text.setTextColor(0xfff16395);
            SelCataColor = 2;
        } } );

        b_jc3.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            cata_text.setTextColor(0xffb363f1);
            SelCataColor = 3;
        } } );

        b_jc4.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            cata_text.setTextColor(0xff6385f1);
            SelCataColor = 4;
        } } );

        b_jc5.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            cata_text.setTextColor(0xff63c4f1);
            SelCataColor = 5;
        } } );

        b_jc6.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            cata_text.setTextColor(0xff63f1b3);
            SelCataColor = 6;
        } } );

        b_jc7.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            cata_text.setTextColor(0xffb0f163);
            SelCataColor = 7;
        } } );

        b_jc8.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            cata_text.setTextColor(0xffe7eba4);
            SelCataColor = 8;
        } } );

        // Title palette, with the same index-to-color mapping as the category buttons, so lcolor
        // and tcolor values mean the same color.
        b_tc0.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            title_text.setTextColor(0xffffffff);
            SelTitleColor = 0;
        } } );

        b_tc1.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            title_text.setTextColor(0xfff33d3d);
            SelTitleColor = 1;
        } } );

        b_tc2.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            title_text.setTextColor(0xfff16395);
            SelTitleColor = 2;
        } } );

        b_tc3.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            title_text.setTextColor(0xffb363f1);
            SelTitleColor = 3;
        } } );

        b_tc4.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            title_text.setTextColor(0xff6385f1);
            SelTitleColor = 4;
        } } );

        b_tc5.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            title_text.setTextColor(0xff63c4f1);
            SelTitleColor = 5;
        } } );

        b_tc6.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            title_text.setTextColor(0xff63f1b3);
            SelTitleColor = 6;
        } } );

        b_tc7.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            title_text.setTextColor(0xffb0f163);
            SelTitleColor = 7;
        } } );

        b_tc8.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            title_text.setTextColor(0xffe7eba4);
            SelTitleColor = 8;
        } } );

        // Text color of the preview box; this palette differs from the label palette, but each
        // index gives the same color as the matching background button below.
        b_sc0.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setTextColor(0xffffffff);
            SelBingTextColor = 0;
        } } );
        b_sc1.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setTextColor(0xff000000);
            SelBingTextColor = 1;
        } } );
        b_sc2.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setTextColor(0xff696969);
            SelBingTextColor = 2;
        } } );
        b_sc3.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setTextColor(0xffffc0cb);
            SelBingTextColor = 3;
        } } );
        b_sc4.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setTextColor(0xff87ceeb);
            SelBingTextColor = 4;
        } } );
        b_sc5.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setTextColor(0xffbfefff);
            SelBingTextColor = 5;
        } } );
        b_sc6.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setTextColor(0xffffff00);
            SelBingTextColor = 6;
        } } );
        b_sc7.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setTextColor(0xffdcdcdc);
            SelBingTextColor = 7;
        } } );
        b_sc8.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setTextColor(0xff87ceff);
            SelBingTextColor = 8;
        } } );

        // Background color of the preview box, recorded as SelBingBackColor and sent as sel01.
        b_stc0.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setBackgroundColor(0xffffffff);
            SelBingBackColor = 0;
        } } );
        b_stc1.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setBackgroundColor(0xff000000);
            SelBingBackColor = 1;
        } } );
        b_stc2.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setBackgroundColor(0xff696969);
            SelBingBackColor = 2;
        } } );
        b_stc3.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setBackgroundColor(0xffffc0cb);
            SelBingBackColor = 3;
        } } );
        b_stc4.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setBackgroundColor(0xff87ceeb);
            SelBingBackColor = 4;
        } } );
        b_stc5.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setBackgroundColor(0xffbfefff);
            SelBingBackColor = 5;
        } } );
        b_stc6.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setBackgroundColor(0xffffff00);
            SelBingBackColor = 6;
        } } );
        b_stc7.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setBackgroundColor(0xffdcdcdc);
            SelBingBackColor = 7;
        } } );
        b_stc8.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            sample_back.setBackgroundColor(0xff87ceff);
            SelBingBackColor = 8;
        } } );

        // Closes without calling setResult, so the caller gets the default RESULT_CANCELED rather
        // than the 1000 used after a successful post.
        b_close.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            finish();
        } } );

        wri_Button.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {

            String strUrl = "";
            try
            {
                // The ID is read again on each tap, and all free-text values are URL-encoded as
                // UTF-8 (for example, a title "a b" becomes "a+b"), while the integer indexes are
                // appended as they are.
                String ID = sqlite.SelectStringQuery(db, "select ID from IDData");
                ID = URLEncoder.encode(ID, "UTF-8");
                String Cata = real_cata.getText().toString();
                Cata = URLEncoder.encode(Cata, "UTF-8");
                String Title = real_title.getText().toString();
                Title = URLEncoder.encode(Title, "UTF-8");
                // Query mapping: lcolor=SelCataColor, tcolor=SelTitleColor, realcata=SelCata,
                // kcata=KCata, sel01=background index, sel03=text index.
                strUrl = Common.SERVER + "/story3/appWrite.php?Type=save2&lcolor="+SelCataColor+"&tcolor="+SelTitleColor+"&realcata="+SelCata+"&kcata="+KCata+"&Title="+Title+"&Cata="+Cata+"&ID="+ID
                        +"&sel01="+SelBingBackColor+"&sel03="+SelBingTextColor;
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            // Only metadata travels in this URL; the post body comes from temp.txt inside
            // downloadUrl2, not from any field on this screen.
            DownloadTask2 downloadTask = new DownloadTask2();
            downloadTask.execute(strUrl);
        } });
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sqlite.close(); // 디비 닫기
    }

    /**
     * Queries the media content provider for the DATA column of the given URI and returns the
     * value in the first row of the cursor.
     */
    public String getPath(Uri uri) {

        String[] projection = { MediaStore.Images.Media.DATA };

        Cursor cursor = managedQuery(uri, projection, null, null, null);

        int column_index = cursor

                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        cursor.moveToFirst();

        return cursor.getString(column_index);
    }

    // Posts the saved temp.txt body to the given URL; returns the server's answer, or null when the post failed.
    private String downloadUrl2(String strUrl) throws IOException {

        // temp.txt is read from the app's private files directory.
        String dirPath = getFilesDir().getAbsolutePath();
        String wheres="";
        try {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(strUrl);

            String loadPath = dirPath + "/temp.txt";
            FileInputStream fis = new FileInputStream(loadPath);
            BufferedReader bufferReader = new BufferedReader(
                    new InputStreamReader(fis));
            String temp = "";
            String receiveMsg = "";

            // readLine drops line terminators, so lines are joined with nothing between them, and
            // the only newlines in Data come from the marker replacement; for example,
            // "a[ENTERCYH]b" becomes "a\nb".
            while ((temp = bufferReader.readLine()) != null) {
                receiveMsg += temp;
            }
            bufferReader.close();
            wheres = receiveMsg.replace("[ENTERCYH]","\n");

            ArrayList<NameValuePair> post = new ArrayList<NameValuePair>();
            post.add(new BasicNameValuePair("Data", wheres));

            // Sends the text as a single UTF-8 form field named Data.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(post, "UTF-8");

            httppost.setEntity(entity);

            // The whole response body is decoded as UTF-8 and returned without any check of its
            // contents.
            return EntityUtils.toString(httpclient.execute(httppost).getEntity(), "UTF-8");

        } catch (Exception e) {
            // Any failure, from a missing temp.txt to a network error, turns into null, which
            // DownloadTask2 reports as a network error.
            return null;
        }
    }

    /**
     * Runs downloadUrl2 in the background and, on the UI thread, either shows an error toast or
     * reports success and closes the screen.
     */
    private class DownloadTask2 extends AsyncTask<String, Integer, String> {
        String data = null;

        @Override
        protected String doInBackground(String... url) {
            try {

                data = downloadUrl2(url[0]);

            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }


        @Override
        protected void onPostExecute(String result) {
            Log.d("1", "result=" + result);
            // Success is any non-empty body: the reply text is logged but not inspected, so a
            // server-side error message still counts as a post.
            if(result == null || result.length() <= 0)
            {
                Toast.makeText(getApplicationContext(), "네트워크 오류\n네트워크 상태 등을 확인해 주세요.", Toast.LENGTH_SHORT).show();

            }else
            {

                    Toast.makeText(getApplicationContext(), "글이 등록되었습니다.", Toast.LENGTH_SHORT).show();
                    // Result code 1000 tells the launching activity that a post was sent; finish()
                    // follows so this screen leaves the back stack.
                    setResult(1000);
                    finish();
            }
        }
    }

    /**
     * Fills spinner2 from GetExoCata; its position becomes KCata.
     */
    private class DownloadSpinnerTask2 extends AsyncTask<String, Integer, String> {
        String data = null;

        @Override
        protected String doInBackground(String... url) {
            try {

                // Exceptions are swallowed, so data stays null and onPostExecute skips building an
                // adapter.
                data = Common.downloadUrl(url[0]);

            } catch (Exception e) {
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {

            if(result == null || result.length() <= 0)
            {
            }else
            {
                List<String> categories = new ArrayList<String>();
                // The fixed first entry shifts every server category down by one position in
                // KCata.
                categories.add("기타");
                // A reply such as "A#1@B#2" splits on '@' into "A#1" and "B#2", and only the part
                // before the first '#' is shown, giving the list [first entry, A, B].
                String[] data = result.split("@");
                for(int i = 0; i < data.length; i++)
                {
                    String[] sub = data[i].split("#");
                    if(sub[0] != null)
                    {
                        categories.add(sub[0]);
                    }
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ExoWriteNextActivity.this, R.layout.spinner_background, categories);
                dataAdapter.setDropDownViewResource(R.layout.spinner_text2);
                spinner2.setAdapter(dataAdapter);
            }
        }
    }

    /**
     * Fills spinner1 from GetCata for the stored ID and keeps mDataCata in step with the adapter's
     * list.
     */
    private class DownloadSpinnerTask extends AsyncTask<String, Integer, String> {
        String data = null;

        @Override
        protected String doInBackground(String... url) {
            try {
                data = Common.downloadUrl(url[0]);
            } catch (Exception e) {
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {

            if(result == null || result.length() <= 0)
            {
            }else
            {
                List<String> categories = new ArrayList<String>();
                // The placeholder row and the "" in mDataCata are added together so both lists
                // start aligned at index 0.
                categories.add("- 장편목록 가져오기 -");
                mDataCata.add("");
                String[] data = result.split("@");
                for(int i = 0; i < data.length; i++)
                {
                    String[] sub = data[i].split("#");
                    if(sub[0] != null)
                    {
                        // Each label is added to both lists in the same step, which keeps the
                        // positions seen by spinner1's listener matched to mDataCata.
                        categories.add(sub[0]);
                        mDataCata.add(sub[0]);
                    }
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ExoWriteNextActivity.this, R.layout.spinner_background, categories);
                dataAdapter.setDropDownViewResource(R.layout.spinner_text);
                spinner1.setAdapter(dataAdapter);
            }
        }
    }
}
