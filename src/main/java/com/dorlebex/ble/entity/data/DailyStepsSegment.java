/*
 * Serializable record of one step segment that points to a daily record through the int dailyId.
 * It holds step, calorie and distance counts, start and end times, an active time and three
 * timestamps. The seven-argument constructor leaves id null and the timestamps zero, the
 * eleven-argument one sets every field, and the empty one keeps all defaults. No constructor or
 * setter checks that endTime is not before startTime, or that activeTime matches their difference.
 */
package com.dorlebex.ble.entity.data;

import java.io.Serializable;

public class DailyStepsSegment implements Serializable {

    /**
     * Boxed, so it stays null until the full constructor or setId gives it a value.
     */
    private Long id;

    /**
     * A plain int, so unlike id it cannot be null; a segment built with the empty constructor
     * points to zero.
     */
    private int dailyId;

    private int stepsCount;
    private float calorieCount;
    private int distanceCount;
    /**
     * No unit is fixed here; the class only stores the ints it is given, so start, end and active
     * time must share a unit set by the caller.
     */
    private int startTime;
    private int endTime;
    private int activeTime;

    private long createTime;
    private long updateTime;
    private long uploadTime;

    /**
     * Leaves id null and the three timestamps zero; the counts and times are taken in the order
     * they are declared.
     */
    public DailyStepsSegment(int dailyId, int stepsCount, float calorieCount, int distanceCount, int startTime, int endTime, int activeTime) {
        this.dailyId = dailyId;
        this.stepsCount = stepsCount;
        this.calorieCount = calorieCount;
        this.distanceCount = distanceCount;
        this.startTime = startTime;
        this.endTime = endTime;
        this.activeTime = activeTime;
    }

    public int getActiveTime() {
        return activeTime;
    }

    public float getCalorieCount() {
        return calorieCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDailyId() {
        return dailyId;
    }

    public int getDistanceCount() {
        return distanceCount;
    }

    public int getEndTime() {
        return endTime;
    }

    public Long getId() {
        return id;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getStepsCount() {
        return stepsCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    public void setCalorieCount(float calorieCount) {
        this.calorieCount = calorieCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDailyId(int dailyId) {
        this.dailyId = dailyId;
    }

    public void setDistanceCount(int distanceCount) {
        this.distanceCount = distanceCount;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setStepsCount(int stepsCount) {
        this.stepsCount = stepsCount;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    @Override
    public String toString() {
        // Includes every field, so a segment not yet stored shows id=null and zero timestamps.
        return "DailyStepsSegment{" +
                "id=" + id +
                ", dailyId=" + dailyId +
                ", stepsCount=" + stepsCount +
                ", calorieCount=" + calorieCount +
                ", distanceCount=" + distanceCount +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", activeTime=" + activeTime +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", uploadTime=" + uploadTime +
                '}';
    }

    public DailyStepsSegment() {

    }

    /**
     * Sets all eleven fields in the order they are declared, including id and the timestamps.
     */
    public DailyStepsSegment(Long id, int dailyId, int stepsCount, float calorieCount, int distanceCount, int startTime, int endTime, int activeTime, long createTime, long updateTime, long uploadTime) {
        this.id = id;
        this.dailyId = dailyId;
        this.stepsCount = stepsCount;
        this.calorieCount = calorieCount;
        this.distanceCount = distanceCount;
        this.startTime = startTime;
        this.endTime = endTime;
        this.activeTime = activeTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }
}
