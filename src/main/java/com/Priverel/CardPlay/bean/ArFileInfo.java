/*
 * Record of one AR file on the device; name, path and last-modified time are public fields set
 * directly, while the uploaded address goes through setFileUrl.
 */
package com.Priverel.CardPlay.bean;

/**
 * 设备上的一张 AR 截图或一段 AR 录像；录像上传后记下其地址
 */
public class ArFileInfo {
    public String fileName;
    public String filePath;
    public long lastModified;
    private String fileUrl;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
