/*
 * Holds one alarm setting as a serializable value object, with no logic beyond field access. The
 * shorter filling constructor leaves the numeric key null and the icon type zero. The longer one
 * sets every field, and the no-argument one leaves all fields at defaults for later setters. The
 * on/off flag is readable through both isStatus and getStatus.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class Alarm implements Serializable {
    /**
     * Deserializing requires this same number, so adding or removing fields does not by itself
     * stop old serialized alarms from being read, but changing this value does.
     */
    public static final long serialVersionUID = 42L;

    /**
     * Nullable key; it stays null when the first constructor or the empty one is used.
     */
    private Long alarmId;
    private String userId;
    private String deviceId;
    private String name;
    /**
     * Boxed Long, so unlike the other time fields it can be null, and getReminderTime then returns
     * that null; unboxing it into a long without a check would throw NullPointerException.
     */
    private Long reminderTime;
    private int alarmType;
    private boolean status;
    /**
     * Kept as a raw string; nothing here parses or validates its contents.
     */
    private String repeat;
    private String message;
    private String ringTitle;
    private long createTime;
    private long updateTime;
    private long uploadTime;
    private int messageType;
    private int iconType;

    /**
     * Used for a record without a key yet: alarmId stays null and iconType stays 0 because neither
     * is a parameter.
     */
    public Alarm(String userId, String deviceId, String name, Long reminderTime, int alarmType, boolean status, String repeat, String message,
          String ringTitle, long createTime, long updateTime, long uploadTime, int messageType) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.name = name;
        this.reminderTime = reminderTime;
        this.alarmType = alarmType;
        this.status = status;
        this.repeat = repeat;
        this.message = message;
        this.ringTitle = ringTitle;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.messageType = messageType;
    }


    /**
     * Full constructor setting all fifteen fields in declaration order, including the key and the
     * icon type.
     */
    public Alarm(Long alarmId, String userId, String deviceId, String name, Long reminderTime, int alarmType, boolean status, String repeat, String message, String ringTitle, long createTime, long updateTime, long uploadTime, int messageType, int iconType) {
        this.alarmId = alarmId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.name = name;
        this.reminderTime = reminderTime;
        this.alarmType = alarmType;
        this.status = status;
        this.repeat = repeat;
        this.message = message;
        this.ringTitle = ringTitle;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.messageType = messageType;
        this.iconType = iconType;
    }

    public Alarm() {
    }

    public Long getAlarmId() {
        return alarmId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Long getReminderTime() {
        return reminderTime;
    }

    public int getAlarmType() {
        return alarmType;
    }

    /**
     * Returns the same field as getStatus, so the two accessors can never disagree.
     */
    public boolean isStatus() {
        return status;
    }

    public boolean getStatus() {
        return status;
    }

    public String getRepeat() {
        return repeat;
    }

    public String getMessage() {
        return message;
    }

    public String getRingTitle() {
        return ringTitle;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getIconType() {
        return iconType;
    }

    public void setAlarmId(Long alarmId) {
        this.alarmId = alarmId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReminderTime(Long reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRingTitle(String ringTitle) {
        this.ringTitle = ringTitle;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }
}
