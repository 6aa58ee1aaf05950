/*
 * Serializable record of one blood reading for a user and a device, with an int type code, a
 * string value, an optional date string and three long timestamps. Neither constructor sets
 * blood_id, so it stays null until setBlood_id assigns it. There is no no-argument constructor, so
 * every instance starts from one of the two argument lists shown.
 */
package com.dorlebex.ble.entity.data;

import java.io.Serializable;

public class Blood implements Serializable {
    /**
     * Boxed Long, so an id that was never assigned reads as null rather than zero.
     */
    private Long blood_id;
    private String userId;

    private String deviceId;

    private int type;

    /**
     * The reading is kept as a string and is never parsed here, so its format is up to the caller.
     */
    private String value;

    private String date;

    private long createTime;

    private long updateTime;

    private long uploadTime;

    /**
     * Same as the next constructor except that it takes no date, so date stays null.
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

    public Blood(String userId, String deviceId, int type, String value, String date, long createTime, long updateTime, long uploadTime) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.type = type;
        this.value = value;
        this.date = date;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    public Long getBlood_id() {
        return blood_id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getType() {
        return type;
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

    public String getValue() {
        return value;
    }

    public void setBlood_id(Long blood_id) {
        this.blood_id = blood_id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setType(int type) {
        this.type = type;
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

    public void setValue(String value) {
        this.value = value;
    }
}
