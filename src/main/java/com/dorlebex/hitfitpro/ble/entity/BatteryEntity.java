/*
 * Holds a battery reading as a serializable pair of a charge level and a last-sync timestamp, read
 * and written through plain getters and setters.
 */
package com.dorlebex.hitfitpro.ble.entity;

import java.io.Serializable;

/**
 * 电池电量信息
 */
public class BatteryEntity implements Serializable {
    /**
     * 上次同步时间
     */
    public long lastSync;
    /**
     * 当前电池电量
     */
    public int power = -1;

    public long getLastSync() {
        return lastSync;
    }

    public int getPower() {
        return power;
    }

    public void setLastSync(long lastSync) {
        this.lastSync = lastSync;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public BatteryEntity(int power, long lastSync) {
        this.power = power;
        this.lastSync = lastSync;
    }

    /**
     * Leaves power at -1 and lastSync at 0 until the setters or the other constructor assign them.
     */
    public BatteryEntity() {
    }
}
