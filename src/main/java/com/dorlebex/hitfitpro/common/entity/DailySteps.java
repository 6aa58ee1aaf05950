/*
 * Holds one day's step summary as a serializable value object: user and device ids, the day as
 * both a date string and separate year, month and day ints, totals for steps, calorie, distance
 * and active time, timestamps and an upload id. The string-only constructor derives the three date
 * parts from the string. The other constructors and the setters store values as given, so nothing
 * here keeps date and the year, month and day fields in agreement after construction.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class DailySteps implements Serializable {

    /**
     * Explicit stream version; serialized copies read back only while it matches.
     */
    public static final long serialVersionUID = 42L;

    /**
     * Nullable key, left null by every constructor except the full one.
     */
    private Long id;
    private String userId;
    private String deviceId;
    private String date;
    private int year;
    private int month;
    private int day;
    private int totalSteps;
    /**
     * The only fractional total; the other totals are ints.
     */
    private float totalCalorie;
    private int totalDistance;
    private int totalActiveTime;
    private long createTime;
    private long updateTime;
    private long uploadTime;
    private int uploadId;

    /**
     * Leaves the key, the three timestamps and uploadId at null or zero.
     */
    public DailySteps(String userId, String deviceId, String date, int year, int month, int day,
                      int totalSteps, float totalCalorie, int totalDistance, int totalActiveTime) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
        this.totalSteps = totalSteps;
        this.totalCalorie = totalCalorie;
        this.totalDistance = totalDistance;
        this.totalActiveTime = totalActiveTime;
    }

    /**
     * Splits the string on hyphens and parses the first three parts as year, month and day, so
     * leading zeros drop: parseInt("07") gives 7. A null string throws NullPointerException, fewer
     * than three parts throws ArrayIndexOutOfBoundsException, a non-numeric part throws
     * NumberFormatException, and parts after the third are ignored. All other fields, including
     * the ids, stay at defaults.
     */
    public DailySteps(String date) {
        String[] ss = date.split("-");
        this.date = date;
        this.year = Integer.parseInt(ss[0]);
        this.month = Integer.parseInt(ss[1]);
        this.day = Integer.parseInt(ss[2]);
        // A day built this way starts with zero steps; the other totals are also zero through
        // field defaults.
        this.totalSteps = 0;
    }

    /**
     * Full constructor setting all fifteen fields in declaration order.
     */
    public DailySteps(Long id, String userId, String deviceId, String date, int year, int month, int day,
                      int totalSteps, float totalCalorie, int totalDistance, int totalActiveTime,
                      long createTime, long updateTime, long uploadTime, int uploadId) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
        this.totalSteps = totalSteps;
        this.totalCalorie = totalCalorie;
        this.totalDistance = totalDistance;
        this.totalActiveTime = totalActiveTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.uploadId = uploadId;
    }

    public DailySteps() {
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

    public String getDeviceId() {
        return deviceId;
    }

    public Long getId() {
        return id;
    }

    public int getMonth() {
        return month;
    }

    public int getTotalActiveTime() {
        return totalActiveTime;
    }

    public float getTotalCalorie() {
        return totalCalorie;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUploadId() {
        return uploadId;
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

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setTotalActiveTime(int totalActiveTime) {
        this.totalActiveTime = totalActiveTime;
    }

    public void setTotalCalorie(float totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadId(int uploadId) {
        this.uploadId = uploadId;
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
     * Prints every field except uploadId, so two records differing only in uploadId print the
     * same.
     */
    @Override
    public String toString() {
        return "DailySteps{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", date='" + date + '\'' +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", totalSteps=" + totalSteps +
                ", totalCalorie=" + totalCalorie +
                ", totalDistance=" + totalDistance +
                ", totalActiveTime=" + totalActiveTime +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", uploadTime=" + uploadTime +
                '}';
    }

}
