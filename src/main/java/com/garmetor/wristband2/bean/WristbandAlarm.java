package com.garmetor.wristband2.bean;

/**
 * An alarm for the watch: id, label, time of day, the date it was set for and the weekday repeat
 * bits (bit 0 Monday .. bit 6 Sunday; 0 rings once on that date).
 */
public class WristbandAlarm {
    public int alarmId;
    /**
     * Empty rather than null by default, but setLabel stores whatever it is given, null included.
     */
    public String label = "";
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public boolean enable;
    /**
     * Example: Monday, Wednesday and Friday are bits 0, 2 and 4, so 1 + 4 + 16 = 21. Every day is
     * 127.
     */
    public int repeat;

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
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

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }
}
