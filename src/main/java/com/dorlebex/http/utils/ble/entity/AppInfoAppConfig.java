/*
 * Serializable holder for one string field, reached through AppInfo.appCfg.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;

public class AppInfoAppConfig implements Serializable {

    public String other;

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
