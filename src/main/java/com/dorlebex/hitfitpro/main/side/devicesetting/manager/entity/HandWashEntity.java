/*
 * Has the same shape and defaults as the drink reminder: start 8 * 60 = 480, end 22 * 60 = 1320,
 * Intervals 30 and open false. Accessors are plain and perform no range checks.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity;

import java.io.Serializable;

public class HandWashEntity implements Serializable {

    public int start = 8 * 60, end = 22 * 60, Intervals = 30;
    public boolean open;

    public HandWashEntity() {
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
