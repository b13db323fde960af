/*
 * Shows four push-notification options as checkboxes saved in the "PushData" preferences, with 11
 * meaning on and 10 meaning off, along with a profile picture loaded from the server by the ID
 * kept in the local SQLite table. Picking a gallery image comes back through onActivityResult,
 * which turns the content Uri into a file path with getPath and passes the ID and path to
 * SignNextActivity3. When a child activity returns result code 888, the image cache is cleared and
 * the picture is reloaded. downloadUrl posts the file at filePath as multipart and DownloadTask
 * reloads the picture afterwards, so filePath must be set before it runs. encodeImagetoString
 * shrinks, PNG-compresses and Base64-encodes the image at imgPath into params.
 */
package com.Brirevo.fandombts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.loopj.android.http.RequestParams;
import com.dalrolio.android.webimageview.ImageLoader;
import com.dalrolio.android.webimageview.WebImageView;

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

public class FriendActivity extends Activity{
	String MyNick;
	String MyBingName;
	
	SQLite sqlite;
	SQLiteDatabase db;
	
	Button huvle_button;
	Button bingname_button;
	Button search_Button;
	Button login_button;
	
	Bitmap bitmap;
	String encodedString;
	/**
	 * Collects the Base64 image under "image", filled in by encodeImagetoString once encoding
	 * finishes.
	 */
	RequestParams params = new RequestParams();
	String imgPath, fileName;
	String filePath;
	/**
	 * Request code for the gallery pick. onActivityResult does not check it, so any result that is
	 * neither 888 nor (0, 0, no data) is handled as a pick.
	 */
	private static int RESULT_LOAD_IMG = 1;
	String ID;
	private int SDKVER = Build.VERSION.SDK_INT;
	
	WebImageView web;
	ProgressDialog prgDialog;
	
	CheckBox option1, option2,option3, option4;
	EditText t_NICK, t_BINGNAME, t_PW;
	TextView t_ID, t_Point, t_Msg, t_bingname;
	
	public CustomDialog mCustomDialog;
	
