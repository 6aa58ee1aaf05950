/*
 * Holds one segment of a workout, linked to its Sport through sportId. It stores a deltaTimestamp,
 * step, calorie, distance and pace deltas, a heart rate, an altitude and a latitude and longitude.
 * Nothing here sums the delta fields or relates them to the parent Sport's totals. Every value is
 * stored and returned as given.
 */
package com.dorlebex.ble.entity.data;

import java.io.Serializable;

public class SportSegment implements Serializable {
    /**
     * Both ids are boxed Long. The ten-argument constructor leaves sportSegId null and sets
     * sportId, which may itself be passed as null.
     */
    private Long sportSegId;
    private Long sportId;
    /**
     * deltaTimestamp is long while deltaStep is int; no unit is fixed here.
     */
    private long deltaTimestamp;
    private int deltaStep;
    private float deltaCalorie;
    private float deltaDistance;
    private float deltaPace;
    /**
     * A single int per segment, not a delta, unlike the average and maximum kept on Sport.
     */
    private int heartRate;
    private float altitude;
    /**
     * Latitude and longitude are float. A value near 51 moves in steps of about 0.0000038, so
     * roughly five decimal places survive.
     */
    private float latitude;
    private float longitude;
    /**
     * The timestamps are primitive long and read 0 until set by the fourteen-argument constructor
     * or a setter.
     */
    private long createTime;
    private long updateTime;
    private long uploadTime;

    /**
     * Ten-argument form with no segment id or timestamps: sportSegId stays null and the timestamps
     * stay 0.
     */
    public SportSegment(Long sportId, long deltaTimestamp, int deltaStep, float deltaCalorie,
                        float deltaDistance, float deltaPace, int heartRate, float altitude, float latitude, float longitude) {
        this.sportId = sportId;
        this.deltaTimestamp = deltaTimestamp;
        this.deltaStep = deltaStep;
        this.deltaCalorie = deltaCalorie;
        this.deltaDistance = deltaDistance;
        this.deltaPace = deltaPace;
        this.heartRate = heartRate;
        this.altitude = altitude;
        this.latitude = latitude;
        this.longitude = longitude;
    }
    public SportSegment() {
    }
    /**
     * Sets every field, including sportSegId and the three timestamps.
     */
    public SportSegment(Long sportSegId, Long sportId, long deltaTimestamp, int deltaStep,
            float deltaCalorie, float deltaDistance, float deltaPace, int heartRate,
            float altitude, float latitude, float longitude, long createTime,
            long updateTime, long uploadTime) {
        this.sportSegId = sportSegId;
        this.sportId = sportId;
        this.deltaTimestamp = deltaTimestamp;
        this.deltaStep = deltaStep;
        this.deltaCalorie = deltaCalorie;
        this.deltaDistance = deltaDistance;
        this.deltaPace = deltaPace;
        this.heartRate = heartRate;
        this.altitude = altitude;
        this.latitude = latitude;
        this.longitude = longitude;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    public float getAltitude() {
        return altitude;
    }

    public long getCreateTime() {
        return createTime;
    }

    public float getDeltaCalorie() {
        return deltaCalorie;
    }

    public float getDeltaDistance() {
        return deltaDistance;
    }

    public float getDeltaPace() {
        return deltaPace;
    }

    public int getDeltaStep() {
        return deltaStep;
    }

    public long getDeltaTimestamp() {
        return deltaTimestamp;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public Long getSportId() {
        return sportId;
    }

    public Long getSportSegId() {
        return sportSegId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeltaCalorie(float deltaCalorie) {
        this.deltaCalorie = deltaCalorie;
    }

    public void setDeltaDistance(float deltaDistance) {
        this.deltaDistance = deltaDistance;
    }

    public void setDeltaPace(float deltaPace) {
        this.deltaPace = deltaPace;
    }

    public void setDeltaStep(int deltaStep) {
        this.deltaStep = deltaStep;
    }

    public void setDeltaTimestamp(long deltaTimestamp) {
        this.deltaTimestamp = deltaTimestamp;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setSportId(Long sportId) {
        this.sportId = sportId;
    }

    public void setSportSegId(Long sportSegId) {
        this.sportSegId = sportSegId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Lists all fourteen fields in declaration order without quoting any of them, so a null id
     * prints as null.
     */
    @Override
    public String toString() {
        return "SportSegment{" +
                "sportSegId=" + sportSegId +
                ", sportId=" + sportId +
                ", deltaTimestamp=" + deltaTimestamp +
                ", deltaStep=" + deltaStep +
                ", deltaCalorie=" + deltaCalorie +
                ", deltaDistance=" + deltaDistance +
                ", deltaPace=" + deltaPace +
                ", heartRate=" + heartRate +
                ", altitude=" + altitude +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", uploadTime=" + uploadTime +
                '}';
    }
}
