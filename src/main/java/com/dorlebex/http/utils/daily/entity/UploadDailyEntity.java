/*
 * Mutable record of nineteen public fields, each also wrapped by a plain getter and setter, with
 * no checks or derived values. Nothing ties the fields together, so startTime, endTime, sportTime
 * and the date parts year, month, week, day and date agree only if whoever fills them keeps them
 * so. Unset numeric fields read as 0 and date as null.
 */
package com.dorlebex.http.utils.daily.entity;

import java.io.Serializable;

public class UploadDailyEntity implements Serializable {
    public int altitude;
    public int avgHeartrate;
    /**
     * avgPace and calorie are float and keep fractions, while distance, steps and the heart-rate
     * fields are int and lose any fraction when a caller casts a decimal into them.
     */
    public float avgPace;
    public float calorie;
    public String date;
    public int day;
    public int deviceId;
    public int distance;
    /**
     * endTime and startTime are long here, whereas UploadDayEntity keeps them as int; copying from
     * this class to that one needs an explicit narrowing cast, which wraps values above
     * 2147483647.
     */
    public long endTime;
    public int id;
    public int maxHeartrate;
    public int month;
    public int sportTime;
    public int sportType;
    public long startTime;
    public int steps;
    public int userId;
    /**
     * No method derives year, month, week or day from date or startTime; each is stored exactly as
     * given.
     */
    public int week;
    public int year;

    public int getAltitude() {
        return altitude;
    }

    public int getAvgHeartrate() {
        return avgHeartrate;
    }

    public float getAvgPace() {
        return avgPace;
    }

    public float getCalorie() {
        return calorie;
    }

    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getDistance() {
        return distance;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getMaxHeartrate() {
        return maxHeartrate;
    }

    public int getMonth() {
        return month;
    }

    public int getSportTime() {
        return sportTime;
    }

    public int getSportType() {
        return sportType;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getSteps() {
        return steps;
    }

    public int getUserId() {
        return userId;
    }

    public int getWeek() {
        return week;
    }

    public int getYear() {
        return year;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public void setAvgHeartrate(int avgHeartrate) {
        this.avgHeartrate = avgHeartrate;
    }

    public void setAvgPace(float avgPace) {
        this.avgPace = avgPace;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxHeartrate(int maxHeartrate) {
        this.maxHeartrate = maxHeartrate;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
