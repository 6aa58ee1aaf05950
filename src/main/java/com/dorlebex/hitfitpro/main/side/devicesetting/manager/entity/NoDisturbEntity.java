/*
 * Holds no-disturb settings with start 0 and end 24 * 60 - 1 = 1439, which spans a whole day if
 * counted in minutes of the day. Intervals defaults to 30 and open to false.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity;

import java.io.Serializable;

public class NoDisturbEntity implements Serializable {

    public int start = 0, end = 24 * 60 - 1, Intervals = 30;
    public boolean open;

    public NoDisturbEntity() {
    }

    public int getEnd() {
        return end;
    }

    public int getIntervals() {
        return Intervals;
    }

    public int getStart() {
        return start;
    }

    public boolean isOpen() {
        return open;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setIntervals(int intervals) {
        Intervals = intervals;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
