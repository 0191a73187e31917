/*
 * Holds one package update record: the version, update flag, download path, folder name, pack id
 * and the two mode strings, matching the same-named fields of ArResourceInfo. Unlike that class it
 * has a public default constructor, so each instance is independent, and it does not implement
 * Serializable. Unset fields stay null for strings and 0 for ints, and no setter checks its input.
 */
package com.Priverel.CardPlay.bean;

public class LbsUpdateBean {
    private String version_num;
    private int isUpdate;
    private String downloadPath;
    private String folderName;
    private int packId;
    private String mode;
    private String cameraMode;

    public String getVersion_num() {
        return version_num;
    }

    public void setVersion_num(String version_num) {
        this.version_num = version_num;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getCameraMode() {
        return cameraMode;
    }

    public void setCameraMode(String cameraMode) {
        this.cameraMode = cameraMode;
    }
}
