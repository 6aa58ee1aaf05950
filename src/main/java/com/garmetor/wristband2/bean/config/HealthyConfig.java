package com.garmetor.wristband2.bean.config;

/**
 * Timed health (heart rate) monitoring: on/off, window in minutes of the day, interval in minutes.
 */
public class HealthyConfig {
    public boolean enable;
    /**
     * start and end are minutes since midnight, so 22:00 is 22 * 60 = 1320. The interval is also
     * in minutes.
     */
    public int start;
    public int end;
    public int interval;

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
}
