package com.dorlebex.ble.sdk.ht.entity;

import java.io.Serializable;

/**
 * An alarm or schedule as read back from the watch. repeat holds the weekday bits as the watch
 * sends them; type is 0 for a plain alarm and the schedule type otherwise.
 */
public class HTAlarm implements Serializable {
    public boolean enabled;
    /**
     * Nothing here checks hour or minute ranges; they hold what the watch sent.
     */
    public int hour;
    public int minute;
    /**
     * May be null when the watch sent no label.
     */
    public String label;
    /**
     * The bits are kept undecoded, so store and send them back unchanged.
     */
    public int repeat;
    /**
     * Zero means a plain alarm, so code that checks for schedules should test type != 0.
     */
    public int type;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
