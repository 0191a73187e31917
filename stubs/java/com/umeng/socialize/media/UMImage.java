/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize), which can't be had here: a shared image.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
