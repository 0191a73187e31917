/*
 * Plain data holder for one news or gallery entry that can be passed as a Serializable object;
 * every instance field is public and also has a getter and setter that simply read or write it.
 */
package com.Priverel.CardPlay.bean;

import java.io.Serializable;

public class NewsInfo implements Serializable {

    /**
     * Fixed stream version: serialized copies load back only while this stays 1 and the fields
     * stay compatible, otherwise deserialization fails with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**新闻id*/
    public int newsId;

    /**封面图片路径*/
    public String coverimagePath;

    /**内容图片路径*/
    public String contentimagePath;

    /**阅读量*/
    public int readedVolume;

    /**点赞量*/
    public int lovesVolume;

    /**图集密码*/
    public String password;

    /**新闻主类型*/
    public int mainType;

    /**图集发布者*/
    public String promulgator;

    /**新闻发布时间*/
    public String pushTime;

    /**新闻权限*/
    public int allow;

    /**
     * Unlike the fields above it has no description; the full constructor sets it from its last
     * argument, and nothing here limits its values.
     */
    public int isCollect;

    /**
     * Leaves ints at 0 and strings null, so callers using it must fill the fields through the
     * setters or directly.
     */
    public NewsInfo() {
    }



    /**
     * Arguments follow field declaration order with isCollect last; adjacent arguments of the same
     * type, such as readedVolume and lovesVolume or promulgator and pushTime, can be swapped
     * without a compile error.
     */
    public NewsInfo(int newsId, String coverimagePath, String contentimagePath,
                    int readedVolume, int lovesVolume, String password, int mainType,
                    String promulgator, String pushTime, int allow,int isCollect) {
        this.newsId = newsId;
        this.coverimagePath = coverimagePath;
        this.contentimagePath = contentimagePath;
        this.readedVolume = readedVolume;
        this.lovesVolume = lovesVolume;
        this.password = password;
        this.mainType = mainType;
        this.promulgator = promulgator;
        this.pushTime = pushTime;
        this.allow = allow;
        this.isCollect=isCollect;
    }

    /**
     * Getters and setters do no checks or conversion, so writing the public field directly has the
     * same effect.
     */
    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public String getCoverimagePath() {
        return coverimagePath;
    }

    public void setCoverimagePath(String coverimagePath) {
        this.coverimagePath = coverimagePath;
    }

    public String getContentimagePath() {
        return contentimagePath;
    }

    public void setContentimagePath(String contentimagePath) {
        this.contentimagePath = contentimagePath;
    }

    public int getReadedVolume() {
        return readedVolume;
    }

    public void setReadedVolume(int readedVolume) {
        this.readedVolume = readedVolume;
    }

    public int getLovesVolume() {
        return lovesVolume;
    }

    public void setLovesVolume(int lovesVolume) {
        this.lovesVolume = lovesVolume;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getMainType() {
        return mainType;
    }

    public void setMainType(int mainType) {
        this.mainType = mainType;
    }

    public String getPromulgator() {
        return promulgator;
    }

    public void setPromulgator(String promulgator) {
        this.promulgator = promulgator;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public int getAllow() {
        return allow;
    }

    public void setAllow(int allow) {
        this.allow = allow;
    }
}
