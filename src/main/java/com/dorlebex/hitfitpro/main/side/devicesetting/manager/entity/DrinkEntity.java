/*
 * Stores the drink reminder: an open flag plus start, end and Intervals values, which default to 8
 * * 60 = 480, 22 * 60 = 1320 and 30. Nothing checks that start stays below end.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity;

import java.io.Serializable;

public class DrinkEntity implements Serializable {

    public int start = 8 * 60, end = 22 * 60, Intervals = 30;
    public boolean open;

    public DrinkEntity() {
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
