/*
 * Mutable record of twenty-two public int, float and String fields with pass-through getters and
 * setters. UploadDayReturn.getData2 builds lists of it with Gson, which writes the fields directly
 * by reflection using their names as JSON keys, so renaming a field leaves it at 0 or null after
 * parsing.
 */
package com.dorlebex.http.utils.daily.entity;

import java.io.Serializable;

public class UploadDayEntity implements Serializable {
    public int avgHeartrate;
    public int awakeSleepTime;
    /**
     * bedtimeStatus and wakeUpStatus are plain ints with no defined values here; UploadSleepEntity
     * names them bedtimeState and wakeUpState, so the two classes do not share these JSON keys.
     */
    public int bedtimeStatus;
    /**
     * calorie is the only float, so a JSON value like 12.5 keeps its fraction here, while the same
     * value sent for an int field such as steps makes Gson throw JsonSyntaxException.
     */
    public float calorie;
    public String date;
    public int deepSleepTime;
    public int deviceId;
    public int distance;
    /**
     * startTime and endTime are int, not long as in UploadDailyEntity and UploadSleepEntity. A
     * JSON number above 2147483647, for example 3000000000, makes Gson throw JsonSyntaxException,
     * which UploadDayReturn.getData2 catches before returning null.
     */
    public int endTime;
    public int id;
    public int lightSleepTime;
    public int maxHeartrate;
    /**
     * Stored on its own; nothing here checks that it lies between minHeartrate and maxHeartrate.
     */
    public int midHeartrate;
    public int minHeartrate;
    public int projectId;
    public int remSleepTime;
    public int sportTime;
    public int startTime;
    public int steps;
    /**
     * Not computed from the four sleep-time fields; the supplied value is kept even if those parts
     * add up differently.
     */
    public int totalTime;
    public int userId;
    public int wakeUpStatus;

    public int getAvgHeartrate() {
        return avgHeartrate;
    }

    public int getAwakeSleepTime() {
        return awakeSleepTime;
    }

    public int getBedtimeStatus() {
        return bedtimeStatus;
    }

    public float getCalorie() {
        return calorie;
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

    public int getDistance() {
        return distance;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getLightSleepTime() {
        return lightSleepTime;
    }

    public int getMaxHeartrate() {
        return maxHeartrate;
    }

    public int getMidHeartrate() {
        return midHeartrate;
    }

    public int getMinHeartrate() {
        return minHeartrate;
    }

    public int getProjectId() {
        return projectId;
    }

    public int getRemSleepTime() {
        return remSleepTime;
    }

    public int getSportTime() {
        return sportTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getSteps() {
        return steps;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getUserId() {
        return userId;
    }

    public int getWakeUpStatus() {
        return wakeUpStatus;
    }

    public void setAvgHeartrate(int avgHeartrate) {
        this.avgHeartrate = avgHeartrate;
    }

    public void setAwakeSleepTime(int awakeSleepTime) {
        this.awakeSleepTime = awakeSleepTime;
    }

    public void setBedtimeStatus(int bedtimeStatus) {
        this.bedtimeStatus = bedtimeStatus;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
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

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLightSleepTime(int lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public void setMaxHeartrate(int maxHeartrate) {
        this.maxHeartrate = maxHeartrate;
    }

    public void setMidHeartrate(int midHeartrate) {
        this.midHeartrate = midHeartrate;
    }

    public void setMinHeartrate(int minHeartrate) {
        this.minHeartrate = minHeartrate;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setRemSleepTime(int remSleepTime) {
        this.remSleepTime = remSleepTime;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWakeUpStatus(int wakeUpStatus) {
        this.wakeUpStatus = wakeUpStatus;
    }
}
