/*
 * Serializable daily step summary for one user, device and date. It holds the date both as a
 * yyyy-MM-dd string and as separate year, month and day ints, together with step, calorie,
 * distance and active-time totals and three timestamps. The ten-argument constructor leaves id and
 * the timestamps unset. The date-only constructor works out the numeric parts by splitting the
 * string, the fourteen-argument constructor sets every field, and the empty one keeps all
 * defaults. Only the date-only constructor keeps the string and numeric forms in agreement;
 * setDate changes neither year, month nor day.
 */
package com.dorlebex.ble.entity.data;

import java.io.Serializable;

public class DailySteps implements Serializable {
    /**
     * Boxed, so it stays null until the full constructor or setId assigns it.
     */
    private Long id;
    private String userId;
    private String deviceId;

    //Date, format yyyy-MM-dd
    private String date;
    /**
     * These duplicate the date string; when either form is changed through the setters, the caller
     * has to update the other to match.
     */
    private int year;
    private int month;
    private int day;

    private int totalSteps;

    /**
     * Only the calorie total is a float; the other totals are ints.
     */
    private float totalCalorie;
    private int totalDistance;
    private int totalActiveTime;


    private long createTime;
    private long updateTime;
    private long uploadTime;

    /**
     * Sets everything except id and the three timestamps, so id stays null and the timestamps stay
     * zero.
     */
    public DailySteps(String userId, String deviceId, String date, int year, int month, int day, int totalSteps, float totalCalorie, int totalDistance, int totalActiveTime) {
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

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // Lists all fourteen fields, including the null id and zero timestamps of unsaved records.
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

    public DailySteps(String date) {
        // Splits on hyphens and parses the first three parts, so parts 0099, 07 and 05 give year
        // 99, month 7 and day 5 with leading zeros dropped. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException, a non-numeric part throws NumberFormatException, and a
        // null date throws NullPointerException.
        String[] ss = date.split("-");
        this.date = date;
        year = Integer.parseInt(ss[0]);
        month = Integer.parseInt(ss[1]);
        day = Integer.parseInt(ss[2]);
        // Same as the int default; the other totals, the id and the timestamps keep their
        // defaults.
        totalSteps = 0;
    }

    /**
     * Sets all fourteen fields, including id and the timestamps, in the order they are declared.
     */
    public DailySteps(Long id, String userId, String deviceId, String date, int year, int month, int day, int totalSteps, float totalCalorie, int totalDistance, int totalActiveTime, long createTime, long updateTime, long uploadTime) {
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
    }

    public DailySteps() {

    }
}
