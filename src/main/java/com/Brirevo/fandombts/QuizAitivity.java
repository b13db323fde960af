/*
 * Runs a timed quiz with four choices per question. Each question comes from the quiz server, and
 * the player picks an option and checks it. Every outcome (right, wrong or timeout) opens
 * AndswerActivity, and its result code decides what comes next: the next question, a restart at
 * question 1 paid with a ticket or 10 points, or a reveal of the correct option that locks the
 * round. A 20-second CountDownTimer is rebuilt and started for each question. The fields Answer,
 * seletion, Ques_Num, Ques_End, cata, PointScore and ticketcount carry state between the click
 * handlers, the timer, the two download tasks and onActivityResult.
 */
package com.Brirevo.fandombts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalrolio.android.webimageview.WebImageView;

public class QuizAitivity extends Activity {

    private TextView countTxt;
    TextView count_text;
    LinearLayout btn1,btn2,btn3,btn4;
    TextView text1,text2,text3,text4;
    TextView shape1,shape2,shape3,shape4,shape11,shape12,shape13,shape14;
    TextView questitle;
    TextView btn,btn0;
    TextView quesnum;
    TextView max;
    SQLiteDatabase db;
    SQLite sqlite;
    WebImageView image;
    public CustomDialog mCustomDialog;
    /**
     * Player ID read from the local IDData table. It is read again before each later question
     * request and sent as the ID parameter.
     */
    String ID;
    /**
     * Correct option number, 1 to 4, parsed from the server record. It stays 0 until the first
     * question arrives.
     */
    int Answer=0;
    /**
     * Option the player has picked: 0 means none, 1 to 4 match btn1 to btn4. It is compared with
     * Answer when btn is pressed.
     */
    int seletion=0;
    /**
     * Question counter shown to the player and sent as Num. It goes up by one after a correct
     * answer and goes back to 1 when the round is continued after a wrong answer.
     */
    int Ques_Num=1;
    /**
     * Set to 1 only by the reveal branch (result code 444). After that, the option and check
     * handlers only show a toast.
     */
    int Ques_End=0;
    /**
     * Question number as returned by the server, which is not the same as Ques_Num. It is sent
     * back with the right or wrong report.
     */
    int Q_Num=0;
    /**
     * Holds only "1" for a points-paid round or "0" otherwise. It decides whether the first
     * request carries point=1 or tiketuse=1.
     */
    String point="";
    int PointScore=0;
    /**
     * Taken from the first field of each question response and passed unchanged to the result
     * screen.
     */
    String ticketcount;
    /**
     * Category passed in by the launching Intent and sent as Cata on every question request. The
     * value returned by the result screen replaces it.
     */
    int cata=0;
    private static final int COUNT_DOWN_INTERVAL = 1000;
    /**
     * Timer length in milliseconds. It is static, so all instances share it, and it is set back to
     * 20000 before each new timer is built.
     */
    private static int MILLISINFUTURE =20000;
    /**
     * Seconds shown on count_text. Each tick shows it and then decrements it, so it must be set
     * back to 20 together with MILLISINFUTURE.
     */
    private int count = 20;
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking the orientation avoids a restart on rotation, which would rerun onCreate, reset
        // every counter and request question 1 again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.quiz);

