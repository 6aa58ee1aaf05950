package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;

/**
 * Screen size of a device model, in pixels; 0 until the server has sent it.
 */
public class ScreenInfo implements Serializable {
    /**
     * There are no setters, so code can only read these values; unset, they stay 0.
     */
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
