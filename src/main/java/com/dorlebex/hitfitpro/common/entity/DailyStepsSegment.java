/*
 * Holds one segment of step activity as a serializable value object: steps, calorie and distance
 * counts, start, end and active times as ints, plus three long timestamps. The dailyId int is
 * stored alongside the segment's own nullable Long key, and nothing here checks what it refers to.
 * Accessors store and return values as given, and no constructor or setter checks that start comes
 * before end.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class DailyStepsSegment implements Serializable {

    /**
     * Explicit stream version; serialized copies read back only while it matches.
     */
    public static final long serialVersionUID = 42L;

    /**
     * Nullable key, left null by the seven-argument and empty constructors.
     */
    private Long id;
    /**
     * Plain int, so it defaults to 0 rather than null when unset, unlike the Long key.
     */
    private int dailyId;
    private int stepsCount;
    private float calorieCount;
    private int distanceCount;
    private int startTime;
    private int endTime;
    private int activeTime;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    /**
     * Sets the counts and times only; id stays null and the three long timestamps stay 0.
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

    /**
     * Prints all eleven fields in declaration order.
     */
    @Override
    public String toString() {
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

    /**
     * Leaves every field at its default, for filling through the setters.
     */
    public DailyStepsSegment() {
    }

    /**
     * Full constructor setting all eleven fields in declaration order.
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
