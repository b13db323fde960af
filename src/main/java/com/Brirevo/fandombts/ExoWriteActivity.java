package com.Brirevo.fandombts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

//스토리 쓰기 첫 단계: 본문을 temp.txt 에 저장하고 (줄바꿈은 [ENTERCYH]) 다음 단계에서 제목 등을 고른다
public class ExoWriteActivity extends Activity {

	EditText body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exowritepage);
		body = (EditText) findViewById(R.id.story_body);
		findViewById(R.id.nextbut).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try (FileOutputStream out = openFileOutput("temp.txt", MODE_PRIVATE)) {
					out.write(body.getText().toString().replace("\n", "[ENTERCYH]").getBytes("UTF-8"));
				} catch (IOException e) {
					Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
					return;
				}
				startActivityForResult(new Intent(ExoWriteActivity.this, ExoWriteNextActivity.class), 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1000) finish(); // 글이 등록되었다
	}
}
