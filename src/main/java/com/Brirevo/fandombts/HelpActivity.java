package com.Brirevo.fandombts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

// 도움말 화면: Number "0" 퀴즈, "2" 이미지, "3" 레벨
public class HelpActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helppage);

		String Number = getIntent().getStringExtra("Number");
		TextView help = (TextView) findViewById(R.id.help_text);
		if ("0".equals(Number)) help.setText(R.string.help0);
		else if ("2".equals(Number)) help.setText(R.string.help2);
		else if ("3".equals(Number)) help.setText(R.string.help3);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
