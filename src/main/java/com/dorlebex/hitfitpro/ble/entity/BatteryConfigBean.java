package com.dorlebex.hitfitpro.ble.entity;

import java.io.Serializable;

/**
 * 电量显示策略
 * The server's battery display rule for one device: type 1 shows the raw level, 2 rounds it up
 * and 3 rounds it down to a multiple of ten; time is when the rule was stored.
 */
public class BatteryConfigBean implements Serializable {
    /**
     * This only holds the rule. For a level of 47, type 1 shows 47, type 2 shows 50 and type 3
     * shows 40.
     */
    public int type;
    public long time;

    /**
     * The empty constructor leaves type 0, which is none of the three rules.
     */
    public BatteryConfigBean() {
    }

    public BatteryConfigBean(int type, long time) {
        this.type = type;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
