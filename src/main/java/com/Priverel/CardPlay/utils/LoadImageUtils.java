package com.Priverel.CardPlay.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载（Universal Image Loader，应用启动时初始化）
 */
public class LoadImageUtils {

    public static void LoadImg(Context context, String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public static void clearImageDiskCache() {
        ImageLoader.getInstance().clearDiskCache();
    }
}
