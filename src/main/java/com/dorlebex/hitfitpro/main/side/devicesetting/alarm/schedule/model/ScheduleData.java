/*
 * Serializable pair of a week name and a boolean flag. The constructor sets both, the setters can
 * change them later, and toString prints both, e.g. ScheduleData{weekName='Mon', isFlag=true}.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule.model;

import java.io.Serializable;

public class ScheduleData implements Serializable {
    private boolean isFlag;
    private String weekName;

    /**
     * There is no no-argument constructor, so every instance is created with both values supplied.
     */
    public ScheduleData(String weekName, boolean isFlag) {
        this.weekName = weekName;
        this.isFlag = isFlag;
    }

    public String getWeekName() {
        return this.weekName;
    }

    public boolean isFlag() {
        return this.isFlag;
    }

    public void setFlag(boolean isFlag) {
        this.isFlag = isFlag;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }

    public String toString() {
        return "ScheduleData{weekName='" + this.weekName + '\'' + ", isFlag=" + this.isFlag + '}';
    }
}
