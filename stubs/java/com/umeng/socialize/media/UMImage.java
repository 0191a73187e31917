/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize), which can't be had here: a shared image.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {
    private final String url;

    public UMImage(Context context, String url) {
        super(url);
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
