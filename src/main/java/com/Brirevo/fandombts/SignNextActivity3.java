package com.Brirevo.fandombts;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.nio.charset.Charset;

// 갤러리에서 고른 사진(i_Path)을 보여 주고, 등록하면 i_ID 의 프로필 사진으로 올린 뒤 결과 888 로 돌아간다
public class SignNextActivity3 extends AppCompatActivity {

	String ID, Path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signnext3);
		ID = getIntent().getStringExtra("i_ID");
		Path = getIntent().getStringExtra("i_Path");

		((ImageView) findViewById(R.id.preview)).setImageBitmap(BitmapFactory.decodeFile(Path));

		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new UploadTask().execute(Common.SERVER + "/Fandom_bts/profile_upload.php");
			}
		});
	}

	private class UploadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... url) {
			HttpClient client = new DefaultHttpClient();
			try {
				HttpPost post = new HttpPost(url[0]);
				MultipartEntity mpEntity = new MultipartEntity();
				mpEntity.addPart("ID", new StringBody(ID, Charset.forName("UTF-8")));
				mpEntity.addPart("image", new FileBody(new File(Path), "image/jpeg"));
				post.setEntity(mpEntity);
				HttpResponse response = client.execute(post);
				return EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				Log.d("upload", e.toString());
				return null;
			} finally {
				client.getConnectionManager().shutdown();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if ("ok".equals(result)) {
				setResult(888);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "사진을 올리지 못했습니다. 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
