/*
 * Profile of a user: numeric id, name, avatar path, signature, phone number, and the QQ, WeChat
 * and Weibo open ids. App.savePreUser copies every field except the signature into preferences.
 */
package com.Priverel.CardPlay.bean;

/**
 * 用户信息
 */
public class User {
    private int id;
    private String username;
    private String avatarimagePath;
    private String signature;
    private String phonenumber;
    private String qqOpenId;
    private String wechatOpenId;
    private String weiboOpenId;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatarimagePath() {
        return avatarimagePath;
    }

    public String getSignature() {
        return signature;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public String getWeiboOpenId() {
        return weiboOpenId;
    }
}