	ToggleButton toggleButton1, toggleButton2, toggleButton3, toggleButton4;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendpage);
		
		
		sqlite = new SQLite(this);
		// If opening for write throws SQLiteException, a read-only handle is used, which is enough
		// for the ID query below.
		try{
			db = sqlite.getWritableDatabase();
		}catch(SQLiteException e){
			db = sqlite.getReadableDatabase();
		}
		
		// Clearing the cache right after setup makes the profile picture load fresh from the
		// server instead of from an older cached copy.
		ImageLoader.initialize(getApplicationContext(), null);
		ImageLoader.clearCache();
		
		
		
		option1 = (CheckBox) findViewById(R.id.option1);
		option2 = (CheckBox) findViewById(R.id.option2);
		option3 = (CheckBox) findViewById(R.id.option3);
		option4 = (CheckBox) findViewById(R.id.option4);
		web = (WebImageView) findViewById(R.id.web);
				
		// This ID builds the profile image URL and is sent to SignNextActivity3 as "i_ID".
		ID = sqlite.SelectStringQuery(db, "select ID from IDData");
		
		SharedPreferences p;
		p = getSharedPreferences("PushData",MODE_PRIVATE);
		// -1 means the key was never written. Only 11 checks a box, so a missing key and 10 both
		// leave it unchecked.
		int t1 = p.getInt("OnOffTotal", -1);
		int t2 = p.getInt("OnOffSound", -1);
		int t3 = p.getInt("OnOffVib", -1);
		int t4 = p.getInt("OnOffImg", -1);
		if(t1 == 11){
			option1.setChecked(true);
		}
		
		if(t2 == 11){
			option2.setChecked(true);
		}
		if(t3 == 11){
			option3.setChecked(true);
		}
		if(t4 == 11){
			option4.setChecked(true);
		}

	    
	    option1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checkbox has already toggled when onClick runs, so isChecked gives the new
				// state.
				if(option1.isChecked()){
					SharedPreferences p = getSharedPreferences("PushData",MODE_PRIVATE);
					SharedPreferences.Editor spe = p.edit();
					spe.putInt("OnOffTotal", 11);
					spe.commit();
				}else{
					SharedPreferences p = getSharedPreferences("PushData",MODE_PRIVATE);
					SharedPreferences.Editor spe = p.edit();
					spe.putInt("OnOffTotal", 10);
					spe.putInt("OnOffSound", 10);
					spe.putInt("OnOffVib", 10);
					spe.commit();
					
					// setChecked does not fire the click listeners, so the stored OnOffSound and
					// OnOffVib values are turned off above, along with these boxes.
					option2.setChecked(false);
					option3.setChecked(false);
				}
				
			}
		});
	    
	    option2.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// Sound is stored on its own, so checking it does not turn the master option1 back
				// on.
				if(option2.isChecked()){
					SharedPreferences p = getSharedPreferences("PushData",MODE_PRIVATE);
					SharedPreferences.Editor spe = p.edit();
					spe.putInt("OnOffSound", 11);
					spe.commit();
				}else{
					SharedPreferences p = getSharedPreferences("PushData",MODE_PRIVATE);
					SharedPreferences.Editor spe = p.edit();
					spe.putInt("OnOffSound", 10);
					spe.commit();
				}
			}
		});
	    
	    option3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(option3.isChecked()){
					SharedPreferences p = getSharedPreferences("PushData",MODE_PRIVATE);
					SharedPreferences.Editor spe = p.edit();
					spe.putInt("OnOffVib", 11);
					spe.commit();
				}else{
					SharedPreferences p = getSharedPreferences("PushData",MODE_PRIVATE);
					SharedPreferences.Editor spe = p.edit();
					spe.putInt("OnOffVib", 10);
					spe.commit();
				}
			}
		});
	    
	    // The image option is not tied to the master switch, and unchecking option1 leaves
	    // OnOffImg as it was.
	    option4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(option4.isChecked()){
					SharedPreferences p = getSharedPreferences("PushData",MODE_PRIVATE);
					SharedPreferences.Editor spe = p.edit();
					spe.putInt("OnOffImg", 11);
					spe.commit();
				}else{
					SharedPreferences p = getSharedPreferences("PushData",MODE_PRIVATE);
					SharedPreferences.Editor spe = p.edit();
					spe.putInt("OnOffImg", 10);
					spe.commit();
				}
			}
		});	   
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 888 is tested before requestCode, so any child that returns 888 causes the reload,
        // whatever request started it.
        if(resultCode == 888){
        	ImageLoader.clearCache();
        	String i_ID = getIntent().getStringExtra("i_ID");
        	String q=Common.SERVER + "/Profile/img/"+ID+".png";
		    web.setImageUrl(q);
		    
        }else if(requestCode == 0 && resultCode == 0 && data == null){
        }else{
	     // When an Image is picked
        	
        	if(data == null){
        		Log.d("1","data null");
        	}else{
	            // Get the Image from data
	        	Uri selectedImageUri;
	        	
	        	try{
	        		// If reading the Uri throws, the method returns and nothing else happens.
	        		selectedImageUri = data.getData(); 
	        	}catch(Exception e){
	        		e.printStackTrace();
	        		return ;
	        	}

	            // If the path lookup throws, filePath is cleared, so the refusal dialog below shows
	            // instead of an earlier pick being sent on.
	            try {
                	filePath = getPath(selectedImageUri);
                } catch (Exception e) {
                	Log.d("1","file Path error");
                    e.printStackTrace();
                    filePath = null;
                }

	            // Only RESULT_OK goes on. A null path, or one containing "googleuser", gets a
	            // dialog telling the user that storage is not supported and to pick from the photo
	            // gallery.
	            if(resultCode == RESULT_OK && data != null){
	            	Log.d("1","filePath="+filePath);
	            	if (filePath == null || filePath.indexOf("googleuser") != -1){
	            		AlertDialog.Builder alert = new AlertDialog.Builder(FriendActivity.this);
						alert.setPositiveButton("확인",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dlg,
											int sumtin) {
										dlg.dismiss();
									}
									});
						alert.setMessage("지원되지 않는 저장소를 선택하였습니다.\n사진 갤러리 등에서 이미지를 선택해주세요.");
						alert.show();		
	            	}else{
	            		// Sends the ID and file path on with request code 1. When that activity
	            		// returns 888, the first branch reloads the picture.
	            		Intent i = new Intent(FriendActivity.this,SignNextActivity3.class);
    					i.putExtra("i_ID", ID);
    					i.putExtra("i_Path", filePath);
    					startActivityForResult(i, 1);
    					// Passing 0 for both animations makes the switch happen with no
    					// transition.
    					overridePendingTransition(0, 0);
	            	}
		        }
        	}
        }
 
    }
	
	/**
	 * Queries only the MediaStore DATA column for the Uri and reads it from the first row. With no
	 * rows or a null cursor this throws, and onActivityResult catches that and sets filePath to
	 * null. A row whose DATA is null also gives null, which leads to the same refusal dialog.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	
	/**
	 * doInBackground uploads to the first URL given, logs any error and returns null.
	 * onPostExecute ignores that result, clears the cache and reloads the picture whether or not
	 * the upload worked.
	 */
	private class DownloadTask extends AsyncTask<String, Integer, String> {
		String data = null;
		
		protected String doInBackground(String... url) {
			try {
				data = downloadUrl(url[0]);
			} catch (Exception e) {
				Log.d("1", "error:"+e.toString());
			}
			return data;
		}

		protected void onPostExecute(String result) {
	    	ImageLoader.clearCache();
	    	String q=Common.SERVER + "/Profile/img/"+ID+".png";
			web.setImageUrl(q);
		}
	}
	/** Uploads the selected image as a multipart post and reads the JSON reply */
	private String downloadUrl(String strUrl) throws IOException {
		// data is never reassigned, so callers get "" whether the post succeeds or fails.
		String data = "";
		InputStream iStream = null;

		try {
			HttpClient httpclient = new DefaultHttpClient();
		    httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Custom user agent");
		    HttpPost httppost = new HttpPost(strUrl);
		    
		    MultipartEntity mpEntity = new MultipartEntity(); 
		    // Reads the filePath field set in onActivityResult. A null path throws here, and the
		    // catch below logs it.
		    File file = new File(filePath);
		    ContentBody cbFile = new FileBody(file, "image/jpeg");
		    mpEntity.addPart("image", cbFile);
		    mpEntity.addPart("name", new StringBody("Test",Charset.forName(HTTP.UTF_8)));
		    mpEntity.addPart("data", new StringBody("This is test report",Charset.forName(HTTP.UTF_8)));
		    
		    httppost.setEntity(mpEntity);
		    HttpResponse response2 = httpclient.execute(httppost);
		    
		    HttpEntity resEntity = response2.getEntity();
		    
		    String Response  = EntityUtils.toString(resEntity);
		    // Wrapping the reply in brackets lets a single JSON object parse as a one-element
		    // array. A reply without "result" or "msg" throws and is logged.
		    JSONArray jsonarray = new JSONArray("["+Response+"]");
	        JSONObject jsonobject = jsonarray.getJSONObject(0);
	        final String result = jsonobject.getString("result");
	        final String msg = jsonobject.getString("msg");
	        
	        
	        httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			Log.d("downloading url", e.toString());
		} finally {
			if (iStream != null) {
				iStream.close();
			}
		}
		return data;
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	@Override
	protected void onResume(){
		super.onResume();
	}	
	// Open the gallery to pick an image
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
			// Convert image to String using Base64
			encodeImagetoString();
			// When Image is not selected from Gallery
		} else {
			Toast.makeText(
					getApplicationContext(),
					"You must select image from gallery before you try to upload",
					Toast.LENGTH_LONG).show();
		}
	}

	// AsyncTask - To convert Image to String
	public void encodeImagetoString() {
		// Decoding and compressing happen off the main thread. onPostExecute then runs on the main
		// thread, after encodedString has been set.
		new AsyncTask<Void, Void, String>() {

			protected void onPreExecute() {

			};

			@Override
			protected String doInBackground(Void... params) {
				BitmapFactory.Options options = null;
				options = new BitmapFactory.Options();
				// BitmapFactory rounds inSampleSize down to a power of two, so 3 works as 2: a
				// 3000×2000 image decodes to 1500×1000.
				options.inSampleSize = 3;
				bitmap = BitmapFactory.decodeFile(imgPath,
						options);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 50 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
				byte[] byte_arr = stream.toByteArray();
				// Base64.DEFAULT breaks the output into lines.
				encodedString = Base64.encodeToString(byte_arr, Base64.DEFAULT);
				return "";
			}

			@Override
			protected void onPostExecute(String msg) {
				params.put("image", encodedString);
				// Trigger Image upload
				triggerImageUpload();
			}
		}.execute(null, null, null);
	}

	/**
	 * Last step of the chain uploadImage → encodeImagetoString → onPostExecute →
	 * triggerImageUpload, which passes control to makeHTTPCall.
	 */
	public void triggerImageUpload() {
		makeHTTPCall();
	}
	public void makeHTTPCall() {
		
	}
}
