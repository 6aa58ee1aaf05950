package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;

/**
 * A firmware release from common/firmware2: version, package url and md5, notes, and what the
 * watch does once it is installed.
 */
public class WatchFirmwareMessage2 implements Serializable {
    private int id;
    private String firmVer;
    private int type;
    private String url;
    /**
     * Digest of the package at url, to check the download against.
     */
    private String md5;
    private String detail;
    /**
     * The server's code for what the watch does after installing; it is passed on as is.
     */
    private int execAfterCompletion;

    public int getId() {
        return id;
    }

    public String getFirmVer() {
        return firmVer;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getDetail() {
        return detail;
    }

    public int getExecAfterCompletion() {
        return execAfterCompletion;
    }
}
