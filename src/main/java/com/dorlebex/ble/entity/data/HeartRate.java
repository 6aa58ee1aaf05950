/*
 * Serializable heart rate record for one user, device and date, holding a single rate at a second
 * offset within that date, a string hrArray, a static or dynamic flag and three timestamps.
 * heartRateId stays null until it is set. The three constructors either leave the id and
 * timestamps unset, set every field, or set nothing. The dynamic flag has two getters and two
 * setters that all read and write the same field.
 */
package com.dorlebex.ble.entity.data;

import java.io.Serializable;

public class HeartRate implements Serializable {

    /**
     * Fixed serialization version; changing it makes earlier serialized HeartRate objects fail to
     * deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 1L;
    private Long heartRateId; // ID
    private String userId; //  用户id
    private String deviceId; // 设备id
    private boolean isDynamic; // false：静态  true： 动态
    private String date; // 所需要获取的日期
    /**
     * Offset in seconds from the start of the date, so 3661 means 01:01:01; nothing here checks
     * the range.
     */
    private int secondsOfTime; // 心跳素在日期当中的第多少秒
    private int heartRate; // 心率
    /**
     * Stored as an opaque string and never parsed in this class.
     */
    private String hrArray;
    private long createTime;// 创建时间
    private long updateTime;// 更新时间
    private long uploadTime;// 记录上传时间

    /**
     * Leaves heartRateId null and the three timestamps zero.
     */
    public HeartRate(String userId, String deviceId, boolean isDynamic, String date, int secondsOfTime, int heartRate, String hrArray) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.isDynamic = isDynamic;
        this.date = date;
        this.secondsOfTime = secondsOfTime;
        this.heartRate = heartRate;
        this.hrArray = hrArray;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public Long getHeartRateId() {
        return heartRateId;
    }

    public String getHrArray() {
        return hrArray;
    }

    /**
     * Returns the same field as isDynamic below; both names read one flag.
     */
    public boolean getIsDynamic() {
        return isDynamic;
    }

    public int getSecondsOfTime() {
        return secondsOfTime;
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

    public boolean isDynamic() {
        return isDynamic;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Writes the same field as setIsDynamic, so either setter changes the flag.
     */
    public void setDynamic(boolean dynamic) {
        isDynamic = dynamic;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setHeartRateId(Long heartRateId) {
        this.heartRateId = heartRateId;
    }

    public void setHrArray(String hrArray) {
        this.hrArray = hrArray;
    }

    public void setIsDynamic(boolean dynamic) {
        isDynamic = dynamic;
    }

    public void setSecondsOfTime(int secondsOfTime) {
        this.secondsOfTime = secondsOfTime;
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

    public HeartRate() {

    }

    /**
     * Sets all eleven fields in the order they are declared, including the id and timestamps.
     */
    public HeartRate(Long heartRateId, String userId, String deviceId, boolean isDynamic, String date, int secondsOfTime, int heartRate, String hrArray, long createTime, long updateTime, long uploadTime) {
        this.heartRateId = heartRateId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.isDynamic = isDynamic;
        this.date = date;
        this.secondsOfTime = secondsOfTime;
        this.heartRate = heartRate;
        this.hrArray = hrArray;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }
}
