/*
 * Holds one WatchFaceAllMessage in a public data field with a getter and setter, and adds no
 * logic.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;

public class WatchFaceDataMessage implements Serializable {
    public WatchFaceAllMessage data;

    public WatchFaceAllMessage getData() {
        return data;
    }

    public void setData(WatchFaceAllMessage data) {
        this.data = data;
    }
}
