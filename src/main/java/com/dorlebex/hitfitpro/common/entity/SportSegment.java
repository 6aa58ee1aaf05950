/*
 * Holds one sample point of a sport session as a mutable, serializable bean. It stores the sportId
 * it belongs to, deltaTimestamp, deltaStep, deltaCalorie, deltaDistance and deltaPace values, a
 * heart rate, and float altitude, latitude and longitude, plus its own sportSegId and three long
 * timestamps. sportId has the same Long type as Sport's id, so samples can be grouped by matching
 * that value. Fields pass through getters and setters unchanged. Nothing here sums the delta
 * values or checks their ranges or order.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class SportSegment implements Serializable {

    /**
     * Serialization checks this against the stream's value. Changing it breaks reading
     * SportSegment objects serialized before the change.
     */
    public static final long serialVersionUID = 0x0000002C;

    private Long sportId;

    private long deltaTimestamp;

    private int deltaStep;

    private float deltaCalorie;

    private float deltaDistance;

    private float deltaPace;

    private int heartRate;

    private float altitude;

    /**
     * Stored as float, so precision is limited. Between 64 and 128, adjacent float values are
     * 2^-17, about 0.0000076, apart. A longitude such as 116.3974 therefore keeps only about five
     * decimal places.
     */
    private float latitude;

    private float longitude;

    /**
     * Boxed and null after the ten-argument and no-argument constructors. Only the
     * fourteen-argument constructor and setSportSegId assign it.
     */
    private Long sportSegId;

    private long createTime;

    private long updateTime;

    private long uploadTime;

    /**
     * Builds a new sample without its own id or timestamps. sportSegId stays null, and createTime,
     * updateTime and uploadTime stay 0 until set.
     */
    public SportSegment(Long sportId, long deltaTimestamp, int deltaStep, float deltaCalorie, float deltaDistance, float deltaPace, int heartRate, float altitude, float latitude, float longitude) {
        super();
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

    public float getAltitude() {
        return this.altitude;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public float getDeltaCalorie() {
        return this.deltaCalorie;
    }

    public float getDeltaDistance() {
        return this.deltaDistance;
    }

    public float getDeltaPace() {
        return this.deltaPace;
    }

    public int getDeltaStep() {
        return this.deltaStep;
    }

    public long getDeltaTimestamp() {
        return this.deltaTimestamp;
    }

    public int getHeartRate() {
        return this.heartRate;
    }

    public float getLatitude() {
        return this.latitude;
    }

    public float getLongitude() {
        return this.longitude;
    }

    public Long getSportId() {
        return this.sportId;
    }

    public Long getSportSegId() {
        return this.sportSegId;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public long getUploadTime() {
        return this.uploadTime;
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
     * Includes all fourteen fields, printing sportSegId first rather than in declaration order. A
     * null id prints as null.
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

    /**
     * Restores a complete sample. sportSegId comes before sportId and both are Long, so swapping
     * those two arguments still compiles and silently stores each in the other's field.
     */
    public SportSegment(Long sportSegId, Long sportId, long deltaTimestamp, int deltaStep, float deltaCalorie, float deltaDistance, float deltaPace, int heartRate, float altitude, float latitude, float longitude, long createTime, long updateTime, long uploadTime) {
        super();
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

    /**
     * Leaves every field at Java defaults, with both ids null and all numbers 0, so every value
     * must come from the setters.
     */
    public SportSegment() {
    }
}
