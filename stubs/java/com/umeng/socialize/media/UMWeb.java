/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize), which can't be had here: a shared
 * web page.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
