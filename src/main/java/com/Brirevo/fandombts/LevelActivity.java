/*
 * Shows one user's per-category levels, total level, crown rank and star badges on the levelpage
 * layout, for the profile whose id arrives as the OriID intent extra. onCreate binds every view,
 * opens the local database to read the signed-in ID, loads the OriID profile picture with Glide
 * and starts a DownloadTask that asks the server for a ▼-separated list of counts.
 * DownloadTask.doInBackground calls downloadUrl on a worker thread, and onPostExecute parses the
 * counts on the main thread: each count divided by 3 fills a text view, the sum of those thirds
 * picks a crown band, and each raw count picks a star drawable. The database helper opened in
 * onCreate is shared with the profile-picture click handler and is closed in onDestroy.
 */
package com.Brirevo.fandombts;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Every view field below is bound once in onCreate before the download starts, because
 * onPostExecute writes straight into them and would hit null references if the task finished
 * before binding.
 */
public class LevelActivity extends Activity {
    /**
     * Receives a crown drawable as its background in onPostExecute, chosen from the total of the
     * thirteen per-category levels; no other code in this class changes it.
     */
    ImageView img1;
    /**
     * Displays the OriID profile picture, circle-cropped by Glide, and doubles as the button whose
     * click compares the local ID with OriID to choose NickActivity, a toast or PreLoginActivity.
     */
    ImageView img2;
    /**
     * Its only job is to finish this activity and return to whatever screen is below it on the
     * back stack.
     */
    Button btn_back;
    /**
     * The thirteen text views from t_level to t_good_image pair in order with response fields 0 to
     * 12; each shows that field's integer value divided by 3, so a raw count of 8 is shown as 2.
     */
    TextView t_level;
    TextView t_storyreply;
    TextView t_calendar;
    TextView t_calendar_reply;
    TextView t_image;
    TextView t_image_down;
    TextView t_question_best;
    TextView t_followers;
    TextView t_following;
    TextView t_attendance;
    TextView t_question_count;
    TextView t_good_fandom;
    TextView t_good_image;
    /**
     * Shows the sum of the thirteen divided values written to t_level through t_good_image, the
     * same number that selects the crown band.
     */
    TextView num_level;
    /**
     * star0 to star12 pair with response fields 0 to 12 like the text views, but they are driven
     * by the raw, undivided string, picking one of star01 to star25.
     */
    ImageView star0;
    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;
    ImageView star6;
    ImageView star7;
    ImageView star8;
    ImageView star9;
    ImageView star10;
    ImageView star11;
    ImageView star12;
    /**
     * Shows the exclusive upper bound of the crown band the total falls into, for example 15 for
     * totals 12 to 14, or the text END for the last band.
     */
    TextView num_crown_level;
    /**
     * Receives the crownN string resource that matches the crown drawable set on img1.
     */
    TextView crown_ment;
    /**
     * Receives the crownN_ex string resource of the same band as crown_ment, so the two text views
     * and img1 always change together.
     */
    TextView crown_ment2;
    /**
     * Clickable text view that opens HelpActivity with a Number extra; it is not touched by the
     * download result.
     */
    TextView help;
    /**
     * Clickable text view that opens RankActivity without finishing this screen, so back
     * navigation returns here.
     */
    TextView ranking;
    /**
     * Helper created in onCreate and closed in onDestroy; the img2 click handler also queries
     * through it, so it must stay open while the activity is alive.
     */
    SQLite sqlite;
    /**
     * Writable handle when available, otherwise the read-only fallback; only select queries run on
     * it here, so either kind is enough.
     */
    SQLiteDatabase db;

    /**
     * Locally stored id taken from the IDData table; it is read once in onCreate and read again on
     * every img2 click, so the comparison there uses the current stored value.
     */
    String ID;
    /**
     * Id of the profile being viewed, taken from the launching intent; it names the picture file,
     * fills the ID parameter of the server query and is compared with ID to decide what an img2
     * click does.
     */
    String OriID;

