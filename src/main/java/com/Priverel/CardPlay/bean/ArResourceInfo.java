/*
 * Keeps the AR scan resource package data in one shared object: the class builds a single instance
 * when it is loaded and hands it out through getInstance, while the private constructor blocks any
 * other construction. Every caller reads and writes that same object through plain getters and
 * setters, so a value set in one place is seen everywhere until something overwrites it. No field
 * is guarded by synchronization, and the VideoList held in scanner_objectInfo_List links this
 * record to the scanned object data.
 */
package com.Priverel.CardPlay.bean;

import java.io.Serializable;
import java.util.List;

//单例模式 保存AR扫描资源包数据
public class ArResourceInfo implements Serializable {
    /**
     * Created eagerly during class initialization, so getInstance never returns null and needs no
     * lazy check.
     */
    private static final ArResourceInfo ourInstance = new ArResourceInfo ();
    private List<VideoHelp> scanner_image_set;
    private String version_num;
    private String cameraMode;

    private String packImagePath;
    private String name;
    private String downloadPath;
    private int isUpdate;
    private int packId;
    private String mode;
    private String descript;

    /**
     * Holds whatever VideoList the setter received as a reference, so later changes made through
     * that VideoList are also seen here.
     */
    private VideoList scanner_objectInfo_List;//扫描之后的实体
    private int type;
    private String folderName;

    public static ArResourceInfo getInstance() {
        return ourInstance;
    }

    /**
     * Private so that ourInstance stays the only instance made by construction.
     */
    private ArResourceInfo() {
    }

    public List<VideoHelp> getScanner_image_set() {
        return scanner_image_set;
    }

    public void setScanner_image_set(List<VideoHelp> scanner_image_set) {
        this.scanner_image_set = scanner_image_set;
    }

    public String getVersion_num() {
        return version_num;
    }

    public void setVersion_num(String version_num) {
        this.version_num = version_num;
    }

    public String getCameraMode() {
        return cameraMode;
    }

    public void setCameraMode(String cameraMode) {
        this.cameraMode = cameraMode;
    }

    public String getPackImagePath() {
        return packImagePath;
    }

    public void setPackImagePath(String packImagePath) {
        this.packImagePath = packImagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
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

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public VideoList getScanner_objectInfo_List() {
        return scanner_objectInfo_List;
    }

    public void setScanner_objectInfo_List(VideoList scanner_objectInfo_List) {
        this.scanner_objectInfo_List = scanner_objectInfo_List;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
