/*
 * Reads and writes strings, ints and booleans in one private SharedPreferences file named config,
 * opening it through the context passed to each call.
 */
package com.Priverel.CardPlay.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具
 */
public class PrefUtils {
    private static final String NAME = "config";

    /**
     * Every accessor goes through here, so all keys share one file. Reading a key with a type
     * other than the one it was stored with throws ClassCastException.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue, Context context) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        // apply writes to disk in the background, but the in-memory value is updated at once, so a
        // get that follows a put sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue, Context context) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(String key, int value, Context context) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(String key, Context context) {
        // Removing a missing key leaves the file unchanged; later gets return their default.
        sp(context).edit().remove(key).apply();
    }
}
