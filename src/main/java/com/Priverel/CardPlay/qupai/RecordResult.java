/*
 * Wraps the recorder's result Intent and reads its path string and thumbnail string-array extras,
 * each null when absent.
 */
package com.Priverel.CardPlay.qupai;

import android.content.Intent;

/**
 * 趣拍录制页返回的结果：视频文件与缩略图
 */
public class RecordResult {
    private final Intent data;

    public RecordResult(Intent data) {
        this.data = data;
    }

    public String getPath() {
        return data.getStringExtra("path");
    }

    public String[] getThumbnail() {
        return data.getStringArrayExtra("thumbnail");
    }
}
