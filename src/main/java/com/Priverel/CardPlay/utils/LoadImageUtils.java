/*
 * Displays images from a URL through the shared Universal Image Loader instance, with memory and
 * disk caching, and clears its disk cache on request. ImageLoader must be initialised before
 * either call.
 */
package com.Priverel.CardPlay.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载（Universal Image Loader，应用启动时初始化）
 */
public class LoadImageUtils {
    /** 内存与磁盘都缓存，离线时也能显示 */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static void LoadImg(Context context, String url, ImageView imageView) {
        // Every call shares the same OPTIONS instance.
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS);
    }

    public static void clearImageDiskCache() {
        // Removes only disk-cached images; entries in the memory cache remain.
        ImageLoader.getInstance().clearDiskCache();
    }
}
