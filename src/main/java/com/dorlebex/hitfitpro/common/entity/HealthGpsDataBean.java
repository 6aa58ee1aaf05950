/*
 * A plain serializable holder of one GPS record. It is either read from a database row through the
 * sixteen-argument constructor or built field by field with the setters, then passed around whole.
 * The start is held twice, as year, month, day, hour and min and as the epoch time, and the day a
 * third time as the date string. Nothing in the class keeps these in step, and no setter or
 * constructor checks a value, so a month of 13 or a negative num is kept as given.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

/**
 * One GPS record from the watch: the minute it starts (year..min), its index in the sync range,
 * and the points of that minute as a JSON list in mGnssMinDataList. Stored in Health_gps.
 */
public class HealthGpsDataBean implements Serializable {

    /**
     * Fixed by hand so that a serialized record stays readable after fields are added or
     * reordered; changing it makes older serialized copies fail to load.
     */
    public static final long serialVersionUID = 11030L;

    /**
     * Boxed Long, unlike the other numeric fields, so it can hold null, as it does on a bean made
     * with the no-argument constructor until an id is set.
     */
    private Long health_id;
    private int ctrl;
    private int index; // sequence number within the day's GPS records
    private int year;
    private int month; // 1-12
    private int day;
    private int hour;
    private int min;
    private int freq; // seconds between points
    private int num; // points in this record
    private String cmd;
    private String date; // yyyy-MM-dd
    private String deviceId;
    /**
     * Stored apart from the calendar fields above; both are kept as handed in, so the two can
     * disagree.
     */
    private long time; // start of the record, epoch ms
    private String userId;
    /**
     * Held as raw JSON text and never parsed here, so num is not checked against the number of
     * points the list holds.
     */
    private String mGnssMinDataList; // JSON list of the points

    public HealthGpsDataBean() {
    }

    /**
     * Column order of Health_gps; HealthGpsDataBeanDao.readEntity calls it in this order.
     */
    public HealthGpsDataBean(Long health_id, int ctrl, int index, int year, int month, int day, int hour, int min, int freq, int num, String cmd, String date, String deviceId, long time, String userId, String mGnssMinDataList) {
        this.health_id = health_id;
        this.ctrl = ctrl;
        this.index = index;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.freq = freq;
        this.num = num;
        this.cmd = cmd;
        this.date = date;
        this.deviceId = deviceId;
        this.time = time;
        this.userId = userId;
        this.mGnssMinDataList = mGnssMinDataList;
    }

    public Long getHealth_id() {
        return health_id;
    }

    public void setHealth_id(Long health_id) {
        this.health_id = health_id;
    }

    public int getCtrl() {
        return ctrl;
    }

    public void setCtrl(int ctrl) {
        this.ctrl = ctrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The field's leading m is kept and capitalised in the accessor names, getMGnssMinDataList and
     * setMGnssMinDataList.
     */
    public String getMGnssMinDataList() {
        return mGnssMinDataList;
    }

    public void setMGnssMinDataList(String mGnssMinDataList) {
        this.mGnssMinDataList = mGnssMinDataList;
    }
}
