/*
 * Application subclass that keeps process-wide static state: the application Context, the current
 * user, the current article and the current AR resource. It also has helpers for login preferences
 * and the cache directory. The Context is stored in onCreate, so getContext and is_login only work
 * once the Application has been created. savePreUser writes the user's fields into preferences and
 * sets the login flag that is_login reads. getCacheSize and cleanInternalCache walk a directory
 * tree recursively.
 */
package com.Priverel.CardPlay.base;

import android.content.Context;
import android.os.Build;

import com.Priverel.CardPlay.MyAppliction;
import com.Priverel.CardPlay.bean.ArResourceInfo;
import com.Priverel.CardPlay.bean.NewsFind;
import com.Priverel.CardPlay.bean.User;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.PrefUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用：全局上下文、当前用户与当前 AR 资源
 */
public class App extends MyAppliction {
    private static Context context;

    public static User user;
    /**
     * 当前文章
     */
    public static NewsFind newsFind;
    /**
     * 当前扫描页面地址、资源包与其本地目录
     */
    public static String currentWardPath;
    public static ArResourceInfo currentResInfo;
    public static String currentResDir;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean is_login() {
        return PrefUtils.getBoolean(Config.PRE_USER_IS_LOGIN, false, context);
    }

    /**
     * 保存登录用户
     */
    public static void savePreUser(User user) {
        PrefUtils.putInt(Config.PRE_USER_ID, user.getId(), context);
        PrefUtils.putString(Config.PRE_USER_NAME, user.getUsername(), context);
        PrefUtils.putString(Config.PRE_USER_AVATARIMAGEPATH, user.getAvatarimagePath(), context);
        PrefUtils.putString(Config.PRE_USER_PHONENUMBER, user.getPhonenumber(), context);
        PrefUtils.putString(Config.PRE_USER_QQOPENID, user.getQqOpenId(), context);
        PrefUtils.putString(Config.PRE_USER_WECHATOPENID, user.getWechatOpenId(), context);
        PrefUtils.putString(Config.PRE_USER_WEIBOOPENID, user.getWeiboOpenId(), context);
        PrefUtils.putBoolean(Config.PRE_USER_IS_LOGIN, true, context);
    }

    public static String getCacheSize(File dir) {
        // Bytes are divided by 1024 twice and printed with at most two decimals, e.g. 1572864
        // bytes gives 1.5MB and 0 bytes gives 0MB.
        return new DecimalFormat("0.##").format(size(dir) / 1024.0 / 1024.0) + "MB";
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a directory it cannot read, which then adds 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += size(child);
            }
        }
        return size;
    }

    /**
     * 清除应用内部缓存 /data/data/包名/cache
     */
    public static void cleanInternalCache(Context context) {
        // Only the contents are removed; the cache directory itself stays.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        // Children go first because File.delete fails on a non-empty directory; for a plain file
        // listFiles is null, so only the file itself is deleted.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }
}
