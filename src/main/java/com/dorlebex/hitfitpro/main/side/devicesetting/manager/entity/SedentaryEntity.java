/*
 * Holds sedentary reminder settings: open and lunchBreak flags plus StartTime, EndTime and
 * interval, which default to 8 * 60 = 480, 22 * 60 = 1320 and 30.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity;

import java.io.Serializable;

public class SedentaryEntity implements Serializable {

    /**
     * These field names differ from the drink and hand-wash entities (StartTime, EndTime and
     * interval rather than start, end and Intervals), so code that copies between them must use
     * each class's own names.
     */
    public int StartTime = 8 * 60, EndTime = 22 * 60, interval = 30;
    public boolean open;
    public boolean lunchBreak;

    public SedentaryEntity() {
    }

    public int getEndTime() {
        return EndTime;
    }

    public int getInterval() {
        return interval;
    }

    public int getStartTime() {
        return StartTime;
    }

    public boolean isLunchBreak() {
        return lunchBreak;
    }

    public boolean isOpen() {
        return open;
    }

    public void setEndTime(int endTime) {
        EndTime = endTime;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setLunchBreak(boolean lunchBreak) {
        this.lunchBreak = lunchBreak;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setStartTime(int startTime) {
        StartTime = startTime;
    }
}