        count_text= (TextView)findViewById(R.id.count_text);
        // The timer starts before the first question is even requested, so the 20 seconds include
        // the time that question takes to load.
        countDownTimer();
        countDownTimer.start();
        btn1=(LinearLayout)findViewById(R.id.btn1); //버튼1
        btn2=(LinearLayout)findViewById(R.id.btn2); //버튼2
        btn3=(LinearLayout)findViewById(R.id.btn3); //버튼3
        btn4=(LinearLayout)findViewById(R.id.btn4); //버튼4
        text1=(TextView)findViewById(R.id.text1); //답1
        text2=(TextView)findViewById(R.id.text2); //답2
        text3=(TextView)findViewById(R.id.text3); //답3
        text4=(TextView)findViewById(R.id.text4); //답4
        shape1=(TextView)findViewById(R.id.shape1); //답1 체크
        shape2=(TextView)findViewById(R.id.shape2); //답2 체크
        shape3=(TextView)findViewById(R.id.shape3); //답3 체크
        shape4=(TextView)findViewById(R.id.shape4); //답4 체크
        shape11=(TextView)findViewById(R.id.shape11); //답1 x 체크
        shape12=(TextView)findViewById(R.id.shape12); //답2 x 체크
        shape13=(TextView)findViewById(R.id.shape13); //답3 x 체크
        shape14=(TextView)findViewById(R.id.shape14); //답4 x 체크
        questitle=(TextView)findViewById(R.id.questitle); //제목
        btn=(TextView)findViewById(R.id.btn); //정답 확인 버튼
        btn0=(TextView)findViewById(R.id.btn0); //종료 버튼
        quesnum=(TextView)findViewById(R.id.quesnum); //문제번호
        max=(TextView)findViewById(R.id.max); //max 문제
        image=(WebImageView)findViewById(R.id.image); //이미지
        sqlite = new SQLite(QuizAitivity.this);
        // If the database can't be opened for writing, this falls back to a read-only handle; only
        // a select is run on it here.
        try {
            db = sqlite.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = sqlite.getReadableDatabase();
        }
        ID =sqlite.SelectStringQuery(db, "select ID from IDData");
        // The counter is set before any question arrives, so it shows question 1 while the first
        // download is still running.
        quesnum.setText(Ques_Num+"번째 문제");

