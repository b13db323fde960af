package com.Brirevo.fandombts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

// 퀴즈 분야 선택 화면: 퀴즈 탭(Fragment77)이 point, ticketcount1, pointscore 를 넘겨 연다
public class CataActivity extends AppCompatActivity {
    String point;
    int ticketcount1;
    int pointscore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catapage);

        point = getIntent().getStringExtra("point");
        ticketcount1 = getIntent().getIntExtra("ticketcount1", 0);
        pointscore = getIntent().getIntExtra("pointscore", 0);
        ((TextView) findViewById(R.id.info)).setText("티켓: " + ticketcount1 + "장, 포인트: " + pointscore + "점");

        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.quiz_cata)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
    }

    // 티켓이 있으면 티켓으로, 없으면 포인트 10점으로 시작 (AndswerActivity 의 재도전과 같은 기준)
    void choose(final int cata) {
        AlertDialog.Builder alert = new AlertDialog.Builder(CataActivity.this);
        if (ticketcount1 > 0) {
            start(cata, point);
            return;
        }
        if (pointscore >= 10) {
            alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    start(cata, "1");
                }
            });
            alert.setNegativeButton("취소", null);
            alert.setMessage("티켓이 없습니다. 포인트 10점을 사용 하고 시작 하시겠습니까?");
        } else {
            alert.setPositiveButton("확인", null);
            alert.setMessage("티켓 0개, 포인트 10점 미만입니다. 다음 기회에 이용 부탁 드립니다.");
        }
        alert.show();
    }

    void start(int cata, String point) {
        Intent intent = new Intent(CataActivity.this, QuizAitivity.class);
        intent.putExtra("pointscore", pointscore);
        intent.putExtra("cata", cata);
        intent.putExtra("point", point);
        startActivity(intent);
        finish();
    }
}
