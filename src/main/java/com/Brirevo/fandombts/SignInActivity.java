/*
 * Logs a user in against the server and stores the returned ID locally. On open it reads IDData,
 * and if an ID is already stored it shows a notice and closes. Otherwise the login button checks
 * that ID and password are filled in, URL-encodes them and sends them in a GET request on a
 * DownloadTask. onPostExecute maps the reply codes to error dialogs. Any other non-empty reply is
 * saved to IDData as the user's ID, and confirming the success dialog sets result 4444 and closes
 * the screen.
 */
package com.Brirevo.fandombts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SignInActivity extends Activity {

	Button search_Button, login_button;
	EditText t_ID, t_PW, t_NICK;
	SQLiteDatabase db;
	SQLite sqlite;
	
	@Override
	protected void onCreate(Bundle bun) {
		super.onCreate(bun);
		setContentView(R.layout.signinpage);

		sqlite = new SQLite(SignInActivity.this);
		try {
			db = sqlite.getWritableDatabase();
		} catch (SQLiteException ex) {
			db = sqlite.getReadableDatabase();
		}
		
		search_Button = (Button) findViewById(R.id.notice_button);		
		login_button = (Button) findViewById(R.id.login_button);
		t_ID = (EditText) findViewById(R.id.editID);
		t_PW = (EditText) findViewById(R.id.editPW);
		
		// SelectStringQuery returns a single space for an empty table, so a length above 1 means
		// an ID is already stored.
		String ID = sqlite.SelectStringQuery(db, "select ID from IDData");
		if(ID.length()>1)
		{
			// 이미 저장된 ID가 있으면 알리고 종료
			Toast.makeText(getApplicationContext(),ID + " 이미 가입이 되어 있습니다. "
					+"\n이 메세지가 계속 보이면 " + "\n어플을 재실행해 주세요.", Toast.LENGTH_SHORT)
			.show();
			// finish runs right after the toast, so the login listener below is never attached.
			finish();
		}
		else
		{		

			login_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					InputMethodManager imm = (InputMethodManager) getApplicationContext()
							.getSystemService(INPUT_METHOD_SERVICE);

					// An empty ID or password only shows a toast, and no request is sent.
					if (t_ID.getText().length() == 0) {
						Toast.makeText(getApplicationContext(),
								"아이디를 입력해 주세요.", Toast.LENGTH_SHORT).show();
	
					} else {
						if (t_PW.getText().length() == 0) {
							Toast.makeText(getApplicationContext(),
									"패스워드를 입력해 주세요.", Toast.LENGTH_SHORT)
									.show();
							
						} else {
							String tmpID = t_ID.getText().toString();
							String tmpPW = t_PW.getText().toString();

							String qID = "";
							String qPW = "";
						
							// Both values are percent-encoded so characters such as '&' or spaces
							// cannot break the query string; UTF-8 is always supported by Java, so
							// the empty-string fallback is not reached in practice.
							try {
								qID= URLEncoder.encode(tmpID, "UTF-8");
								qPW= URLEncoder.encode(tmpPW, "UTF-8");
						    }		    
						    catch(UnsupportedEncodingException e) {
						        e.printStackTrace();
						    }
							

							 // The credentials travel in the URL query of a GET request with
							 // Type=applogin.
							 final String strUrl = Common.SERVER + "/member_signup.php?Type=applogin"
					                 +"&qID="+ qID+ "&qPW="+ qPW;	  
							 DownloadTask downloadTask = new DownloadTask();
                             downloadTask.execute(strUrl);

						}
					}
				}
			});
		}
	}
	
	/**
	 * Returns the response body with line breaks removed, or the empty string if connecting or
	 * reading fails.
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
	        if (iStream != null) {
	            iStream.close();
	        }
	    }
	    return data;
	}
	

	
    private class DownloadTask extends AsyncTask<String, Integer, String>{
        String data = null;

        @Override
        protected String doInBackground(String... url) {
                try{
                        
                        data = downloadUrl(url[0]);

                } catch(Exception e){     
                        
                Log.d("Background Task",e.toString());
                }
                        return data;            
        }            

        @Override
        protected void onPostExecute(String result) {	     
        	if(result == null || result.length() == 0) // 받아오지 못한 응답은 로그인이 아니다
        	{
        		return;
        	}
        	// Replies 111, 222 and 333 each show an error dialog; any other non-empty text counts
        	// as a successful login.
        	if(result.equals("111"))
    		{
    			final AlertDialog.Builder alert;
    			alert = new AlertDialog.Builder(SignInActivity.this);
    			alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    				}
    			});
    			alert.setMessage("이미 존재하는 아이디입니다.");
    			alert.show();
    			// Only the ID field is cleared here, so the user can type a different one.
    			t_ID.setText("");
    			// 아이디 중복
    		}
    		else if(result.equals("222"))
    		{
    			final AlertDialog.Builder alert;
    			alert = new AlertDialog.Builder(SignInActivity.this);
    			alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    				}
    			});
    			alert.setMessage("이미 존재하는 닉네임입니다.");
    			alert.show();
    			// 닉네임 중복
    		}
    		else if(result.equals("333"))
    		{
    			final AlertDialog.Builder alert;
    			alert = new AlertDialog.Builder(SignInActivity.this);
    			alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    				}
    			});
    			alert.setMessage("아이디/패스워드가 올바르지 않습니다.");
    			alert.show();
    			// Only the password is cleared, and the typed ID is kept.
    			t_PW.setText("");
    			// 아이디/패스워드 불일치
    		}
    		else
    		{
    			// The whole reply is stored as the ID, which this screen and RankActivity read
    			// back from IDData. It is written before the dialog appears, so it stays stored
    			// even if the user never taps confirm.
    			sqlite.PutData(db, result);
    			final AlertDialog.Builder alert;
    			alert = new AlertDialog.Builder(SignInActivity.this);
    			alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    					// Result code 4444 is set only when the user confirms, and the activity
    					// then closes.
    					setResult(4444);
    					finish();
    				}
    			});
    			alert.setMessage("로그인 되었습니다.");
    			alert.show();
    			t_ID.setText("");
    			t_PW.setText("");

    		}
        }
    }		
	
}
