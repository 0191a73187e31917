/*
 * Builds the legacy server endpoints as static strings, each being HOST, as returned by
 * Config.server, followed by a fixed path; all of them are computed once, when the class is first
 * loaded.
 */
package com.Priverel.CardPlay;

import com.Priverel.CardPlay.utils.Config;

/**
 * 旧版接口地址
 */
public class Constants {
    /**
     * Must stay above the endpoint fields, since they read it by simple name while the class's
     * static fields are initialized in order.
     */
    private static final String HOST = Config.server("https://connect.cardapp.example/Communication/CardPlay/");

    public static final String LOGIN_IN = HOST + "user/login";
    public static final String REGIST_IN = HOST + "user/regist";
    public static final String RESTORE_PASS = HOST + "user/restorepass";
    public static final String USER_SHOW = HOST + "user/show";
    public static final String SETTING_BIND_UPDATE = HOST + "setting/bind/update";
    public static final String SETTING_BIND_DELETE = HOST + "setting/bind/delete";
    public static final String SETTING_FEEDBACK = HOST + "setting/feedback";
    public static final String MAIN_NEWS_ALL = HOST + "news/all";
    public static final String MAIN_NEWS_THUNMBSUP = HOST + "news/thumbsup";
    public static final String VIDEO_ALL = HOST + "video/all";
    public static final String VIDEO_DELETE = HOST + "video/delete";
    public static final String VIDEO_MEMO_UPDATE = HOST + "video/memo";
    public static final String BVIDEO_INCREASE = HOST + "video/increase";
    public static final String AR_SHARE_VIDEO = HOST + "video/arshare";
    /** 分享页：其后接卡播密码 */
    public static final String SHARE_PAGE = Config.server("http://203.0.113.10:1011/Communication/CardPlay/share.aspx?shareword=");
}
