/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize), which can't be had here: a shared
 * video.
 */
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    public UMVideo(String url) {
        super(url);
    }
}
