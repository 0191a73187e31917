/*
 * Decodes a raw resource into a bitmap using RGB_565, which has two bytes per pixel and no alpha,
 * half the memory of ARGB_8888.
 */
package com.Priverel.CardPlay.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitMapUtils {

    /**
     * 以省内存的方式读取图片资源
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
    }
}
