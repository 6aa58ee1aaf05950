/*
 * Holds one blood measurement record as a serializable value object: a nullable key, user and
 * device ids, an int type, the value kept as a string, three long timestamps and a date string.
 * Three filling constructors differ in whether they set the key and the date, and the no-argument
 * one leaves everything at defaults.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class Blood implements Serializable {

    /**
     * Explicit stream version that serialized copies must match to be read back.
     */
    public static final long serialVersionUID = 46L;

    private Long blood_id;
    private String userId;
    private String deviceId;
    private int type;
    /**
     * Stored as text, so no numeric parsing or range check happens here.
     */
    private String value;
    private long createTime;
    private long updateTime;
    private long uploadTime;//上传时间
    private String date;


    /**
     * Leaves both blood_id and date null, since neither is a parameter.
     */
    public Blood(String userId, String deviceId, int type, String value, long createTime, long updateTime, long uploadTime) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.type = type;
        this.value = value;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    public Long getBlood_id() {
        return blood_id;
    }

    public void setBlood_id(Long blood_id) {
        this.blood_id = blood_id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Prints the fields in declaration order with string fields quoted, so a null string shows as
     * null inside the quotes.
     */
    @Override
    public String toString() {
        return "Blood{" +
                "blood_id=" + blood_id +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", type=" + type +
                ", value='" + value + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", uploadTime=" + uploadTime +
                ", date='" + date + '\'' +
                '}';
    }

    /**
     * Sets date but not the key, so blood_id stays null; here date comes before the timestamps,
     * unlike in the full constructor.
     */
    public Blood(String userId, String deviceId, int type, String value, String date, long createTime, long updateTime, long uploadTime) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.type = type;
        this.value = value;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.date = date;
    }


    /**
     * Full constructor with nine parameters that also sets the key; date comes last here rather
     * than right after value.
     */
    public Blood(Long blood_id, String userId, String deviceId, int type, String value, long createTime, long updateTime, long uploadTime, String date) {
        this.blood_id = blood_id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.type = type;
        this.value = value;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.date = date;
    }

    public Blood() {
    }
}
