/*
 * Holds one sport session as a mutable, serializable bean: user and device ids, step, calorie,
 * distance, altitude and pace figures, and average and maximum heart rates. It also stores
 * sportTime, long start and end times, the day as year, month and day plus an optional date
 * string, a sportType, three long timestamps, and name, description and watchId strings. Four
 * field-taking constructors each fill a different subset and leave the rest at Java defaults, for
 * the setters to complete. No method derives one field from another, so totals, times and dates
 * stay exactly as supplied.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class Sport implements Serializable {

    /**
     * Serialization compares this with the stream's value. Changing it makes previously serialized
     * Sport objects fail to deserialize.
     */
    public static final long serialVersionUID = 0x0000002B;

    /**
     * Boxed id. It is null after the no-argument constructor and after both constructors that take
     * no id. The constructor taking a primitive long sportId always makes it non-null; the
     * 24-argument one accepts null.
     */
    private Long id;

    private String userId;

    private String deviceId;

    private int totalSteps;

    private float totalCalorie;

    private float totalDistance;

    private float totalAltitude;

    private float avgPace;

    private int avgHeartRate;

    private int maxHeartRate;

    private int sportTime;

    /**
     * Unlike Sleep's int times, startTime and endTime here are long, as are the three timestamps
     * below.
     */
    private long startTime;

    private long endTime;

    private int year;

    private int month;

    private int day;

    private int sportType;

    private long createTime;

    private long updateTime;

    private long uploadTime;

    /**
     * Set only by the two constructors that take a date string and by setDate. The constructor
     * with a long sportId leaves it null.
     */
    private String date;

    private String sportName;

    private String sportDes;

    /**
     * sportName, sportDes and watchId are set only by the 24-argument constructor and their own
     * setters; every other constructor leaves all three null.
     */
    private String watchId;

    public Sport() {
    }
    /**
     * Sets sixteen fields, from userId through sportType. id, date, the three timestamps,
     * sportName, sportDes and watchId keep their defaults: null for the reference types, 0 for the
     * longs.
     */
    public Sport(String userId, String deviceId, int totalSteps, float totalCalorie, float totalDistance, float totalAltitude, float avgPace, int avgHeartRate, int maxHeartRate, int sportTime, long startTime, long endTime, int year, int month, int day, int sportType) {
        super();
        this.userId = userId;
        this.deviceId = deviceId;
        this.totalSteps = totalSteps;
        this.totalCalorie = totalCalorie;
        this.totalDistance = totalDistance;
        this.totalAltitude = totalAltitude;
        this.avgPace = avgPace;
        this.avgHeartRate = avgHeartRate;
        this.maxHeartRate = maxHeartRate;
        this.sportTime = sportTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.year = year;
        this.month = month;
        this.day = day;
        this.sportType = sportType;
    }

    /**
     * Identical to the sixteen-argument constructor except for a date String inserted before
     * sportType. Overload resolution picks this one by the extra argument, so callers must keep
     * that position.
     */
    public Sport(String userId, String deviceId, int totalSteps, float totalCalorie, float totalDistance, float totalAltitude, float avgPace, int avgHeartRate, int maxHeartRate, int sportTime, long startTime, long endTime, int year, int month, int day, String date, int sportType) {
        super();
        this.userId = userId;
        this.deviceId = deviceId;
        this.totalSteps = totalSteps;
        this.totalCalorie = totalCalorie;
        this.totalDistance = totalDistance;
        this.totalAltitude = totalAltitude;
        this.avgPace = avgPace;
        this.avgHeartRate = avgHeartRate;
        this.maxHeartRate = maxHeartRate;
        this.sportTime = sportTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.year = year;
        this.month = month;
        this.day = day;
        this.sportType = sportType;
        this.date = date;
    }


    /**
     * Takes a primitive long sportId that autoboxes into id, so passing 7 makes getId() return
     * Long 7. date, sportName, sportDes and watchId stay null, and the three timestamps are set
     * from the arguments.
     */
    public Sport(long sportId, String userId, String deviceId, int totalSteps, float totalCalorie, float totalDistance, float totalAltitude, float avgPace, int avgHeartRate, int maxHeartRate, int sportTime, long startTime, long endTime, int year, int month, int day, int sportType, long createTime, long updateTime, long uploadTime) {
        super();
        this.id = sportId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.totalSteps = totalSteps;
        this.totalCalorie = totalCalorie;
        this.totalDistance = totalDistance;
        this.totalAltitude = totalAltitude;
        this.avgPace = avgPace;
        this.avgHeartRate = avgHeartRate;
        this.maxHeartRate = maxHeartRate;
        this.sportTime = sportTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.year = year;
        this.month = month;
        this.day = day;
        this.sportType = sportType;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    /**
     * Sets all 24 fields. It is the only constructor that fills sportName, sportDes and watchId,
     * and it passes id through as given, null included.
     */
    public Sport(Long id, String userId, String deviceId, int totalSteps, float totalCalorie, float totalDistance, float totalAltitude, float avgPace, int avgHeartRate, int maxHeartRate, int sportTime, long startTime, long endTime, int year, int month, int day, String date, int sportType, long createTime, long updateTime, long uploadTime, String sportName, String sportDes, String watchId) {
        super();
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.totalSteps = totalSteps;
        this.totalCalorie = totalCalorie;
        this.totalDistance = totalDistance;
        this.totalAltitude = totalAltitude;
        this.avgPace = avgPace;
        this.avgHeartRate = avgHeartRate;
        this.maxHeartRate = maxHeartRate;
        this.sportTime = sportTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.year = year;
        this.month = month;
        this.day = day;
        this.date = date;
        this.sportType = sportType;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.sportName = sportName;
        this.sportDes = sportDes;
        this.watchId = watchId;
    }

    public int getAvgHeartRate() {
        return this.avgHeartRate;
    }

    public float getAvgPace() {
        return this.avgPace;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getDate() {
        return this.date;
    }

    public int getDay() {
        return this.day;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public Long getId() {
        return this.id;
    }

    public int getMaxHeartRate() {
        return this.maxHeartRate;
    }

    public int getMonth() {
        return this.month;
    }

    public String getSportDes() {
        return this.sportDes;
    }

    public String getSportName() {
        return this.sportName;
    }

    public int getSportTime() {
        return this.sportTime;
    }

    public int getSportType() {
        return this.sportType;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public float getTotalAltitude() {
        return this.totalAltitude;
    }

    public float getTotalCalorie() {
        return this.totalCalorie;
    }

    public float getTotalDistance() {
        return this.totalDistance;
    }

    public int getTotalSteps() {
        return this.totalSteps;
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

    public String getWatchId() {
        return this.watchId;
    }

    public int getYear() {
        return this.year;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setAvgPace(float avgPace) {
        this.avgPace = avgPace;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSportDes(String sportDes) {
        this.sportDes = sportDes;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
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

    public void setTotalAltitude(float totalAltitude) {
        this.totalAltitude = totalAltitude;
    }

    public void setTotalCalorie(float totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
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

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Includes sportName but leaves out sportDes and watchId, so sessions differing only in those
     * print alike. Floats render via Float.toString, so totalDistance 1.5f prints as
     * totalDistance=1.5.
     */
    @Override
    public String toString() {
        return "Sport{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", totalSteps=" + totalSteps +
                ", totalCalorie=" + totalCalorie +
                ", totalDistance=" + totalDistance +
                ", totalAltitude=" + totalAltitude +
                ", avgPace=" + avgPace +
                ", avgHeartRate=" + avgHeartRate +
                ", maxHeartRate=" + maxHeartRate +
                ", sportTime=" + sportTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", date='" + date + '\'' +
                ", sportType=" + sportType +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", uploadTime=" + uploadTime +
                ", sportName='" + sportName + '\'' +
                '}';
    }
}
