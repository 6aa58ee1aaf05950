/*
 * Mutable record of eight public fields with plain getters and setters; the boolean getter is
 * named isDynamic rather than getDynamic. Unset fields read as 0, false or null.
 */
package com.dorlebex.http.utils.daily.entity;

import java.io.Serializable;

public class UploadHeartEntity implements Serializable {
    public String date;
    public int deviceId;
    public boolean dynamic;
    public int heartRate;
    /**
     * Holds its values as one String rather than a collection; nothing here parses or checks it,
     * so its format is set entirely by callers.
     */
    public String hrArray;
    public int id;

    /**
     * An int kept separate from date; no method combines the two.
     */
    public int secondsOfTime;
    public int userId;

    public String getDate() {
        return date;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public String getHrArray() {
        return hrArray;
    }

    public int getId() {
        return id;
    }

    public int getSecondsOfTime() {
        return secondsOfTime;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setHrArray(String hrArray) {
        this.hrArray = hrArray;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSecondsOfTime(int secondsOfTime) {
        this.secondsOfTime = secondsOfTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
