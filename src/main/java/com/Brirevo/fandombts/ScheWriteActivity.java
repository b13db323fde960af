package com.Brirevo.fandombts;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

//일정 수정: 지금의 제목과 내용을 불러와 고친 것을 서버에 저장한다 (엑스트라 ViewNumber, date1)
public class ScheWriteActivity extends Activity {

	EditText title, content;
	String ViewNumber, ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schewrite);

		SQLite sqlite = new SQLite(this);
		ID = sqlite.SelectStringQuery(sqlite.getReadableDatabase(), "select ID from IDData");
		ViewNumber = getIntent().getStringExtra("ViewNumber");
		((TextView) findViewById(R.id.replytext5)).setText("일정: " + getIntent().getStringExtra("date1"));
		title = (EditText) findViewById(R.id.editText1);
		content = (EditText) findViewById(R.id.editText2);

		// ScheReply 와 같은 응답: 항목 1 제목, 2 내용
		HTTPURL load = new HTTPURL();
		load.setDataDownloadListener(new HTTPURL.URL_Result() {
			public void dataDownloadedSuccessfully(String data) {
				for (String record : data.split("◀")) {
					String[] sub = record.split("▼");
					if (sub.length == 13 || sub.length == 14) {
						title.setText(sub[1]);
						content.setText(sub[2]);
					}
				}
			}

			public void dataDownloadFailed() {
			}
		});
		load.execute(Common.SERVER + "/Fandom_bts/Calendar.php?Type=ReGetlist&ID=" + ID + "&ViewNumber=" + ViewNumber);

		findViewById(R.id.writebut).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Save();
			}
		});
	}

	void Save() {
		String strUrl;
		try {
			strUrl = Common.SERVER + "/Fandom_bts/Calendar.php?Type=Modify&Num=" + ViewNumber + "&ID=" + URLEncoder.encode(ID, "UTF-8")
					+ "&Title=" + URLEncoder.encode(title.getText().toString(), "UTF-8")
					+ "&Content=" + URLEncoder.encode(content.getText().toString(), "UTF-8") + "&Key=" + Common.md5(ID);
		} catch (UnsupportedEncodingException e) {
			return;
		}

		HTTPURL url = new HTTPURL();
		url.setDataDownloadListener(new HTTPURL.URL_Result() {
			public void dataDownloadedSuccessfully(String data) {
				if (data.equals("ok")) {
					Toast.makeText(getApplicationContext(), "일정이 수정되었습니다.", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "일정을 수정 하실 수 없습니다.", Toast.LENGTH_SHORT).show();
				}
			}

			public void dataDownloadFailed() {
				Toast.makeText(getApplicationContext(), "서버 접속 오류 입니다.", Toast.LENGTH_SHORT).show();
			}
		});
		url.execute(strUrl);
	}
}
