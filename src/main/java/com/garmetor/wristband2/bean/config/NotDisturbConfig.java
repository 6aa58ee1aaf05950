/*
 * Do-not-disturb settings, sent through setNotDisturbConfig. The two booleans are independent
 * fields, so both can be true at once, and nothing here decides which one wins.
 */
package com.garmetor.wristband2.bean.config;

/**
 * Do not disturb: all day, or a period given in minutes of the day.
 */
public class NotDisturbConfig {
    public boolean enableAllDay;
    public boolean enablePeriodTime;
    /**
     * Minutes of the day for the period, used with enablePeriodTime. Nothing here rejects an end
     * below start: 22:00 to 7:00 is start 1320 and end 420.
     */
    public int start;
    public int end;

    public boolean isEnableAllDay() {
        return enableAllDay;
    }

    public void setEnableAllDay(boolean enableAllDay) {
        this.enableAllDay = enableAllDay;
    }

    public boolean isEnablePeriodTime() {
        return enablePeriodTime;
    }

    public void setEnablePeriodTime(boolean enablePeriodTime) {
        this.enablePeriodTime = enablePeriodTime;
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
}
