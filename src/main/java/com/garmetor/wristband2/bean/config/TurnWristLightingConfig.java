package com.garmetor.wristband2.bean.config;

/**
 * Turn the wrist to light the screen: on/off and the window in minutes of the day.
 */
public class TurnWristLightingConfig {
    public boolean enable;
    /**
     * Unlike the reminders there is no interval; start and end alone bound the window, for example
     * 7:00 is 420.
     */
    public int start;
    public int end;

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
}
