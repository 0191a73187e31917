/*
 * Serializable record of one video entry. The constructor sets the password, user, memo and
 * creation time. The video path, image path and record id are filled in afterwards through
 * setters.
 */
package com.Priverel.CardPlay.bean;

import java.io.Serializable;

/**
 * 我做的/我收藏的视频：卡播密码、备注、时间、视频与图片
 */
public class BVideoInfo implements Serializable {
    /**
     * A fixed version keeps previously serialized objects readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 显示的卡播密码 */
    private int bvideoId;
    private int userId;
    private String memo;
    private String createTime;
    private String videoPath;
    private String imagePath;
    /** 记录 id */
    private int mimaId;

    public BVideoInfo(int bvideoId, int userId, String memo, String createTime) {
        this.bvideoId = bvideoId;
        this.userId = userId;
        this.memo = memo;
        this.createTime = createTime;
    }

    public int getBvideoId() {
        return bvideoId;
    }

    public String getMemo() {
        return memo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getMimaId() {
        return mimaId;
    }

    public void setMimaId(int mimaId) {
        this.mimaId = mimaId;
    }
}
