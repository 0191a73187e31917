/*
 * Keeps the resource package data found after a scan in one shared object, created at class load
 * and returned by getInstance. It records the package the data belongs to, an object count and a
 * list of ObjectsDataBean items. Each item describes one downloadable file and carries its own
 * download state, progress and check mark. The STATUS constants give the values a caller can store
 * in an item's downState.
 */
package com.Priverel.CardPlay.bean;

import java.io.Serializable;
import java.util.List;

//单例模式 保存扫描完成后的资源包数据
public class VideoList implements Serializable {
    /**
     * These five values, 0 to 4, are meant for ObjectsDataBean.downState; nothing in this class
     * enforces that.
     */
    public static final int STATUS_UPDATE = 0;//更新状态
    public static final int STATUS_START = 1;//开始
    public static final int STATUS_PAUSED = 2;//暂停
    public static final int STATUS_COMPLETE = 3;//完成
    public static final int STATUS_NO_DOWN = 4;//资源没有下载 直接播放

    private static final VideoList ourInstance = new VideoList ();

    private String for_resource_package;
    /**
     * Set independently of objects_data, so it need not equal that list's size.
     */
    private int objects_num;
    private List<ObjectsDataBean> objects_data;

    public static VideoList getInstance() {
        return ourInstance;
    }

    private VideoList() {
    }

    public String getFor_resource_package() {
        return for_resource_package;
    }

    public void setFor_resource_package(String for_resource_package) {
        this.for_resource_package = for_resource_package;
    }

    public int getObjects_num() {
        return objects_num;
    }

    public void setObjects_num(int objects_num) {
        this.objects_num = objects_num;
    }

    public List<ObjectsDataBean> getObjects_data() {
        return objects_data;
    }

    public void setObjects_data(List<ObjectsDataBean> objects_data) {
        this.objects_data = objects_data;
    }

    /**
     * Static nested, so it can be built without a VideoList instance; items stay Serializable
     * along with the outer object.
     */
    public static class ObjectsDataBean implements Serializable {
        private int object_id;//物品id
        private String object_type;//文件类型
        private String object_name;//文件名称
        private String object_alias;//文件别名
        private int object_size;//文件大小
        private String object_download_path;//文件下载路径
        /**
         * Starts at -1, which matches none of the STATUS constants, so a new item is in no listed
         * download state until setDownState runs.
         */
        private int downState = -1;
        /**
         * Defaults to 0, and the setter accepts any int without clamping it to a range.
         */
        private int downProgress;
        /**
         * A boxed Boolean, so setCheck(null) is allowed and getCheck then returns null, which
         * throws if a caller unboxes it.
         */
        private Boolean isCheck = false;

        public Boolean getCheck() {
            return isCheck;
        }

        public void setCheck(Boolean check) {
            isCheck = check;
        }

        public int getDownState() {
            return downState;
        }

        public void setDownState(int downState) {
            this.downState = downState;
        }

        public int getDownProgress() {
            return downProgress;
        }

        public void setDownProgress(int downProgress) {
            this.downProgress = downProgress;
        }

        public int getObject_id() {
            return object_id;
        }

        public void setObject_id(int object_id) {
            this.object_id = object_id;
        }

        public String getObject_type() {
            return object_type;
        }

        public void setObject_type(String object_type) {
            this.object_type = object_type;
        }

        public String getObject_name() {
            return object_name;
        }

        public void setObject_name(String object_name) {
            this.object_name = object_name;
        }

        public String getObject_alias() {
            return object_alias;
        }

        public void setObject_alias(String object_alias) {
            this.object_alias = object_alias;
        }

        public int getObject_size() {
            return object_size;
        }

        public void setObject_size(int object_size) {
            this.object_size = object_size;
        }

        public String getObject_download_path() {
            return object_download_path;
        }

        public void setObject_download_path(String object_download_path) {
            this.object_download_path = object_download_path;
        }

        /**
         * Leaves out isCheck, so two items that differ only in check state print the same.
         */
        @Override
        public String toString() {
            return "ObjectsDataBean{" +
                    "object_id=" + object_id +
                    ", object_type='" + object_type + '\'' +
                    ", object_name='" + object_name + '\'' +
                    ", object_alias='" + object_alias + '\'' +
                    ", object_size=" + object_size +
                    ", object_download_path='" + object_download_path + '\'' +
                    ", downState=" + downState +
                    ", downProgress=" + downProgress +
                    '}';
        }
    }
}
