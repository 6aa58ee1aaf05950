package com.garmetor.wristband2.bean;

/**
 * The watch's battery level in percent and whether it is charging.
 */
public class BatteryStatus {
    public final int percentage;
    /**
     * There is no getter for this; read the public field.
     */
    public final boolean charging;

    public BatteryStatus(int percentage, boolean charging) {
        this.percentage = percentage;
        this.charging = charging;
    }

    public int getPercentage() {
        return percentage;
    }
}
