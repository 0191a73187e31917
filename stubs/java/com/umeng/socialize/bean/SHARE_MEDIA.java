/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize), which can't be had here: the platforms.
 */
package com.umeng.socialize.bean;

/**
 * Only four platforms are listed here, while Umeng's enum has many more.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
