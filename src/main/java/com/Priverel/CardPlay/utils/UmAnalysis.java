/*
 * Reports user actions as Umeng analytics events through MobclickAgent.onEvent, with one static
 * method per fixed event ID. Scan events are sent either directly or through itemClickScan, which
 * maps a shown AR item title to its method. The login, GPS and guiteNum methods each send only
 * their own event. Callers need only pass a Context, and nothing is kept between calls.
 */
package com.Priverel.CardPlay.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmAnalysis {
    /**
     * AR 土楼
     */
    public static void scanTulou(Context context) {
        MobclickAgent.onEvent(context, "scan_tulou");
    }

    /**
     * 曾厝垵AR村
     */
    public static void scanZengCuoAn(Context context) {
        MobclickAgent.onEvent(context, "scan_zengcian");
    }

    /**
     * AR明信片
     */
    public static void scanMingXin(Context context) {
        MobclickAgent.onEvent(context, "scan_mingxin");
    }

    /**
     * AR土楼纪念品
     */
    public static void scanWenChuang(Context context) {
        MobclickAgent.onEvent(context, "scan_wenchuang");
    }

    /**
     * AR 故宫
     */
    public static void scanGuGong(Context context) {
        MobclickAgent.onEvent(context, "scan_gugong");
    }

    /**
     * 一双绣花鞋
     */
    public static void scanXiuHuaXie(Context context) {
        MobclickAgent.onEvent(context, "scan_xiuhuaxie");
    }

    /**
     * AR手机开启GPS
     */
    public static void arOpenGps(Context context) {
        MobclickAgent.onEvent(context, "ar_opengps_num");
    }

    public static void guiteNum(Context context) {
        MobclickAgent.onEvent(context, "guiteNum");
    }

    public static void loginQqNum(Context context) {
        MobclickAgent.onEvent(context, "login_qq");
    }

    public static void loginPhoneNum(Context context) {
        MobclickAgent.onEvent(context, "login_phone");
    }

    public static void loginWeiBo(Context context) {
        MobclickAgent.onEvent(context, "login_weibo");
    }

    public static void loginWeiXin(Context context) {
        MobclickAgent.onEvent(context, "login_weixin");
    }

    /**
     * Titles must match the case labels exactly, Chinese text and spacing included; any other
     * title sends no event. A null title throws, since a switch on a String calls its hashCode.
     */
    public static void itemClickScan(String title, Context context) {
        switch (title) {
            case "曾厝垵AR村":
                scanZengCuoAn(context);
                break;
            case "AR明信片":
                scanMingXin(context);
                break;
            case "一双绣花鞋":
                scanXiuHuaXie(context);
                break;
            case "AR土楼纪念品":
                scanWenChuang(context);
                break;
            case "AR故宫":
                scanGuGong(context);
                break;
            // This title sends the event of scanTulou, whose event ID differs from the title.
            case "AR土楼导览":
                scanTulou(context);
                break;
            default:
                break;

        }
    }
}
