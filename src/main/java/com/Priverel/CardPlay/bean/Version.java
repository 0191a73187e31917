/*
 * Holds the result of an app update check: server version number, update flag, update type and
 * channel URL. Each is set and read through plain accessors, and toString prints all four for
 * logging.
 */
package com.Priverel.CardPlay.bean;

//版本升级信息
public class Version {
    private String server_versionNum;
    /**
     * Stored exactly as given, with no range check.
     */
    private int isUpdate;
    private String updateType;
    private String channel_url;

    public String getServer_versionNum () {
        return server_versionNum;
    }

    public void setServer_versionNum (String server_versionNum) {
        this.server_versionNum = server_versionNum;
    }

    public int getIsUpdate () {
        return isUpdate;
    }

    public void setIsUpdate (int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getUpdateType () {
        return updateType;
    }

    public void setUpdateType (String updateType) {
        this.updateType = updateType;
    }

    public String getChannel_url () {
        return channel_url;
    }

    public void setChannel_url (String channel_url) {
        this.channel_url = channel_url;
    }


    /**
     * Strings are quoted and isUpdate is bare, e.g. Version{server_versionNum='2', isUpdate=1,
     * updateType='x', channel_url='u'}.
     */
    @Override
    public String toString() {
        return "Version{" +
                "server_versionNum='" + server_versionNum + '\'' +
                ", isUpdate=" + isUpdate +
                ", updateType='" + updateType + '\'' +
                ", channel_url='" + channel_url + '\'' +
                '}';
    }
}
