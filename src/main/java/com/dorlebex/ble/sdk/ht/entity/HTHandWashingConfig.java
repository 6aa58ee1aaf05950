/*
 * Serializable hand-washing reminder setting: an on/off flag plus a start time, an end time and an
 * interval, all in minutes. Its shape matches the drink config, but its constructor supplies
 * working-day defaults instead of zeros.
 */
package com.dorlebex.ble.sdk.ht.entity;

import java.io.Serializable;

public class HTHandWashingConfig implements Serializable {
    public boolean open;
    // 开始提醒时间 按分钟
   public int start;
    // 结束提醒时间 按分钟
   public int end;
    // 提醒间隔 按分钟
   public int Intervals;

    /**
     * The window runs from minute 480 (08:00) to minute 1320 (22:00) with a 30-minute interval,
     * because 480/60 is 8 and 1320/60 is 22. open is not set here, so reminders still begin
     * disabled.
     */
    public HTHandWashingConfig() {
       start=480;
        end=1320;
        Intervals=30;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getIntervals() {
        return Intervals;
    }

    public void setIntervals(int intervals) {
        Intervals = intervals;
    }
}
