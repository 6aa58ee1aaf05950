/*
 * Holds one achievement record as a serializable value object: a nullable numeric key, user and
 * device ids, a date string, medal id and level, and two long timestamps. Each field is reached
 * through a plain getter and setter pair, with no checks or derived values.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class Achieve implements Serializable {

    /**
     * Fixing the stream version means a serialized Achieve reads back only while this number
     * matches; changing it makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 536871008L;

    /**
     * Boxed so it can be null until a key is assigned; the no-argument constructor leaves it null.
     */
    private Long achieveId;
    private String userId;
    private String deviceId;
    private String date;
    private int medalId;
    private int medalLevel;
    private long createTime;
    private long updateTime;

    public Achieve(Long achieveId, String userId, String deviceId, String date,
                   int medalId, int medalLevel, long createTime, long updateTime) {
        this.achieveId = achieveId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.date = date;
        this.medalId = medalId;
        this.medalLevel = medalLevel;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Leaves every field at its default: null references and zero numbers.
     */
    public Achieve() {}

    public Long getAchieveId() {
        return achieveId;
    }

    public void setAchieveId(Long achieveId) {
        this.achieveId = achieveId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getMedalId() {
        return medalId;
    }

    public void setMedalId(int medalId) {
        this.medalId = medalId;
    }

    public int getMedalLevel() {
        return medalLevel;
    }

    public void setMedalLevel(int medalLevel) {
        this.medalLevel = medalLevel;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
