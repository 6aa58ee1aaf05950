/*
 * Describes a user's daily activity goal for one device. It holds targets for steps, distance,
 * kilocalories and sleep, a weekday and sport type for a plan, a float value with its unit, and
 * three timestamps. The class holds data only, with getters, setters and three constructors that
 * differ in whether the id and the timestamps are filled. It is serializable with a fixed version
 * identifier, so stored or sent instances can be read back while the fields stay compatible.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class Goal implements Serializable {
    /**
     * This is a fixed stream version identifier. Changing it stops Goal objects serialized earlier
     * from being read back.
     */
    private static final long serialVersionUID = 7946951484344927975L;
    /**
     * Boxed, so null means no id has been assigned yet. Only the seventeen-argument constructor
     * and setGoalId set it.
     */
    private Long goalId;
    private String userId;//用户的id
    private String deviceId;
    private int goalType;//目标类型；0：步数

    private int dayStep;//每天的步数
    private int dayDistance;//每天的距离，和步数二选一
    private int dayKcals;//每天消耗的千卡数
    private int daySleepMin;
    private int dayStartSleep;
    private int dayEndSleep;
    /**
     * For example, a value of 3 selects Wednesday, counting on from 0 as Sunday.
     */
    private int dayOfWeek;//运动计划的星期几，0为星期天，1为星期一，依次类推。
    private int sportType;//运动类型，跑步、骑行等。

    /**
     * Read this together with unit, which says what the number measures. For example, value 500
     * with unit 1 means 500 kilocalories, and with unit 0 it means 500 millilitres.
     */
    private float value;

    private int unit;//0表示毫升，1表示千卡

    private long createTime;
    private long updateTime;
    private long uploadTime;

    public long getCreateTime() {
        return this.createTime;
    }

    public int getDayDistance() {
        return this.dayDistance;
    }

    public int getDayEndSleep() {
        return this.dayEndSleep;
    }

    public int getDayKcals() {
        return this.dayKcals;
    }

    public int getDayOfWeek() {
        return this.dayOfWeek;
    }

    public int getDaySleepMin() {
        return this.daySleepMin;
    }

    public int getDayStartSleep() {
        return this.dayStartSleep;
    }

    public int getDayStep() {
        return this.dayStep;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public Long getGoalId() {
        return this.goalId;
    }

    public int getGoalType() {
        return this.goalType;
    }

    public int getSportType() {
        return this.sportType;
    }

    public int getUnit() {
        return this.unit;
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

    public float getValue() {
        return this.value;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDayDistance(int dayDistance) {
        this.dayDistance = dayDistance;
    }

    public void setDayEndSleep(int dayEndSleep) {
        this.dayEndSleep = dayEndSleep;
    }

    public void setDayKcals(int dayKcals) {
        this.dayKcals = dayKcals;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setDaySleepMin(int daySleepMin) {
        this.daySleepMin = daySleepMin;
    }

    public void setDayStartSleep(int dayStartSleep) {
        this.dayStartSleep = dayStartSleep;
    }

    public void setDayStep(int dayStep) {
        this.dayStep = dayStep;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGoalId(Long goalId) {
        this.goalId = goalId;
    }

    public void setGoalType(int goalType) {
        this.goalType = goalType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setUnit(int unit) {
        this.unit = unit;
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

    public void setValue(float value) {
        this.value = value;
    }


    /**
     * Leaves goalId null and the three timestamps at 0. The parameter order differs from the field
     * order: dayDistance, dayKcals and daySleepMin come last, after value and unit. Because most
     * parameters are int and accept each other's values without a compile error, a call must
     * follow this exact order.
     */
    public Goal(String userId, String deviceId, int goalType, int dayStep, int dayStartSleep, int dayEndSleep, int dayOfWeek, int sportType, float value, int unit, int dayDistance, int dayKcals, int daySleepMin) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.goalType = goalType;
        this.dayStep = dayStep;
        this.dayStartSleep = dayStartSleep;
        this.dayEndSleep = dayEndSleep;
        this.dayOfWeek = dayOfWeek;
        this.sportType = sportType;
        this.value = value;
        this.unit = unit;
        this.dayDistance = dayDistance;
        this.dayKcals = dayKcals;
        this.daySleepMin = daySleepMin;
    }

    /**
     * Every numeric field starts at 0 and every reference at null. So a goal built this way
     * defaults to goalType 0, which is steps per its comment, and dayOfWeek 0, which is Sunday.
     */
    public Goal() {
    }

    /**
     * This is the full form. It adds goalId first and puts the create, update and upload times
     * between unit and dayDistance. The last three ints keep the same trailing position as in the
     * shorter constructor, so code moving between the two must shift only the middle arguments.
     */
    public Goal(Long goalId, String userId, String deviceId, int goalType, int dayStep, int dayStartSleep, int dayEndSleep, int dayOfWeek, int sportType, float value, int unit, long createTime, long updateTime, long uploadTime, int dayDistance, int dayKcals, int daySleepMin) {
        this.goalId = goalId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.goalType = goalType;
        this.dayStep = dayStep;
        this.dayStartSleep = dayStartSleep;
        this.dayEndSleep = dayEndSleep;
        this.dayOfWeek = dayOfWeek;
        this.sportType = sportType;
        this.value = value;
        this.unit = unit;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.dayDistance = dayDistance;
        this.dayKcals = dayKcals;
        this.daySleepMin = daySleepMin;
    }
}
