/*
 * Handles broadcasts from notification actions, mainly inline replies typed into a notification.
 * The "num" extra is split on "▼" into parts: part 0 chooses the action ("1" posts a new reply,
 * "2" submits an edit), parts 1 and 2 are numbers passed to the server, and part 3 is the ID. With
 * an empty "num", all four parts default to "0", so no request is made. Requests run in the
 * background through the AsyncTask subclasses, which call Common.downloadUrl. After replying, the
 * shown notification is replaced with a confirmation, and separate extras trigger the Help and
 * More toasts.
 */
package com.Brirevo.fandombts;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NotificationReceiver extends BroadcastReceiver{
    SQLite sqlite; //SQLiteOpenHelpter
    SQLiteDatabase db;   //db
    String strUrl;
    String[] replyParts;
    String ID;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The SDK is initialized here so FacebookSdk.getApplicationContext can be used below as
        // the context for the database helper and the toasts.
        FacebookSdk.sdkInitialize(context); // the receiver may run in a process where MainActivity has not started
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String num = intent.getStringExtra("num");

        sqlite = new SQLite(FacebookSdk.getApplicationContext());
        try {
            db = sqlite.getWritableDatabase();
        } catch (SQLiteException ex1) {
            db = sqlite.getReadableDatabase();
        }
        sqlite.close(); // 여기서는 DB를 쓰지 않으므로 바로 닫는다

        if (num.length() > 0) {
            replyParts = num.split("▼");
        } else {
            // Four "0" entries keep the index reads below within bounds and match neither action
            // code "1" nor "2".
            replyParts = new String[4];
            replyParts[0] = "0";
            replyParts[1] = "0";
            replyParts[2] = "0";
            replyParts[3] = "0";
        }

        Log.d("aaa", "title=" + title);
        Log.d("aaa", "message=" + message);
        if (remoteInput != null) {
                Log.d("aaa", "remoteInput=" + remoteInput);
                // The typed text is read with the key the notification's RemoteInput was built
                // with in MyFirebaseMessagingService.
                CharSequence replyString = remoteInput.getCharSequence(MyFirebaseMessagingService.KEY_REPLY_HISTORY);
                NotificationCompat.Builder repliedNotification =
                        new NotificationCompat.Builder(context, MyFirebaseMessagingService.channelId)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle("답장을 보냈습니다.")
                                .setContentText(replyString);
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Posting with the same NOTIFICATION_ID replaces the notification that held the
                // reply field, so the user sees the sent text in its place.
                notificationManager.notify(MyFirebaseMessagingService.NOTIFICATION_ID, repliedNotification.build());

                Log.d("aaa", "aaa[0]" + replyParts[0]);
                Log.d("aaa", "aaa[1]" + replyParts[1]);
                Log.d("aaa", "aaa[2]" + replyParts[2]);
                if (replyParts[0].equals("1")) {
                    try {
                        String tq = URLEncoder.encode(replyParts[3], "UTF-8");

                        // Replies of zero or one character are rejected: the user is prompted and
                        // the notification title is changed, and the early return also skips the
                        // Help and More checks below.
                        if(replyString.length() <= 1){
                            Toast.makeText(FacebookSdk.getApplicationContext(), "댓글을 입력해 주세요.", Toast.LENGTH_LONG).show();
                            notificationManager.notify(MyFirebaseMessagingService.NOTIFICATION_ID, repliedNotification.setContentTitle("댓글을 입력해 주세요.").build());
                            return;
                        } else {
                            String content = URLEncoder.encode(replyString.toString(), "UTF-8");
                            // Only the ID and the reply text are URL-encoded; parts 2 and 1 go in
                            // as InNum and Num as they stand.
                            strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=InputReply1&ID=" + tq + "&Content=" + content + "&InNum=" + replyParts[2] + "&Num=" + replyParts[1];
                            Log.d("aaa", "strUrl=" + strUrl);
                        }


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.d("aaa", "strUrl=" + strUrl);
                    // The network call cannot run on the main thread, so it is passed to an
                    // AsyncTask; onReceive returns without waiting for it.
                    DownloadTask2 downloadTask2 = new DownloadTask2();
                    downloadTask2.execute(strUrl);
                } else if (replyParts[0].equals("2")) {
                    try {
                        String tq = URLEncoder.encode(replyParts[3], "UTF-8");
                        String content = URLEncoder.encode(String.valueOf(replyString), "UTF-8");
                        // The same encoded ID is sent as both OriID and ID.
                        strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=Edit_Input&OriID=" + tq + "&Content=" + content + "&ID=" + tq;
                        Log.d("aaa", "strUrl=" + strUrl);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    DownloadTask4 downloadTask4 = new DownloadTask4();
                    downloadTask4.execute(strUrl);
                }
        }

        // A missing extra reads as -1, so the toast shows only when the intent carries the
        // matching request code.
        if(intent.getIntExtra(MyFirebaseMessagingService.KEY_INTENT_HELP, -1) == MyFirebaseMessagingService.REQUEST_CODE_HELP){

            Toast.makeText(context, "You Clicked Help", Toast.LENGTH_LONG ).show();
        }

        if(intent.getIntExtra(MyFirebaseMessagingService.KEY_INTENT_MORE, -1) == MyFirebaseMessagingService.REQUEST_CODE_MORE){

            Toast.makeText(context, "You Clicked More", Toast.LENGTH_LONG ).show();
        }
    }

    //비동기 Background실행
    private class DownloadTask4 extends AsyncTask<String, Integer, String> {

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

        @Override
        protected void onPostExecute(String result) {
            if (result != null && result.length() > 0) {

            }
        }
    }

    private class DownloadTask2 extends AsyncTask<String, Integer, String> {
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

        @Override
        protected void onPostExecute(String result) {
            // A toast confirming the reply is shown only when the server returns a non-empty body;
            // an exception in doInBackground leaves data null, so no toast is shown.
            if (result != null && result.length() > 0) {
                Toast.makeText(FacebookSdk.getApplicationContext(), "댓글이 등록되었습니다.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
