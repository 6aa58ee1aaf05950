/*
 * Mutable record of thirteen public fields with pass-through getters and setters and no logic. It
 * parallels the sleep fields of UploadDayEntity, but with long startTime and endTime and with
 * State in place of Status in two field names.
 */
package com.dorlebex.http.utils.daily.entity;

import java.io.Serializable;

public class UploadSleepEntity implements Serializable {
    public int awakeSleepTime;
    /**
     * bedtimeState and wakeUpState are ints with no range checks; their names differ from
     * UploadDayEntity's bedtimeStatus and wakeUpStatus, so values must be copied field by field
     * rather than matched by name.
     */
    public int bedtimeState;
    public String date;
    public int deepSleepTime;
    public int deviceId;
    /**
     * Long times accept UploadDayEntity's int times without a cast, but copying the other way
     * needs one and wraps values above 2147483647.
     */
    public long endTime;
    public int id;
    public int lightSleepTime;
    public int remSleepTime;
    public long startTime;
    /**
     * Stored as given; it is not checked against the sum of the four sleep-time fields or against
     * endTime minus startTime.
     */
    public int totalTime;
    public int userId;
    public int wakeUpState;

    public int getAwakeSleepTime() {
        return awakeSleepTime;
    }

    public int getBedtimeState() {
        return bedtimeState;
    }

    public String getDate() {
        return date;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getLightSleepTime() {
        return lightSleepTime;
    }

    public int getRemSleepTime() {
        return remSleepTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getUserId() {
        return userId;
    }

    public int getWakeUpState() {
        return wakeUpState;
    }

    public void setAwakeSleepTime(int awakeSleepTime) {
        this.awakeSleepTime = awakeSleepTime;
    }

    public void setBedtimeState(int bedtimeState) {
        this.bedtimeState = bedtimeState;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLightSleepTime(int lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public void setRemSleepTime(int remSleepTime) {
        this.remSleepTime = remSleepTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWakeUpState(int wakeUpState) {
        this.wakeUpState = wakeUpState;
    }
}
