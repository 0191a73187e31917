/*
 * Reads and writes boolean settings in a private preference file named qupai_global_setting; saves
 * go through apply, which writes to disk in the background.
 */
package com.Priverel.CardPlay.qupai;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 趣拍录制的全局设置
 */
public class AppGlobalSetting {
    private final SharedPreferences sp;

    public AppGlobalSetting(Context context) {
        sp = context.getSharedPreferences("qupai_global_setting", Context.MODE_PRIVATE);
    }

    public Boolean getBooleanGlobalItem(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void saveGlobalConfigItem(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
