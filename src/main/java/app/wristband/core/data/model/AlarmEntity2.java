package app.wristband.core.data.model;

import java.io.Serializable;

/**
 * One reminder or alarm as the app hands it to the watch. Times are minutes of the day (0..1439,
 * 1440 meaning the end of the day); repeatDays is the weekday string of the stored alarm, one
 * '0'/'1' character a day.
 */
public class AlarmEntity2 implements Serializable {
    public boolean enabled;
    /**
     * start and end are minutes of the day. For example, 8:30 is 510, and 1440 is midnight at the
     * day's end.
     */
    public int start;
    public int end;
    public int interval;
    public boolean notDisturb;
    /**
     * Seven characters, one per weekday. The default sets no day.
     */
    public String repeatDays = "0000000";
    public long minuteOfDay;
    /**
     * Empty rather than null until setMessage writes it.
     */
    public String label = "";
    public int type;
    public long timestamp;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Setter names differ from the fields they write: setOpen writes enabled, and setMessage
     * writes label.
     */
    public void setOpen(boolean enabled) {
        this.enabled = enabled;
    }

    public int getStart() {
        return start;
    }

    public void setStartTime(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    /**
     * Same as setEnd; both write end.
     */
    public void setEndTime(int end) {
        this.end = end;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * The sedentary reminder's lunch-break flag: no reminders while the watch is in do-not-disturb.
     */
    public boolean isNotDisturb() {
        return notDisturb;
    }

    public void setLunchBreak(boolean notDisturb) {
        this.notDisturb = notDisturb;
    }

    public String getRepeatDays() {
        return repeatDays;
    }

    public void setRepeat(String repeatDays) {
        this.repeatDays = repeatDays;
    }

    public long getMinuteOfDay() {
        return minuteOfDay;
    }

    /**
     * A single time of day in minutes, kept as a long, unlike start and end.
     */
    public void setReminderMinutes(long minuteOfDay) {
        this.minuteOfDay = minuteOfDay;
    }

    public String getLabel() {
        return label;
    }

    public void setMessage(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public void setMessageType(int type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * getTimestamp reads this same field.
     */
    public void setUpdateTime(long timestamp) {
        this.timestamp = timestamp;
    }
}
