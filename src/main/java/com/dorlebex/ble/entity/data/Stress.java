/*
 * Holds one stress record for a user and device: a dynamic flag, a date string, a secondsOfTime
 * value, a single stress value and a stressArray string, plus an id and three timestamps. Values
 * are stored as passed, and the class parses nothing, including stressArray. It has no toString
 * override, so printing it gives Object's default form.
 */
package com.dorlebex.ble.entity.data;

import java.io.Serializable;

public class Stress implements Serializable {
    private Long stressId;
    private String userId;
    private String deviceId;
    /**
     * Exposed as isDynamic() and setDynamic(boolean), the usual bean pair for a boolean property
     * named dynamic.
     */
    private boolean isDynamic;
    private String date;
    private int secondsOfTime;
    private int stress;
    /**
     * Kept as one String; this class does no splitting or parsing of it.
     */
    private String stressArray;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    public Stress() {
    }

    /**
     * Leaves stressId null and the three timestamps at 0. No constructor takes them, so only their
     * setters fill them.
     */
    public Stress(String userId, String deviceId, boolean isDynamic, String date, int secondsOfTime,
                  int stress,String stressArray) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.isDynamic = isDynamic;
        this.date = date;
        this.secondsOfTime = secondsOfTime;
        this.stress = stress;
        this.stressArray = stressArray;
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

    public int getSecondsOfTime() {
        return secondsOfTime;
    }

    public int getStress() {
        return stress;
    }

    public String getStressArray() {
        return stressArray;
    }

    public Long getStressId() {
        return stressId;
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

    public void setDynamic(boolean dynamic) {
        isDynamic = dynamic;
    }

    public void setSecondsOfTime(int secondsOfTime) {
        this.secondsOfTime = secondsOfTime;
    }

    public void setStress(int stress) {
        this.stress = stress;
    }

    public void setStressArray(String stressArray) {
        this.stressArray = stressArray;
    }

    public void setStressId(Long stressId) {
        this.stressId = stressId;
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
}
