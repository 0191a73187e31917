/*
 * Application subclass for the legacy code. onCreate sets up the global Universal Image Loader
 * with an unlimited disk cache and a shared placeholder option, and a static list collects
 * activities so exit can finish them together. User fields are staged in memory by setUserData,
 * then written to PrefUtils in one pass by updateUserData. key() maps legacy names to preference
 * keys, and getUserData returns stored values only while the login flag in preferences is true.
 */
package com.Priverel.CardPlay;

import android.app.Activity;
import android.app.Application;

import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 旧版应用：图片加载、退出时关闭的页面、登录用户的信息（与新版同存于 PrefUtils 的 Config.PRE_USER_* 中）
 */
public class MyAppliction extends Application {
    /**
     * Set in onCreate, so it is null until the Application has been created.
     */
    public static ImageLoader imageLoader;
    /**
     * Keeps strong references to every added activity; only exit empties it.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();
    /**
     * 图片的默认显示方式
     */
    public DisplayImageOptions options;
    /**
     * setUserData 先记下，updateUserData 一并保存
     */
    private final Map<String, Object> userData = new HashMap<String, Object>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Images are cached on disk in a CardPlay/imageloader/Cache folder obtained from
        // StorageUtils, with no size limit.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this, "CardPlay/imageloader/Cache")))
                .build());
        imageLoader = ImageLoader.getInstance();
        // Loading, empty-URI and failed loads all show the same placeholder; caching is on in both
        // memory and disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_main_non)
                .showImageForEmptyUri(R.drawable.ic_main_non).showImageOnFail(R.drawable.ic_main_non)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 退出：关闭记下的页面
     */
    public static void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Cleared after finishing so that a later exit does not call finish on the same activities
        // again.
        activities.clear();
    }

    /**
     * 旧版的键对应的存储键：用户 id、名字、头像、手机号与登录状态与新版同用一处
     */
    private static String key(String name) {
        // Example: "username" maps to Config.PRE_USER_NAME, while a name not listed, such as
        // "sex", becomes "user_sex".
        switch (name) {
            case "userId":
                return Config.PRE_USER_ID;
            case "username":
                return Config.PRE_USER_NAME;
            case "avatarimagePath":
                return Config.PRE_USER_AVATARIMAGEPATH;
            case "phonenumber":
                return Config.PRE_USER_PHONENUMBER;
            case "signin":
                return Config.PRE_USER_IS_LOGIN;
            default:
                return "user_" + name;
        }
    }

    public void setUserData(String name, String value) {
        userData.put(name, value);
    }

    /**
     * Stored as an Integer, and updateUserData uses that type to choose putInt over putString.
     */
    public void setUserData(String name, int value) {
        userData.put(name, value);
    }

    public void updateUserData() {
        for (Map.Entry<String, Object> entry : userData.entrySet()) {
            String key = key(entry.getKey());
            // The login flag is saved as a boolean: a staged int of 0 writes false and any other
            // int writes true, so "signin" has to be staged through the int overload.
            if (Config.PRE_USER_IS_LOGIN.equals(key)) {
                PrefUtils.putBoolean(key, (Integer) entry.getValue() != 0, this);
            } else if (entry.getValue() instanceof Integer) {
                PrefUtils.putInt(key, (Integer) entry.getValue(), this);
            } else {
                PrefUtils.putString(key, (String) entry.getValue(), this);
            }
        }
        // Clearing means each staged value is written once; a second call with nothing staged
        // writes nothing.
        userData.clear();
    }

    /**
     * 登录用户保存的值（整数值为其文字）；未登录（任一版本退出后）或没有时为 def
     */
    public String getUserData(String name, String def) {
        if (!isSignin()) {
            return def;
        }
        // userId and sex are read as ints, with Integer.MIN_VALUE as the "absent" sentinel: a
        // stored id of 5 returns "5", and a missing one returns def.
        if ("userId".equals(name) || "sex".equals(name)) {
            int value = PrefUtils.getInt(key(name), Integer.MIN_VALUE, this);
            return value == Integer.MIN_VALUE ? def : String.valueOf(value);
        }
        return PrefUtils.getString(key(name), def, this);
    }

    public boolean isSignin() {
        return PrefUtils.getBoolean(Config.PRE_USER_IS_LOGIN, false, this);
    }

    /**
     * 退出登录，与新版相同
     */
    public void loginOut() {
        // Only the login flag is reset; the other stored user fields remain, but getUserData hides
        // them while this flag is false.
        PrefUtils.putBoolean(Config.PRE_USER_IS_LOGIN, false, this);
    }
}
