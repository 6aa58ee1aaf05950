/*
 * Serializable root of the app configuration tree. It holds version strings plus a nested
 * AppInfoAppConfig, a BleEntity list, a WatchConfig list, a SideBarBean and a String-keyed map of
 * DeviceInfo. GetAppWebInfo.getData2 decodes it from a response with Gson, and GetAppInfo wraps it
 * under a data field. Getters hand back the stored references, so changes to a returned list or
 * map show in this instance.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AppInfo implements Serializable {

    public AppInfoAppConfig appCfg;
    public List<BleEntity> bles;
    public List<WatchConfig> config;
    /**
     * Gson fills this from a JSON object, each key becoming a map key. A lookup for a key that was
     * not in the JSON returns null.
     */
    public Map<String, DeviceInfo> devices;
    public int id;
    /**
     * Version values are kept as strings; nothing here parses or compares them.
     */
    public String latestVerAndroid;
    public String latestVerIos;
    public String minVerAndroid;
    public String minVerIos;
    public String n;
    public SideBarBean sideBar;

    public AppInfoAppConfig getAppCfg() {
        return appCfg;
    }

    public List<BleEntity> getBles() {
        return bles;
    }

    public List<WatchConfig> getConfig() {
        return config;
    }

    public Map<String, DeviceInfo> getDevices() {
        return devices;
    }

    public int getId() {
        return id;
    }

    public String getLatestVerAndroid() {
        return latestVerAndroid;
    }

    public String getLatestVerIos() {
        return latestVerIos;
    }

    public String getMinVerAndroid() {
        return minVerAndroid;
    }

    public String getMinVerIos() {
        return minVerIos;
    }

    public String getN() {
        return n;
    }

    public SideBarBean getSideBar() {
        return sideBar;
    }

    public void setAppCfg(AppInfoAppConfig appCfg) {
        this.appCfg = appCfg;
    }

    public void setBles(List<BleEntity> bles) {
        this.bles = bles;
    }

    public void setConfig(List<WatchConfig> config) {
        this.config = config;
    }

    public void setDevices(Map<String, DeviceInfo> devices) {
        this.devices = devices;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatestVerAndroid(String latestVerAndroid) {
        this.latestVerAndroid = latestVerAndroid;
    }

    public void setLatestVerIos(String latestVerIos) {
        this.latestVerIos = latestVerIos;
    }

    public void setMinVerAndroid(String minVerAndroid) {
        this.minVerAndroid = minVerAndroid;
    }

    public void setMinVerIos(String minVerIos) {
        this.minVerIos = minVerIos;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setSideBar(SideBarBean sideBar) {
        this.sideBar = sideBar;
    }


}
