/*
 * Writes info-level messages under the fixed tag CardPlay.
 */
package com.Priverel.CardPlay.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "CardPlay";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
