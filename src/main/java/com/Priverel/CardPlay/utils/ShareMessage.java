/*
 * Builds a pending Umeng ShareAction in one static field and sends it later with shareTo. The
 * content is a card-code web link, an uploaded AR video, or a local screenshot. A set* call must
 * come first, and shareTo sends whatever was set last. shareToWechat and shareToWechatFriends
 * share an image and text directly, without touching the stored action.
 */
package com.Priverel.CardPlay.utils;

import android.app.Activity;

import com.Priverel.CardPlay.Constants;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 旧版分享：先设定分享内容，再分享到所选平台
 */
public class ShareMessage {
    private static final String AR_TEXT = "TA给你做了一段AR视频，快扫描明信片看看里面放了什么吧！";
    /**
     * Holds the content between a set* call and shareTo; each set* call replaces it.
     */
    private static ShareAction shareAction;

    /**
     * 分享卡播密码：type 0 微博（带文字），1 微信，2 朋友圈（只显示标题，标题即说明）
     */
    public static void setShareMessage(int type, Activity activity, String mima, String userId) {
        String text = "TA给你做了一段AR视频，卡播密码：" + mima + "，快用卡播看看里面放了什么吧！";
        // The link is SHARE_PAGE with the code appended, followed by the userId parameter.
        UMWeb web = new UMWeb(Constants.SHARE_PAGE + mima + "&userId=" + userId);
        // Type 2 puts the whole message in the title; the other types use the short code title.
        web.setTitle(type == 2 ? text : "卡播密码：" + mima);
        web.setDescription(text);
        shareAction = new ShareAction(activity).withMedia(web);
        // Only type 0 adds the text alongside the link.
        if (type == 0) {
            shareAction.withText(text);
        }
    }

    /**
     * 分享 AR 视频（已上传的地址）
     */
    public static void setARShare(Activity activity, String videoUrl, String userId) {
        shareAction = new ShareAction(activity).withText(AR_TEXT).withMedia(new UmShareUtils(activity).getUMVideo(videoUrl));
    }

    /**
     * 分享 AR 截图（本地文件）
     */
    public static void setARShareImage(Activity activity, String imagePath, String userId) {
        shareAction = new ShareAction(activity).withText(AR_TEXT).withMedia(new UMImage(activity, imagePath));
    }

    public static void shareTo(SHARE_MEDIA platform, Activity activity) {
        // Throws NullPointerException if no set* call has stored an action yet.
        shareAction.setPlatform(platform).share();
    }

    public static void shareToWechat(Activity activity, String imagePath, String text) {
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withText(text).withMedia(new UMImage(activity, imagePath)).share();
    }

    public static void shareToWechatFriends(Activity activity, String imagePath, String text) {
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText(text).withMedia(new UMImage(activity, imagePath)).share();
    }
}
