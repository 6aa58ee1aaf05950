/*
 * Holds one workout record for a user and device. It has totals for steps, calories, distance and
 * altitude, average pace, average and maximum heart rate, a duration, and start and end values. It
 * also keeps the calendar day, an integer sport type, an id, a watch id and three timestamps. Five
 * constructors fill different subsets of these fields and leave the rest at null or 0. Nothing is
 * computed or validated, so values such as sportTime are stored as passed; the SportSegment
 * entries for a workout are kept next to it in SportBean.
 */
package com.dorlebex.ble.entity.data;

import java.io.Serializable;

public class Sport implements Serializable {
    /**
     * Boxed Long, null unless set by a constructor that takes an id or by setId. The constructor
     * taking a primitive long id always leaves it non-null.
     */
    private Long id;
    private String userId;
    private String deviceId;
    private int totalSteps;
    /**
     * Calories, distance, altitude and pace are float, with about seven significant digits, so
     * large or finely divided totals are held only approximately.
     */
    private float totalCalorie;
    private float totalDistance;
    private float totalAltitude;
    private float avgPace;
    /**
     * avgHeartRate and maxHeartRate are stored independently; nothing checks that the average does
     * not exceed the maximum.
     */
    private int avgHeartRate;
    private int maxHeartRate;
    /**
     * sportTime is stored as given and is not derived from endTime - startTime.
     */
    private int sportTime;
    /**
     * startTime and endTime are long here, unlike the int start and end fields of Sleep and
     * SleepSegment.
     */
    private long startTime;
    private long endTime;
    private int year;
    private int month;
    private int day;
    /**
     * date duplicates year, month and day as text. Only the constructors that take a date argument
     * set it; the others leave it null.
     */
    private String date;
    /**
     * An integer code for the activity kind; this class gives its values no meaning.
     */
    private int sportType;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    /**
     * The watchId accessors come before the field itself, which Java allows because field
     * declaration order does not matter to methods.
     */
    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Set only by the eighteen-argument constructor or setWatchId, and not printed by toString.
     */
    private String watchId;

    /**
     * Sixteen-argument form with no date, id, watch id or timestamps: date, id and watchId stay
     * null and the timestamps stay 0.
     */
    public Sport(String userId, String deviceId, int totalSteps, float totalCalorie, float totalDistance,
                 float totalAltitude, float avgPace, int avgHeartRate, int maxHeartRate,
                 int sportTime, long startTime, long endTime, int year, int month, int day, int sportType) {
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
    public Sport() {
    }

    /**
     * Same as the sixteen-argument form plus date, which comes before sportType in the argument
     * order. id and watchId stay null.
     */
    public Sport(String userId, String deviceId, int totalSteps, float totalCalorie, float totalDistance,
                 float totalAltitude, float avgPace, int avgHeartRate, int maxHeartRate,
                 int sportTime, long startTime, long endTime, int year, int month, int day, String date, int sportType) {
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
     * Adds watchId after sportType, but still leaves id null and the three timestamps at 0.
     */
    public Sport(String userId, String deviceId, int totalSteps, float totalCalorie, float totalDistance,
                 float totalAltitude, float avgPace, int avgHeartRate, int maxHeartRate,
                 int sportTime, long startTime, long endTime, int year, int month, int day, String date ,int sportType,String watchId) {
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
        this.watchId = watchId;
    }
    /**
     * Takes id as a primitive long, which is boxed into the Long field, and takes no date, so date
     * stays null. The overload with a Long id and a date has twenty-one parameters against this
     * one's twenty, so a call cannot match both.
     */
    public Sport(long id, String userId, String deviceId, int totalSteps, float totalCalorie,
            float totalDistance, float totalAltitude, float avgPace, int avgHeartRate,
            int maxHeartRate, int sportTime, long startTime, long endTime, int year,
            int month, int day, int sportType, long createTime, long updateTime, long uploadTime) {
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
        this.sportType = sportType;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    /**
     * Sets every field except watchId, which stays null.
     */
    public Sport(Long id, String userId, String deviceId, int totalSteps,
            float totalCalorie, float totalDistance, float totalAltitude,
            float avgPace, int avgHeartRate, int maxHeartRate, int sportTime,
            long startTime, long endTime, int year, int month, int day, String date,
            int sportType, long createTime, long updateTime, long uploadTime) {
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
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public float getAvgPace() {
        return avgPace;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getEndTime() {
        return endTime;
    }

    public Long getId() {
        return id;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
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

    public float getTotalAltitude() {
        return totalAltitude;
    }

    public float getTotalCalorie() {
        return totalCalorie;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public String getUserId() {
        return userId;
    }

    public int getYear() {
        return year;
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

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Prints every field except watchId, wrapping userId, deviceId and date in single quotes.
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
                '}';
    }
}
