package com.Brirevo.fandombts;

import android.support.v7.app.AppCompatActivity;

// 화면은 다음 작업에서 채운다
public class HelpActivity extends AppCompatActivity {
}
