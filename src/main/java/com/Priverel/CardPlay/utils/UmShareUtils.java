/*
 * Builds Umeng share content and opens a share board at the bottom of the screen offering three
 * platforms. The constructor prepares one ShareAction and one ShareBoardConfig. getUMVideo turns a
 * URL into video media and getUMWeb turns a NewsFind item into web media, and sharePanel sets that
 * media on the shared action and opens the board.
 */
package com.Priverel.CardPlay.utils;

import android.app.Activity;

import com.Priverel.CardPlay.bean.NewsFind;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class UmShareUtils {

    private Activity mActivity;
    private final ShareAction shareAction;
    private final ShareBoardConfig config;

    public UmShareUtils(Activity activity) {
        mActivity = activity;
        // The display list limits the board to these three targets; every sharePanel call sets its
        // media on this same action before opening.
        shareAction = new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ);
        config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonVisibility(true);
        config.setTitleText("选择分享平台");

    }

    /**
     * Only the URL varies between calls; the title, description and thumbnail image address are
     * fixed.
     */
    public UMVideo getUMVideo(String url) {
        UMVideo video = new UMVideo(url);
        video.setTitle("This is music title");//视频的标题
        UMImage thumb = new UMImage(mActivity, "http://www.umeng.com/images/pic/social/chart_1.png");
        video.setThumb(thumb);  //视频的缩略图
        video.setDescription("my description");//视频的描述
        return (video);
    }

    public void sharePanel(UMVideo umVideo) {
        shareAction.withMedia(umVideo);
        shareAction.open(config);
    }
    public void sharePanel(UMWeb umWeb) {
        shareAction.withMedia(umWeb);
        shareAction.open(config);
    }

    /**
     * The link comes from the item's text path, the thumbnail from its image path and the title
     * from its title; only the description is fixed.
     */
    public UMWeb getUMWeb(NewsFind newsFind) {
        UMImage image = new UMImage(mActivity, newsFind.getNews_image_path());//分享图片
            /*创建网页UMWeb*/
        UMWeb web = new UMWeb(newsFind.getNews_text_path());//分享的链接
        web.setTitle(newsFind.getNews_title());//网页的标题
        web.setThumb(image);  //网页的缩略图
        web.setDescription("卡播AR导览的分享内容");//网页的描述
        return web;
    }
}
