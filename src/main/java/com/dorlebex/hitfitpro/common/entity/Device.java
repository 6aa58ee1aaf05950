/*
 * Holds one device's record as a serializable value object: a nullable key, device and user ids,
 * name, model and firmware strings, a bind flag, two Date sync times, a settings string, three
 * long timestamps and a project id. The twelve-argument constructor leaves the key and project id
 * null. The full constructor sets everything, and the no-argument one leaves all fields at
 * defaults. Values pass through getters and setters unchanged.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;
import java.util.Date;

public class Device implements Serializable {
    /**
     * Explicit stream version; serialized copies read back only while it matches.
     */
    public static final long serialVersionUID = 450L;

    /**
     * Nullable key, set only by the full constructor or by setDId.
     */
    private Long dId;
    private String deviceId;
    private String userId;
    private String deviceName;
    private String deviceModel;
    private String firmwareVersion;
    private boolean bindStatus;
    /**
     * Both sync times are java.util.Date objects held by reference: constructors, getters and
     * setters pass the same instance. A caller that changes a Date it passed in or got back
     * therefore also changes this record, and either time can be null.
     */
    private Date syncDataTime;

    private Date syncSettingTime;
    /**
     * Kept as raw text; no parsing or format check happens here.
     */
    private String settingJson;
    private long createTime;
    private long updateTime;
    private long uploadTime;
    /**
     * Not a parameter of the twelve-argument constructor, so it stays null there unless
     * setProjectId is called.
     */
    private String projectId;

    /**
     * Sets twelve fields; dId and projectId stay null.
     */
    public Device(String deviceId, String userId, String deviceName, String deviceModel,
                  String firmwareVersion, boolean bindStatus, Date syncDataTime, Date syncSettingTime, String settingJson, long createTime, long updateTime, long uploadTime) {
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

    public Long getDId() {
        return dId;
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

    public String getProjectId() {
        return projectId;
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

    public void setDId(Long dId) {
        this.dId = dId;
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

    public void setProjectId(String projectId) {
        this.projectId = projectId;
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
     * Omits projectId, so records differing only there print alike; each Date prints through its
     * own toString, and a null one prints as null.
     */
    @Override
    public String toString() {
        return "Device{" +
                "dId=" + dId +
                ", deviceId='" + deviceId + '\'' +
                ", userId='" + userId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", bindStatus=" + bindStatus +
                ", syncDataTime=" + syncDataTime +
                ", syncSettingTime=" + syncSettingTime +
                ", settingJson='" + settingJson + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", uploadTime=" + uploadTime +
                '}';
    }

    /**
     * Leaves every field at its default, for filling through the setters.
     */
    public Device() {
    }

    /**
     * Full constructor setting all fourteen fields in declaration order.
     */
    public Device(Long dId, String deviceId, String userId, String deviceName, String deviceModel, String firmwareVersion, boolean bindStatus, Date syncDataTime, Date syncSettingTime, String settingJson, long createTime, long updateTime, long uploadTime, String projectId) {
        this.dId = dId;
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
        this.projectId = projectId;
    }
}
