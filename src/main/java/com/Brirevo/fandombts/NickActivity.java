/*
 * Lets the user edit a profile kept on a remote server: nickname, intro text, profile picture, and
 * one of 52 decorative frames, some of which must be bought with points. onCreate binds the views,
 * reads the user ID from the local IDData table and attaches the tap handlers. onResume then asks
 * the server for the current profile, and DownloadTask3 fills the text fields, hides the locks of
 * owned frames by setting the frameP flags, and restores Select_Frame. Frame taps preview a frame
 * and select it only when its flag is set, lock taps send a purchase request, and the save button
 * sends the texts together with Select_Frame. DownloadTask turns each server reply into a toast,
 * then either closes the screen or calls onResume to reload the profile.
 */
package com.Brirevo.fandombts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.dalrolio.android.webimageview.ImageLoader;
import com.dalrolio.android.webimageview.WebImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in fields rather than being passed between methods. The listeners created in
 * onCreate, the AsyncTask subclasses and onActivityResult all read and write Select_Frame,
 * filePath and the frameP flags directly. Everything runs on the main thread except the
 * doInBackground bodies, which only call the download helpers.
 */
public class NickActivity extends Activity {

    /**
     * Tappable containers, one per frame. frame0 stands for no frame at all, and frameN, for N
     * from 1 to 52, previews drawable frameN. The number in each name is the value its listener
     * stores into Select_Frame.
     */
    LinearLayout frame0,frame1,frame2,frame3,frame4,frame5,frame6,frame7,frame8,frame9,
            frame10,frame11,frame12,frame13,frame14,frame15,frame16,frame17,frame18,frame19,
            frame20,frame21,frame22,frame23,frame24,frame25,frame26,frame27,frame28,frame29,
            frame30,frame31,frame32,frame33,frame34,frame35,frame36,frame37,frame38,frame39,
            frame40,frame41,frame42,frame43,frame44,frame45,frame46,frame47,frame48,frame49,
            frame50,frame51,frame52;

    /**
     * Lock overlays for frames 1 to 52; frame 0 has none because it is always free. DownloadTask3
     * hides the overlay of each owned frame with View.GONE, so a tap on a still-visible overlay is
     * a tap on an unowned frame and opens the purchase dialog.
     */
    TextView lock_frame1,lock_frame2,lock_frame3,lock_frame4,lock_frame5,lock_frame6,lock_frame7,lock_frame8,lock_frame9,
            lock_frame10,lock_frame11,lock_frame12,lock_frame13,lock_frame14,lock_frame15,lock_frame16,lock_frame17,lock_frame18,lock_frame19,
            lock_frame20,lock_frame21,lock_frame22,lock_frame23,lock_frame24,lock_frame25,lock_frame26,lock_frame27,lock_frame28,lock_frame29,
            lock_frame30,lock_frame31,lock_frame32,lock_frame33,lock_frame34,lock_frame35,lock_frame36,lock_frame37,lock_frame38,lock_frame39,
            lock_frame40,lock_frame41,lock_frame42,lock_frame43,lock_frame44,lock_frame45,lock_frame46,lock_frame47,lock_frame48,lock_frame49,
            lock_frame50,lock_frame51,lock_frame52;

    /**
     * Editable nickname and intro. When either box is empty at save time, the text of nickinput or
     * wordinput is encoded and sent instead, so the server receives that fallback text rather than
     * an empty parameter.
     */
    EditText nick,Intro;
    /**
     * btn sends the save request. nickinput and wordinput are only read as fallback texts for
     * empty inputs. tt and level are filled from the server record in DownloadTask3, level with a
     * Lv. prefix.
     */
    TextView btn,nickinput,wordinput,tt,level;
    Button btn_back;
    ImageView imgchange;
    /**
     * web shows the profile picture loaded from the server and opens the gallery when tapped. web2
     * shows the chosen frame drawable and is cleared by loading an empty string when frame 0 is
     * chosen.
     */
    WebImageView web,web2;
    /**
     * ID identifies the user in every request URL and in the profile image path; it is read once
     * in onCreate. filePath is set only by onActivityResult from the picked image and is read by
     * downloadUrl2, so it is null until an image has been picked.
     */
    String ID,filePath;
    SQLite sqlite;
    /**
     * The database handle stays open for the activity's lifetime; the save button queries it again
     * at tap time.
     */
    SQLiteDatabase db;
    public CustomDialog mCustomDialog;

    /**
     * Ownership flags, one per frame: 1 when the server list marks the frame as owned, 0
     * otherwise. They start at 0, so before the first DownloadTask3 reply every frame tap previews
     * but none can select. frameP1 is filled from element 0 of the slash-separated list, and
     * frameP52 from element 51.
     */
    int frameP1 = 0,frameP2 = 0,frameP3 = 0,frameP4 = 0,frameP5 = 0,frameP6 = 0,frameP7 = 0,frameP8 = 0,frameP9 = 0,frameP10 = 0,
    frameP11 = 0,frameP12 = 0,frameP13 = 0,frameP14 = 0,frameP15 = 0,frameP16 = 0,frameP17 = 0,frameP18 = 0,frameP19 = 0,frameP20 = 0,
    frameP21 = 0,frameP22 = 0,frameP23 = 0,frameP24 = 0,frameP25 = 0,frameP26 = 0,frameP27 = 0,frameP28 = 0,frameP29 = 0,frameP30 = 0,
    frameP31 = 0,frameP32 = 0,frameP33 = 0,frameP34 = 0,frameP35 = 0,frameP36 = 0,frameP37 = 0,frameP38 = 0,frameP39 = 0,frameP40 = 0,
    frameP41 = 0,frameP42 = 0,frameP43 = 0,frameP44 = 0,frameP45 = 0,frameP46 = 0,frameP47 = 0,frameP48 = 0,frameP49 = 0,frameP50 = 0,
    frameP51 = 0,frameP52 = 0;
    /**
     * The frame number, 0 to 52, that the save button sends as the Frame parameter. Frame taps set
     * it only for owned frames, and a confirmed purchase sets it before the request is built.
     * DownloadTask3 overwrites it with the server's stored value on every reload.
     */
    int Select_Frame = 0;

