/*
 * Mutable alarm record that ProtocolCodec writes to and reads from the watch, one byte per date
 * and time field plus a length-prefixed label. Only setRepeat changes its input; every other
 * setter stores the value as given, so keeping values in range, such as month 1..12, is up to the
 * caller.
 */
package com.pritezo.fitcloud.sdk.v2.model.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An alarm on the watch. The date (year, month 1..12, day) is used when repeat is 0 (rings once);
 * repeat holds FcRepeatFlag bits for the week days.
 */
public class FcAlarm {

    private int id;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int repeat;
    private boolean enabled;
    /**
     * May be null; ProtocolCodec sends a null label as length 0 and cuts longer labels to 32 UTF-8
     * bytes.
     */
    @Nullable
    private String label;

    public FcAlarm(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        // Keeps the low 8 bits so that repeat matches the single byte it is sent as; for example,
        // 0x17F becomes 0x7F.
        this.repeat = repeat & 0xFF;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    public void setLabel(@Nullable String label) {
        this.label = label;
    }

    @NonNull
    @Override
    public String toString() {
        // Fields are printed without zero padding, so 7:05 appears as 7:5.
        return getClass().getSimpleName() + "(id=" + id + ", " + year + "-" + month + "-" + day + " " + hour + ":" + minute
                + ", repeat=" + repeat + ", enabled=" + enabled + ", label=" + label + ")";
    }
}
