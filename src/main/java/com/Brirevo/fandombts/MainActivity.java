package com.Brirevo.fandombts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.facebook.FacebookSdk;

//앱의 첫 화면: 뉴스, 팬덤, 퀴즈, 이미지 탭
public class MainActivity extends AppCompatActivity {

	Button[] tabs;
	news tabNews = new news();
	Fragment7 tabFandom = new Fragment7();
	Fragment77 tabQuiz = new Fragment77();
	FragmentImage tabImage = new FragmentImage();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FirstSetting();
		setContentView(R.layout.activity_main);

		tabs = new Button[] { (Button) findViewById(R.id.tab_news), (Button) findViewById(R.id.tab_fandom),
				(Button) findViewById(R.id.tab_quiz), (Button) findViewById(R.id.tab_image) };
		for (int i = 0; i < tabs.length; i++) {
			final int tab = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShowTab(tab);
				}
			});
		}
		ShowTab(0);
	}

	// 처음 실행할 때 필요한 설정: 로그인 테이블, 프로필 이미지 주소, 푸시 기본값, 라이브러리
	void FirstSetting() {
		new SQLite(this).getWritableDatabase().close();

		SharedPreferences.Editor addre = getSharedPreferences("addre", MODE_PRIVATE).edit();
		addre.putString("prof", Uri.parse(Common.SERVER).getEncodedAuthority());
		addre.commit();

		SharedPreferences push = getSharedPreferences("PushData", MODE_PRIVATE);
		if (!push.contains("OnOffTotal")) {
			push.edit().putInt("OnOffTotal", 11).putInt("OnOffSound", 11).putInt("OnOffVib", 11).commit();
		}

		FacebookSdk.sdkInitialize(getApplicationContext());
		FragmentImage.initImageLoader(getApplicationContext());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	// 다른 화면으로 가는 메뉴
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_search:
			startActivity(new Intent(this, Fragment8.class));
			return true;
		case R.id.menu_story_cata:
			CataViewActivity.ChooseCata(this);
			return true;
		case R.id.menu_story_write:
			startActivity(new Intent(this, ExoWriteActivity.class));
			return true;
		case R.id.menu_story_rank:
			LongStoryViewInRankActivity.ChooseRank(this);
			return true;
		case R.id.menu_my_temp:
			startActivity(new Intent(this, MyTempActivity.class));
			return true;
		case R.id.menu_win_temp:
			startActivity(new Intent(this, Win_tempActivity.class));
			return true;
		case R.id.board1: OpenBoard(1); return true;
		case R.id.board2: OpenBoard(2); return true;
		case R.id.board3: OpenBoard(3); return true;
		case R.id.board4: OpenBoard(4); return true;
		case R.id.board5: OpenBoard(5); return true;
		case R.id.board6: OpenBoard(6); return true;
		case R.id.board7: OpenBoard(7); return true;
		case R.id.board8: OpenBoard(8); return true;
		case R.id.board9: OpenBoard(9); return true;
		case R.id.board10: OpenBoard(10); return true;
		case R.id.board11: OpenBoard(11); return true;
		case R.id.board12: OpenBoard(12); return true;
		case R.id.board13: OpenBoard(13); return true;
		case R.id.menu_schedule:
			ScheReply.ChooseEntry(this);
			return true;
		case R.id.menu_profile: { // 로그인했으면 내 홈피, 아니면 로그인
			SQLite sqlite = new SQLite(this);
			String ID = sqlite.SelectStringQuery(sqlite.getReadableDatabase(), "select ID from IDData");
			if (ID.length() > 1) {
				Intent intent = new Intent(this, EditActivity.class);
				intent.putExtra("OriID", ID);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, PreLoginActivity.class));
			}
			return true;
		}
		case R.id.menu_point:
			startActivity(new Intent(this, pointActivity.class));
			return true;
		case R.id.menu_alarm:
			startActivity(new Intent(this, AlarmSetting.class));
			return true;
		case R.id.menu_friend:
			startActivity(new Intent(this, FriendActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// 게시판 번호(1..13)를 정하고 게시판을 연다
	void OpenBoard(int board) {
		Common.c_Board = board;
		startActivity(new Intent(this, BoardActivity.class));
	}

	void ShowTab(int tab) {
		Fragment[] fragments = { tabNews, tabFandom, tabQuiz, tabImage };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setBackgroundResource(i == tab ? R.drawable.buttonshape7 : R.drawable.rb_white_1);
			tabs[i].setTextColor(getResources().getColor(i == tab ? R.color.white_color : R.color.text_color));
		}
		// 탭은 한 번 붙이면 계속 살려 두고 보이기만 바꾼다 (받아 오던 목록이 끊기지 않게)
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == tab && !fragments[i].isAdded()) transaction.add(R.id.container, fragments[i]);
			else if (i == tab) transaction.show(fragments[i]);
			else if (fragments[i].isAdded()) transaction.hide(fragments[i]);
		}
		transaction.commitNow();
		if (tab == 0) tabNews.StartList();
		else if (tab == 1) tabFandom.StartList();
		else if (tab == 2) tabQuiz.StartList();
	}
}
