package com.co.garridor.sdk.util;

import android.content.Context;

import java.util.Calendar;

public class InterstitialRequestTracker {

    /**
     * section 0이면 오늘 날짜(일), section 1이면 하루 전 날짜(일)를 저장
     * @param context
     * @param section
     */
    public static void recordInterstitialRequest(Context context, int section) {

        // Stores only the day of the month, so values repeat each month. Sections other than 0 and
        // 1 store nothing.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        if (section == 0) {
            StorageUtil.saveValue(context, "key_request_time_interst_exit", day);
        } else if (section == 1) {
            day--;
            StorageUtil.saveValue(context, "key_request_time_interst_exit", day);
        }
    }

}