    /**
     * Binds views, wires the click handlers, opens the database, then starts the picture load and
     * the background download; the download is started only after all views are bound because its
     * result is written to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The framework requires super.onCreate before any other activity setup, including
        // setContentView.
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below; without an inflated layout every lookup
        // would return null and the later setText and setBackgroundResource calls would throw.
        setContentView(R.layout.levelpage);

        // Each cast assumes the layout declares the matching id with a compatible widget type; a
        // mismatch throws ClassCastException here rather than later.
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        btn_back = (Button) findViewById(R.id.btn_back);
        t_level = (TextView) findViewById(R.id.t_level);
        t_storyreply = (TextView) findViewById(R.id.t_storyreply);
        t_calendar = (TextView) findViewById(R.id.t_calendar);
        t_calendar_reply = (TextView) findViewById(R.id.t_calendar_reply);
        t_image = (TextView) findViewById(R.id.t_image);
        t_image_down = (TextView) findViewById(R.id.t_image_down);
        t_question_best = (TextView) findViewById(R.id.t_question_best);
        t_followers = (TextView) findViewById(R.id.t_followers);
        t_following = (TextView) findViewById(R.id.t_following);
        t_attendance = (TextView) findViewById(R.id.t_attendance);
        t_question_count = (TextView) findViewById(R.id.t_question_count);
        t_good_fandom = (TextView) findViewById(R.id.t_good_fandom);
        t_good_image = (TextView) findViewById(R.id.t_good_image);
        num_level = (TextView) findViewById(R.id.num_level);

        // The thirteen star views are looked up in the same order as response fields 0 to 12,
        // which is the order onPostExecute relies on when it switches on data[0] to data[12].
        star0 = (ImageView) findViewById(R.id.star0);
        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);
        star4 = (ImageView) findViewById(R.id.star4);
        star5 = (ImageView) findViewById(R.id.star5);
        star6 = (ImageView) findViewById(R.id.star6);
        star7 = (ImageView) findViewById(R.id.star7);
        star8 = (ImageView) findViewById(R.id.star8);
        star9 = (ImageView) findViewById(R.id.star9);
        star10 = (ImageView) findViewById(R.id.star10);
        star11 = (ImageView) findViewById(R.id.star11);
        star12 = (ImageView) findViewById(R.id.star12);

        // The crown text views and the two clickable text views are bound last; onPostExecute
        // writes to the first three and the click handlers below are attached to the last two.
        num_crown_level = (TextView) findViewById(R.id.num_crown_level);
        crown_ment = (TextView) findViewById(R.id.crown_ment);
        crown_ment2 = (TextView) findViewById(R.id.crown_ment2);
        help = (TextView) findViewById(R.id.help);
        ranking = (TextView) findViewById(R.id.ranking);

        // finish removes this activity, so the previous screen on the back stack is shown again;
        // nothing is saved first because this screen only displays data.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Creates the local database helper; the helper is kept in a field so onDestroy can close
        // it and the img2 handler can reuse it.
        sqlite = new SQLite(this);
        // Opening for writing can throw SQLiteException; when it does, the catch falls back to a
        // read-only handle, which suffices because this class only runs select statements.
        try {
            db = sqlite.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = sqlite.getReadableDatabase();
        }

        // Reads the signed-in user's id at creation time; the img2 handler reads it again, so a
        // value written to IDData while this screen is open is still picked up on click.
        ID = sqlite.SelectStringQuery(db, "select ID from IDData");
        // 해당 유저의 OriID 받아서 내 프로필에서 수행했는지 구분해야해
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent; OriID is then concatenated as the
        // text null into the picture URL and the server query built below.
        OriID = intent.getStringExtra("OriID");

        // The image host comes from the "prof" key of the "addre" preferences.
        SharedPreferences pref_ip = getSharedPreferences("addre", MODE_PRIVATE);
        // getString returns the null default when the prof key is missing, and the picture URL
        // then carries the text null as its host; the local is final only so it can be captured if
        // needed, it is read once at the Glide call.
        final String serveradress_pro = pref_ip.getString("prof", null);

        // The handler chooses among three outcomes: the viewer's own profile opens NickActivity,
        // another fully identified profile shows a toast, and anything else opens
        // PreLoginActivity.
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debug log of the viewed profile id, useful when checking which branch the
                // comparison below takes.
                Log.d("aaa", "OriID=" + OriID);
                // Re-reads the id so the comparison uses what is stored now, not the value read
                // when the activity was created.
                ID = sqlite.SelectStringQuery(db, "select ID from IDData");
                // equals is called on ID, so ID must be non-null here; a match means the viewer is
                // looking at their own profile.
                if (ID.equals(OriID)) {
                    // NickActivity is only reached when the stored id and OriID match exactly, for
                    // example both abcd.
                    Intent intent = new Intent(LevelActivity.this, NickActivity.class);
                    startActivity(intent);
                    // Finishing means back navigation from NickActivity skips this screen instead
                    // of showing the old level data again.
                    finish();
                } else {
                    // Both ids must be at least 4 characters for the toast; for example ID abcd
                    // with OriID efgh shows the toast, while ID abc with OriID efgh falls through
                    // to PreLoginActivity.
                    if (ID.length() >= 4 && OriID.length() >= 4) {
                        // A short toast only; the activity stays open and nothing is navigated.
                        Toast.makeText(LevelActivity.this, "프로필 수정은 자신의 홈피에서만 가능 합니다.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Reached when the ids differ and at least one of them is shorter than 4
                        // characters.
                        Intent intent = new Intent(LevelActivity.this, PreLoginActivity.class);
                        startActivity(intent);
                        // Finishing here, as on the NickActivity path, removes this screen from
                        // the back stack.
                        finish();
                    }

                }
            }
        });

        // Opens RankActivity on top of this one; unlike the img2 paths, this activity is not
        // finished, so back returns to the same level screen.
        ranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so RankActivity gets nothing about OriID or ID from this
                // screen.
                Intent intent = new Intent(LevelActivity.this, RankActivity.class);
                startActivity(intent);
            }
        });

        Glide.with(this).load("http://" + serveradress_pro + "/Fandom_bts/ori_img/" + OriID + ".png").apply(new RequestOptions().circleCrop()).apply(new RequestOptions().signature(new ObjectKey(System.currentTimeMillis()))).into(img2);

        // The query asks for Type=leveltype for OriID, so the levels shown belong to the viewed
        // profile, not necessarily to the signed-in ID.
        String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=leveltype&ID=" + OriID;
        // Logs the full request URL, which helps when checking what the server was asked for.
        Log.d("aaa", "strUrl=" + strUrl);
        // A fresh task is created each time because an AsyncTask instance can only be executed
        // once.
        DownloadTask downloadTask = new DownloadTask();
        // execute returns immediately; doInBackground runs on a worker thread and onPostExecute
        // later runs on the main thread with the downloaded text, after onCreate has already bound
        // every view.
        downloadTask.execute(strUrl);

        // Opens the help screen on top of this one without finishing, so back returns here.
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LevelActivity.this, HelpActivity.class);
                // Passes the string 3 under the Number key; the value is a string, not an int, so
                // the receiving side must read it with getStringExtra.
                intent.putExtra("Number", "3");
                startActivity(intent);
            }
        });
    }

    /**
     * Releases the database helper when the activity is destroyed, whatever path led there,
     * including the finish calls in the click handlers.
     */
    @Override
    protected void onDestroy() {
        // super.onDestroy is called first, then the helper is closed; the handlers that use db
        // cannot run after destruction because the views are gone.
        super.onDestroy();
        sqlite.close(); // 디비 닫기
    }

    /**
     * Performs a plain HTTP request for strUrl and returns the whole body as one string with line
     * breaks removed; any exception inside the try is logged and turns into an empty result, and
     * only a failure while closing the stream reaches the caller as IOException.
     */
    private String downloadUrl(String strUrl) throws IOException {
        // Starts as an empty string and is only replaced after the whole body has been read, so a
        // failure at any point in the try returns the empty string, never a partial body.
        String data = "";
        InputStream iStream = null;
        try {
            // A malformed URL throws MalformedURLException here, which the broad catch below logs,
            // yielding the empty result.
            URL url = new URL(strUrl);
            // openConnection does not contact the server yet; with no method set, the request is a
            // GET.
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // connect opens the socket; an unreachable host throws here and the catch turns it
            // into an empty result.
            urlConnection.connect();

            // For an HTTP error status such as 404, HttpURLConnection throws from getInputStream,
            // so error responses also end as an empty result rather than as the error body.
            iStream = urlConnection.getInputStream();
            // The reader decodes bytes with the platform default charset, which must match how the
            // server encodes the ▼ separator, or the split in onPostExecute will not find it.
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            // StringBuffer collects the lines; the method runs on one thread, so its
            // synchronization is not relied on.
            StringBuffer sb = new StringBuffer();

            // The initial value is overwritten by the first readLine call before it is ever used.
            String line = "";
            // readLine strips line terminators, so lines are joined with nothing between them; for
            // example a body of 1▼2 on one line and 3 on the next becomes 1▼23, merging the last
            // and first numbers.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            // The body is stored only after the loop ends normally, which is why a mid-read
            // failure still returns the empty string.
            data = sb.toString();
            // Closing the reader also closes iStream; the finally block closes iStream again,
            // which is harmless for these stream types.
            br.close();

        } catch (Exception e) {
            // The exception is swallowed after logging, so callers cannot tell a failed request
            // from a server that answered with an empty body.
            Log.d("downloading url", e.toString());
        } finally {
            // Runs on success and on failure; iStream stays null when the failure happened before
            // getInputStream, so the check avoids a NullPointerException.
            if (iStream != null) {
                // This close is outside the try, so an IOException here propagates from
                // downloadUrl to doInBackground, whose own catch logs it.
                iStream.close();
            }
        }
        // Returns the joined body, or the empty string after any failure caught above.
        return data;
    }

