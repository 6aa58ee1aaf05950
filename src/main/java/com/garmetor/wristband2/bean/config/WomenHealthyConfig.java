/*
 * Carries the women's health reminder settings as public fields with plain getters and setters and
 * no checks of its own; WristbandManagerImpl.setWomenHealthyConfig reads all seven fields and
 * copies them onto a builder made from the watch's current config before sending it.
 */
package com.garmetor.wristband2.bean.config;

import java.util.Date;

/**
 * Women's health reminder. mode 0 is off, 1 is the menstruation reminder. Days for the lengths,
 * minutes of the day for the reminder time.
 */
public class WomenHealthyConfig {
    public int mode;
    public int menstruationCycle;
    public int menstruationDuration;
    /**
     * Sent through setMenstruationRemindAdvance, the only field whose builder setter has a
     * different name.
     */
    public int menstruationAdvance;
    public int menstruationEndDay;
    /**
     * In minutes of the day, so a reminder at 20:30 is 20 * 60 + 30 = 1230.
     */
    public int remindTime;
    /**
     * May stay null, and then the watch's current value is kept; otherwise it is sent as a
     * Calendar in the default time zone.
     */
    public Date menstruationLatest;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMenstruationCycle() {
        return menstruationCycle;
    }

    public void setMenstruationCycle(int menstruationCycle) {
        this.menstruationCycle = menstruationCycle;
    }

    public int getMenstruationDuration() {
        return menstruationDuration;
    }

    public void setMenstruationDuration(int menstruationDuration) {
        this.menstruationDuration = menstruationDuration;
    }

    public int getMenstruationAdvance() {
        return menstruationAdvance;
    }

    public void setMenstruationAdvance(int menstruationAdvance) {
        this.menstruationAdvance = menstruationAdvance;
    }

    public int getMenstruationEndDay() {
        return menstruationEndDay;
    }

    public void setMenstruationEndDay(int menstruationEndDay) {
        this.menstruationEndDay = menstruationEndDay;
    }

    public int getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    public Date getMenstruationLatest() {
        return menstruationLatest;
    }

    public void setMenstruationLatest(Date menstruationLatest) {
        this.menstruationLatest = menstruationLatest;
    }
}