    @Override
    protected void onCreate(Bundle bun) {
        super.onCreate(bun);
        // Every findViewById below depends on this layout. An id missing from nickpage would
        // return null, and the later setOnClickListener call on that field would throw
        // NullPointerException.
        setContentView(R.layout.nickpage);

        nick=(EditText)findViewById(R.id.nick);
        Intro=(EditText)findViewById(R.id.Intro);
        btn=(TextView)findViewById(R.id.btn);
        btn_back=(Button)findViewById(R.id.btn_back);

        imgchange=(ImageView)findViewById(R.id.imgchange);


        web=(WebImageView)findViewById(R.id.web);
        web2=(WebImageView)findViewById(R.id.web2);

        nickinput=(TextView)findViewById(R.id.nickinput);
        wordinput=(TextView)findViewById(R.id.wordinput);

        tt=(TextView)findViewById(R.id.tt);
        level=(TextView)findViewById(R.id.level);

        // The 53 frame containers are looked up one by one. Each id frameN must exist in nickpage,
        // because every one of them gets a listener further down without a null check.
        frame0=(LinearLayout)findViewById(R.id.frame0);
        frame1=(LinearLayout)findViewById(R.id.frame1);
        frame2=(LinearLayout)findViewById(R.id.frame2);
        frame3=(LinearLayout)findViewById(R.id.frame3);
        frame4=(LinearLayout)findViewById(R.id.frame4);
        frame5=(LinearLayout)findViewById(R.id.frame5);
        frame6=(LinearLayout)findViewById(R.id.frame6);
        frame7=(LinearLayout)findViewById(R.id.frame7);
        frame8=(LinearLayout)findViewById(R.id.frame8);
        frame9=(LinearLayout)findViewById(R.id.frame9);
        frame10=(LinearLayout)findViewById(R.id.frame10);
        frame11=(LinearLayout)findViewById(R.id.frame11);
        frame12=(LinearLayout)findViewById(R.id.frame12);
        frame13=(LinearLayout)findViewById(R.id.frame13);
        frame14=(LinearLayout)findViewById(R.id.frame14);
        frame15=(LinearLayout)findViewById(R.id.frame15);
        frame16=(LinearLayout)findViewById(R.id.frame16);
        frame17=(LinearLayout)findViewById(R.id.frame17);
        frame18=(LinearLayout)findViewById(R.id.frame18);
        frame19=(LinearLayout)findViewById(R.id.frame19);

        frame20=(LinearLayout)findViewById(R.id.frame20);
        frame21=(LinearLayout)findViewById(R.id.frame21);
        frame22=(LinearLayout)findViewById(R.id.frame22);
        frame23=(LinearLayout)findViewById(R.id.frame23);
        frame24=(LinearLayout)findViewById(R.id.frame24);
        frame25=(LinearLayout)findViewById(R.id.frame25);
        frame26=(LinearLayout)findViewById(R.id.frame26);
        frame27=(LinearLayout)findViewById(R.id.frame27);
        frame28=(LinearLayout)findViewById(R.id.frame28);
        frame29=(LinearLayout)findViewById(R.id.frame29);
        frame30=(LinearLayout)findViewById(R.id.frame30);
        frame31=(LinearLayout)findViewById(R.id.frame31);
        frame32=(LinearLayout)findViewById(R.id.frame32);
        frame33=(LinearLayout)findViewById(R.id.frame33);
        frame34=(LinearLayout)findViewById(R.id.frame34);
        frame35=(LinearLayout)findViewById(R.id.frame35);
        frame36=(LinearLayout)findViewById(R.id.frame36);
        frame37=(LinearLayout)findViewById(R.id.frame37);
        frame38=(LinearLayout)findViewById(R.id.frame38);
        frame39=(LinearLayout)findViewById(R.id.frame39);

        frame40=(LinearLayout)findViewById(R.id.frame40);
        frame41=(LinearLayout)findViewById(R.id.frame41);
        frame42=(LinearLayout)findViewById(R.id.frame42);
        frame43=(LinearLayout)findViewById(R.id.frame43);
        frame44=(LinearLayout)findViewById(R.id.frame44);
        frame45=(LinearLayout)findViewById(R.id.frame45);
        frame46=(LinearLayout)findViewById(R.id.frame46);
        frame47=(LinearLayout)findViewById(R.id.frame47);
        frame48=(LinearLayout)findViewById(R.id.frame48);
        frame49=(LinearLayout)findViewById(R.id.frame49);
        frame50=(LinearLayout)findViewById(R.id.frame50);
        frame51=(LinearLayout)findViewById(R.id.frame51);
        frame52=(LinearLayout)findViewById(R.id.frame52);

        // Lock overlays start at 1 because frame 0 has no lock. lock_frameN belongs to the same
        // frame number as frameN and to flag framePN.
        lock_frame1=(TextView)findViewById(R.id.lock_frame1);
        lock_frame2=(TextView)findViewById(R.id.lock_frame2);
        lock_frame3=(TextView)findViewById(R.id.lock_frame3);
        lock_frame4=(TextView)findViewById(R.id.lock_frame4);
        lock_frame5=(TextView)findViewById(R.id.lock_frame5);

        lock_frame6=(TextView)findViewById(R.id.lock_frame6);
        lock_frame7=(TextView)findViewById(R.id.lock_frame7);
        lock_frame8=(TextView)findViewById(R.id.lock_frame8);
        lock_frame9=(TextView)findViewById(R.id.lock_frame9);
        lock_frame10=(TextView)findViewById(R.id.lock_frame10);

        lock_frame11=(TextView)findViewById(R.id.lock_frame11);
        lock_frame12=(TextView)findViewById(R.id.lock_frame12);
        lock_frame13=(TextView)findViewById(R.id.lock_frame13);
        lock_frame14=(TextView)findViewById(R.id.lock_frame14);
        lock_frame15=(TextView)findViewById(R.id.lock_frame15);

        lock_frame16=(TextView)findViewById(R.id.lock_frame16);
        lock_frame17=(TextView)findViewById(R.id.lock_frame17);
        lock_frame18=(TextView)findViewById(R.id.lock_frame18);
        lock_frame19=(TextView)findViewById(R.id.lock_frame19);
        lock_frame20=(TextView)findViewById(R.id.lock_frame20);

        lock_frame21=(TextView)findViewById(R.id.lock_frame21);
        lock_frame22=(TextView)findViewById(R.id.lock_frame22);
        lock_frame23=(TextView)findViewById(R.id.lock_frame23);
        lock_frame24=(TextView)findViewById(R.id.lock_frame24);
        lock_frame25=(TextView)findViewById(R.id.lock_frame25);

        lock_frame26=(TextView)findViewById(R.id.lock_frame26);
        lock_frame27=(TextView)findViewById(R.id.lock_frame27);
        lock_frame28=(TextView)findViewById(R.id.lock_frame28);
        lock_frame29=(TextView)findViewById(R.id.lock_frame29);
        lock_frame30=(TextView)findViewById(R.id.lock_frame30);

        lock_frame31=(TextView)findViewById(R.id.lock_frame31);
        lock_frame32=(TextView)findViewById(R.id.lock_frame32);
        lock_frame33=(TextView)findViewById(R.id.lock_frame33);
        lock_frame34=(TextView)findViewById(R.id.lock_frame34);
        lock_frame35=(TextView)findViewById(R.id.lock_frame35);

        lock_frame36=(TextView)findViewById(R.id.lock_frame36);
        lock_frame37=(TextView)findViewById(R.id.lock_frame37);
        lock_frame38=(TextView)findViewById(R.id.lock_frame38);
        lock_frame39=(TextView)findViewById(R.id.lock_frame39);
        lock_frame40=(TextView)findViewById(R.id.lock_frame40);

        lock_frame41=(TextView)findViewById(R.id.lock_frame41);
        lock_frame42=(TextView)findViewById(R.id.lock_frame42);
        lock_frame43=(TextView)findViewById(R.id.lock_frame43);
        lock_frame44=(TextView)findViewById(R.id.lock_frame44);
        lock_frame45=(TextView)findViewById(R.id.lock_frame45);

        lock_frame46=(TextView)findViewById(R.id.lock_frame46);
        lock_frame47=(TextView)findViewById(R.id.lock_frame47);
        lock_frame48=(TextView)findViewById(R.id.lock_frame48);
        lock_frame49=(TextView)findViewById(R.id.lock_frame49);
        lock_frame50=(TextView)findViewById(R.id.lock_frame50);

        lock_frame51=(TextView)findViewById(R.id.lock_frame51);
        lock_frame52=(TextView)findViewById(R.id.lock_frame52);

        // The local helper is built with this activity as context before any query. Both the ID
        // read below and the save button read through it.
        sqlite = new SQLite(this);

        // A writable handle is tried first. If opening it fails with SQLiteException, a read-only
        // handle is used instead, which is enough here because this class only runs select queries
        // through it.
        try {
            db = sqlite.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = sqlite.getReadableDatabase();
        }

        // ID is read once and captured by every purchase URL, by onResume and by the gallery
        // handoff. The save button does not use this copy; it reads the table again.
        ID=sqlite.SelectStringQuery(db, "select ID from IDData"); // 파일이름

        // Frame 0 needs no ownership check, so Select_Frame is set without a condition.
        frame0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading an empty string into web2 replaces whatever frame it was showing, which
                // removes the preview.
                Glide.with(NickActivity.this).load("").into(web2);
                Select_Frame = 0;
            }
        });

        // Preview and selection are separate: the drawable is always shown, but Select_Frame
        // changes only when frameP1 is nonzero. With frameP1 = 0 and Select_Frame = 4, tapping
        // here shows frame1 while a save still sends Frame=4.
        frame1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame1).into(web2);
                if(frameP1!=0){Select_Frame = 1;}
            }
        });

        // Same pattern for frame 2. Its flag frameP2 comes from element 1 of the slash list in
        // DownloadTask3, so a list starting 1/1/ makes this tap select frame 2.
        frame2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame2).into(web2);
                if(frameP2!=0){Select_Frame = 2;}
            }
        });

        // Trace: with the reply's frame list starting 1/1/1, frameP3 is 1, so this tap both shows
        // frame3 and makes a later save send Frame=3.
        frame3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame3).into(web2);
                if(frameP3!=0){Select_Frame = 3;}
            }
        });

        // Right after a confirmed purchase of frame 4, frameP4 is still 0. It only becomes 1 once
        // the reload started by the Purchase_sucess reply has parsed the new list, so a tap in
        // between only previews.
        frame4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame4).into(web2);
                if(frameP4!=0){Select_Frame = 4;}
            }
        });

        // No frame tap sends a request. The choice travels only as the Frame parameter of the save
        // button's Inputnick URL.
        frame5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame5).into(web2);
                if(frameP5!=0){Select_Frame = 5;}
            }
        });

        frame6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame6).into(web2);
                if(frameP6!=0){Select_Frame = 6;}
            }
        });

        // frame7 and lock_frame7 have separate listeners: this one only previews and selects,
        // while the one on lock_frame7 opens the purchase dialog.
        frame7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame7).into(web2);
                if(frameP7!=0){Select_Frame = 7;}
            }
        });

        frame8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame8).into(web2);
                if(frameP8!=0){Select_Frame = 8;}
            }
        });

        frame9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame9).into(web2);
                if(frameP9!=0){Select_Frame = 9;}
            }
        });

        // Tapping the same frame twice is harmless: the second tap loads the same drawable again
        // and stores the same number.
        frame10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame10).into(web2);
                if(frameP10!=0){Select_Frame = 10;}
            }
        });

        frame11.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame11).into(web2);
                if(frameP11!=0){Select_Frame = 11;}
            }
        });

        frame12.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame12).into(web2);
                if(frameP12!=0){Select_Frame = 12;}
            }
        });

        // A selection made here lasts only until the next DownloadTask3 reply, which replaces
        // Select_Frame with the server's stored value. Returning to this screen therefore drops an
        // unsaved choice, because onResume reloads.
        frame13.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame13).into(web2);
                if(frameP13!=0){Select_Frame = 13;}
            }
        });

        frame14.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame14).into(web2);
                if(frameP14!=0){Select_Frame = 14;}
            }
        });

        frame15.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame15).into(web2);
                if(frameP15!=0){Select_Frame = 15;}
            }
        });

        // The drawable and the stored number always agree in these listeners: R.drawable.frame16
        // goes with 16. DownloadTask3's if-chain relies on the same pairing when it shows the
        // stored frame.
        frame16.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame16).into(web2);
                if(frameP16!=0){Select_Frame = 16;}
            }
        });

        frame17.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame17).into(web2);
                if(frameP17!=0){Select_Frame = 17;}
            }
        });

        frame18.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame18).into(web2);
                if(frameP18!=0){Select_Frame = 18;}
            }
        });

        // Frame 19's flag is filled from element 18 of the slash list. This offset of one between
        // list index and frame number holds for every frame from 1 to 52.
        frame19.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame19).into(web2);
                if(frameP19!=0){Select_Frame = 19;}
            }
        });





        frame20.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame20).into(web2);
                if(frameP20!=0){Select_Frame = 20;}
            }
        });

        frame21.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame21).into(web2);
                if(frameP21!=0){Select_Frame = 21;}
            }
        });

        frame22.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame22).into(web2);
                if(frameP22!=0){Select_Frame = 22;}
            }
        });

        frame23.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame23).into(web2);
                if(frameP23!=0){Select_Frame = 23;}
            }
        });


        // Example: Select_Frame = 3 and frameP24 = 1. Tapping here shows frame24 and changes
        // Select_Frame to 24, so the next save sends Frame=24.
        frame24.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame24).into(web2);
                if(frameP24!=0){Select_Frame = 24;}
            }
        });

        frame25.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame25).into(web2);
                if(frameP25!=0){Select_Frame = 25;}
            }
        });

        frame26.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame26).into(web2);
                if(frameP26!=0){Select_Frame = 26;}
            }
        });

        frame27.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame27).into(web2);
                if(frameP27!=0){Select_Frame = 27;}
            }
        });

        frame28.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame28).into(web2);
                if(frameP28!=0){Select_Frame = 28;}
            }
        });

        frame29.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame29).into(web2);
                if(frameP29!=0){Select_Frame = 29;}
            }
        });

        // Each listener is an anonymous class that reads frameP30 and writes Select_Frame directly
        // on the activity. A reply that updates frameP30 therefore affects the very next tap
        // without re-registering anything.
        frame30.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame30).into(web2);
                if(frameP30!=0){Select_Frame = 30;}
            }
        });

        frame31.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame31).into(web2);
                if(frameP31!=0){Select_Frame = 31;}
            }
        });

        frame32.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame32).into(web2);
                if(frameP32!=0){Select_Frame = 32;}
            }
        });

        frame33.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame33).into(web2);
                if(frameP33!=0){Select_Frame = 33;}
            }
        });

        frame34.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame34).into(web2);
                if(frameP34!=0){Select_Frame = 34;}
            }
        });

        frame35.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame35).into(web2);
                if(frameP35!=0){Select_Frame = 35;}
            }
        });

        // For taps made before the first reply, all flags are still 0, so this tap only previews,
        // even for a frame the user owns.
        frame36.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame36).into(web2);
                if(frameP36!=0){Select_Frame = 36;}
            }
        });

        frame37.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame37).into(web2);
                if(frameP37!=0){Select_Frame = 37;}
            }
        });

        frame38.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame38).into(web2);
                if(frameP38!=0){Select_Frame = 38;}
            }
        });

        frame39.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame39).into(web2);
                if(frameP39!=0){Select_Frame = 39;}
            }
        });




        // A selection reaches the server only when the save button is pressed. Leaving with the
        // back button or btn_back discards a tap on this or any other frame.
        frame40.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame40).into(web2);
                if(frameP40!=0){Select_Frame = 40;}
            }
        });

        frame41.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame41).into(web2);
                if(frameP41!=0){Select_Frame = 41;}
            }
        });

        frame42.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame42).into(web2);
                if(frameP42!=0){Select_Frame = 42;}
            }
        });

        frame43.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame43).into(web2);
                if(frameP43!=0){Select_Frame = 43;}
            }
        });


        // Glide.with(NickActivity.this) ties the load to this activity's lifecycle, so a preview
        // load still running when the screen closes is cleared along with it.
        frame44.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame44).into(web2);
                if(frameP44!=0){Select_Frame = 44;}
            }
        });

        frame45.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame45).into(web2);
                if(frameP45!=0){Select_Frame = 45;}
            }
        });

        frame46.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame46).into(web2);
                if(frameP46!=0){Select_Frame = 46;}
            }
        });

        frame47.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame47).into(web2);
                if(frameP47!=0){Select_Frame = 47;}
            }
        });

        frame48.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame48).into(web2);
                if(frameP48!=0){Select_Frame = 48;}
            }
        });

        frame49.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame49).into(web2);
                if(frameP49!=0){Select_Frame = 49;}
            }
        });

        // Quick taps on different frames each start a new Glide load into web2. Glide clears the
        // earlier request on the same view, so the last tapped frame is the one shown.
        frame50.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame50).into(web2);
                if(frameP50!=0){Select_Frame = 50;}
            }
        });

        frame51.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame51).into(web2);
                if(frameP51!=0){Select_Frame = 51;}
            }
        });

        // Frame 52 is the highest number any listener produces, matching the 52 flags and the 52
        // entries DownloadTask3 reads from the slash list.
        frame52.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(NickActivity.this).load(R.drawable.frame52).into(web2);
                if(frameP52!=0){Select_Frame = 52;}
            }
        });





        // Tapping an unowned frame's lock asks for confirmation first. The positive button,
        // labelled 확인 (confirm), sends the purchase; the negative one, labelled 취소 (cancel), only
        // closes the dialog. Nothing is sent and no field changes until the user confirms.
        lock_frame1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Select_Frame is set before the URL is built because the Frame parameter
                        // is read from it. It keeps the value 1 even if the server refuses; the
                        // onResume call made for the Low_Point reply then replaces it with the
                        // stored frame.
                        Select_Frame=1;
                        // Example: with an ID of abc, the request asks News.php for
                        // Type=content_purchse&ID=abc&Frame=1. The server's answer is handled in
                        // DownloadTask.onPostExecute, not here.
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        // A new task object is made for each request, because an AsyncTask
                        // instance can be executed only once.
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        // The dialog is dismissed right after the request starts. The reply
                        // arrives later on the main thread through onPostExecute.
                        dialog.dismiss();
                    }
                });
                // Cancelling leaves Select_Frame, the flags and the preview exactly as they were.
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                // The prompt asks whether to buy the frame for 50 points. The price exists only in
                // this text; the request itself carries just the ID and the frame number.
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        // Same flow for frame 2; only the number stored into Select_Frame, and therefore sent as
        // Frame, differs.
        lock_frame2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=2;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=3;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        // A purchase confirmed here also changes what a later save sends. Select_Frame stays 4
        // until a DownloadTask3 reply overwrites it, so saving before that reply arrives sends
        // Frame=4.
        lock_frame4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=4;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        // Each tap builds and shows a new dialog from the support-library AlertDialog.Builder,
        // using this activity as context.
        lock_frame5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=5;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=6;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=7;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        // Only the confirm button changes state. Backing out of the dialog, or pressing cancel,
        // sends nothing.
        lock_frame8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=8;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=9;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=10;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame11.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=11;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        // A confirmed purchase does not change the preview in web2. The frame image appears only
        // through a frame tap, or through DownloadTask3 if the server reports 12 as the stored
        // frame.
        lock_frame12.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=12;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame13.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=13;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame14.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=14;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame15.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=15;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        // Trace of a success: confirm sets Select_Frame = 16, and the server answers
        // Purchase_sucess. DownloadTask shows the toast and calls onResume. If the new list has
        // entry 15 equal to 1, that reload hides this overlay and sets frameP16 = 1.
        lock_frame16.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=16;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame17.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=17;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame18.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=18;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame19.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=19;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame20.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=20;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame21.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=21;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame22.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=22;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame23.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=23;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        // Trace of a refusal: the server answers Low_Point, and DownloadTask shows the toast and
        // calls onResume. The reload sets Select_Frame back from s1[4], and this overlay stays
        // visible as long as entry 23 of the list is not 1.
        lock_frame24.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=24;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame25.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=25;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame26.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=26;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame27.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=27;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame28.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=28;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame29.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=29;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        // Unlike the save URL, which also adds Device, Nick and Intro, the purchase URL carries
        // only Type, ID and Frame.
        lock_frame30.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=30;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame31.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=31;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame32.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=32;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame33.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=33;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame34.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=34;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame35.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=35;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        // The listener reads ID and writes Select_Frame at the moment the button is pressed, not
        // when the dialog was built, because it refers to the activity's fields directly.
        lock_frame36.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=36;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame37.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=37;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame38.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=38;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame39.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=39;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame40.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=40;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame41.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=41;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame42.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=42;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame43.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=43;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        // If the reply never arrives or is empty, Select_Frame stays at 44, and a later save would
        // send Frame=44 until some DownloadTask3 reply resets it.
        lock_frame44.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=44;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame45.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=45;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame46.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=46;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame47.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=47;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame48.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=48;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame49.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=49;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        // The lock listeners differ only in the number on the Select_Frame line. Because the URL
        // reads Select_Frame, that number alone decides which frame is requested.
        lock_frame50.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=50;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        lock_frame51.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=51;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });



        // Frame 52 is the last purchasable frame; its lock is shown or hidden according to element
        // 51 of the slash list.
        lock_frame52.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Select_Frame=52;
                        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=content_purchse&ID="+ID+"&Frame="+Select_Frame;
                        Log.d("aaa", "strUrl="+strUrl);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(strUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
                });
                alert.setMessage("포인트 50점 사용으로 액자를 구매 하시겠습니까?");
                alert.show();
            }
        });










        // Closes without setResult, so the caller receives RESULT_CANCELED. The system back key,
        // by contrast, reports 999 through onBackPressed.
        btn_back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        // Sends the nickname, the intro and the current Select_Frame in one request. The server's
        // reply decides which toast DownloadTask shows and whether the screen closes.
        btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {


                // Stays empty only if encoding fails, and UTF-8 is always available on the
                // platform. An empty URL would make downloadUrl fail inside its own catch and
                // return an empty string, which onPostExecute ignores.
                String strUrl = "";
                try {
                    // The ID is read again here into a local that hides the field, then
                    // URL-encoded for the ID parameter. The raw value is also placed in the File
                    // parameter.
                    String ID = sqlite.SelectStringQuery(db, "select ID from IDData");
                    String tq = URLEncoder.encode(ID, "UTF-8");

                    // Both texts are percent-encoded as UTF-8, so a space becomes + and each
                    // non-ASCII character becomes a run of %XX byte escapes.
                    String nick1 = URLEncoder.encode(nick.getText().toString(), "UTF-8");
                    String Intro1 = URLEncoder.encode(Intro.getText().toString(), "UTF-8");

                    // Example: with the nickname box empty, the text nickinput shows is encoded
                    // instead. A box holding only spaces has nonzero length, so its spaces are
                    // sent, encoded as +.
                    if(nick.getText().toString().length()==0){nick1=URLEncoder.encode(nickinput.getText().toString(), "UTF-8");}
                    if(Intro.getText().toString().length()==0){Intro1 = URLEncoder.encode(wordinput.getText().toString(), "UTF-8");}

                    // The device value comes from the c_Device preferences. When the key is
                    // absent, getString returns the null default, and string concatenation writes
                    // the four letters null into the URL.
                    SharedPreferences pf = getSharedPreferences("c_Device", MODE_PRIVATE);
                    String c_Device = pf.getString("Device", null);
                    // Resulting shape:
                    // SERVER/Fandom_bts/News.php?Type=Inputnick&ID=..&Nick=..&File=SERVER/ExoBoard/upload/ID&Device=..&Intro=..&Frame=N,
                    // with N from 0 to 52.
                    strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=Inputnick&ID=" + tq + "&Nick=" + nick1+ "&File=" + Common.SERVER + "/ExoBoard/upload/" + ID + "&Device=" + c_Device+"&Intro="+Intro1+"&Frame="+Select_Frame;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                Log.d("aaa", "strUrl=" + strUrl);
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute(strUrl);
            }
        });


        // Tapping the profile picture starts the gallery flow, which continues in
        // onActivityResult.
        web.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                loadImagefromGallery(v);
            }
        });

    }
    /**
     * Request code 1 is shared with the SignNextActivity3 launch, so onActivityResult cannot tell
     * the two apart by code.
     */
    public void loadImagefromGallery(View view) {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        startActivityForResult(galleryIntent, 1);
    }

    /**
     * Both launches in this class use request code 1, so requestCode != 0 is true and the outer
     * test passes for every result. The checks that decide anything are the null test on data and
     * the RESULT_OK test below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code is RESULT_OK only if the user selects an Image
        if (requestCode != 0 || resultCode != RESULT_CANCELED || data != null) {
            // A result without an Intent, such as leaving the picker with back, only logs and
            // returns.
            if (data == null) {
                Log.d("aaa", "data null");
                return;
            } else {
                Uri selectedImageUri = null;
                // getData is wrapped so that any exception aborts handling before filePath is
                // touched.
                try {
                    selectedImageUri = data.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    // getPath resolves the content Uri to a file path through MediaStore. If it
                    // throws, filePath keeps whatever it held before, which is null on the first
                    // pick.
                    filePath = getPath(selectedImageUri);
                } catch (Exception e1) {
                    Log.d("1", "file Path error");
                    e1.printStackTrace();
                }

                // Only a successful pick continues; any other result code falls through with
                // nothing shown.
                if (resultCode == Activity.RESULT_OK) {
                    // A null path, or a path containing googleuser, is refused with a dialog. A
                    // path to a file in device storage has no such substring and is passed on.
                    if (filePath != null && filePath.indexOf("googleuser") == -1) {
                        // The chosen path, the ID and the current frame go to SignNextActivity3.
                        // When that screen closes, this activity's onResume runs again and reloads
                        // the profile picture from the server.
                        Intent i = new Intent(NickActivity.this, SignNextActivity3.class);
                        i.putExtra("i_ID", ID);
                        i.putExtra("i_Path", filePath);
                        i.putExtra("Select_Frame", Select_Frame);
                        startActivityForResult(i, 1);
                        // Passing 0 for both animations switches off the transition between the
                        // two screens.
                        overridePendingTransition(0, 0);
                    } else {
                        // The message says the chosen storage is not supported and asks the user
                        // to pick an image from the photo gallery; confirming only closes the
                        // dialog.
                        AlertDialog.Builder alert = new AlertDialog.Builder(NickActivity.this);
                        alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alert.setMessage("지원되지 않는 저장소를 선택하였습니다.\n사진 갤러리 등에서 이미지를 선택해주세요.");
                        alert.show();
                    }
                }
            }
        }
    }

    /**
     * Only logs. All loading happens in onResume, which runs after onStart.
     */
    public void onStart(){
        super.onStart();
        Log.d("aaa", "onStart()");
    }

    // 프로필 이미지 업로드 후 다시 불러오기용
    private class DownloadTask1 extends AsyncTask<String, Integer, String> {
        /**
         * Stays null when downloadUrl2 throws, and that value is what onPostExecute receives;
         * onPostExecute does not read it.
         */
        String data = null;

        // Background 작업 시작(Thread 생성 작업)
        @Override
        protected String doInBackground(String... url) {
            try {
                // downloadUrl2 posts the image at filePath as a multipart body to the given URL.
                data = downloadUrl2(url[0]);
            } catch (Exception e) {
                Log.d("1", "error:" + e.toString());
            }
            return data;
        }

        // Background 작업이 마친 후 UI작업, result는 return 받은 값 사용
        @Override
        protected void onPostExecute(String result) {
            // The image loader's cache is cleared before the picture is fetched again.
            ImageLoader.clearCache();

            SharedPreferences pf_pro = getSharedPreferences("addre", MODE_PRIVATE);
            String serveradress_pro = pf_pro.getString("prof", null);

            // Using the current time as the signature gives every load a new cache key, so Glide
            // fetches the picture again instead of reusing a cached copy stored under the same
            // URL.
            Glide.with(NickActivity.this)
                    .load("http://"+serveradress_pro+"/Fandom_bts/profile/"+ID+".png")
                    .apply(new RequestOptions().signature(new ObjectKey(System.currentTimeMillis())))
                    .into(web);
        }
    }

    /**
     * Handles replies for both the save button and the purchase dialogs; the reply text alone
     * tells them apart.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        String data = null;

        @Override
        protected String doInBackground(String... url) {
            try {
                // downloadUrl catches its own failures and returns an empty string, so this catch
                // only sees what escapes it, such as an IOException from closing the stream.
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {

            // A null or empty reply, for example after a network error, is ignored. A reply
            // matching none of the branches below also leaves the screen unchanged.
            if (result != null && result.length() > 0) {
                // The five change replies each show a toast and close the screen. In order, the
                // toasts say the profile content was changed, the nickname was changed, the intro
                // was changed, the profile frame was changed, and nothing was changed.
                if(result.equals("NI_changeok")){
                    Toast.makeText(getApplicationContext(), "프로필 내용이 변경 되었습니다.", Toast.LENGTH_SHORT).show();
                    finish();
                } else if(result.equals("Nick_changeok")){
                    Toast.makeText(getApplicationContext(), "닉네임이 변경되었습니다.", Toast.LENGTH_SHORT).show();
                    finish();
                } else if(result.equals("Intro_changeok")){
                    Toast.makeText(getApplicationContext(), "소개글이 변경되었습니다.", Toast.LENGTH_SHORT).show();
                    finish();
                } else if(result.equals("Frame_changeok")){
                    Toast.makeText(getApplicationContext(), "프로필 액자가 변경되었습니다.", Toast.LENGTH_SHORT).show();
                    finish();
                } else if(result.equals("no_change")){
                    Toast.makeText(getApplicationContext(), "변경된 내용이 없습니다.", Toast.LENGTH_SHORT).show();
                    finish();
                } else if(result.equals("changeok")){
                    // changeok closes the screen without a toast.
                    finish();
                } else if(result.equals("Purchase_sucess")){
                    // The toast says the frame was bought. The profile is then fetched again so
                    // the bought frame loses its lock and its flag becomes 1.
                    Toast.makeText(getApplicationContext(), "액자가 구매 되었습니다.", Toast.LENGTH_SHORT).show();
                    // Calling onResume directly runs super.onResume and then sends the nicklist
                    // request again. The new DownloadTask3 reply also resets Select_Frame to the
                    // server's stored frame.
                    onResume();
                } else if(result.equals("Low_Point")){
                    // The toast says there are not enough points and asks the user to try again
                    // later.
                    Toast.makeText(getApplicationContext(), "포인트가 부족합니다. 다음에 이용해 주세요.", Toast.LENGTH_SHORT).show();
                    onResume(); // 구매 전에 바꾼 Select_Frame을 서버에 저장된 액자로 되돌린다
                }
            }
        }
    }


    /**
     * Sends a GET to strUrl and returns the body as one string with line breaks removed, since
     * each readLine result is appended without a separator; a two-line body of a and b gives ab.
     * Any failure inside, including a malformed URL or an HTTP error status, is logged, and the
     * empty initial value is returned.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        try {
            URL url = new URL(strUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            // InputStreamReader without a charset uses the platform default, which is UTF-8 on
            // Android. The Korean text and the ▼ and ◀ separators are therefore decoded from UTF-8
            // bytes.
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) { sb.append(line); }
            data = sb.toString();

            br.close();
        } catch (Exception e) {
            Log.d("downloading url", e.toString());
        } finally {
            // The stream is closed in finally, even after an exception. An IOException from close
            // itself goes to the caller, which is why the method declares IOException.
            if (iStream != null) {
                iStream.close();
            }
        }
        return data;
    }

    /**
     * Uploads the file at filePath with DefaultHttpClient as a multipart POST. The body holds the
     * image under the field image with type image/jpeg, plus two fixed text fields, name and data.
     * The reply is read as text and parsed as JSON.
     */
    private String downloadUrl2(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        try {
            // The client is created for each call and given a fixed custom User-Agent header.
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Custom user agent");
            HttpPost post = new HttpPost(strUrl);

            MultipartEntity mpEntity = new MultipartEntity(); // enetity 사용
            // filePath must have been set by onActivityResult first. With null, new File throws
            // NullPointerException, which the catch below logs.
            File file = new File(filePath);                   // 파일을 읽어오기위한 File 객체 생성 – 파일의 경로를 이용해서 생성
            ContentBody cbFile = new FileBody(file, "image/jpeg"); // 파일 바디 file – 여기서는 파일의 경로를 통해 이미지를 가져와서 전송한다.    이때 파일의    타입을 동시에 정의한다. Mime Type 을 image/jpeg 으로 준다.
            mpEntity.addPart("image", cbFile); // image 라는 필드 이름으로 파일 바디 적용
            mpEntity.addPart("name", new StringBody("Test", Charset.forName("UTF-8")));   // 전송할 Data: Name 이라는 필드에 Data 적용
            mpEntity.addPart("data", new StringBody("This is test report", Charset.forName("UTF-8")));    // 전송할 Data: Data 라는 필드에 Data 적용
            post.setEntity(mpEntity); // enetity 저장

            HttpResponse response = client.execute(post); // 파일&데이터 전송!
            HttpEntity resEntity = response.getEntity();

            String Response = EntityUtils.toString(resEntity); // 결과 text로 받기
            String reponseMessage = "";

            // Wrapping the body in brackets turns a single JSON object into a one-element array.
            // For a body of {"result":"ok","msg":"done"}, the array holds that object at index 0.
            JSONArray jsonarray = new JSONArray("[" + Response + "]");
            JSONObject jsonobject = jsonarray.getJSONObject(0);
            // getString throws JSONException when a key is missing, so both result and msg must be
            // present for the method to reach the shutdown call. The second read replaces the
            // first value.
            reponseMessage = jsonobject.getString("result");
            reponseMessage = jsonobject.getString("msg");

            client.getConnectionManager().shutdown(); // anyway, 연결끊기
        } catch (Exception e) {
            Log.d("downloading url", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
        }
        return data;
    }


    /**
     * Looks up the file-system path behind a content Uri by querying the MediaStore DATA column;
     * managedQuery hands the cursor's lifecycle to the activity. If the query yields no row,
     * moveToFirst returns false and getString throws. The catch in onActivityResult then leaves
     * filePath unchanged.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }



    // 현재 등록되어있는 리스트 정보 받아오기용
    private class DownloadTask3 extends AsyncTask<String, Integer, String> {
        /**
         * Holds null if downloadUrl throws; otherwise it holds the reply text that onPostExecute
         * parses.
         */
        String data = null;

        @Override
        protected String doInBackground(String... url) {
            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("1", "error:" + e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {

            // Nothing is updated for a null or empty reply, so the screen keeps its previous
            // values.
            if (result != null && result.length() > 0) {

                // The reply is split into records by ◀, and only the first record is used; its
                // fields are separated by ▼. Example: A▼b▼c▼1/0▼2▼7◀ gives six entries: name A,
                // nickname b, intro c, the frame list, selected frame 2 and level 7.
                String[] sub = result.split("◀");

                String[] s1 = sub[0].split("▼");

                // The same preference lookup as in DownloadTask1 supplies the picture host.
                SharedPreferences pf_pro = getSharedPreferences("addre", MODE_PRIVATE);
                String serveradress_pro = pf_pro.getString("prof", null);

                // Disk caching is turned off, and the time-based signature changes the
                // memory-cache key on every call, so each reload fetches the picture from the
                // server.
                RequestOptions requestOptions= new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                requestOptions.skipMemoryCache(false);
                requestOptions.centerCrop();
                requestOptions.circleCrop();
                requestOptions.signature(new ObjectKey(System.currentTimeMillis()));

                // The second apply passes CenterCrop followed by RoundedCorners with a radius of
                // 30 pixels.
                Glide.with(NickActivity.this)
                        .load("http://"+serveradress_pro+"/Fandom_bts/profile/"+ID+".png")
                        .apply(requestOptions)
                        .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(30)))
                        .into(web);

                // This check runs before s1[4] is parsed below, so it sees the value left by
                // earlier taps or loads, which is 0 on a first load with no taps. When that value
                // is above 0, web's background is removed.
                if(Select_Frame>0){
                    web.setBackgroundResource(0);
                }

                // A five-field record fills only the name, and a six-field record fills every
                // view. Any other count leaves all views as they were.
                if (s1.length == 5) {
                    if (s1[0] != null) { tt.setText(s1[0]); }
                }
                else if (s1.length == 6) {
                    if (s1[0] != null) { tt.setText(s1[0]); }    //이름
                    if (s1[1] != null) { nick.setText(s1[1]); }    //닉네임
                    if (s1[2] != null) { Intro.setText(s1[2]); }    // 소개

                    // The frame list must hold at least 52 slash-separated entries, with entry k-1
                    // deciding frame k. A shorter list makes frame[k] throw
                    // ArrayIndexOutOfBoundsException on the main thread.
                    if (s1[3] != null) {

                        Log.d("aaa", "sub[3]=" + s1[3]);
                        String[] frame = s1[3].split("/");

                        // Example: a list beginning 1/0 hides lock_frame1 and sets frameP1 = 1,
                        // then gives lock_frame2 the lock3 background and sets frameP2 = 0. Only
                        // the exact text 1 counts as owned; 2 or an empty entry is treated as not
                        // owned.
                        if(frame[0].equals("1")){lock_frame1.setVisibility(View.GONE); frameP1 = 1;}else{lock_frame1.setBackgroundResource(R.drawable.lock3); frameP1 = 0;}
                        if(frame[1].equals("1")){lock_frame2.setVisibility(View.GONE); frameP2 = 1;}else{lock_frame2.setBackgroundResource(R.drawable.lock3); frameP2 = 0;}
                        if(frame[2].equals("1")){lock_frame3.setVisibility(View.GONE); frameP3 = 1;}else{lock_frame3.setBackgroundResource(R.drawable.lock3); frameP3 = 0;}
                        if(frame[3].equals("1")){lock_frame4.setVisibility(View.GONE); frameP4 = 1;}else{lock_frame4.setBackgroundResource(R.drawable.lock3); frameP4 = 0;}
                        if(frame[4].equals("1")){lock_frame5.setVisibility(View.GONE); frameP5 = 1;}else{lock_frame5.setBackgroundResource(R.drawable.lock3); frameP5 = 0;}

                        if(frame[5].equals("1")){lock_frame6.setVisibility(View.GONE); frameP6 = 1;}else{lock_frame6.setBackgroundResource(R.drawable.lock3); frameP6 = 0;}
                        if(frame[6].equals("1")){lock_frame7.setVisibility(View.GONE); frameP7 = 1;}else{lock_frame7.setBackgroundResource(R.drawable.lock3); frameP7 = 0;}
                        if(frame[7].equals("1")){lock_frame8.setVisibility(View.GONE); frameP8 = 1;}else{lock_frame8.setBackgroundResource(R.drawable.lock3); frameP8 = 0;}
                        if(frame[8].equals("1")){lock_frame9.setVisibility(View.GONE); frameP9 = 1;}else{lock_frame9.setBackgroundResource(R.drawable.lock3); frameP9 = 0;}
                        if(frame[9].equals("1")){lock_frame10.setVisibility(View.GONE); frameP10 = 1;}else{lock_frame10.setBackgroundResource(R.drawable.lock3); frameP10 = 0;}

                        if(frame[10].equals("1")){lock_frame11.setVisibility(View.GONE); frameP11 = 1;}else{lock_frame11.setBackgroundResource(R.drawable.lock3); frameP11 = 0;}
                        if(frame[11].equals("1")){lock_frame12.setVisibility(View.GONE); frameP12 = 1;}else{lock_frame12.setBackgroundResource(R.drawable.lock3); frameP12 = 0;}
                        if(frame[12].equals("1")){lock_frame13.setVisibility(View.GONE); frameP13 = 1;}else{lock_frame13.setBackgroundResource(R.drawable.lock3); frameP13 = 0;}
                        if(frame[13].equals("1")){lock_frame14.setVisibility(View.GONE); frameP14 = 1;}else{lock_frame14.setBackgroundResource(R.drawable.lock3); frameP14 = 0;}
                        if(frame[14].equals("1")){lock_frame15.setVisibility(View.GONE); frameP15 = 1;}else{lock_frame15.setBackgroundResource(R.drawable.lock3); frameP15 = 0;}

                        if(frame[15].equals("1")){lock_frame16.setVisibility(View.GONE); frameP16 = 1;}else{lock_frame16.setBackgroundResource(R.drawable.lock3); frameP16 = 0;}
                        if(frame[16].equals("1")){lock_frame17.setVisibility(View.GONE); frameP17 = 1;}else{lock_frame17.setBackgroundResource(R.drawable.lock3); frameP17 = 0;}
                        if(frame[17].equals("1")){lock_frame18.setVisibility(View.GONE); frameP18 = 1;}else{lock_frame18.setBackgroundResource(R.drawable.lock3); frameP18 = 0;}
                        if(frame[18].equals("1")){lock_frame19.setVisibility(View.GONE); frameP19 = 1;}else{lock_frame19.setBackgroundResource(R.drawable.lock3); frameP19 = 0;}
                        // With entries 0 to 18 equal to 1 and entry 19 equal to 0, frames 1 to 19
                        // become selectable and frame 20 keeps its lock. Tapping frame20 then
                        // previews without selecting.
                        if(frame[19].equals("1")){lock_frame20.setVisibility(View.GONE); frameP20 = 1;}else{lock_frame20.setBackgroundResource(R.drawable.lock3); frameP20 = 0;}

                        if(frame[20].equals("1")){lock_frame21.setVisibility(View.GONE); frameP21 = 1;}else{lock_frame21.setBackgroundResource(R.drawable.lock3); frameP21 = 0;}
                        if(frame[21].equals("1")){lock_frame22.setVisibility(View.GONE); frameP22 = 1;}else{lock_frame22.setBackgroundResource(R.drawable.lock3); frameP22 = 0;}
                        if(frame[22].equals("1")){lock_frame23.setVisibility(View.GONE); frameP23 = 1;}else{lock_frame23.setBackgroundResource(R.drawable.lock3); frameP23 = 0;}
                        if(frame[23].equals("1")){lock_frame24.setVisibility(View.GONE); frameP24 = 1;}else{lock_frame24.setBackgroundResource(R.drawable.lock3); frameP24 = 0;}
                        if(frame[24].equals("1")){lock_frame25.setVisibility(View.GONE); frameP25 = 1;}else{lock_frame25.setBackgroundResource(R.drawable.lock3); frameP25 = 0;}

                        if(frame[25].equals("1")){lock_frame26.setVisibility(View.GONE); frameP26 = 1;}else{lock_frame26.setBackgroundResource(R.drawable.lock3); frameP26 = 0;}
                        if(frame[26].equals("1")){lock_frame27.setVisibility(View.GONE); frameP27 = 1;}else{lock_frame27.setBackgroundResource(R.drawable.lock3); frameP27 = 0;}
                        if(frame[27].equals("1")){lock_frame28.setVisibility(View.GONE); frameP28 = 1;}else{lock_frame28.setBackgroundResource(R.drawable.lock3); frameP28 = 0;}
                        if(frame[28].equals("1")){lock_frame29.setVisibility(View.GONE); frameP29 = 1;}else{lock_frame29.setBackgroundResource(R.drawable.lock3); frameP29 = 0;}
                        if(frame[29].equals("1")){lock_frame30.setVisibility(View.GONE); frameP30 = 1;}else{lock_frame30.setBackgroundResource(R.drawable.lock3); frameP30 = 0;}

                        if(frame[30].equals("1")){lock_frame31.setVisibility(View.GONE); frameP31 = 1;}else{lock_frame31.setBackgroundResource(R.drawable.lock3); frameP31 = 0;}
                        if(frame[31].equals("1")){lock_frame32.setVisibility(View.GONE); frameP32 = 1;}else{lock_frame32.setBackgroundResource(R.drawable.lock3); frameP32 = 0;}
                        if(frame[32].equals("1")){lock_frame33.setVisibility(View.GONE); frameP33 = 1;}else{lock_frame33.setBackgroundResource(R.drawable.lock3); frameP33 = 0;}
                        if(frame[33].equals("1")){lock_frame34.setVisibility(View.GONE); frameP34 = 1;}else{lock_frame34.setBackgroundResource(R.drawable.lock3); frameP34 = 0;}
                        if(frame[34].equals("1")){lock_frame35.setVisibility(View.GONE); frameP35 = 1;}else{lock_frame35.setBackgroundResource(R.drawable.lock3); frameP35 = 0;}

                        if(frame[35].equals("1")){lock_frame36.setVisibility(View.GONE); frameP36 = 1;}else{lock_frame36.setBackgroundResource(R.drawable.lock3); frameP36 = 0;}
                        if(frame[36].equals("1")){lock_frame37.setVisibility(View.GONE); frameP37 = 1;}else{lock_frame37.setBackgroundResource(R.drawable.lock3); frameP37 = 0;}
                        if(frame[37].equals("1")){lock_frame38.setVisibility(View.GONE); frameP38 = 1;}else{lock_frame38.setBackgroundResource(R.drawable.lock3); frameP38 = 0;}
                        if(frame[38].equals("1")){lock_frame39.setVisibility(View.GONE); frameP39 = 1;}else{lock_frame39.setBackgroundResource(R.drawable.lock3); frameP39 = 0;}
                        if(frame[39].equals("1")){lock_frame40.setVisibility(View.GONE); frameP40 = 1;}else{lock_frame40.setBackgroundResource(R.drawable.lock3); frameP40 = 0;}

                        if(frame[40].equals("1")){lock_frame41.setVisibility(View.GONE); frameP41 = 1;}else{lock_frame41.setBackgroundResource(R.drawable.lock3); frameP41 = 0;}
                        if(frame[41].equals("1")){lock_frame42.setVisibility(View.GONE); frameP42 = 1;}else{lock_frame42.setBackgroundResource(R.drawable.lock3); frameP42 = 0;}
                        if(frame[42].equals("1")){lock_frame43.setVisibility(View.GONE); frameP43 = 1;}else{lock_frame43.setBackgroundResource(R.drawable.lock3); frameP43 = 0;}
                        if(frame[43].equals("1")){lock_frame44.setVisibility(View.GONE); frameP44 = 1;}else{lock_frame44.setBackgroundResource(R.drawable.lock3); frameP44 = 0;}
                        if(frame[44].equals("1")){lock_frame45.setVisibility(View.GONE); frameP45 = 1;}else{lock_frame45.setBackgroundResource(R.drawable.lock3); frameP45 = 0;}

                        if(frame[45].equals("1")){lock_frame46.setVisibility(View.GONE); frameP46 = 1;}else{lock_frame46.setBackgroundResource(R.drawable.lock3); frameP46 = 0;}
                        if(frame[46].equals("1")){lock_frame47.setVisibility(View.GONE); frameP47 = 1;}else{lock_frame47.setBackgroundResource(R.drawable.lock3); frameP47 = 0;}
                        if(frame[47].equals("1")){lock_frame48.setVisibility(View.GONE); frameP48 = 1;}else{lock_frame48.setBackgroundResource(R.drawable.lock3); frameP48 = 0;}
                        if(frame[48].equals("1")){lock_frame49.setVisibility(View.GONE); frameP49 = 1;}else{lock_frame49.setBackgroundResource(R.drawable.lock3); frameP49 = 0;}
                        if(frame[49].equals("1")){lock_frame50.setVisibility(View.GONE); frameP50 = 1;}else{lock_frame50.setBackgroundResource(R.drawable.lock3); frameP50 = 0;}

                        if(frame[50].equals("1")){lock_frame51.setVisibility(View.GONE); frameP51 = 1;}else{lock_frame51.setBackgroundResource(R.drawable.lock3); frameP51 = 0;}
                        // Entry 51 is the last one read; any entries after it are ignored.
                        if(frame[51].equals("1")){lock_frame52.setVisibility(View.GONE); frameP52 = 1;}else{lock_frame52.setBackgroundResource(R.drawable.lock3); frameP52 = 0;}

                    }

                    // A value that is not a plain integer makes Integer.parseInt throw
                    // NumberFormatException, which nothing in this method catches.
                    if (s1[4] != null) {
                        Select_Frame = Integer.parseInt(s1[4]);
                        // The chain picks drawable frameN for Select_Frame N; for example, 7 loads
                        // frame7 into web2. The stored number is taken as is, without checking its
                        // frameP flag. A number above 52 or below 0 matches no branch, so web2
                        // keeps its previous image.
                        if(Select_Frame==0){Glide.with(NickActivity.this).load("").into(web2);}
                        else if(Select_Frame==1){Glide.with(NickActivity.this).load(R.drawable.frame1).into(web2);}
                        else if(Select_Frame==2){Glide.with(NickActivity.this).load(R.drawable.frame2).into(web2);}
                        else if(Select_Frame==3){Glide.with(NickActivity.this).load(R.drawable.frame3).into(web2);}
                        else if(Select_Frame==4){Glide.with(NickActivity.this).load(R.drawable.frame4).into(web2);}
                        else if(Select_Frame==5){Glide.with(NickActivity.this).load(R.drawable.frame5).into(web2);}
                        else if(Select_Frame==6){Glide.with(NickActivity.this).load(R.drawable.frame6).into(web2);}
                        else if(Select_Frame==7){Glide.with(NickActivity.this).load(R.drawable.frame7).into(web2);}
                        else if(Select_Frame==8){Glide.with(NickActivity.this).load(R.drawable.frame8).into(web2);}
                        else if(Select_Frame==9){Glide.with(NickActivity.this).load(R.drawable.frame9).into(web2);}
                        else if(Select_Frame==10){Glide.with(NickActivity.this).load(R.drawable.frame10).into(web2);}
                        else if(Select_Frame==11){Glide.with(NickActivity.this).load(R.drawable.frame11).into(web2);}
                        else if(Select_Frame==12){Glide.with(NickActivity.this).load(R.drawable.frame12).into(web2);}
                        else if(Select_Frame==13){Glide.with(NickActivity.this).load(R.drawable.frame13).into(web2);}
                        else if(Select_Frame==14){Glide.with(NickActivity.this).load(R.drawable.frame14).into(web2);}
                        else if(Select_Frame==15){Glide.with(NickActivity.this).load(R.drawable.frame15).into(web2);}
                        else if(Select_Frame==16){Glide.with(NickActivity.this).load(R.drawable.frame16).into(web2);}
                        else if(Select_Frame==17){Glide.with(NickActivity.this).load(R.drawable.frame17).into(web2);}
                        else if(Select_Frame==18){Glide.with(NickActivity.this).load(R.drawable.frame18).into(web2);}
                        else if(Select_Frame==19){Glide.with(NickActivity.this).load(R.drawable.frame19).into(web2);}
                        else if(Select_Frame==20){Glide.with(NickActivity.this).load(R.drawable.frame20).into(web2);}
                        else if(Select_Frame==21){Glide.with(NickActivity.this).load(R.drawable.frame21).into(web2);}
                        else if(Select_Frame==22){Glide.with(NickActivity.this).load(R.drawable.frame22).into(web2);}
                        else if(Select_Frame==23){Glide.with(NickActivity.this).load(R.drawable.frame23).into(web2);}
                        else if(Select_Frame==24){Glide.with(NickActivity.this).load(R.drawable.frame24).into(web2);}
                        else if(Select_Frame==25){Glide.with(NickActivity.this).load(R.drawable.frame25).into(web2);}
                        else if(Select_Frame==26){Glide.with(NickActivity.this).load(R.drawable.frame26).into(web2);}
                        else if(Select_Frame==27){Glide.with(NickActivity.this).load(R.drawable.frame27).into(web2);}
                        else if(Select_Frame==28){Glide.with(NickActivity.this).load(R.drawable.frame28).into(web2);}
                        else if(Select_Frame==29){Glide.with(NickActivity.this).load(R.drawable.frame29).into(web2);}
                        else if(Select_Frame==30){Glide.with(NickActivity.this).load(R.drawable.frame30).into(web2);}
                        else if(Select_Frame==31){Glide.with(NickActivity.this).load(R.drawable.frame31).into(web2);}
                        else if(Select_Frame==32){Glide.with(NickActivity.this).load(R.drawable.frame32).into(web2);}
                        else if(Select_Frame==33){Glide.with(NickActivity.this).load(R.drawable.frame33).into(web2);}
                        else if(Select_Frame==34){Glide.with(NickActivity.this).load(R.drawable.frame34).into(web2);}
                        else if(Select_Frame==35){Glide.with(NickActivity.this).load(R.drawable.frame35).into(web2);}
                        else if(Select_Frame==36){Glide.with(NickActivity.this).load(R.drawable.frame36).into(web2);}
                        else if(Select_Frame==37){Glide.with(NickActivity.this).load(R.drawable.frame37).into(web2);}
                        else if(Select_Frame==38){Glide.with(NickActivity.this).load(R.drawable.frame38).into(web2);}
                        else if(Select_Frame==39){Glide.with(NickActivity.this).load(R.drawable.frame39).into(web2);}
                        else if(Select_Frame==40){Glide.with(NickActivity.this).load(R.drawable.frame40).into(web2);}
                        else if(Select_Frame==41){Glide.with(NickActivity.this).load(R.drawable.frame41).into(web2);}
                        else if(Select_Frame==42){Glide.with(NickActivity.this).load(R.drawable.frame42).into(web2);}
                        else if(Select_Frame==43){Glide.with(NickActivity.this).load(R.drawable.frame43).into(web2);}
                        else if(Select_Frame==44){Glide.with(NickActivity.this).load(R.drawable.frame44).into(web2);}
                        else if(Select_Frame==45){Glide.with(NickActivity.this).load(R.drawable.frame45).into(web2);}
                        else if(Select_Frame==46){Glide.with(NickActivity.this).load(R.drawable.frame46).into(web2);}
                        else if(Select_Frame==47){Glide.with(NickActivity.this).load(R.drawable.frame47).into(web2);}
                        else if(Select_Frame==48){Glide.with(NickActivity.this).load(R.drawable.frame48).into(web2);}
                        else if(Select_Frame==49){Glide.with(NickActivity.this).load(R.drawable.frame49).into(web2);}
                        else if(Select_Frame==50){Glide.with(NickActivity.this).load(R.drawable.frame50).into(web2);}
                        else if(Select_Frame==51){Glide.with(NickActivity.this).load(R.drawable.frame51).into(web2);}
                        else if(Select_Frame==52){Glide.with(NickActivity.this).load(R.drawable.frame52).into(web2);}
                    }

                    // Example: a level field of 7 is shown as Lv.7.
                    if (s1[5] != null) { level.setText("Lv."+s1[5]); }    //레벨

                }
            }
        }
    }

    /**
     * Runs after onCreate, each time the screen comes back to the front, and when DownloadTask
     * calls it after a purchase reply. Each run sends a fresh nicklist request.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences pf = getSharedPreferences("c_Device", MODE_PRIVATE);
        String token_pf = pf.getString("Device", null);
        // The request identifies the device by Settings.Secure.ANDROID_ID.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // ID and the device id are appended as they are to Type=nicklist, and DownloadTask3 parses
        // the reply.
        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=nicklist&ID=" + ID+"&Dev="+android_id;
        DownloadTask3 downloadTask = new DownloadTask3();
        downloadTask.execute(strUrl);

    }


    /**
     * Result code 999 is set before finishing, so the caller can tell a system back press from the
     * on-screen back button, which sets no result.
     */
    @Override
    public void onBackPressed() {
        setResult(999); finish();
        super.onBackPressed();
    }

}