    /**
     * Takes a URL string as input and produces the response body as a String for onPostExecute;
     * the progress type is declared but publishProgress is never called.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        /**
         * Stays null until doInBackground assigns it; if downloadUrl throws, it stays null and
         * null is what reaches onPostExecute. onPostExecute declares a local array with the same
         * name, which hides this field inside that method.
         */
        String data = null;

        /**
         * Runs on a worker thread, so it must not touch any view; it only fetches text and hands
         * it back.
         */
        @Override
        protected String doInBackground(String... url) {
            try {
                // Receives the body, or the empty string when downloadUrl caught its own
                // exception.
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                // Reached only when downloadUrl throws, which happens when closing the stream
                // fails; data then keeps its null value.
                Log.d("Background Task", e.toString());
            }
            // Either null or an empty string means failure, and onPostExecute treats both the same
            // way by showing the no-data toast.
            return data;

        }

        /**
         * Runs on the main thread after doInBackground, so it may write to the views bound in
         * onCreate; it expects at least 14 ▼-separated fields that each parse as an int, otherwise
         * indexing or parseInt throws here on the main thread.
         */
        @Override
        protected void onPostExecute(String result) { // 받은 문자열을 해석하여 화면에 표시한다.
            // Null comes from a close failure and the empty string from any other download failure
            // or an empty response; both skip the parsing and go to the toast branch.
            if (result != null && result.length() > 0) {
                // Logs the raw response before parsing, which shows the field order the code below
                // assumes.
                Log.d("aaa", "result=" + result);
                // String.split drops trailing empty fields, so a response ending in several ▼
                // characters yields fewer entries; for example 3▼7▼ splits into the two entries 3
                // and 7.
                String data[] = result.split("▼");

                // 레벨은 3칸당 하나임.
                int level[] = new int[14];
                // Parses fields 0 to 13 and divides each by 3 with integer division, which
                // truncates: 8 becomes 2, 2 becomes 0, and 9 becomes 3.
                for (int i = 0; i < 14; i++) {
                    // parseInt accepts a leading zero, so 07 is read as 7 here even though the
                    // star switches below would not match 07.
                    level[i] = Integer.parseInt(data[i]) / 3;
                }
                // Field i goes to the i-th text view in the order they were bound, from t_level
                // for field 0 down to t_good_image for field 12.
                t_level.setText(Integer.toString(level[0]));
                t_storyreply.setText(Integer.toString(level[1]));
                t_calendar.setText(Integer.toString(level[2]));
                t_calendar_reply.setText(Integer.toString(level[3]));
                // Field 4 divided by 3, for example a raw count of 11 shows as 3.
                t_image.setText(Integer.toString(level[4]));
                t_image_down.setText(Integer.toString(level[5]));
                t_question_best.setText(Integer.toString(level[6]));
                // Field 7 divided by 3, shown in t_followers.
                t_followers.setText(Integer.toString(level[7]));
                t_following.setText(Integer.toString(level[8]));
                t_attendance.setText(Integer.toString(level[9]));
                t_question_count.setText(Integer.toString(level[10]));
                t_good_fandom.setText(Integer.toString(level[11]));
                // Field 12 is the last one displayed as text; level[13] is parsed but is not
                // written to any view or added to the total.
                t_good_image.setText(Integer.toString(level[12]));

                // Adds the thirteen displayed thirds; for example if every raw count is 3, each
                // level is 1 and the total is 13.
                int num_level2 = level[0] + level[1] + level[2] + level[3] + level[4] + level[5] + level[6] + level[7] + level[8] + level[9] + level[10] + level[11] + level[12];

                // The same total drives the crown chain below, so the number on screen always
                // matches the band chosen.
                num_level.setText(Integer.toString(num_level2));

                // The chain checks rising exclusive bounds and the first true test wins; each
                // branch sets the crown drawable, both crown strings and the bound itself as text.
                // A total of 0 or 1 lands here and shows 2.
                if (num_level2 < 2) {
                    img1.setBackgroundResource(R.drawable.crown1);
                    crown_ment.setText(R.string.crown1);
                    crown_ment2.setText(R.string.crown1_ex);
                    num_crown_level.setText("2");
                } else if (num_level2 < 4) {
                    img1.setBackgroundResource(R.drawable.crown2);
                    crown_ment.setText(R.string.crown2);
                    crown_ment2.setText(R.string.crown2_ex);
                    num_crown_level.setText("4");
                } else if (num_level2 < 6) {
                    img1.setBackgroundResource(R.drawable.crown3);
                    crown_ment.setText(R.string.crown3);
                    crown_ment2.setText(R.string.crown3_ex);
                    num_crown_level.setText("6");
                } else if (num_level2 < 8) {
                    img1.setBackgroundResource(R.drawable.crown4);
                    crown_ment.setText(R.string.crown4);
                    crown_ment2.setText(R.string.crown4_ex);
                    num_crown_level.setText("8");
                } else if (num_level2 < 10) {
                    img1.setBackgroundResource(R.drawable.crown5);
                    crown_ment.setText(R.string.crown5);
                    crown_ment2.setText(R.string.crown5_ex);
                    num_crown_level.setText("10");
                } else if (num_level2 < 12) {
                    img1.setBackgroundResource(R.drawable.crown6);
                    crown_ment.setText(R.string.crown6);
                    crown_ment2.setText(R.string.crown6_ex);
                    num_crown_level.setText("12");
                } else if (num_level2 < 15) {
                    img1.setBackgroundResource(R.drawable.crown7);
                    crown_ment.setText(R.string.crown7);
                    crown_ment2.setText(R.string.crown7_ex);
                    num_crown_level.setText("15");
                } else if (num_level2 < 18) {
                    img1.setBackgroundResource(R.drawable.crown8);
                    crown_ment.setText(R.string.crown8);
                    crown_ment2.setText(R.string.crown8_ex);
                    num_crown_level.setText("18");
                } else if (num_level2 < 21) {
                    img1.setBackgroundResource(R.drawable.crown9);
                    crown_ment.setText(R.string.crown9);
                    crown_ment2.setText(R.string.crown9_ex);
                    num_crown_level.setText("21");
                } else if (num_level2 < 24) {
                    img1.setBackgroundResource(R.drawable.crown10);
                    crown_ment.setText(R.string.crown10);
                    crown_ment2.setText(R.string.crown10_ex);
                    num_crown_level.setText("24");
                } else if (num_level2 < 27) {
                    img1.setBackgroundResource(R.drawable.crown11);
                    crown_ment.setText(R.string.crown11);
                    crown_ment2.setText(R.string.crown11_ex);
                    num_crown_level.setText("27");
                } else if (num_level2 < 31) {
                    img1.setBackgroundResource(R.drawable.crown12);
                    crown_ment.setText(R.string.crown12);
                    crown_ment2.setText(R.string.crown12_ex);
                    num_crown_level.setText("31");
                } else if (num_level2 < 35) {
                    img1.setBackgroundResource(R.drawable.crown13);
                    crown_ment.setText(R.string.crown13);
                    crown_ment2.setText(R.string.crown13_ex);
                    num_crown_level.setText("35");
                } else if (num_level2 < 39) {
                    img1.setBackgroundResource(R.drawable.crown14);
                    crown_ment.setText(R.string.crown14);
                    crown_ment2.setText(R.string.crown14_ex);
                    num_crown_level.setText("39");
                } else if (num_level2 < 43) {
                    img1.setBackgroundResource(R.drawable.crown15);
                    crown_ment.setText(R.string.crown15);
                    crown_ment2.setText(R.string.crown15_ex);
                    num_crown_level.setText("43");
                } else if (num_level2 < 47) {
                    img1.setBackgroundResource(R.drawable.crown16);
                    crown_ment.setText(R.string.crown16);
                    crown_ment2.setText(R.string.crown16_ex);
                    num_crown_level.setText("47");
                } else if (num_level2 < 53) {
                    img1.setBackgroundResource(R.drawable.crown17);
                    crown_ment.setText(R.string.crown17);
                    crown_ment2.setText(R.string.crown17_ex);
                    num_crown_level.setText("53");
                } else if (num_level2 < 59) {
                    img1.setBackgroundResource(R.drawable.crown18);
                    crown_ment.setText(R.string.crown18);
                    crown_ment2.setText(R.string.crown18_ex);
                    num_crown_level.setText("59");
                } else if (num_level2 < 66) {
                    img1.setBackgroundResource(R.drawable.crown19);
                    crown_ment.setText(R.string.crown19);
                    crown_ment2.setText(R.string.crown19_ex);
                    num_crown_level.setText("66");
                } else if (num_level2 < 73) {
                    img1.setBackgroundResource(R.drawable.crown20);
                    crown_ment.setText(R.string.crown20);
                    crown_ment2.setText(R.string.crown20_ex);
                    num_crown_level.setText("73");
                } else if (num_level2 < 80) {
                    img1.setBackgroundResource(R.drawable.crown21);
                    crown_ment.setText(R.string.crown21);
                    crown_ment2.setText(R.string.crown21_ex);
                    num_crown_level.setText("80");
                } else if (num_level2 < 88) {
                    img1.setBackgroundResource(R.drawable.crown22);
                    crown_ment.setText(R.string.crown22);
                    crown_ment2.setText(R.string.crown22_ex);
                    num_crown_level.setText("88");
                } else if (num_level2 < 96) {
                    img1.setBackgroundResource(R.drawable.crown23);
                    crown_ment.setText(R.string.crown23);
                    crown_ment2.setText(R.string.crown23_ex);
                    num_crown_level.setText("96");
                } else if (num_level2 < 104) {
                    img1.setBackgroundResource(R.drawable.crown24);
                    crown_ment.setText(R.string.crown24);
                    crown_ment2.setText(R.string.crown24_ex);
                    num_crown_level.setText("104");
                } else {
                    img1.setBackgroundResource(R.drawable.crown25);
                    crown_ment.setText(R.string.crown25);
                    crown_ment2.setText(R.string.crown25_ex);
                    num_crown_level.setText("END");
                }

                // Uses the raw string of field 0, not the divided level, so the star advances on
                // every unit while t_level advances every three; for example a raw 7 gives star08
                // while t_level shows 2. Values above 24, negative values or forms such as 07
                // match no case, and star0 keeps its layout background.
                switch (data[0]) {
                    case "0":
                        // The lowest case: a raw 0 maps to star01, so the drawable number is
                        // always the raw value plus one.
                        star0.setBackgroundResource(R.drawable.star01);
                        break;
                    case "1":
                        star0.setBackgroundResource(R.drawable.star02);
                        break;
                    case "2":
                        star0.setBackgroundResource(R.drawable.star03);
                        break;
                    case "3":
                        star0.setBackgroundResource(R.drawable.star04);
                        break;
                    case "4":
                        star0.setBackgroundResource(R.drawable.star05);
                        break;
                    case "5":
                        star0.setBackgroundResource(R.drawable.star06);
                        break;
                    case "6":
                        star0.setBackgroundResource(R.drawable.star07);
                        break;
                    case "7":
                        star0.setBackgroundResource(R.drawable.star08);
                        break;
                    case "8":
                        star0.setBackgroundResource(R.drawable.star09);
                        break;
                    case "9":
                        star0.setBackgroundResource(R.drawable.star10);
                        break;
                    case "10":
                        star0.setBackgroundResource(R.drawable.star11);
                        break;
                    case "11":
                        star0.setBackgroundResource(R.drawable.star12);
                        break;
                    case "12":
                        star0.setBackgroundResource(R.drawable.star13);
                        break;
                    case "13":
                        star0.setBackgroundResource(R.drawable.star14);
                        break;
                    case "14":
                        star0.setBackgroundResource(R.drawable.star15);
                        break;
                    case "15":
                        star0.setBackgroundResource(R.drawable.star16);
                        break;
                    case "16":
                        star0.setBackgroundResource(R.drawable.star17);
                        break;
                    case "17":
                        star0.setBackgroundResource(R.drawable.star18);
                        break;
                    case "18":
                        star0.setBackgroundResource(R.drawable.star19);
                        break;
                    case "19":
                        star0.setBackgroundResource(R.drawable.star20);
                        break;
                    case "20":
                        star0.setBackgroundResource(R.drawable.star21);
                        break;
                    case "21":
                        star0.setBackgroundResource(R.drawable.star22);
                        break;
                    case "22":
                        star0.setBackgroundResource(R.drawable.star23);
                        break;
                    case "23":
                        star0.setBackgroundResource(R.drawable.star24);
                        break;
                    case "24":
                        // The highest case: a raw 24 maps to star25; a raw 25 or more matches
                        // nothing and leaves the previous background.
                        star0.setBackgroundResource(R.drawable.star25);
                        break;
                }

                // Same mapping for field 1, the count whose third is shown in t_storyreply; for
                // example a raw 5 gives star06 while t_storyreply shows 1.
                switch (data[1]) {
                    case "0":
                        star1.setBackgroundResource(R.drawable.star01);
                        break;
                    case "1":
                        star1.setBackgroundResource(R.drawable.star02);
                        break;
                    case "2":
                        star1.setBackgroundResource(R.drawable.star03);
                        break;
                    case "3":
                        star1.setBackgroundResource(R.drawable.star04);
                        break;
                    case "4":
                        star1.setBackgroundResource(R.drawable.star05);
                        break;
                    case "5":
                        star1.setBackgroundResource(R.drawable.star06);
                        break;
                    case "6":
                        star1.setBackgroundResource(R.drawable.star07);
                        break;
                    case "7":
                        star1.setBackgroundResource(R.drawable.star08);
                        break;
                    case "8":
                        star1.setBackgroundResource(R.drawable.star09);
                        break;
                    case "9":
                        star1.setBackgroundResource(R.drawable.star10);
                        break;
                    case "10":
                        star1.setBackgroundResource(R.drawable.star11);
                        break;
                    case "11":
                        star1.setBackgroundResource(R.drawable.star12);
                        break;
                    case "12":
                        star1.setBackgroundResource(R.drawable.star13);
                        break;
                    case "13":
                        star1.setBackgroundResource(R.drawable.star14);
                        break;
                    case "14":
                        star1.setBackgroundResource(R.drawable.star15);
                        break;
                    case "15":
                        star1.setBackgroundResource(R.drawable.star16);
                        break;
                    case "16":
                        star1.setBackgroundResource(R.drawable.star17);
                        break;
                    case "17":
                        star1.setBackgroundResource(R.drawable.star18);
                        break;
                    case "18":
                        star1.setBackgroundResource(R.drawable.star19);
                        break;
                    case "19":
                        star1.setBackgroundResource(R.drawable.star20);
                        break;
                    case "20":
                        star1.setBackgroundResource(R.drawable.star21);
                        break;
                    case "21":
                        star1.setBackgroundResource(R.drawable.star22);
                        break;
                    case "22":
                        star1.setBackgroundResource(R.drawable.star23);
                        break;
                    case "23":
                        star1.setBackgroundResource(R.drawable.star24);
                        break;
                    case "24":
                        star1.setBackgroundResource(R.drawable.star25);
                        break;
                }
                // Same mapping for field 2, paired with t_calendar; a raw 14 gives star15 while
                // t_calendar shows 4.
                switch (data[2]) {
                    case "0":
                        star2.setBackgroundResource(R.drawable.star01);
                        break;
                    case "1":
                        star2.setBackgroundResource(R.drawable.star02);
                        break;
                    case "2":
                        star2.setBackgroundResource(R.drawable.star03);
                        break;
                    case "3":
                        star2.setBackgroundResource(R.drawable.star04);
                        break;
                    case "4":
                        star2.setBackgroundResource(R.drawable.star05);
                        break;
                    case "5":
                        star2.setBackgroundResource(R.drawable.star06);
                        break;
                    case "6":
                        star2.setBackgroundResource(R.drawable.star07);
                        break;
                    case "7":
                        star2.setBackgroundResource(R.drawable.star08);
                        break;
                    case "8":
                        star2.setBackgroundResource(R.drawable.star09);
                        break;
                    case "9":
                        star2.setBackgroundResource(R.drawable.star10);
                        break;
                    case "10":
                        star2.setBackgroundResource(R.drawable.star11);
                        break;
                    case "11":
                        star2.setBackgroundResource(R.drawable.star12);
                        break;
                    case "12":
                        star2.setBackgroundResource(R.drawable.star13);
                        break;
                    case "13":
                        star2.setBackgroundResource(R.drawable.star14);
                        break;
                    case "14":
                        star2.setBackgroundResource(R.drawable.star15);
                        break;
                    case "15":
                        star2.setBackgroundResource(R.drawable.star16);
                        break;
                    case "16":
                        star2.setBackgroundResource(R.drawable.star17);
                        break;
                    case "17":
                        star2.setBackgroundResource(R.drawable.star18);
                        break;
                    case "18":
                        star2.setBackgroundResource(R.drawable.star19);
                        break;
                    case "19":
                        star2.setBackgroundResource(R.drawable.star20);
                        break;
                    case "20":
                        star2.setBackgroundResource(R.drawable.star21);
                        break;
                    case "21":
                        star2.setBackgroundResource(R.drawable.star22);
                        break;
                    case "22":
                        star2.setBackgroundResource(R.drawable.star23);
                        break;
                    case "23":
                        star2.setBackgroundResource(R.drawable.star24);
                        break;
                    case "24":
                        star2.setBackgroundResource(R.drawable.star25);
                        break;
                }
                // Same mapping for field 3, paired with t_calendar_reply; a raw 2 gives star03
                // while the text shows 0, because 2 divided by 3 truncates to 0.
                switch (data[3]) {
                    case "0":
                        star3.setBackgroundResource(R.drawable.star01);
                        break;
                    case "1":
                        star3.setBackgroundResource(R.drawable.star02);
                        break;
                    case "2":
                        star3.setBackgroundResource(R.drawable.star03);
                        break;
                    case "3":
                        star3.setBackgroundResource(R.drawable.star04);
                        break;
                    case "4":
                        star3.setBackgroundResource(R.drawable.star05);
                        break;
                    case "5":
                        star3.setBackgroundResource(R.drawable.star06);
                        break;
                    case "6":
                        star3.setBackgroundResource(R.drawable.star07);
                        break;
                    case "7":
                        star3.setBackgroundResource(R.drawable.star08);
                        break;
                    case "8":
                        star3.setBackgroundResource(R.drawable.star09);
                        break;
                    case "9":
                        star3.setBackgroundResource(R.drawable.star10);
                        break;
                    case "10":
                        star3.setBackgroundResource(R.drawable.star11);
                        break;
                    case "11":
                        star3.setBackgroundResource(R.drawable.star12);
                        break;
                    case "12":
                        star3.setBackgroundResource(R.drawable.star13);
                        break;
                    case "13":
                        star3.setBackgroundResource(R.drawable.star14);
                        break;
                    case "14":
                        star3.setBackgroundResource(R.drawable.star15);
                        break;
                    case "15":
                        star3.setBackgroundResource(R.drawable.star16);
                        break;
                    case "16":
                        star3.setBackgroundResource(R.drawable.star17);
                        break;
                    case "17":
                        star3.setBackgroundResource(R.drawable.star18);
                        break;
                    case "18":
                        star3.setBackgroundResource(R.drawable.star19);
                        break;
                    case "19":
                        star3.setBackgroundResource(R.drawable.star20);
                        break;
                    case "20":
                        star3.setBackgroundResource(R.drawable.star21);
                        break;
                    case "21":
                        star3.setBackgroundResource(R.drawable.star22);
                        break;
                    case "22":
                        star3.setBackgroundResource(R.drawable.star23);
                        break;
                    case "23":
                        star3.setBackgroundResource(R.drawable.star24);
                        break;
                    case "24":
                        star3.setBackgroundResource(R.drawable.star25);
                        break;
                }
                // Same mapping for field 4, paired with t_image; a raw 11 gives star12 while
                // t_image shows 3.
                switch (data[4]) {
                    case "0":
                        star4.setBackgroundResource(R.drawable.star01);
                        break;
                    case "1":
                        star4.setBackgroundResource(R.drawable.star02);
                        break;
                    case "2":
                        star4.setBackgroundResource(R.drawable.star03);
                        break;
                    case "3":
                        star4.setBackgroundResource(R.drawable.star04);
                        break;
                    case "4":
                        star4.setBackgroundResource(R.drawable.star05);
                        break;
                    case "5":
                        star4.setBackgroundResource(R.drawable.star06);
                        break;
                    case "6":
                        star4.setBackgroundResource(R.drawable.star07);
                        break;
                    case "7":
                        star4.setBackgroundResource(R.drawable.star08);
                        break;
                    case "8":
                        star4.setBackgroundResource(R.drawable.star09);
                        break;
                    case "9":
                        star4.setBackgroundResource(R.drawable.star10);
                        break;
                    case "10":
                        star4.setBackgroundResource(R.drawable.star11);
                        break;
                    case "11":
                        star4.setBackgroundResource(R.drawable.star12);
                        break;
                    case "12":
                        star4.setBackgroundResource(R.drawable.star13);
                        break;
                    case "13":
                        star4.setBackgroundResource(R.drawable.star14);
                        break;
                    case "14":
                        star4.setBackgroundResource(R.drawable.star15);
                        break;
                    case "15":
                        star4.setBackgroundResource(R.drawable.star16);
                        break;
                    case "16":
                        star4.setBackgroundResource(R.drawable.star17);
                        break;
                    case "17":
                        star4.setBackgroundResource(R.drawable.star18);
                        break;
                    case "18":
                        star4.setBackgroundResource(R.drawable.star19);
                        break;
                    case "19":
                        star4.setBackgroundResource(R.drawable.star20);
                        break;
                    case "20":
                        star4.setBackgroundResource(R.drawable.star21);
                        break;
                    case "21":
                        star4.setBackgroundResource(R.drawable.star22);
                        break;
                    case "22":
                        star4.setBackgroundResource(R.drawable.star23);
                        break;
                    case "23":
                        star4.setBackgroundResource(R.drawable.star24);
                        break;
                    case "24":
                        star4.setBackgroundResource(R.drawable.star25);
                        break;
                }
                // Same mapping for field 5, paired with t_image_down; a raw 9 gives star10 while
                // the text shows 3.
                switch (data[5]) {
                    case "0":
                        star5.setBackgroundResource(R.drawable.star01);
                        break;
                    case "1":
                        star5.setBackgroundResource(R.drawable.star02);
                        break;
                    case "2":
                        star5.setBackgroundResource(R.drawable.star03);
                        break;
                    case "3":
                        star5.setBackgroundResource(R.drawable.star04);
                        break;
                    case "4":
                        star5.setBackgroundResource(R.drawable.star05);
                        break;
                    case "5":
                        star5.setBackgroundResource(R.drawable.star06);
                        break;
                    case "6":
                        star5.setBackgroundResource(R.drawable.star07);
                        break;
                    case "7":
                        star5.setBackgroundResource(R.drawable.star08);
                        break;
                    case "8":
                        star5.setBackgroundResource(R.drawable.star09);
                        break;
                    case "9":
                        star5.setBackgroundResource(R.drawable.star10);
                        break;
                    case "10":
                        star5.setBackgroundResource(R.drawable.star11);
                        break;
                    case "11":
                        star5.setBackgroundResource(R.drawable.star12);
                        break;
                    case "12":
                        star5.setBackgroundResource(R.drawable.star13);
                        break;
                    case "13":
                        star5.setBackgroundResource(R.drawable.star14);
                        break;
                    case "14":
                        star5.setBackgroundResource(R.drawable.star15);
                        break;
                    case "15":
                        star5.setBackgroundResource(R.drawable.star16);
                        break;
                    case "16":
                        star5.setBackgroundResource(R.drawable.star17);
                        break;
                    case "17":
                        star5.setBackgroundResource(R.drawable.star18);
                        break;
                    case "18":
                        star5.setBackgroundResource(R.drawable.star19);
                        break;
                    case "19":
                        star5.setBackgroundResource(R.drawable.star20);
                        break;
                    case "20":
                        star5.setBackgroundResource(R.drawable.star21);
                        break;
                    case "21":
                        star5.setBackgroundResource(R.drawable.star22);
                        break;
                    case "22":
                        star5.setBackgroundResource(R.drawable.star23);
                        break;
                    case "23":
                        star5.setBackgroundResource(R.drawable.star24);
                        break;
                    case "24":
                        star5.setBackgroundResource(R.drawable.star25);
                        break;
                }
                // Same mapping for field 6, paired with t_question_best; a raw 20 gives star21
                // while the text shows 6.
                switch (data[6]) {
                    case "0":
                        star6.setBackgroundResource(R.drawable.star01);
                        break;
                    case "1":
                        star6.setBackgroundResource(R.drawable.star02);
                        break;
                    case "2":
                        star6.setBackgroundResource(R.drawable.star03);
                        break;
                    case "3":
                        star6.setBackgroundResource(R.drawable.star04);
                        break;
                    case "4":
                        star6.setBackgroundResource(R.drawable.star05);
                        break;
                    case "5":
                        star6.setBackgroundResource(R.drawable.star06);
                        break;
                    case "6":
                        star6.setBackgroundResource(R.drawable.star07);
                        break;
                    case "7":
                        star6.setBackgroundResource(R.drawable.star08);
                        break;
                    case "8":
                        star6.setBackgroundResource(R.drawable.star09);
                        break;
                    case "9":
                        star6.setBackgroundResource(R.drawable.star10);
                        break;
                    case "10":
                        star6.setBackgroundResource(R.drawable.star11);
                        break;
                    case "11":
                        star6.setBackgroundResource(R.drawable.star12);
                        break;
                    case "12":
                        star6.setBackgroundResource(R.drawable.star13);
                        break;
                    case "13":
                        star6.setBackgroundResource(R.drawable.star14);
                        break;
                    case "14":
                        star6.setBackgroundResource(R.drawable.star15);
                        break;
                    case "15":
                        star6.setBackgroundResource(R.drawable.star16);
                        break;
                    case "16":
                        star6.setBackgroundResource(R.drawable.star17);
                        break;
                    case "17":
                        star6.setBackgroundResource(R.drawable.star18);
                        break;
                    case "18":
                        star6.setBackgroundResource(R.drawable.star19);
                        break;
                    case "19":
                        star6.setBackgroundResource(R.drawable.star20);
                        break;
                    case "20":
                        star6.setBackgroundResource(R.drawable.star21);
                        break;
                    case "21":
                        star6.setBackgroundResource(R.drawable.star22);
                        break;
                    case "22":
                        star6.setBackgroundResource(R.drawable.star23);
                        break;
                    case "23":
                        star6.setBackgroundResource(R.drawable.star24);
                        break;
                    case "24":
                        star6.setBackgroundResource(R.drawable.star25);
                        break;
                }
                // Same mapping for field 7, paired with t_followers; a raw 30 passes parseInt
                // above but matches no case here, so star7 keeps its earlier background while
                // t_followers shows 10.
                switch (data[7]) {
                    case "0":
                        star7.setBackgroundResource(R.drawable.star01);
                        break;
                    case "1":
                        star7.setBackgroundResource(R.drawable.star02);
                        break;
                    case "2":
                        star7.setBackgroundResource(R.drawable.star03);
                        break;
                    case "3":
                        star7.setBackgroundResource(R.drawable.star04);
                        break;
                    case "4":
                        star7.setBackgroundResource(R.drawable.star05);
                        break;
                    case "5":
                        star7.setBackgroundResource(R.drawable.star06);
                        break;
                    case "6":
                        star7.setBackgroundResource(R.drawable.star07);
                        break;
                    case "7":
                        star7.setBackgroundResource(R.drawable.star08);
                        break;
                    case "8":
                        star7.setBackgroundResource(R.drawable.star09);
                        break;
                    case "9":
                        star7.setBackgroundResource(R.drawable.star10);
                        break;
                    case "10":
                        star7.setBackgroundResource(R.drawable.star11);
                        break;
                    case "11":
                        star7.setBackgroundResource(R.drawable.star12);
                        break;
                    case "12":
                        star7.setBackgroundResource(R.drawable.star13);
                        break;
                    case "13":
                        star7.setBackgroundResource(R.drawable.star14);
                        break;
                    case "14":
                        star7.setBackgroundResource(R.drawable.star15);
                        break;
                    case "15":
                        star7.setBackgroundResource(R.drawable.star16);
                        break;
                    case "16":
                        star7.setBackgroundResource(R.drawable.star17);
                        break;
                    case "17":
                        star7.setBackgroundResource(R.drawable.star18);
                        break;
                    case "18":
                        star7.setBackgroundResource(R.drawable.star19);
                        break;
                    case "19":
                        star7.setBackgroundResource(R.drawable.star20);
                        break;
                    case "20":
                        star7.setBackgroundResource(R.drawable.star21);
                        break;
                    case "21":
                        star7.setBackgroundResource(R.drawable.star22);
                        break;
                    case "22":
                        star7.setBackgroundResource(R.drawable.star23);
                        break;
                    case "23":
                        star7.setBackgroundResource(R.drawable.star24);
                        break;
                    case "24":
                        star7.setBackgroundResource(R.drawable.star25);
                        break;
                }
                // Same mapping for field 8, paired with t_following; a raw 1 gives star02 while
                // the text shows 0.
                switch (data[8]) {
                    case "0":
                        star8.setBackgroundResource(R.drawable.star01);
                        break;
                    case "1":
                        star8.setBackgroundResource(R.drawable.star02);
                        break;
                    case "2":
                        star8.setBackgroundResource(R.drawable.star03);
                        break;
                    case "3":
                        star8.setBackgroundResource(R.drawable.star04);
                        break;
                    case "4":
                        star8.setBackgroundResource(R.drawable.star05);
                        break;
                    case "5":
                        star8.setBackgroundResource(R.drawable.star06);
                        break;
                    case "6":
                        star8.setBackgroundResource(R.drawable.star07);
                        break;
                    case "7":
                        star8.setBackgroundResource(R.drawable.star08);
                        break;
                    case "8":
                        star8.setBackgroundResource(R.drawable.star09);
                        break;
                    case "9":
                        star8.setBackgroundResource(R.drawable.star10);
                        break;
                    case "10":
                        star8.setBackgroundResource(R.drawable.star11);
                        break;
                    case "11":
                        star8.setBackgroundResource(R.drawable.star12);
                        break;
                    case "12":
                        star8.setBackgroundResource(R.drawable.star13);
                        break;
                    case "13":
                        star8.setBackgroundResource(R.drawable.star14);
                        break;
                    case "14":
                        star8.setBackgroundResource(R.drawable.star15);
                        break;
                    case "15":
                        star8.setBackgroundResource(R.drawable.star16);
                        break;
                    case "16":
                        star8.setBackgroundResource(R.drawable.star17);
                        break;
                    case "17":
                        star8.setBackgroundResource(R.drawable.star18);
                        break;
                    case "18":
                        star8.setBackgroundResource(R.drawable.star19);
                        break;
                    case "19":
                        star8.setBackgroundResource(R.drawable.star20);
                        break;
                    case "20":
                        star8.setBackgroundResource(R.drawable.star21);
                        break;
                    case "21":
                        star8.setBackgroundResource(R.drawable.star22);
                        break;
                    case "22":
                        star8.setBackgroundResource(R.drawable.star23);
                        break;
                    case "23":
                        star8.setBackgroundResource(R.drawable.star24);
                        break;
                    case "24":
                        star8.setBackgroundResource(R.drawable.star25);
                        break;
                }
                // Same mapping for field 9, paired with t_attendance; a raw 24 gives star25 while
                // the text shows 8.
                switch (data[9]) {
                    case "0":
                        star9.setBackgroundResource(R.drawable.star01);
                        break;
                    case "1":
                        star9.setBackgroundResource(R.drawable.star02);
                        break;
                    case "2":
                        star9.setBackgroundResource(R.drawable.star03);
                        break;
                    case "3":
                        star9.setBackgroundResource(R.drawable.star04);
                        break;
                    case "4":
                        star9.setBackgroundResource(R.drawable.star05);
                        break;
                    case "5":
                        star9.setBackgroundResource(R.drawable.star06);
                        break;
                    case "6":
                        star9.setBackgroundResource(R.drawable.star07);
                        break;
                    case "7":
                        star9.setBackgroundResource(R.drawable.star08);
                        break;
                    case "8":
                        star9.setBackgroundResource(R.drawable.star09);
                        break;
                    case "9":
                        star9.setBackgroundResource(R.drawable.star10);
                        break;
                    case "10":
                        star9.setBackgroundResource(R.drawable.star11);
                        break;
                    case "11":
                        star9.setBackgroundResource(R.drawable.star12);
                        break;
                    case "12":
                        star9.setBackgroundResource(R.drawable.star13);
                        break;
                    case "13":
                        star9.setBackgroundResource(R.drawable.star14);
                        break;
                    case "14":
                        star9.setBackgroundResource(R.drawable.star15);
                        break;
                    case "15":
                        star9.setBackgroundResource(R.drawable.star16);
                        break;
                    case "16":
                        star9.setBackgroundResource(R.drawable.star17);
                        break;
                    case "17":
                        star9.setBackgroundResource(R.drawable.star18);
                        break;
                    case "18":
                        star9.setBackgroundResource(R.drawable.star19);
                        break;
                    case "19":
                        star9.setBackgroundResource(R.drawable.star20);
                        break;
                    case "20":
                        star9.setBackgroundResource(R.drawable.star21);
                        break;
                    case "21":
                        star9.setBackgroundResource(R.drawable.star22);
                        break;
                    case "22":
                        star9.setBackgroundResource(R.drawable.star23);
                        break;
                    case "23":
                        star9.setBackgroundResource(R.drawable.star24);
                        break;
                    case "24":
                        star9.setBackgroundResource(R.drawable.star25);
                        break;
                }
                // Same mapping for field 10, paired with t_question_count; a raw 6 gives star07
                // while the text shows 2.
                switch (data[10]) {
                    case "0":
                        star10.setBackgroundResource(R.drawable.star01);
                        break;
                    case "1":
                        star10.setBackgroundResource(R.drawable.star02);
                        break;
                    case "2":
                        star10.setBackgroundResource(R.drawable.star03);
                        break;
                    case "3":
                        star10.setBackgroundResource(R.drawable.star04);
                        break;
                    case "4":
                        star10.setBackgroundResource(R.drawable.star05);
                        break;
                    case "5":
                        star10.setBackgroundResource(R.drawable.star06);
                        break;
                    case "6":
                        star10.setBackgroundResource(R.drawable.star07);
                        break;
                    case "7":
                        star10.setBackgroundResource(R.drawable.star08);
                        break;
                    case "8":
                        star10.setBackgroundResource(R.drawable.star09);
                        break;
                    case "9":
                        star10.setBackgroundResource(R.drawable.star10);
                        break;
                    case "10":
                        star10.setBackgroundResource(R.drawable.star11);
                        break;
                    case "11":
                        star10.setBackgroundResource(R.drawable.star12);
                        break;
                    case "12":
                        star10.setBackgroundResource(R.drawable.star13);
                        break;
                    case "13":
                        star10.setBackgroundResource(R.drawable.star14);
                        break;
                    case "14":
                        star10.setBackgroundResource(R.drawable.star15);
                        break;
                    case "15":
                        star10.setBackgroundResource(R.drawable.star16);
                        break;
                    case "16":
                        star10.setBackgroundResource(R.drawable.star17);
                        break;
                    case "17":
                        star10.setBackgroundResource(R.drawable.star18);
                        break;
                    case "18":
                        star10.setBackgroundResource(R.drawable.star19);
                        break;
                    case "19":
                        star10.setBackgroundResource(R.drawable.star20);
                        break;
                    case "20":
                        star10.setBackgroundResource(R.drawable.star21);
                        break;
                    case "21":
                        star10.setBackgroundResource(R.drawable.star22);
                        break;
                    case "22":
                        star10.setBackgroundResource(R.drawable.star23);
                        break;
                    case "23":
                        star10.setBackgroundResource(R.drawable.star24);
                        break;
                    case "24":
                        star10.setBackgroundResource(R.drawable.star25);
                        break;
                }
                // Same mapping for field 11, paired with t_good_fandom; a raw 17 gives star18
                // while the text shows 5.
                switch (data[11]) {
                    case "0":
                        star11.setBackgroundResource(R.drawable.star01);
                        break;
                    case "1":
                        star11.setBackgroundResource(R.drawable.star02);
                        break;
                    case "2":
                        star11.setBackgroundResource(R.drawable.star03);
                        break;
                    case "3":
                        star11.setBackgroundResource(R.drawable.star04);
                        break;
                    case "4":
                        star11.setBackgroundResource(R.drawable.star05);
                        break;
                    case "5":
                        star11.setBackgroundResource(R.drawable.star06);
                        break;
                    case "6":
                        star11.setBackgroundResource(R.drawable.star07);
                        break;
                    case "7":
                        star11.setBackgroundResource(R.drawable.star08);
                        break;
                    case "8":
                        star11.setBackgroundResource(R.drawable.star09);
                        break;
                    case "9":
                        star11.setBackgroundResource(R.drawable.star10);
                        break;
                    case "10":
                        star11.setBackgroundResource(R.drawable.star11);
                        break;
                    case "11":
                        star11.setBackgroundResource(R.drawable.star12);
                        break;
                    case "12":
                        star11.setBackgroundResource(R.drawable.star13);
                        break;
                    case "13":
                        star11.setBackgroundResource(R.drawable.star14);
                        break;
                    case "14":
                        star11.setBackgroundResource(R.drawable.star15);
                        break;
                    case "15":
                        star11.setBackgroundResource(R.drawable.star16);
                        break;
                    case "16":
                        star11.setBackgroundResource(R.drawable.star17);
                        break;
                    case "17":
                        star11.setBackgroundResource(R.drawable.star18);
                        break;
                    case "18":
                        star11.setBackgroundResource(R.drawable.star19);
                        break;
                    case "19":
                        star11.setBackgroundResource(R.drawable.star20);
                        break;
                    case "20":
                        star11.setBackgroundResource(R.drawable.star21);
                        break;
                    case "21":
                        star11.setBackgroundResource(R.drawable.star22);
                        break;
                    case "22":
                        star11.setBackgroundResource(R.drawable.star23);
                        break;
                    case "23":
                        star11.setBackgroundResource(R.drawable.star24);
                        break;
                    case "24":
                        star11.setBackgroundResource(R.drawable.star25);
                        break;
                }
                // Same mapping for field 12, the last star, paired with t_good_image; field 13 has
                // no star or text view.
                switch (data[12]) {
                    case "0":
                        star12.setBackgroundResource(R.drawable.star01);
                        break;
                    case "1":
                        star12.setBackgroundResource(R.drawable.star02);
                        break;
                    case "2":
                        star12.setBackgroundResource(R.drawable.star03);
                        break;
                    case "3":
                        star12.setBackgroundResource(R.drawable.star04);
                        break;
                    case "4":
                        star12.setBackgroundResource(R.drawable.star05);
                        break;
                    case "5":
                        star12.setBackgroundResource(R.drawable.star06);
                        break;
                    case "6":
                        star12.setBackgroundResource(R.drawable.star07);
                        break;
                    case "7":
                        star12.setBackgroundResource(R.drawable.star08);
                        break;
                    case "8":
                        star12.setBackgroundResource(R.drawable.star09);
                        break;
                    case "9":
                        star12.setBackgroundResource(R.drawable.star10);
                        break;
                    case "10":
                        star12.setBackgroundResource(R.drawable.star11);
                        break;
                    case "11":
                        star12.setBackgroundResource(R.drawable.star12);
                        break;
                    case "12":
                        star12.setBackgroundResource(R.drawable.star13);
                        break;
                    case "13":
                        star12.setBackgroundResource(R.drawable.star14);
                        break;
                    case "14":
                        star12.setBackgroundResource(R.drawable.star15);
                        break;
                    case "15":
                        star12.setBackgroundResource(R.drawable.star16);
                        break;
                    case "16":
                        star12.setBackgroundResource(R.drawable.star17);
                        break;
                    case "17":
                        star12.setBackgroundResource(R.drawable.star18);
                        break;
                    case "18":
                        star12.setBackgroundResource(R.drawable.star19);
                        break;
                    case "19":
                        star12.setBackgroundResource(R.drawable.star20);
                        break;
                    case "20":
                        star12.setBackgroundResource(R.drawable.star21);
                        break;
                    case "21":
                        star12.setBackgroundResource(R.drawable.star22);
                        break;
                    case "22":
                        star12.setBackgroundResource(R.drawable.star23);
                        break;
                    case "23":
                        star12.setBackgroundResource(R.drawable.star24);
                        break;
                    case "24":
                        star12.setBackgroundResource(R.drawable.star25);
                        break;
                }
            } else { //result가 없을 때
                // Reached for a null or empty result, meaning the download failed or the server
                // sent nothing; no view is updated, so the text views and stars keep their layout
                // defaults. The application context is used for the toast, which still displays
                // while this activity is in front.
                Toast toast = Toast.makeText(getApplicationContext(), "더 이상 가져올 데이터가 없습니다..", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
}
