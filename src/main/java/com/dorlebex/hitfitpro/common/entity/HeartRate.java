/*
 * Stores one heart rate measurement for a user and a device. It records whether the reading is
 * dynamic, the date, the time in seconds, a single heart rate value, an array of values kept as a
 * String, and create, update and upload timestamps. It is a plain data holder with getters,
 * setters and three constructors, serializable with a fixed version identifier.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class HeartRate implements Serializable {
    /**
     * Changing this value makes HeartRate objects serialized earlier unreadable.
     */
    public static final long serialVersionUID = 1L;
    /**
     * Boxed, and null until set by setHeartRateId or the eleven-argument constructor.
     */
    private Long heartRateId;
    private String userId;//用户的id
    private String deviceId;

    private boolean isDynamic;//是否是动态心率
    private String date;//测量的日期
    private int secondsOfTime;//测量的时间，以 秒计算
    private int heartRate;//心率值
    /**
     * Kept as one String that this class neither splits nor checks, so its format is fixed by the
     * code that writes and reads it.
     */
    private String hrArray;//心率数组
    private long createTime;
    private long updateTime;
    private long uploadTime;

    /**
     * Leaves heartRateId null and the create, update and upload times at 0.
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
        return this.date;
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
     * Returns the same field as isDynamic(). Likewise, setIsDynamic and setDynamic both write that
     * one field, so either pair can be used.
     */
    public boolean getIsDynamic() {
        return isDynamic;
    }

    public int getSecondsOfTime() {
        return this.secondsOfTime;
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
        return this.isDynamic;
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

    public void setIsDynamic(boolean isDynamic) {
        this.isDynamic = isDynamic;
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

    /**
     * heartRate and secondsOfTime start at 0, isDynamic at false, and the references at null.
     */
    public HeartRate() {
    }

    /**
     * This is the full form, including the id and the timestamps. The ints secondsOfTime and
     * heartRate sit next to each other, and createTime, updateTime and uploadTime are three
     * adjacent longs, so swapped arguments compile without warning.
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
