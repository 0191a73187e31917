/*
 * Formats today's date as yyyy-MM-dd, saves it under Config.PRE_SAVE_DATE through PrefUtils, and
 * tells whether a given number of whole days has passed since a saved date in that format.
 */
package com.Priverel.CardPlay.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 日期工具：保存的日期格式为 yyyy-MM-dd
 */
public class DateUtils {
    private static final String FORMAT = "yyyy-MM-dd";

    public static String getCurrentData() {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
    }

    public static void saveCurrentDate(Context context) {
        PrefUtils.putString(Config.PRE_SAVE_DATE, getCurrentData(), context);
    }

    /**
     * Whether at least days whole days have passed since the saved date; an unreadable date
     * counts as passed.
     */
    public static boolean ispassData(String savedDate, int days) {
        // A new formatter is made per call, since SimpleDateFormat keeps mutable state while
        // parsing.
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
        try {
            long saved = format.parse(savedDate).getTime();
            long today = format.parse(getCurrentData()).getTime();
            // Both dates parse to local midnight, so the difference is a whole number of days.
            // Rounding absorbs a 23- or 25-hour day at a daylight-saving change. A date saved
            // three days ago with days = 3 gives 3 >= 3, which is true.
            return Math.round((today - saved) / (double) TimeUnit.DAYS.toMillis(1)) >= days;
        } catch (ParseException e) {
            return true;
        }
    }
}
