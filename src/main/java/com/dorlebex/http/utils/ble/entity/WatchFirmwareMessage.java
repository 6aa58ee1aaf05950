/*
 * Holds one firmware entry as plain state: six private fields reached through getters and setters,
 * plus a public finishType. It has no logic, so each value is whatever the last setter or
 * deserializer stored, or 0 or null when never set.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;

public class WatchFirmwareMessage implements Serializable {
    private String detail;
    private int id;
    private String latestVer;
    private String md5;
    private String minVer;
    private String url;

    /**
     * Public unlike the other fields, so code can change it without calling setFinishType; both
     * routes write the same field.
     */
    public int finishType;

    public String getDetail() {
        return detail;
    }

    public int getFinishType() {
        return finishType;
    }

    public int getId() {
        return id;
    }

    public String getLatestVer() {
        return latestVer;
    }

    public String getMd5() {
        return md5;
    }

    public String getMinVer() {
        return minVer;
    }

    public String getUrl() {
        return url;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatestVer(String latestVer) {
        this.latestVer = latestVer;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMinVer(String minVer) {
        this.minVer = minVer;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
