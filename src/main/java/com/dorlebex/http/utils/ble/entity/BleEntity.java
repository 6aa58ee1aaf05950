/*
 * Serializable pair of a name and an integer sdkId, decoded as the elements of AppInfo.bles. Its
 * accessors read and write the public fields directly.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;

public class BleEntity implements Serializable {

    public String name;
    public int sdkId;

    public String getName() {
        return name;
    }

    public int getSdkId() {
        return sdkId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSdkId(int sdkId) {
        this.sdkId = sdkId;
    }
}
