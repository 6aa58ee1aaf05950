/*
 * Holds one day of readings for a device, covering heart rate, activity, calories, altitude and
 * four kinds of sleep time, as a Serializable value with no logic of its own. Each field is public
 * and also has a plain getter and setter, so direct field access and the accessors read and write
 * the same storage. UserLoginData keeps a list of these objects, and Gson fills that list from
 * JSON by matching field names, so renaming a field changes which JSON key it reads.
 */
package com.dorlebex.http.utils.user.entity;

import java.io.Serializable;

public class DayDataInfo implements Serializable {
    public int deviceId;
    /**
     * Unlike the other time-related fields, which are int, date is a long.
     */
    public long date;
    public int avgHeartrate;
    public int maxHeartrate;
    public int minHeartrate;
    public int sportTime;
    public float altitude;
    public float calorie;
    /**
     * The four sleep-time fields are separate counters. The class does not check that they add up
     * to totalTime or relate to startTime and endTime.
     */
    public int deepSleepTime;
    public int lightSleepTime;
    public int remSleepTime;
    public int awakeSleepTime;
    public int totalTime;
    public int startTime;
    public int endTime;
    public int steps;
    public int distance;
    public int bedtimeStatus;
    public int wakeUpStatus;
    public int midHeartrate;

    /**
     * Each getter returns its field as stored, with no conversion or defaulting. A field that was
     * never set reads as 0 or 0.0f.
     */
    public float getAltitude() {
        return altitude;
    }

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

    public long getDate() {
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

    public int getWakeUpStatus() {
        return wakeUpStatus;
    }

    /**
     * Each setter stores its argument unchecked, so negative or out-of-range values are kept as
     * given.
     */
    public void setAltitude(float altitude) {
        this.altitude = altitude;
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

    public void setDate(long date) {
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

    public void setWakeUpStatus(int wakeUpStatus) {
        this.wakeUpStatus = wakeUpStatus;
    }
}
