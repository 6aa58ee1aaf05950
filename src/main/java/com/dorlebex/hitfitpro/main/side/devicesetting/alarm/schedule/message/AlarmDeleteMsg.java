package com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule.message;

import java.io.Serializable;

/**
 * Event posted when one alarm is deleted from its edit screen; carries the id of the alarm that
 * the list removes from storage and from the watch.
 */
public class AlarmDeleteMsg implements Serializable {
    /**
     * Boxed, so it is null until it is set.
     */
    private Long alarmId;

    public Long getAlarmId() {
        return this.alarmId;
    }

    public void setAlarmId(Long alarmId) {
        this.alarmId = alarmId;
    }
}
