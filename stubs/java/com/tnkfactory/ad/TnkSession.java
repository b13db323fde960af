// Stand-in for the Tnk offerwall SDK (not served, and its reward service can't be had here): it keeps the
// user name and shows the offerwall as a dialog with no offers in it.
package com.tnkfactory.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class TnkSession {

    private static String userName;

    public static void setUserName(Context context, String name) {
        userName = name;
    }

    public static void showAdList(Activity activity, String title) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(userName + ": no offers").setPositiveButton("OK", null).show();
    }
}
