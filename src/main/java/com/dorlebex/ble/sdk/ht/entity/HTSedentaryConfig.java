/*
 * Serializable sedentary reminder setting: an on/off flag, a start time, an end time, a repeat
 * interval and a lunch-break switch. Every field is public and is mirrored by a getter and setter.
 * The times carry no unit note here, unlike the minute-based drink and hand-washing configs.
 */
package com.dorlebex.ble.sdk.ht.entity;

import java.io.Serializable;

public class HTSedentaryConfig implements Serializable {
    public boolean open;

    // 开始提醒时间
    public int StartTime;
    // 提醒结束时间
    public int EndTime;
    // 时间间隔
    public int interval;
    // 午休模式
    public boolean lunchBreak;

    /**
     * Times and interval start at 0, and both open and lunchBreak keep their false defaults, so a
     * new config is off.
     */
    public HTSedentaryConfig() {
        StartTime = 0;
        EndTime = 0;
        interval = 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getStartTime() {
        return StartTime;
    }

    /**
     * Writes the capitalised StartTime field; setEndTime follows the same pattern for EndTime.
     */
    public void setStartTime(int startTime) {
        StartTime = startTime;
    }

    public int getEndTime() {
        return EndTime;
    }

    public void setEndTime(int endTime) {
        EndTime = endTime;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * lunchBreak is stored on its own; nothing here ties it to StartTime, EndTime or interval.
     */
    public boolean isLunchBreak() {
        return lunchBreak;
    }

    public void setLunchBreak(boolean lunchBreak) {
        this.lunchBreak = lunchBreak;
    }
}
