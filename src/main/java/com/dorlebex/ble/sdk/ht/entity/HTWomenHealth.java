/*
 * Serializable women's health setting: a date kept as text, a menstrual length, a cycle length and
 * an on/off flag. The fields are public and are mirrored by getters and setters that store values
 * without any checks.
 */
package com.dorlebex.ble.sdk.ht.entity;

import java.io.Serializable;

public class HTWomenHealth implements Serializable {

    // 日期
    public String strDate;

    // 月经期
    public int menstrualLength;

    // 月经周期
    public int periodLength;

    // 开关状态
    public boolean open;

    /**
     * strDate is stored as given, with no format check, and is null until set.
     */
    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public int getMenstrualLength() {
        return menstrualLength;
    }

    /**
     * Any int is accepted, including zero or negative numbers; nothing here checks this length
     * against periodLength.
     */
    public void setMenstrualLength(int menstrualLength) {
        this.menstrualLength = menstrualLength;
    }

    public int getPeriodLength() {
        return periodLength;
    }

    public void setPeriodLength(int periodLength) {
        this.periodLength = periodLength;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
