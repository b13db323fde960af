/*
 * Shows the outcome of one quiz answer and sends the player's next choice back to the calling
 * screen as a result code. The "answer" extra chooses the case: "0" means time ran out, "1" means
 * correct, and anything else means wrong. Timeouts and wrong answers offer a retry, paid with a
 * ticket first and points second, and can vibrate. The caller receives 111 for a ticket retry, 333
 * for a points retry, 222 to continue after a correct answer, and 444 to stop. With back disabled,
 * the screen can only be left through a button that sets one of these codes.
 */
package com.Brirevo.fandombts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AndswerActivity extends Activity {
    Button btn1,btn2,btn3;
    TextView img;
    TextView text1,ticketcount1;
    String answer;
    /**
     * Kept as text and parsed only when retry is pressed; a non-numeric value makes parseInt throw
     * at that point.
     */
    String ticketcount;
    int PointScore;
    int cata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answerpage);


        btn1 = (Button)findViewById(R.id.btn1);
        btn2 = (Button)findViewById(R.id.btn2);
        btn3 = (Button)findViewById(R.id.btn3);

        text1 = (TextView)findViewById(R.id.text1);
        img = (TextView)findViewById(R.id.img);
        ticketcount1 = (TextView)findViewById(R.id.ticketcount1);



        answer = getIntent().getStringExtra("answer");
        ticketcount = getIntent().getStringExtra("ticketcount");
        // getInt returns 0 for a missing key, so a missing score counts as too low to pay for a
        // retry.
        PointScore = getIntent().getExtras().getInt("PointScore");
        cata = getIntent().getExtras().getInt("cata");


        ticketcount1.setText(ticketcount);

        SharedPreferences mPrefs = getSharedPreferences("PushData", MODE_PRIVATE);
        // Vibration depends only on the master value being exactly 11, so a never-set value of 0
        // gives no vibration and the "OnOffVib" setting is not consulted.
        int tt1 = mPrefs.getInt("OnOffTotal", 0);
        Vibrator vibr = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        if (answer.equals("0"))
        {
            if (tt1==11) vibr.vibrate(1000);
            img.setBackgroundResource(R.drawable.ans0);
            text1.setText("시간 초과입니다.");

            // Retry is offered only after a timeout or a wrong answer, continue only after a
            // correct one, and the exit button in every case.
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.VISIBLE);
        }
        else if (answer.equals("1"))
        {
            img.setBackgroundResource(R.drawable.ans1);
            text1.setText("정답입니다.");

            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.VISIBLE);
            btn3.setVisibility(View.VISIBLE);
        }
        else
        {
            if (tt1==11) vibr.vibrate(1000);
            img.setBackgroundResource(R.drawable.ans2);
            text1.setText("틀렸습니다.");

            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.VISIBLE);
        }


        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tickets are checked before points, so with 2 tickets and 50 points the ticket
                // path (111) is offered.
                if (Integer.parseInt(ticketcount)>0)//티켓이 존재
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(AndswerActivity.this);
                    alert.setPositiveButton("확인", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reuses the incoming intent as the result, so the original extras go
                            // back to the caller along with "cata".
                            Intent intent = getIntent();
                            intent.putExtra("cata", cata);
                            // 111 asks the caller to run the retry with one ticket; nothing is
                            // deducted on this screen.
                            setResult(111, intent);
                            finish();
                            dialog.dismiss();
                        }});
                    alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.setMessage("티켓 한장 사용 하고 재도전 하시겠습니까?");
                    alert.show();
                }
                else
                {
                    // A score of exactly 10 still pays for the retry.
                    if (PointScore>=10) //포인트가 많을때
                    {
                        AlertDialog.Builder alert = new AlertDialog.Builder(AndswerActivity.this);
                        alert.setPositiveButton("확인", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = getIntent();
                                intent.putExtra("cata", cata);
                                // 333 asks the caller to retry and charge 10 points; the deduction
                                // is left to the caller.
                                setResult(333, intent);
                                finish();
                                dialog.dismiss();
                            }});
                        alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alert.setMessage("포인트 10점을 사용 하고 재도전 하시겠습니까?");
                        alert.show();
                    }
                    else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(AndswerActivity.this);
                        alert.setPositiveButton("확인", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = getIntent();
                                // "cata" is not put again here, but it is still present from the
                                // incoming extras.
                                setResult(444, intent);
                                dialog.dismiss();
                                finish();
                            }});

                        alert.setMessage("티켓 0개, 포인트 10점 미만입니다. 다음 기회에 이용 부탁 드립니다.");
                        alert.show();
                    }
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("cata", cata);
                // 222 is reachable only after a correct answer, because btn2 is hidden otherwise.
                setResult(222, intent);
                finish();
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("cata", cata);
                // 444 is the same code the out-of-tickets-and-points dialog returns, so the caller
                // treats leaving and being unable to retry alike.
                setResult(444, intent);
                finish();
            }
        });
    }

    /**
     * With this override empty, the result is set only by the buttons above.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }
}
