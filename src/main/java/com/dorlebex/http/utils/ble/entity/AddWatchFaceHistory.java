/*
 * Plain serializable record of six values, two strings and four ints, exposed both as public
 * fields and through matching getters and setters.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;

/**
 * Every field is public, so direct writes and setters change the same state. No setter checks its
 * input, and the int fields stay 0 until set.
 */
public class AddWatchFaceHistory implements Serializable {

    public String bluetoothName;
    public int classifyId;
    public int itemId;
    public String macAddr;
    public int projectId;
    public int styleId;

    public String getBluetoothName() {
        return bluetoothName;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public int getItemId() {
        return itemId;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public int getProjectId() {
        return projectId;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }
}
