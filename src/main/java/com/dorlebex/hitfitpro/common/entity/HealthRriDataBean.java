/*
 * Holds one block of RR-interval data as a raw string. Alongside it are the time parts of the
 * reading, a timestamp, the date it belongs to, its source, and the user and device it is bound
 * to. It only stores values through getters, setters and three constructors. Every field is boxed
 * or a String, so missing values stay null. It is serializable with a fixed version identifier.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class HealthRriDataBean implements Serializable {
    //标记序列化的版本号
    public static final long serialVersionUID = 11010L;

    private Long id;
    private Integer seq;
    private Integer second;//时间戳的秒
    private Integer hour;//时间戳小时
    private Integer day;//时间戳天
    private Integer month;//时间戳月
    private Integer year;//时间戳年
    /**
     * This field is named minute, while HealthMinDataBean uses min for the same kind of value.
     */
    private Integer minute;//时间戳分
    private Long timeStamp;//绑定时间时间戳
    private String date;//所属日期
    /**
     * Kept as a String, and this class neither parses nor checks its contents.
     */
    private String rawData;//数据 iRR 间期 diff [1 0-4 -14]
    private String data_from;// RR_measure 实时测量的 RR 间期

    //绑定
    private String uid;//设备用户标识
    private String deviceId;//绑定设备 ID

    /**
     * Every field starts as null.
     */
    public HealthRriDataBean() {
    }

    public String getData_from() {
        return data_from;
    }

    public String getDate() {
        return date;
    }

    public Integer getDay() {
        return day;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Integer getHour() {
        return hour;
    }

    public Long getId() {
        return id;
    }

    public Integer getMinute() {
        return minute;
    }

    public Integer getMonth() {
        return month;
    }

    public String getRawData() {
        return rawData;
    }

    public Integer getSecond() {
        return second;
    }

    public Integer getSeq() {
        return seq;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public String getUid() {
        return uid;
    }

    public Integer getYear() {
        return year;
    }

    public void setData_from(String data_from) {
        this.data_from = data_from;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public void setSecond(Integer second) {
        this.second = second;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    /**
     * Sets only the id and leaves the rest null.
     */
    public HealthRriDataBean(Long id) {
        super();
        this.id = id;
    }

    /**
     * Takes one argument per field in declaration order. The time parts come as second, hour, day,
     * month, year, minute, which is not calendar order, so a positional call must follow this
     * list. rawData and data_from are adjacent Strings, as are uid and deviceId, so either pair
     * can be swapped without a compile error.
     */
    public HealthRriDataBean(Long id, Integer seq, Integer second, Integer hour, Integer day, Integer month, Integer year, Integer minute, Long timeStamp, String date,
                             String rawData, String data_from, String uid, String deviceId) {
        super();
        this.id = id;
        this.seq = seq;
        this.second = second;
        this.hour = hour;
        this.day = day;
        this.month = month;
        this.year = year;
        this.minute = minute;
        this.timeStamp = timeStamp;
        this.date = date;
        this.rawData = rawData;
        this.data_from = data_from;
        this.uid = uid;
        this.deviceId = deviceId;
    }
}
