/*
 * Holds one sleep record for a user and device. It has start and end values, a total, and deep,
 * light and awake durations, plus the calendar day as a date string and as separate year, month
 * and day numbers. Nothing here computes or checks any field: every value is stored as passed and
 * read back through plain getters and setters. The class is Serializable with no declared
 * serialVersionUID, so Java derives one from the class structure, and adding or removing a field
 * changes it.
 */
package com.dorlebex.ble.entity.data;

import java.io.Serializable;

public class Sleep implements Serializable {
    /**
     * Boxed Long so it can be null. The no-argument and twelve-argument constructors leave it
     * null, and only the sixteen-argument constructor or setSleepId fills it.
     */
    private Long sleepId;
    private String userId;
    private String deviceId;
    /**
     * startTime and endTime are ints here, while Sport keeps its start and end as long. Nothing
     * relates them to totalTime.
     */
    private int startTime;
    private int endTime;
    /**
     * totalTime is stored as given and is never compared with deepSleepTime + lightSleepTime +
     * awakeSleepTime. A record built with total 60 and parts 20, 20 and 10 keeps all four numbers
     * unchanged.
     */
    private int totalTime;
    private int deepSleepTime;
    private int lightSleepTime;
    private int awakeSleepTime;
    /**
     * date and year, month, day are independent copies of the day, so changing one through its
     * setter does not update the others.
     */
    private String date;
    private int year;
    private int month;
    private int day;
    /**
     * createTime, updateTime and uploadTime are primitive long, so a record that never had them
     * set reads 0 rather than null.
     */
    private long createTime;
    private long updateTime;
    private long uploadTime;

    /**
     * Builds a record without id or timestamps: sleepId stays null and the three timestamps stay
     * 0.
     */
    public Sleep(String userId, String deviceId, int startTime, int endTime, int totalTime, int deepSleepTime,
                 int lightSleepTime, int awakeSleepTime, String date, int year, int month, int day) {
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

    public Sleep() {
    }

    /**
     * Sets every field, including the id and the three timestamps.
     */
    public Sleep(Long sleepId, String userId, String deviceId, int startTime, int endTime, int totalTime,
            int deepSleepTime, int lightSleepTime, int awakeSleepTime, String date, int year, int month, int day,
            long createTime, long updateTime, long uploadTime) {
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
    }

    public int getAwakeSleepTime() {
        return awakeSleepTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getLightSleepTime() {
        return lightSleepTime;
    }

    public int getMonth() {
        return month;
    }


    public Long getSleepId() {
        return sleepId;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getTotalTime() {
        return totalTime;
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

    public int getYear() {
        return year;
    }

    public void setAwakeSleepTime(int awakeSleepTime) {
        this.awakeSleepTime = awakeSleepTime;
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

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Lists every field in declaration order and wraps userId, deviceId and date in single quotes,
     * so a null string prints as 'null'.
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
