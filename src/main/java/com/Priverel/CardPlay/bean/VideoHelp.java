/*
 * Serializable name and download path of one scan-help image for a resource pack.
 */
package com.Priverel.CardPlay.bean;

import java.io.Serializable;

/**
 * 资源包的扫描帮助图片
 */
public class VideoHelp implements Serializable {
    private String image_name;
    private String image_downloadPath;

    public String getImage_name() {
        return image_name;
    }

    public String getImage_downloadPath() {
        return image_downloadPath;
    }
}
