/*
 * Serializable carrier for one repeat string. toString renders it as
 * AlarmRepeatMsg{alarmRepeat='value'}, and prints the word null while it is unset.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule.message;

import java.io.Serializable;

public class AlarmRepeatMsg implements Serializable {
    private String alarmRepeat;

    public String getAlarmRepeat() {
        return this.alarmRepeat;
    }

    public void setAlarmRepeat(String alarmRepeat) {
        this.alarmRepeat = alarmRepeat;
    }

    public String toString() {
        return "AlarmRepeatMsg{alarmRepeat='" + this.alarmRepeat + '\'' + '}';
    }
}
