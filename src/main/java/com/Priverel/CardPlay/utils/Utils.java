/*
 * Stateless helpers for several jobs: GPS status, resource-pack video paths and download checks,
 * full server URLs built from relative paths, the channel meta-data and version name, MD5 hex
 * digests, dotted version comparison, saving bitmaps and making video thumbnails. Pack paths build
 * on Config.RES_ROOTDIR, and relative server paths on ApiRetrofit.BASE_URL.
 */
package com.Priverel.CardPlay.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.net.retrofit.ApiRetrofit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用工具
 */
public class Utils {

    /**
     * GPS 是否打开
     */
    public static boolean isOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider; network-based location being on does not count.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isFolderExists(String path) {
        // False both for a missing path and for a plain file.
        return new File(path).isDirectory();
    }

    /**
     * 服务器返回的相对路径拼成完整地址
     */
    public static String spellUrl(String path) {
        // Absolute http and https addresses pass through unchanged.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // One leading '/' is dropped, so "img/a.png" and "/img/a.png" give the same result.
        return ApiRetrofit.BASE_URL + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * 资源包视频的本地目录，以"/"结尾
     */
    public static String spellVideoPath(String dirName) {
        // A dirName of tulou gives RES_ROOTDIR + "tulou/assets/video/".
        return Config.RES_ROOTDIR + dirName + "/assets/video/";
    }

    /**
     * 视频文件已下载完整
     */
    public static boolean isDownFinish(String dirName, int size, String name) {
        File file = new File(spellVideoPath(dirName), name + ".mp4");
        // A video counts as complete only if the file exists and its length equals size exactly; a
        // partial or a longer file does not.
        return file.isFile() && file.length() == size;
    }

    /**
     * 渠道名：manifest 的 meta-data UMENG_CHANNEL
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Numeric meta-data values come back from the Bundle as numbers, so String.valueOf is
            // used instead of a cast; a channel of 1001 is returned as "1001".
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // With no channel meta-data, or if the package lookup fails, an empty string is returned.
        return "";
    }

    public static String md5(String text) {
        try {
            // Hashes the UTF-8 bytes; the 16-byte digest becomes 32 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0–255, so -1 prints as ff instead of a negative
                // value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // Java requires MD5 and UTF-8 on every platform, so these checked exceptions are
            // wrapped unchecked instead of returned.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 当前版本名
     */
    public static String getVersion() {
        // Uses App's context, so callers need not pass one.
        Context context = App.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 比较点分版本号，逐段按数字比较：a 比 b 新时大于 0
     */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing segments count as 0, so 1.2 equals 1.2.0. Segments compare as numbers: for
            // "1.10" against "1.9", index 1 gives 10 against 9 and returns 1. A non-numeric
            // segment throws NumberFormatException.
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    public static void saveBitmap(String dir, String fileName, Bitmap bitmap) {
        File folder = new File(dir);
        // Creates the folder chain if needed; an existing file with the same name is overwritten.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getVideoThumbnail(String path) {
        // Returns a MINI_KIND frame, or null when the video cannot be read.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
