/*
 * Holds one user's profile as public fields, filled by a single nine-argument constructor, plus
 * two upload counters that are set separately; unlike NewsInfo it does not implement Serializable.
 */
package com.Priverel.CardPlay.bean;

public class UserInfo {

    public String avatarimagePath;
    public String createTime;
    public String email;
    public int userId;
    public int sex;//性别
    public String weiboOpenId;
    public String wechatOpenId;
    public String phonenumber;
    public String username;
    /**用户备注视频上传数量*/
    public int bvideoNum;
    /**用户非备注视频上传数量*/
    public int cvideoNum;

    /**
     * The two upload counts are the only fields with setters and are not constructor arguments, so
     * they stay 0 until set.
     */
    public int getBvideoNum() {
        return bvideoNum;
    }

    public void setBvideoNum(int bvideoNum) {
        this.bvideoNum = bvideoNum;
    }

    public int getCvideoNum() {
        return cvideoNum;
    }

    public void setCvideoNum(int cvideoNum) {
        this.cvideoNum = cvideoNum;
    }

    /**
     * Takes the nine profile values in field declaration order; userId and sex are the only ints
     * among them, so string arguments swapped by mistake still compile.
     */
    public UserInfo(String avatarimagePath, String createTime, String email, int userId, int sex,
                    String weiboOpenId, String wechatOpenId, String phonenumber, String username) {
        this.avatarimagePath = avatarimagePath;
        this.createTime = createTime;
        this.email = email;
        this.userId = userId;
        this.sex = sex;
        this.weiboOpenId = weiboOpenId;
        this.wechatOpenId = wechatOpenId;
        this.phonenumber = phonenumber;
        this.username = username;
    }

    /**
     * Profile fields have getters only, but because they are public they can still be reassigned
     * directly.
     */
    public String getAvatarimagePath() {
        return avatarimagePath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public int getUserId() {
        return userId;
    }

    public int getSex() {
        return sex;
    }

    public String getWeiboOpenId() {
        return weiboOpenId;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getUsername() {
        return username;
    }
}
