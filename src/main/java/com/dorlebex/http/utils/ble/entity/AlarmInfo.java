/*
 * Serializable record for one alarm entry, filled by Gson when AlarmListInfo.getData2 decodes a
 * list response. Its getters and setters only read and write the matching public field.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;

/**
 * Gson maps JSON keys to these field names, so renaming a field silently stops it being filled
 * from responses. Absent keys leave ints and longs at 0 and strings null.
 */
public class AlarmInfo implements Serializable {

    public int alarmType;
    /**
     * Only the two timestamps are longs. A JSON value above 2147483647 fits in createTime or
     * updateTime, but in an int field Gson fails, and AlarmListInfo.getData2 then returns an empty
     * list.
     */
    public long createTime;
    public int delStatus;
    public int iconType;
    public int id;
    public String message;
    public int messageType;
    public String period;
    public int reminderTime;
    public String title;
    public long updateTime;
    public int userId;

    public int getAlarmType() {
        return alarmType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public int getIconType() {
        return iconType;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getPeriod() {
        return period;
    }

    public int getReminderTime() {
        return reminderTime;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setReminderTime(int reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
