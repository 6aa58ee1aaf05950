/*
 * Serializable record of one device linked to a user, with name, model and firmware strings, a
 * bind flag, two java.util.Date sync times, a settingJson string and three long timestamps. The
 * sync times are Date objects while the other timestamps are plain longs, so callers convert
 * between the two forms themselves. The Date getters and setters pass the same reference in and
 * out, so changing a returned Date changes this record.
 */
package com.dorlebex.ble.entity.data;

import java.io.Serializable;
import java.util.Date;

public class Device implements Serializable {

    private String deviceId;
    private String userId;
    private String deviceName;
    private String deviceModel;
    private String firmwareVersion;

    /**
     * Primitive, so it is false until set; its getter is named getBindStatus, not isBindStatus.
     */
    private boolean bindStatus;

    private Date syncDataTime;

    private Date syncSettingTime;

    /**
     * Kept as an opaque string; this class never parses or checks it.
     */
    private String settingJson;

    private long createTime;
    private long updateTime;// 更新时间
    private long uploadTime;// 记录上传时间

    /**
     * Sets all twelve fields. The caller supplies deviceId, and the class has no separate numeric
     * id.
     */
    public Device(String deviceId, String userId, String deviceName, String deviceModel, String firmwareVersion, boolean bindStatus, Date syncDataTime, Date syncSettingTime, String settingJson, long createTime, long updateTime, long uploadTime) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.deviceName = deviceName;
        this.deviceModel = deviceModel;
        this.firmwareVersion = firmwareVersion;
        this.bindStatus = bindStatus;
        this.syncDataTime = syncDataTime;
        this.syncSettingTime = syncSettingTime;
        this.settingJson = settingJson;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    public boolean getBindStatus() {
        return bindStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getSettingJson() {
        return settingJson;
    }

    public Date getSyncDataTime() {
        return syncDataTime;
    }

    public Date getSyncSettingTime() {
        return syncSettingTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setBindStatus(boolean bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setSettingJson(String settingJson) {
        this.settingJson = settingJson;
    }

    public void setSyncDataTime(Date syncDataTime) {
        this.syncDataTime = syncDataTime;
    }

    public void setSyncSettingTime(Date syncSettingTime) {
        this.syncSettingTime = syncSettingTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Leaves the strings and Dates null, bindStatus false and the timestamps zero.
     */
    public Device() {
    }
}
