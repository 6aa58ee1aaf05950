/*
 * Holds one stress record as a serializable bean: a user and device id, a date string, a seconds
 * value, a single stress value and a string of values, plus three long timestamps. The class has
 * two constructors: one fills all eleven fields at once, and the other fills none. Each getter and
 * setter reads or writes exactly one field, with no checks or conversions.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class Stress implements Serializable {
    /**
     * The constant is public, so it is part of the class's API as well as fixing its serialized
     * form. Changing the value makes Stress objects serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 1L;

    /**
     * stressId is a boxed Long and can be null. The primitive fields below default to 0 or false
     * instead.
     */
    private Long stressId;

    private String userId;
    private String deviceId;
    /**
     * Two accessor pairs reach this one field: getIsDynamic/isDynamic and setIsDynamic/setDynamic.
     * Either pair reads or writes the same value.
     */
    private boolean isDynamic;
    private String date;
    private int secondsOfTime;
    private int stress;
    /**
     * stressArray is kept as one String. Nothing in this class parses it or checks it against
     * stress or secondsOfTime.
     */
    private String stressArray;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    /**
     * Stores every argument as passed, without null or range checks. For example, a null stressId
     * stays null and a negative stress stays negative.
     */
    public Stress(Long stressId, String userId, String deviceId, boolean isDynamic, String date, int secondsOfTime, int stress, String stressArray, long createTime, long updateTime, long uploadTime) {
        this.stressId = stressId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.isDynamic = isDynamic;
        this.date = date;
        this.secondsOfTime = secondsOfTime;
        this.stress = stress;
        this.stressArray = stressArray;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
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

    public boolean getIsDynamic() {
        return isDynamic;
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

    public void setIsDynamic(boolean isDynamic) {
        this.isDynamic = isDynamic;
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

    /**
     * Leaves the reference fields null, the numbers 0 and isDynamic false, so callers fill the
     * fields afterwards through the setters.
     */
    public Stress() {
    }

    /**
     * Returns the same value as the public constant, 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
