/*
 * Gates the ad list on a stored user ID. When the ID read from the local database is shorter than
 * two characters, it opens PreLoginActivity. Otherwise it stores ADPopLoad = 1 in private
 * preferences, registers the ID with TnkSession and shows its ad list.
 */
package com.Brirevo.fandombts;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;

import com.tnkfactory.ad.TnkSession;

public class pointActivity extends Activity {
	SQLiteDatabase db;
	SQLite sqlite;
	String ID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pointpage);
		
		// ID 불러오는 명령어
		sqlite = new SQLite(this);
		try {
			db = sqlite.getWritableDatabase(); // 읽과 쓰기를 한다..
		} catch (SQLiteException ex) {
			db = sqlite.getReadableDatabase();
		}
		ID = sqlite.SelectStringQuery(db, "select ID from IDData");
		
		// IDs of zero or one character count as not signed in.
		if(ID.length()<2)
		{ 
			Intent myIntent = new Intent(pointActivity.this, PreLoginActivity.class);
			startActivity(myIntent);
		}else
		{
			SharedPreferences shared = getSharedPreferences("ADPopLoad", MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			editor.putInt("ADPopLoad", 1);//key, value를 이용하여 저장하는 형태
			editor.commit();//완료한다.
			
			// The ad session is tied to the stored ID so that rewards go to that user.
			TnkSession.setUserName(getApplicationContext(), ID);
			TnkSession.showAdList(this, "포인트 충전소");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper that onCreate opened.
		sqlite.close(); // 디비 닫기
	}
}
