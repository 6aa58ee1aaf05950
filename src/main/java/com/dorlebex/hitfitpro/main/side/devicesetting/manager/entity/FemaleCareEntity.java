/*
 * Stores female-care settings: an open flag, periodLength, menstrualLength and a menstrualLast
 * string, which start as false, 0, 0 and empty.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity;

import java.io.Serializable;

public class FemaleCareEntity implements Serializable {

    /**
     * Zero is the unset state: DeviceSettingEntity copies legacy preference values in only when
     * both lengths are non-zero, and it leaves a fresh object at these zeros otherwise.
     */
    public int periodLength = 0;
    public int menstrualLength = 0;
    public String menstrualLast = "";
    public boolean open;

    public FemaleCareEntity() {
    }

    public String getMenstrualLast() {
        return menstrualLast;
    }

    public int getMenstrualLength() {
        return menstrualLength;
    }

    public int getPeriodLength() {
        return periodLength;
    }

    public boolean isOpen() {
        return open;
    }

    public void setMenstrualLast(String menstrualLast) {
        this.menstrualLast = menstrualLast;
    }

    public void setMenstrualLength(int menstrualLength) {
        this.menstrualLength = menstrualLength;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setPeriodLength(int periodLength) {
        this.periodLength = periodLength;
    }
}
