/*
 * Serializable drink reminder setting: an on/off flag plus a start time, an end time and a repeat
 * interval, all counted in minutes. Every field is public and is also exposed through a matching
 * getter and setter.
 */
package com.dorlebex.ble.sdk.ht.entity;

import java.io.Serializable;

public class HTDrinkConfig implements Serializable {
    public boolean open;
    // 开始提醒时间 按分钟
   public int start;
    // 结束提醒时间 按分钟
   public int end;
    // 提醒间隔 按分钟
   public int Intervals;

    /**
     * Start, end and interval all begin at 0, and open keeps its default of false. A fresh config
     * is therefore switched off, with its start equal to its end.
     */
    public HTDrinkConfig() {
       start=0;
        end=0;
        Intervals=0;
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

    /**
     * Writes the capitalised Intervals field; the parameter differs in case, so it needs no this.
     * prefix.
     */
    public void setIntervals(int intervals) {
        Intervals = intervals;
    }
}
