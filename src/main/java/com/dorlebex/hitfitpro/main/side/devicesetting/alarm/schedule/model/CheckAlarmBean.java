/*
 * Serializable holder for one alarm record. It carries the user and device ids, name, alarm and
 * icon type codes, message text and message type, repeat string, ring title, on/off status,
 * reminder time and upload time. Its getters and setters only store and return values, with no
 * checks or defaults beyond Java's own zero, false and null.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule.model;

import java.io.Serializable;

public class CheckAlarmBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization of this bean compatible while the field
     * set stays the same. Changing it makes previously serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = 4454;
    private int alarmType;
    private String deviceId;
    private int iconType;
    private String message;
    private int messageType;
    private String name;
    /**
     * Boxed Long, so the reminder time can be null, unlike uploadTime, which defaults to 0.
     * Unboxing a null from getReminderTime into a long throws NullPointerException.
     */
    private Long reminderTime;
    private String repeat;
    private String ringTitle;
    private boolean status;
    private long uploadTime;
    private String userId;

    public int getAlarmType() {
        return this.alarmType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getIconType() {
        return this.iconType;
    }

    public String getMessage() {
        return this.message;
    }

    public int getMessageType() {
        return this.messageType;
    }

    public String getName() {
        return this.name;
    }

    public Long getReminderTime() {
        return this.reminderTime;
    }

    public String getRepeat() {
        return this.repeat;
    }

    public String getRingTitle() {
        return this.ringTitle;
    }

    public long getUploadTime() {
        return this.uploadTime;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * The boolean getter uses the is prefix, so tools that follow JavaBeans naming see a property
     * called status.
     */
    public boolean isStatus() {
        return this.status;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReminderTime(Long reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setRingTitle(String ringTitle) {
        this.ringTitle = ringTitle;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
