/*
 * Wraps one AppInfo under a field named data, so Gson maps a JSON data key onto it.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;

public class GetAppInfo implements Serializable {

    public AppInfo data;

    public AppInfo getData() {
        return data;
    }

    public void setData(AppInfo data) {
        this.data = data;
    }

}
