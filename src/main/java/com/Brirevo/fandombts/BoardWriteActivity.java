package com.Brirevo.fandombts;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

//게시판 글쓰기: 글을 서버에 보내고, 등록되면 결과 1 로 돌아간다 (게시판은 Common.c_Board)
public class BoardWriteActivity extends Activity {

	EditText title, content;
	SQLite sqlite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boardwrite);

		sqlite = new SQLite(this);
		title = (EditText) findViewById(R.id.editText1);
		content = (EditText) findViewById(R.id.editText2);

		findViewById(R.id.writebut).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Send();
			}
		});
	}

	void Send() {
		String ID = sqlite.SelectStringQuery(sqlite.getReadableDatabase(), "select ID from IDData");
		String deviceID = Common.md5(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		String strUrl;
		try {
			strUrl = Common.SERVER + "/Board/BtsBoard.php?Type=Input&Board=" + Common.c_Board + "&ID=" + URLEncoder.encode(ID, "UTF-8")
					+ "&Title=" + URLEncoder.encode(title.getText().toString(), "UTF-8")
					+ "&Content=" + URLEncoder.encode(content.getText().toString(), "UTF-8")
					+ "&Key=" + Common.md5(ID) + "&Dev=" + deviceID;
		} catch (UnsupportedEncodingException e) {
			return;
		}

		HTTPURL url = new HTTPURL();
		url.setDataDownloadListener(new HTTPURL.URL_Result() {
			public void dataDownloadedSuccessfully(String data) {
				if (data.equals("ok")) {
					Toast.makeText(getApplicationContext(), "글이 등록되었습니다.", Toast.LENGTH_SHORT).show();
					setResult(1);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "글을 등록 하실 수 없습니다.", Toast.LENGTH_SHORT).show();
				}
			}

			public void dataDownloadFailed() {
				Toast.makeText(getApplicationContext(), "서버 접속 오류 입니다.", Toast.LENGTH_SHORT).show();
			}
		});
		url.execute(strUrl);
	}
}