        // Stores Fandom3 = 1 in the "Fandom" preferences to mark a quiz in progress. commit writes
        // it synchronously before any question is loaded.
        SharedPreferences prefs = getSharedPreferences("Fandom", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Fandom3", 1);
        editor.commit(); //퀴즈 진행 중 상태(1) 저장
        // Each option handler does the same thing for its own option: it gives it the selected
        // background, visible check and white text, resets the other three, hides all four second
        // markers (shape11 to shape14), and records its number in seletion.
        btn1.setOnClickListener(new View.OnClickListener() { //답1 버튼
            @Override
            public void onClick(View view) {
                if(Ques_End==1){ //문제가 끝났다면, 더이상 답을 선택할 수 없음
                    Toast.makeText(QuizAitivity.this, "문제 풀이가 끝나 오답 확인만 가능합니다.", Toast.LENGTH_SHORT).show();
                }else{
                    btn1.setBackgroundResource(R.drawable.buttonshape6);
                    btn2.setBackgroundResource(R.drawable.rectangle3);
                    btn3.setBackgroundResource(R.drawable.rectangle3);
                    btn4.setBackgroundResource(R.drawable.rectangle3);
                    shape1.setVisibility(View.VISIBLE);
                    shape2.setVisibility(View.INVISIBLE);
                    shape3.setVisibility(View.INVISIBLE);
                    shape4.setVisibility(View.INVISIBLE);
                    shape11.setVisibility(View.GONE);
                    shape12.setVisibility(View.GONE);
                    shape13.setVisibility(View.GONE);
                    shape14.setVisibility(View.GONE);
                    text1.setTextColor(getResources().getColor(R.color.white_color));
                    text2.setTextColor(getResources().getColor(R.color.text_color2));
                    text3.setTextColor(getResources().getColor(R.color.text_color2));
                    text4.setTextColor(getResources().getColor(R.color.text_color2));
                    // Only the number is kept; nothing is sent until the check button is pressed.
                    seletion=1;
                }
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() { //답2 버튼
            @Override
            public void onClick(View view) {
                if(Ques_End==1){
                    Toast.makeText(QuizAitivity.this, "문제 풀이가 끝나 오답 확인만 가능합니다.", Toast.LENGTH_SHORT).show();
                }else{
                    btn2.setBackgroundResource(R.drawable.buttonshape6);
                    btn1.setBackgroundResource(R.drawable.rectangle3);
                    btn3.setBackgroundResource(R.drawable.rectangle3);
                    btn4.setBackgroundResource(R.drawable.rectangle3);
                    shape1.setVisibility(View.INVISIBLE);
                    shape2.setVisibility(View.VISIBLE);
                    shape3.setVisibility(View.INVISIBLE);
                    shape4.setVisibility(View.INVISIBLE);
                    shape11.setVisibility(View.GONE);
                    shape12.setVisibility(View.GONE);
                    shape13.setVisibility(View.GONE);
                    shape14.setVisibility(View.GONE);
                    text1.setTextColor(getResources().getColor(R.color.text_color2));
                    text2.setTextColor(getResources().getColor(R.color.white_color));
                    text3.setTextColor(getResources().getColor(R.color.text_color2));
                    text4.setTextColor(getResources().getColor(R.color.text_color2));
                    seletion=2;
                }
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() { //답3 버튼
            @Override
            public void onClick(View view) {
                if(Ques_End==1){
                    Toast.makeText(QuizAitivity.this, "문제 풀이가 끝나 오답 확인만 가능합니다.", Toast.LENGTH_SHORT).show();
                }else{
                    btn3.setBackgroundResource(R.drawable.buttonshape6);
                    btn1.setBackgroundResource(R.drawable.rectangle3);
                    btn2.setBackgroundResource(R.drawable.rectangle3);
                    btn4.setBackgroundResource(R.drawable.rectangle3);
                    shape1.setVisibility(View.INVISIBLE);
                    shape2.setVisibility(View.INVISIBLE);
                    shape3.setVisibility(View.VISIBLE);
                    shape4.setVisibility(View.INVISIBLE);
                    shape11.setVisibility(View.GONE);
                    shape12.setVisibility(View.GONE);
                    shape13.setVisibility(View.GONE);
                    shape14.setVisibility(View.GONE);
                    text1.setTextColor(getResources().getColor(R.color.text_color2));
                    text2.setTextColor(getResources().getColor(R.color.text_color2));
                    text3.setTextColor(getResources().getColor(R.color.white_color));
                    text4.setTextColor(getResources().getColor(R.color.text_color2));
                    seletion=3;
                }
            }
        });

        btn4.setOnClickListener(new View.OnClickListener() { //답4 버튼
            @Override
            public void onClick(View view) {
                if(Ques_End==1){
                    Toast.makeText(QuizAitivity.this, "문제 풀이가 끝나 오답 확인만 가능합니다.", Toast.LENGTH_SHORT).show();
                }else{
                    btn4.setBackgroundResource(R.drawable.buttonshape6);
                    btn1.setBackgroundResource(R.drawable.rectangle3);
                    btn2.setBackgroundResource(R.drawable.rectangle3);
                    btn3.setBackgroundResource(R.drawable.rectangle3);
                    shape1.setVisibility(View.INVISIBLE);
                    shape2.setVisibility(View.INVISIBLE);
                    shape3.setVisibility(View.INVISIBLE);
                    shape4.setVisibility(View.VISIBLE);
                    shape11.setVisibility(View.GONE);
                    shape12.setVisibility(View.GONE);
                    shape13.setVisibility(View.GONE);
                    shape14.setVisibility(View.GONE);
                    text1.setTextColor(getResources().getColor(R.color.text_color2));
                    text2.setTextColor(getResources().getColor(R.color.text_color2));
                    text3.setTextColor(getResources().getColor(R.color.text_color2));
                    text4.setTextColor(getResources().getColor(R.color.white_color));
                    seletion=4;
                }
            }
        });

        // With no selection this only asks for one. Otherwise it compares seletion with Answer,
        // stops the timer, reports the outcome to the server and opens the result screen with
        // answer "1" for right or "2" for wrong.
        btn.setOnClickListener(new View.OnClickListener() { //문제 정답 확인 버튼
            @Override
            public void onClick(View view) {
                Log.d("aaa","Ques_End="+Ques_End);
                if(Ques_End==1){
                    Toast.makeText(QuizAitivity.this, "문제 확인만 가능 하며, 종료를 원하신다면 뒤로가기 버튼을 클릭해 주세요.", Toast.LENGTH_SHORT).show();
                }else{
                    if(seletion==0){
                        Toast.makeText(getApplicationContext(), "답을 선택해 주세요.", Toast.LENGTH_SHORT).show();
                    }else{
                        if(Answer==seletion){ //문제를 맞았다면
                            // countDownTimer is null between an answer check and the next rebuild
                            // in onActivityResult, so the cancel is wrapped and the catch absorbs
                            // the NullPointerException.
                            try {
                                countDownTimer.cancel();
                            } catch (Exception e) {

                            }
                            countDownTimer = null;
                            btn4.setBackgroundResource(R.drawable.rectangle3);
                            btn1.setBackgroundResource(R.drawable.rectangle3);
                            btn2.setBackgroundResource(R.drawable.rectangle3);
                            btn3.setBackgroundResource(R.drawable.rectangle3);
                            shape1.setVisibility(View.INVISIBLE);
                            shape2.setVisibility(View.INVISIBLE);
                            shape3.setVisibility(View.INVISIBLE);
                            shape4.setVisibility(View.INVISIBLE);
                            shape11.setVisibility(View.GONE);
                            shape12.setVisibility(View.GONE);
                            shape13.setVisibility(View.GONE);
                            shape14.setVisibility(View.GONE);
                            text1.setTextColor(getResources().getColor(R.color.text_color2));
                            text2.setTextColor(getResources().getColor(R.color.text_color2));
                            text3.setTextColor(getResources().getColor(R.color.text_color2));
                            text4.setTextColor(getResources().getColor(R.color.text_color2));
                            // The correct branch clears the highlight and selection before
                            // leaving, so the next question starts with nothing picked. The wrong
                            // branch below leaves them in place; codes 111 and 333 clear them
                            // later and 444 overwrites them.
                            seletion=0;
                            //정답 결과를 서버에 전송
                            String strUrl = Common.SERVER + "/Fandom_bts/Ques.php?Type=QuesYes&Num="+String.valueOf(Q_Num);
                            // The report runs without waiting: DownloadTask2 ignores the response,
                            // and the result screen opens right away.
                            DownloadTask2 downloadTask = new DownloadTask2();
                            downloadTask.execute(strUrl);

                            Intent newintent = new Intent(QuizAitivity.this, AndswerActivity.class);
                            newintent.putExtra("answer","1");
                            newintent.putExtra("ticketcount",ticketcount);
                            newintent.putExtra("PointScore",PointScore);
                            newintent.putExtra("cata",cata);
                            // Every launch of the result screen uses request code 1, including the
                            // timeout in onFinish.
                            startActivityForResult(newintent,1);

                        }else { //문제를 틀렸다면
                            try {
                                countDownTimer.cancel();
                            } catch (Exception e) {

                            }
                            countDownTimer = null;

                            String strUrl = Common.SERVER + "/Fandom_bts/Ques.php?Type=QuesNo&Num="+String.valueOf(Q_Num);
                            DownloadTask2 downloadTask = new DownloadTask2();
                            // The QuesNo report carries the same Q_Num as the QuesYes one; only
                            // the Type differs.
                            downloadTask.execute(strUrl);
                            Intent newintent = new Intent(QuizAitivity.this, AndswerActivity.class);
                            newintent.putExtra("answer","2");
                            newintent.putExtra("ticketcount",ticketcount);
                            newintent.putExtra("PointScore",PointScore);
                            newintent.putExtra("cata",cata);
                            startActivityForResult(newintent,1);
                        }
                    }
                }
            }
        });

        // btn0 only becomes visible in the 444 branch. It closes the quiz without the confirmation
        // dialog that the back button shows.
        btn0.setOnClickListener(new View.OnClickListener() { //문제 종료 버튼(모든 문제 푸는 경우 활성화)
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // All three extras are read through getExtras() with no default, so the launching Intent
        // has to supply pointscore, cata and point.
        PointScore=getIntent().getExtras().getInt("pointscore");
        cata=getIntent().getExtras().getInt("cata");
        // Any point value other than "1" becomes "0", so later checks only need to compare with
        // "1".
        if(getIntent().getExtras().getString("point").equals("1")){
            point=getIntent().getExtras().getString("point");
        }else{
            point="0";
        }
        if(point.equals("1")){
            Log.d("aaa","point="+point);

            // A points-paid entry costs 10 up front. For example, pointscore 50 arrives and 40 is
            // sent on to the result screen. Only the local copy changes here; the server learns of
            // it through point=1.
            PointScore=PointScore-10;

            // First-question request for a points-paid entry. The other branch sends tiketuse=1
            // instead for a ticket-paid entry.
            String strUrl = Common.SERVER + "/Fandom_bts/Ques.php?Type=getguestion&ID="+ID+"&Num="+String.valueOf(Ques_Num)+"&point=1&Cata="+String.valueOf(cata);
            Log.d("aaa","strUrl="+strUrl);
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.execute(strUrl);
        }else{
            Log.d("aaa","point="+point);
            String strUrl = Common.SERVER + "/Fandom_bts/Ques.php?Type=getguestion&ID="+ID+"&Num="+String.valueOf(Ques_Num)+"&tiketuse=1&Cata="+String.valueOf(cata);
            Log.d("aaa","strUrl="+strUrl);
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.execute(strUrl);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("aaa","----------------aa"+requestCode+"."+resultCode+"."+data);
        // The empty branch only applies to request code 0 returning canceled with no data. Results
        // from the result screen arrive with request code 1, so they reach the else branch. A
        // canceled return there matches none of the codes below and changes nothing.
        if(requestCode==0 && resultCode==RESULT_CANCELED && data==null){

        }else{
                if(data!=null){
                    // When data is present, its category replaces the current one before any
                    // request below is built, so the next URL uses the returned Cata.
                    cata=data.getExtras().getInt("cata");
                }

               // This branch doesn't clear the option highlight, because the correct-answer path
               // already did so before opening the result screen. The counter then moves on (for
               // example 3 becomes 4), and neither tiketuse nor point is sent.
               if(resultCode==222){ //퀴즈맞고 다음퀴즈를 보는경우 다음 문제가 나오도록 함
                   Log.d("aaa","Ques_Num="+Ques_Num);
                    // Both values are reset before countDownTimer() is called, because the new
                    // timer reads MILLISINFUTURE when it is built and onTick counts count down
                    // from 20.
                    count=20;
                   MILLISINFUTURE =20000;
                   countDownTimer();
                   countDownTimer.start();
                   Ques_Num=Ques_Num+1;
                   quesnum.setText(Ques_Num+"번째 문제");
                   ID =sqlite.SelectStringQuery(db, "select ID from IDData");
                   String strUrl = Common.SERVER + "/Fandom_bts/Ques.php?Type=getguestion&ID="+ID+"&Num="+String.valueOf(Ques_Num)+"&Cata="+String.valueOf(cata);
                   Log.d("aaa","strUrl="+strUrl);
                   DownloadTask downloadTask = new DownloadTask();
                   downloadTask.execute(strUrl);
               }

               // Restarts the round at question 1 after a ticket is spent. The request carries
               // tiketuse=1, just like the first request of a ticket-paid entry.
               if(resultCode==111){ //퀴즈 틀리고, 티켓 1장을 사용하여 이어서 하는 경우
                   Log.d("aaa","Ques_Num="+Ques_Num);
                   btn4.setBackgroundResource(R.drawable.rectangle3);
                   btn1.setBackgroundResource(R.drawable.rectangle3);
                   btn2.setBackgroundResource(R.drawable.rectangle3);
                   btn3.setBackgroundResource(R.drawable.rectangle3);
                   shape1.setVisibility(View.INVISIBLE);
                   shape2.setVisibility(View.INVISIBLE);
                   shape3.setVisibility(View.INVISIBLE);
                   shape4.setVisibility(View.INVISIBLE);
                   text1.setTextColor(getResources().getColor(R.color.text_color2));
                   text2.setTextColor(getResources().getColor(R.color.text_color2));
                   text3.setTextColor(getResources().getColor(R.color.text_color2));
                   text4.setTextColor(getResources().getColor(R.color.text_color2));
                   seletion=0;
                   count=20;
                   MILLISINFUTURE =20000;
                   countDownTimer();
                   countDownTimer.start();
                   // Going back to 1 means the following question requests count up again from the
                   // first question.
                   Ques_Num=1;
                   quesnum.setText(Ques_Num+"번째 문제");
                   ID =sqlite.SelectStringQuery(db, "select ID from IDData");
                   String strUrl = Common.SERVER + "/Fandom_bts/Ques.php?Type=getguestion&ID="+ID+"&Num="+String.valueOf(Ques_Num)+"&tiketuse=1&Cata="+String.valueOf(cata);
                   Log.d("aaa","strUrl="+strUrl);
                   DownloadTask downloadTask = new DownloadTask();
                   downloadTask.execute(strUrl);
                   Toast.makeText(this, "티켓 한장이 사용 되었습니다.", Toast.LENGTH_SHORT).show();
               }

              // Same restart as 111, except PointScore drops by 10 locally (for example 30 becomes
              // 20) and the request carries point=1.
              if(resultCode==333){  // 퀴즈 틀리고, 포인트 10점을 사용하여 퀴즈 이어서 푸는 경우
                  Log.d("aaa","cata="+cata);
                  btn4.setBackgroundResource(R.drawable.rectangle3);
                  btn1.setBackgroundResource(R.drawable.rectangle3);
                  btn2.setBackgroundResource(R.drawable.rectangle3);
                  btn3.setBackgroundResource(R.drawable.rectangle3);
                  shape1.setVisibility(View.INVISIBLE);
                  shape2.setVisibility(View.INVISIBLE);
                  shape3.setVisibility(View.INVISIBLE);
                  shape4.setVisibility(View.INVISIBLE);
                  text1.setTextColor(getResources().getColor(R.color.text_color2));
                  text2.setTextColor(getResources().getColor(R.color.text_color2));
                  text3.setTextColor(getResources().getColor(R.color.text_color2));
                  text4.setTextColor(getResources().getColor(R.color.text_color2));
                  seletion=0;
                  count=20;
                  MILLISINFUTURE =20000;

                  countDownTimer();
                  countDownTimer.start();
                  Ques_Num=1;
                  PointScore=PointScore-10;
                  quesnum.setText(Ques_Num+"번째 문제");
                  ID =sqlite.SelectStringQuery(db, "select ID from IDData");
                  String strUrl = Common.SERVER + "/Fandom_bts/Ques.php?Type=getguestion&ID="+ID+"&Num="+String.valueOf(Ques_Num)+"&point=1&Cata="+String.valueOf(cata);
                  Log.d("aaa","strUrl="+strUrl);
                  DownloadTask downloadTask = new DownloadTask();
                  downloadTask.execute(strUrl);
                  Toast.makeText(this, "포인트 10점이 사용 되었습니다.", Toast.LENGTH_SHORT).show();
              }
              // Highlights the option in Answer. Its normal check is removed from the layout
              // (GONE) and its second marker is shown, whatever the player picked.
              if(resultCode==444){ //문제 모두 푼 후 정답보기 버튼을 클릭한 경우
                  if(Answer==1){
                      btn1.setBackgroundResource(R.drawable.buttonshape6);
                      btn2.setBackgroundResource(R.drawable.rectangle3);
                      btn3.setBackgroundResource(R.drawable.rectangle3);
                      btn4.setBackgroundResource(R.drawable.rectangle3);
                      shape1.setVisibility(View.GONE);
                      shape2.setVisibility(View.INVISIBLE);
                      shape3.setVisibility(View.INVISIBLE);
                      shape4.setVisibility(View.INVISIBLE);
                      shape11.setVisibility(View.VISIBLE);
                      shape12.setVisibility(View.GONE);
                      shape13.setVisibility(View.GONE);
                      shape14.setVisibility(View.GONE);
                      text1.setTextColor(getResources().getColor(R.color.white_color));
                      text2.setTextColor(getResources().getColor(R.color.text_color2));
                      text3.setTextColor(getResources().getColor(R.color.text_color2));
                      text4.setTextColor(getResources().getColor(R.color.text_color2));
                  }
                  else if(Answer==2){
                      btn1.setBackgroundResource(R.drawable.rectangle3);
                      btn2.setBackgroundResource(R.drawable.buttonshape6);
                      btn3.setBackgroundResource(R.drawable.rectangle3);
                      btn4.setBackgroundResource(R.drawable.rectangle3);
                      shape1.setVisibility(View.INVISIBLE);
                      shape2.setVisibility(View.GONE);
                      shape3.setVisibility(View.INVISIBLE);
                      shape4.setVisibility(View.INVISIBLE);
                      shape11.setVisibility(View.GONE);
                      shape12.setVisibility(View.VISIBLE);
                      shape13.setVisibility(View.GONE);
                      shape14.setVisibility(View.GONE);
                      text1.setTextColor(getResources().getColor(R.color.text_color2));
                      text2.setTextColor(getResources().getColor(R.color.white_color));
                      text3.setTextColor(getResources().getColor(R.color.text_color2));
                      text4.setTextColor(getResources().getColor(R.color.text_color2));
                  }else if(Answer==3){
                      btn1.setBackgroundResource(R.drawable.rectangle3);
                      btn2.setBackgroundResource(R.drawable.rectangle3);
                      btn3.setBackgroundResource(R.drawable.buttonshape6);
                      btn4.setBackgroundResource(R.drawable.rectangle3);
                      shape1.setVisibility(View.INVISIBLE);
                      shape2.setVisibility(View.INVISIBLE);
                      shape3.setVisibility(View.GONE);
                      shape4.setVisibility(View.INVISIBLE);
                      shape11.setVisibility(View.GONE);
                      shape12.setVisibility(View.GONE);
                      shape13.setVisibility(View.VISIBLE);
                      shape14.setVisibility(View.GONE);
                      text1.setTextColor(getResources().getColor(R.color.text_color2));
                      text2.setTextColor(getResources().getColor(R.color.text_color2));
                      text3.setTextColor(getResources().getColor(R.color.white_color));
                      text4.setTextColor(getResources().getColor(R.color.text_color2));
                  }else if(Answer==4){
                      btn1.setBackgroundResource(R.drawable.rectangle3);
                      btn2.setBackgroundResource(R.drawable.rectangle3);
                      btn3.setBackgroundResource(R.drawable.rectangle3);
                      btn4.setBackgroundResource(R.drawable.buttonshape6);
                      shape1.setVisibility(View.INVISIBLE);
                      shape2.setVisibility(View.INVISIBLE);
                      shape3.setVisibility(View.INVISIBLE);
                      shape4.setVisibility(View.GONE);
                      shape11.setVisibility(View.GONE);
                      shape12.setVisibility(View.GONE);
                      shape13.setVisibility(View.GONE);
                      shape14.setVisibility(View.VISIBLE);
                      text1.setTextColor(getResources().getColor(R.color.text_color2));
                      text2.setTextColor(getResources().getColor(R.color.text_color2));
                      text3.setTextColor(getResources().getColor(R.color.text_color2));
                      text4.setTextColor(getResources().getColor(R.color.white_color));
                  }
                  // No timer is started here. With btn hidden and Ques_End set to 1, only btn0 or
                  // back can leave the screen, and the option buttons only show a toast.
                  btn0.setVisibility(View.VISIBLE);//종료버튼 활성화
                  btn.setVisibility(View.GONE);//정답확인 버튼 비활성화
                  Ques_End=1;

              }
          }
    }

    /**
     * Builds the timer but doesn't start it; every caller calls start() right after. It uses the
     * current MILLISINFUTURE with one-second ticks, and each tick shows count before decrementing
     * it, so the first tick shows 20.
     */
    public void countDownTimer(){
        countDownTimer = new CountDownTimer(MILLISINFUTURE, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                count_text.setText(String.valueOf(count));
                count--;
            }

            @Override
            public void onFinish() {
                count_text.setText(String.valueOf(count));
                // A timeout opens the result screen with answer "0" and the same extras and
                // request code as a checked answer. No QuesYes or QuesNo report is sent to the
                // server.
                Intent newintent = new Intent(QuizAitivity.this, AndswerActivity.class);
                newintent.putExtra("answer","0");
                newintent.putExtra("ticketcount",ticketcount);
                newintent.putExtra("PointScore",PointScore);
                newintent.putExtra("cata",cata);
                startActivityForResult(newintent,1);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The timer may already be null after an answer check, so the cancel is wrapped.
            // Cancelling here stops onFinish from opening the result screen after this activity is
            // gone.
            countDownTimer.cancel();
        } catch (Exception e) {

        }
        countDownTimer = null;
        // Closing the helper comes last, after the timer is stopped, so nothing here uses the
        // database afterwards.
        sqlite.close(); // 화면이 닫히면 DB도 닫는다
    }
    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing at once. The timer keeps running while the
        // dialog is open, and Cancel only closes the dialog.
        final AlertDialog.Builder alert = new AlertDialog.Builder(QuizAitivity.this);
        alert.setPositiveButton("확인", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
                dialog.dismiss();
            }
        });

        alert.setNegativeButton("취소", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        alert.setMessage("문제 풀기를 종료 하시겠습니까?");
        alert.show();
    }
    /**
     * Fetches one question and fills the screen. If the download throws, the exception is only
     * logged and null is returned, and onPostExecute then leaves the current question on screen.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> { // 퀴즈 정보 받아오기
        String data = null;
        @Override
        protected String doInBackground(String... url) {
            try {
                data = Common.downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }
        // doInBackground 메소드가 끝나면 실행됨
        protected void onPostExecute(String result) {
            if (result != null && result.length() > 0) {
                // The response is split into parts at ■. The first part's first ▼ field is the
                // ticket count. The second part holds question records separated by ◀, and only
                // the first record is used.
                String[] data1 = result.split("■");

                if(data1[0]!=null){
                    String[] sub1 = data1[0].split("▼");
                    ticketcount=sub1[0];
                }

                // A response with no second part only updates ticketcount, so the previous
                // question and Answer stay in place.
                if(data1.length>1 && data1[1]!=null){
                    String[] data=data1[1].split("◀");
                    // The record's ▼ fields, in order: 0 is the server question number, 1 the
                    // title, 2 to 5 the four options, 6 the correct option number, 7 the maximum
                    // question count, and 8 the image path.
                    String[] sub = data[0].split("▼");
                    Q_Num=Integer.parseInt(sub[0]);
                    text1.setText(sub[2]);
                    text2.setText(sub[3]);
                    text3.setText(sub[4]);
                    text4.setText(sub[5]);
                    questitle.setText(sub[1]);
                    Answer=Integer.parseInt(sub[6]);
                    max.setText("Max:"+sub[7]+" 문제");
                    // An image path of one character or fewer hides the image. Otherwise ".png" is
                    // appended and Glide loads it, limited to 1200 by 1200, fitted inside the view
                    // with rounded corners of 30 px.
                    if(sub[8].length()>1){
                        image.setVisibility(View.VISIBLE);
                        Glide.with(QuizAitivity.this)
                                .load(sub[8]+".png")
                                .apply(new RequestOptions()
                                        .override(1200, 1200).transforms(new FitCenter(), new RoundedCorners(30)))
                                .into(image);
                    }else{
                        image.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    /**
     * Sends the QuesYes or QuesNo report for Q_Num. The response is downloaded but never used, and
     * a failed download is only logged.
     */
    private class DownloadTask2 extends AsyncTask<String, Integer, String> { // 정답/오답 결과만 서버에 알림
        String data = null;
        @Override
        protected String doInBackground(String... url) {
            try {
                data = Common.downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        protected void onPostExecute(String result) {
            // This check has an empty body, so any result from the report, including an empty one,
            // changes nothing on screen.
            if (result != null && result.length() > 0) {

            }
        }
    }
}
