/*
 * Serializable set of five boolean device options: strengthened test, wearing hand, hour style,
 * length unit and temperature unit. Each option is a public field with an is/set pair. None has a
 * constructor default, so all five start false.
 */
package com.dorlebex.ble.sdk.ht.entity;

import java.io.Serializable;

public class HTFunConfig implements Serializable {
    //是否加强测试
    public boolean strengthenTest;
    // 左手佩戴 0 右手佩戴 1
    public boolean rightHand;

    // 时间模式
    public boolean hourStyle;

    // 距离单位
    public boolean lengthUnit;

    // 温度单位
    public boolean temperatureUnit;

    public boolean isHourStyle() {
        return hourStyle;
    }

    public void setHourStyle(boolean hourStyle) {
        this.hourStyle = hourStyle;
    }

    public boolean isStrengthenTest() {
        return strengthenTest;
    }

    public void setStrengthenTest(boolean strengthenTest) {
        this.strengthenTest = strengthenTest;
    }

    /**
     * The wearing-hand flag is a boolean, so only two states exist, and false is the value a new
     * instance carries.
     */
    public boolean isRightHand() {
        return rightHand;
    }

    public void setRightHand(boolean rightHand) {
        this.rightHand = rightHand;
    }

    /**
     * These flags hold no unit value themselves; the code that reads the config decides what true
     * means for length and for temperature.
     */
    public boolean isLengthUnit() {
        return lengthUnit;
    }

    public void setLengthUnit(boolean lengthUnit) {
        this.lengthUnit = lengthUnit;
    }

    public boolean isTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(boolean temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }
}
