/*
 * Holds app-wide constants: runtime permission groups, the external-storage root for resource
 * packs, key names such as PRE_SAVE_DATE that DateUtils stores through PrefUtils, and server(),
 * which can send server URLs to another host. server() reads the cardplay.server property on each
 * call. help_url is passed through it once, when the class is initialised, so the property must be
 * set before Config is first used for that field to follow it.
 */
package com.Priverel.CardPlay.utils;

import android.Manifest;
import android.os.Environment;

/**
 * 常量与配置
 */
public class Config {
    /**
     * Wikitude licence key: none is shipped with the sources.
     */
    public static final String WIKI_KEY = "";

    /**
     * Both storage permissions sit in one array, so a caller can check or request them together
     * through a varargs method such as PermissionsChecker.lacksPermissions.
     */
    public static final String[] PERMISS_WIRITE_READ = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] PERMISS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * 资源包根目录，以"/"结尾
     */
    public static final String RES_ROOTDIR = Environment.getExternalStorageDirectory().getPath() + "/CardPlay/res/";

    /**
     * 登录/注册的系统类型：android
     */
    public static final byte SYSTEMT = 0;

    public static final String INTENT_PHONE = "phone";

    //用户信息
    public static final String PRE_USER_ID = "user_id";
    public static final String PRE_USER_NAME = "user_name";
    public static final String PRE_USER_AVATARIMAGEPATH = "user_avatarimagePath";
    public static final String PRE_USER_PHONENUMBER = "user_phonenumber";
    public static final String PRE_USER_QQOPENID = "user_qqOpenId";
    public static final String PRE_USER_WECHATOPENID = "user_wechatOpenId";
    public static final String PRE_USER_WEIBOOPENID = "user_weiboOpenId";
    public static final String PRE_USER_IS_LOGIN = "user_is_login";
    /**
     * 默认头像：没有头像时保存的值
     */
    public static final String user_img_base = "";

    //评分与更新
    public static final String PRE_SAVE_DATE = "save_date";
    public static final String PRE_IS_COMMENT = "is_comment";
    public static final String PRE_UPDATE_DATE = "update_date";

    /**
     * Evaluated once at class initialisation, so a cardplay.server value set later does not change
     * this field.
     */
    public static final String help_url = server("https://connect.cardapp.example/projects/home/cardplay/help/index.html");

    /**
     * A server URL keeps its path; when the system property cardplay.server (e.g.
     * http://127.0.0.1:8080/) is set, it goes to that address instead.
     */
    public static String server(String url) {
        String address = System.getProperty("cardplay.server");
        // With the property unset or empty, the URL is returned unchanged.
        if (address == null || address.isEmpty()) {
            return url;
        }
        int slash = url.indexOf('/', url.indexOf("://") + 3);
        // Joins the address, given a trailing '/' if it lacks one, with the path minus its leading
        // '/'. With the example above this gives address + "/cardplay/help/index.html". A URL with
        // nothing after the host yields just the address.
        return (address.endsWith("/") ? address : address + "/") + (slash < 0 ? "" : url.substring(slash + 1));
    }
}
