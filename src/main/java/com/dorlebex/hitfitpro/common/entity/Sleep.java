/*
 * Holds one sleep record for a user and device as a mutable, serializable bean. It stores
 * startTime, endTime, totalTime and the deep, light and awake totals, the day both as a date
 * string and as year, month and day numbers, three long timestamps and two int state fields.
 * Values enter through one of three constructors or the setters and come back unchanged through
 * the getters. Nothing here computes, validates or cross-checks fields. totalTime need not equal
 * the phase totals or endTime minus startTime, and date need not match year, month and day.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class Sleep implements Serializable {

    /**
     * Serialization checks this value against the one in the stream. Changing it makes Sleep
     * objects serialized before the change unreadable.
     */
    public static final long serialVersionUID = 0x00000001;

    /**
     * Boxed Long so it can be null: both the no-argument constructor and the constructor without
     * an id leave it null.
     */
    private Long sleepId;

    private String userId;

    private String deviceId;

    /**
     * startTime and endTime are int while the three timestamps below are long; each is stored
     * exactly as passed, without conversion.
     */
    private int startTime;

    private int endTime;

    private int totalTime;

    private int deepSleepTime;

    private int lightSleepTime;

    private int awakeSleepTime;

    /**
     * Kept separately from year, month and day. setDate does not update those three, and setYear,
     * setMonth and setDay do not update date.
     */
    private String date;

    private int year;

    private int month;

    private int day;

    private long createTime;

    private long updateTime;

    private long uploadTime;

    private int wakeUpState;

    private int bedtimeState;

    public Sleep() {
    }

    /**
     * Restores a complete record, setting all eighteen fields, including sleepId, the three
     * timestamps, wakeUpState and bedtimeState.
     */
    public Sleep(Long sleepId, String userId, String deviceId, int startTime, int endTime, int totalTime, int deepSleepTime, int lightSleepTime, int awakeSleepTime, String date, int year, int month, int day, long createTime, long updateTime, long uploadTime, int wakeUpState, int bedtimeState) {
        super();
        this.sleepId = sleepId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalTime = totalTime;
        this.deepSleepTime = deepSleepTime;
        this.lightSleepTime = lightSleepTime;
        this.awakeSleepTime = awakeSleepTime;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.wakeUpState = wakeUpState;
        this.bedtimeState = bedtimeState;
    }

    /**
     * Builds a record without an id, timestamps or states. sleepId stays null, and createTime,
     * updateTime, uploadTime, wakeUpState and bedtimeState stay 0. So right after construction
     * getSleepId() returns null and getUploadTime() returns 0 until the setters fill them.
     */
    public Sleep(String userId, String deviceId, int startTime, int endTime, int totalTime, int deepSleepTime, int lightSleepTime, int awakeSleepTime, String date, int year, int month, int day) {
        super();
        this.userId = userId;
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalTime = totalTime;
        this.deepSleepTime = deepSleepTime;
        this.lightSleepTime = lightSleepTime;
        this.awakeSleepTime = awakeSleepTime;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getAwakeSleepTime() {
        return this.awakeSleepTime;
    }

    public int getBedtimeState() {
        return this.bedtimeState;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getDate() {
        return this.date;
    }

    public int getDay() {
        return this.day;
    }

    public int getDeepSleepTime() {
        return this.deepSleepTime;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getEndTime() {
        return this.endTime;
    }

    public int getLightSleepTime() {
        return this.lightSleepTime;
    }

    public int getMonth() {
        return this.month;
    }

    public Long getSleepId() {
        return this.sleepId;
    }

    public int getStartTime() {
        return this.startTime;
    }

    public int getTotalTime() {
        return this.totalTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public long getUploadTime() {
        return this.uploadTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getWakeUpState() {
        return this.wakeUpState;
    }

    public int getYear() {
        return this.year;
    }

    public void setAwakeSleepTime(int awakeSleepTime) {
        this.awakeSleepTime = awakeSleepTime;
    }

    public void setBedtimeState(int bedtimeState) {
        this.bedtimeState = bedtimeState;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setLightSleepTime(int lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSleepId(Long sleepId) {
        this.sleepId = sleepId;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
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

    public void setWakeUpState(int wakeUpState) {
        this.wakeUpState = wakeUpState;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Lists every field except wakeUpState and bedtimeState, so two records differing only in
     * those states print identically. String fields are wrapped in single quotes, so a null userId
     * prints as userId='null'.
     */
    @Override
    public String toString() {
        return "Sleep{" +
                "sleepId=" + sleepId +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", totalTime=" + totalTime +
                ", deepSleepTime=" + deepSleepTime +
                ", lightSleepTime=" + lightSleepTime +
                ", awakeSleepTime=" + awakeSleepTime +
                ", date='" + date + '\'' +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", uploadTime=" + uploadTime +
                '}';
    }
}
