/*
 * Serializable per-device configuration, stored as the values of AppInfo.devices. It repeats
 * shapes found on AppInfo, a WatchConfig list and a SideBarBean. It adds a BLEFirmInfo list, a
 * ScreenInfo object alongside a separate int scnId, and integer lists. Getters return the stored
 * references, so lists returned by them are the live ones held here.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;
import java.util.List;

public class DeviceInfo implements Serializable {

    public List<WatchConfig> config;
    public long fs;
    public long fs2;
    public long fs3;
    public int id;
    /**
     * Each element is a BLEFirmInfo whose getFver never yields null. A missing pjAddl key in the
     * JSON leaves this list null rather than empty.
     */
    public List<BLEFirmInfo> pjAddl;
    public ScreenInfo scn;
    public int scnId;
    public int sdkId;
    public SideBarBean sideBar;
    /**
     * Gson decodes the JSON numbers here into Integer elements because of the declared generic
     * type.
     */
    public List<Integer> skinList;
    public int uiId;

    public List<WatchConfig> getConfig() {
        return config;
    }

    public long getFs() {
        return fs;
    }

    public long getFs2() {
        return fs2;
    }

    public long getFs3() {
        return fs3;
    }

    public int getId() {
        return id;
    }

    public List<BLEFirmInfo> getPjAddl() {
        return pjAddl;
    }

    public ScreenInfo getScn() {
        return scn;
    }

    public int getScnId() {
        return scnId;
    }

    public int getSdkId() {
        return sdkId;
    }

    public SideBarBean getSideBar() {
        return sideBar;
    }

    public List<Integer> getSkinList() {
        return skinList;
    }

    public int getUiId() {
        return uiId;
    }

    public void setConfig(List<WatchConfig> config) {
        this.config = config;
    }

    public void setFs(long fs) {
        this.fs = fs;
    }

    public void setFs2(long fs2) {
        this.fs2 = fs2;
    }

    public void setFs3(long fs3) {
        this.fs3 = fs3;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPjAddl(List<BLEFirmInfo> pjAddl) {
        this.pjAddl = pjAddl;
    }

    public void setScn(ScreenInfo scn) {
        this.scn = scn;
    }

    public void setScnId(int scnId) {
        this.scnId = scnId;
    }

    public void setSdkId(int sdkId) {
        this.sdkId = sdkId;
    }

    public void setSideBar(SideBarBean sideBar) {
        this.sideBar = sideBar;
    }

    public void setSkinList(List<Integer> skinList) {
        this.skinList = skinList;
    }

    public void setUiId(int uiId) {
        this.uiId = uiId;
    }
}
