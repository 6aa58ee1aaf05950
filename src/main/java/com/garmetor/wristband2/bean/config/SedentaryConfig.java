package com.garmetor.wristband2.bean.config;

/**
 * Sedentary reminder: on/off, window in minutes of the day, interval in minutes, and whether it
 * stays quiet during the do-not-disturb (lunch break) period.
 */
public class SedentaryConfig {
    public boolean enable;
    /**
     * Minutes since midnight, for example 9:00 is 540.
     */
    public int start;
    public int end;
    public int interval;
    /**
     * This belongs to this reminder alone and is sent through setSedentaryConfig, not
     * setNotDisturbConfig.
     */
    public boolean notDisturbEnable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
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

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean isNotDisturbEnable() {
        return notDisturbEnable;
    }

    public void setNotDisturbEnable(boolean notDisturbEnable) {
        this.notDisturbEnable = notDisturbEnable;
    }
}
