/*
 * Lets the user switch push alerts on or off with a master toggle and separate sound and vibration
 * toggles, and routes a picked gallery image on to the next sign-up screen. The toggles share the
 * "PushData" preferences, where 10 means off and 11 means on; a key that was never written reads
 * as 0, which the toggles treat as on. Each click reads the stored values again, writes the new
 * ones with commit, then swaps the button images. Picked images come back through
 * onActivityResult, which resolves a file path and hands it to SignNextActivity3. The upload
 * helpers post or encode the file at that path on background threads.
 */
package com.Brirevo.fandombts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.dalrolio.android.webimageview.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmSetting extends Activity {


    int profile_size = 0;
    /**
     * Sent to SignNextActivity3 as the "SizeNum" extra; nothing in this class assigns it, so it
     * always goes out as 0.
     */
    int SizeNum=0;

    int Profile=0;


    /**
     * Request code for the gallery pick; SignNextActivity3 is also started with 1, so
     * onActivityResult tells the two apart by result code rather than request code.
     */
    private static int RESULT_LOAD_IMG = 1;
    String imgPath, fileName;
    Bitmap bitmap;


    ProgressDialog prgDialog;
    public CustomDialog mCustomDialog;
    String encodedString;
    /**
     * Receives the Base64 image under "image" once encodeImagetoString finishes.
     */
    RequestParams params = new RequestParams();
    private int SDKVER = Build.VERSION.SDK_INT;

    TextView t1,t2,t3;
    LinearLayout ttt1,ttt2,ttt3;


    //아이디값을 파악해 회원인지 아닌지 파악
    SQLite sqlite;
    String ID;
    SQLiteDatabase db;
    String MyNick;
    String MyBingName;
    //실제 자기 닉네임 값

    EditText t_PW;

    @Override
    protected void onCreate(Bundle bun) {
        super.onCreate(bun);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.alarmset);

        sqlite = new SQLite(this);
        try {
            // Falls back to a read-only handle when the database cannot be opened for writing,
            // since the only use here is a select.
            db = sqlite.getWritableDatabase();
        } catch (SQLiteException e) {
            db = sqlite.getReadableDatabase();
        }
        // The stored ID is forwarded to SignNextActivity3 as "i_ID".
        ID = sqlite.SelectStringQuery(db, "select ID from IDData");


        t1 = (TextView)findViewById(R.id.btn_t1);
        t2 = (TextView)findViewById(R.id.btn_t2);
        t3 = (TextView)findViewById(R.id.btn_t3);

        ttt1 = (LinearLayout)findViewById(R.id.ttt1);
        ttt2 = (LinearLayout)findViewById(R.id.ttt2);
        ttt3 = (LinearLayout)findViewById(R.id.ttt3);


        SharedPreferences mPrefs = getSharedPreferences("PushData", MODE_PRIVATE);

        // Only the value 10 changes a button here; 0 from a missing key and 11 both leave the
        // button as the layout drew it.
        int tt1 = mPrefs.getInt("OnOffTotal", 0);
        int tt2 = mPrefs.getInt("OnOffSound", 0);
        int tt3 = mPrefs.getInt("OnOffVib", 0);


        // A master value of 10 shows all three buttons as off but leaves the stored sound and
        // vibration values untouched, so they can come back later.
        if (tt1==10)
        {
            t1.setBackground(getResources().getDrawable(R.drawable.btn_off));
            t2.setBackground(getResources().getDrawable(R.drawable.btn_off));
            t3.setBackground(getResources().getDrawable(R.drawable.btn_off));
        }

        if (tt2==10)
        {
            t2.setBackground(getResources().getDrawable(R.drawable.btn_off));
        }
        if (tt3==10)
        {
            t3.setBackground(getResources().getDrawable(R.drawable.btn_off));
        }


        ttt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reads the preferences again instead of using the onCreate values, so each click
                // sees what earlier clicks committed.
                SharedPreferences mPrefs = getSharedPreferences("PushData", MODE_PRIVATE);
                SharedPreferences.Editor mEditor = mPrefs.edit();


                int tt1 = mPrefs.getInt("OnOffTotal", 0);
                int tt2 = mPrefs.getInt("OnOffSound", 0);
                int tt3 = mPrefs.getInt("OnOffVib", 0);


                // Turning the master switch back on restores a sub-button's image unless its own
                // value is 10; an unset value counts as on, as in the sub-buttons' own toggles.
                if (tt1==10)
                {
                    mEditor.putInt("OnOffTotal", 11);
                    mEditor.commit();


                    t1.setBackground(getResources().getDrawable(R.drawable.btn_on));

                    if (tt2!=10)
                    {
                        t2.setBackground(getResources().getDrawable(R.drawable.btn_on));
                    }
                    if (tt3!=10)
                    {
                        t3.setBackground(getResources().getDrawable(R.drawable.btn_on));
                    }


                }
                else
                {
                    // Only the master key is written; the sub-switch values are kept for when the
                    // master is turned back on.
                    mEditor.putInt("OnOffTotal", 10);
                    mEditor.commit();


                    t1.setBackground(getResources().getDrawable(R.drawable.btn_off));
                    t2.setBackground(getResources().getDrawable(R.drawable.btn_off));
                    t3.setBackground(getResources().getDrawable(R.drawable.btn_off));
                }
            }
        });


        // Toggles sound. If the master is off and sound is off, both turn on; if the master is off
        // but sound is on, only sound is set to 10. Example: Total=10 and Sound=0 gives Sound=10
        // and only the sound image changes.
        ttt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mPrefs = getSharedPreferences("PushData", MODE_PRIVATE);
                SharedPreferences.Editor mEditor = mPrefs.edit();

                int tt1 = mPrefs.getInt("OnOffTotal", 0);
                int tt2 = mPrefs.getInt("OnOffSound", 0);


                if (tt1==10)
                {
                    if (tt2==10)
                    {
                        mEditor.putInt("OnOffTotal", 11);
                        mEditor.putInt("OnOffSound", 11);
                        mEditor.commit();

                        int g1 = mPrefs.getInt("OnOffSound", 0);
                        t1.setBackground(getResources().getDrawable(R.drawable.btn_on));
                        t2.setBackground(getResources().getDrawable(R.drawable.btn_on));
                    }
                    else
                    {
                        mEditor.putInt("OnOffSound", 10);
                        mEditor.commit();

                        int g1 = mPrefs.getInt("OnOffSound", 0);
                        t2.setBackground(getResources().getDrawable(R.drawable.btn_off));
                    }
                }
                else
                {
                    if (tt2==10)
                    {
                        mEditor.putInt("OnOffSound", 11);
                        mEditor.commit();

                        int g1 = mPrefs.getInt("OnOffSound", 0);
                        // Logs the value read back after commit, which confirms the write went
                        // through.
                        Log.d("aaa","OnOffSound="+g1);
                        t2.setBackground(getResources().getDrawable(R.drawable.btn_on));
                    }
                    else
                    {
                        mEditor.putInt("OnOffSound", 10);
                        mEditor.commit();

                        int g1 = mPrefs.getInt("OnOffSound", 0);
                        Log.d("aaa","OnOffSound="+g1);
                        t2.setBackground(getResources().getDrawable(R.drawable.btn_off));
                    }
                }
            }
        });

        // Same rules as the sound toggle, applied to the "OnOffVib" key and the third button.
        ttt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences mPrefs = getSharedPreferences("PushData", MODE_PRIVATE);
                SharedPreferences.Editor mEditor = mPrefs.edit();

                int tt1 = mPrefs.getInt("OnOffTotal", 0);
                int tt3 = mPrefs.getInt("OnOffVib", 0);


                if (tt1==10)
                {
                    if (tt3==10)
                    {
                        mEditor.putInt("OnOffTotal", 11);
                        mEditor.putInt("OnOffVib", 11);
                        mEditor.commit();
                        t1.setBackground(getResources().getDrawable(R.drawable.btn_on));
                        t3.setBackground(getResources().getDrawable(R.drawable.btn_on));

                    }
                    else
                    {
                        mEditor.putInt("OnOffVib", 10);
                        mEditor.commit();
                        t3.setBackground(getResources().getDrawable(R.drawable.btn_off));
                    }
                }
                else
                {
                    if (tt3==10)
                    {
                        mEditor.putInt("OnOffVib", 11);
                        mEditor.commit();
                        t3.setBackground(getResources().getDrawable(R.drawable.btn_on));
                    }
                    else
                    {
                        mEditor.putInt("OnOffVib", 10);
                        mEditor.commit();
                        t3.setBackground(getResources().getDrawable(R.drawable.btn_off));
                    }
                }
            }
        });


        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 888 only clears the image cache and skips the path handling below.
        if (resultCode == 888) {
            ImageLoader.clearCache();
            String d_ID = getIntent().getStringExtra("i_ID");


        } else if (requestCode == 0 && resultCode == RESULT_CANCELED && data == null) {
        } else {
            // A null intent ends the result handling with only a log line.
            if (data == null) {
                Log.d("1", "data null");
            } else {
                Uri selectedImageUri;
                try {
                    selectedImageUri = data.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Leaves without touching filePath if the intent's URI cannot be read.
                    return;
                }

                try {
                    // If the path lookup throws, filePath is cleared, so the refusal dialog below
                    // shows instead of an earlier pick being sent on.
                    filePath = getPath(selectedImageUri);
                } catch (Exception e) {
                    Log.d("1", "file Path error");
                    e.printStackTrace();
                    filePath = null;

                }

                // Path lookup runs for any non-null result, but only RESULT_OK goes on to the
                // dialog or the next screen.
                if (resultCode == RESULT_OK && null != data) {

                    Log.d("1", "filePath=" + filePath);

                    // Refuses a missing path and any path containing "googleuser", and keeps the
                    // user on this screen with a notice.
                    if (filePath == null || filePath.indexOf("googleuser") != -1) {

                        AlertDialog.Builder alert = new AlertDialog.Builder(AlarmSetting.this);

                        alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        alert.setMessage("지원되지 않는 저장소를 선택하였습니다.\n사진 갤러리 등에서 이미지를 선택해주세요.");
                        alert.show();

                    }
                    else
                    {
                        Intent intent = new Intent(AlarmSetting.this, SignNextActivity3.class);
                        intent.putExtra("i_ID", ID);
                        intent.putExtra("i_Path", filePath);
                        intent.putExtra("SizeNum", SizeNum);

                        // Request code 1 routes the result of that screen back into this same
                        // method.
                        startActivityForResult(intent, 1);
                        // Passing 0 for both animations switches off the transition between the
                        // two screens.
                        overridePendingTransition(0, 0);
                    }
                }
            }
        }
    }

    /**
     * Set in onActivityResult and read by downloadUrl, which uploads the file at this path.
     */
    String filePath;

    /**
     * Returns the MediaStore DATA column of the first row for the URI. Any exception raised here
     * is caught by onActivityResult, which then clears filePath.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // managedQuery lets the activity manage the cursor's lifecycle, so the cursor is not
        // closed here.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    /**
     * Runs downloadUrl off the main thread and clears the image cache when it finishes, whatever
     * the outcome.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        String data = null;

        @Override
        protected String doInBackground(String... url) {
            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("1", "error:" + e.toString());
            }

            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            ImageLoader.clearCache();
        }
    }


    /**
     * Posts the file at filePath as a multipart form and reads "result" and "msg" from the JSON
     * reply. The returned value is always the initial empty string, because data is never
     * reassigned.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        try {

            HttpClient client = new DefaultHttpClient();

            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Custom user agent");

            HttpPost post = new HttpPost(strUrl);

            MultipartEntity mpEntity = new MultipartEntity();


            File file = new File(filePath);
            // The part is labelled image/jpeg whatever the picked file actually contains.
            ContentBody cbFile = new FileBody(file, "image/jpeg");

            mpEntity.addPart("image", cbFile);


            mpEntity.addPart("name", new StringBody("Test", Charset.forName(HTTP.UTF_8)));
            mpEntity.addPart("data", new StringBody("This is test report", Charset.forName(HTTP.UTF_8)));

            post.setEntity(mpEntity);


            HttpResponse response = client.execute(post);


            HttpEntity resEntity = response.getEntity();

            String Response = EntityUtils.toString(resEntity);
            // Wrapping the body in brackets lets a single JSON object parse as an array of one
            // element, which is then taken at index 0.
            JSONArray jsonarray = new JSONArray("[" + Response + "]");
            JSONObject jsonobject = jsonarray.getJSONObject(0);

            String result = jsonobject.getString("result");
            String msg = jsonobject.getString("msg");

            // Releases the client's connections, but only when the request and parsing succeed.
            client.getConnectionManager().shutdown();


        } catch (Exception e) {
            // Any failure is logged and swallowed, including a missing file, a network error, or a
            // reply that is not JSON or lacks "result" or "msg", and the method still returns "".
            Log.d("downloading url", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
        }
        return data;
    }


    /**
     * The chosen image comes back to onActivityResult with request code RESULT_LOAD_IMG.
     */
    public void loadImagefromGallery(View view) {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
    }


    public void uploadImage() {
        // When Image is selected from Gallery
        if (imgPath != null && !imgPath.isEmpty()) {
            encodeImagetoString();
        } else {
            Toast.makeText(getApplicationContext(), "You must select image from gallery before you try to upload", Toast.LENGTH_LONG).show();
        }
    }


    public void encodeImagetoString() {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(Void... params) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Asks for a subsampled decode so that large photos take less memory.
                options.inSampleSize = 3;
                bitmap = BitmapFactory.decodeFile(imgPath, options);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so Bitmap.compress ignores the quality value of 50.
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);

                // Base64.DEFAULT wraps lines at 76 characters and adds a trailing
                // newline.
                byte[] byte_arr = stream.toByteArray();

                // Encode Image to String
                encodedString = Base64.encodeToString(byte_arr, Base64.DEFAULT);

                return "";
            }

            @Override
            protected void onPostExecute(String msg) {
                // Runs on the main thread after encoding finishes, so params is filled before the
                // upload call is made.
                params.put("image", encodedString);

                // Trigger Image upload
                triggerImageUpload();
            }
        }.execute(null, null, null);
    }

    public void triggerImageUpload() {
        makeHTTPCall();
    }

    public void makeHTTPCall() {
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Does the same work as DownloadTask, but closes the activity when the post completes,
     * whatever the outcome.
     */
    private class IamgeUploadTask extends AsyncTask<String, Integer, String> {

        String data = null;

        @Override
        protected String doInBackground(String... url) {
            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("1", "error:" + e.toString());
            }

            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            finish();
        }
    }

}
