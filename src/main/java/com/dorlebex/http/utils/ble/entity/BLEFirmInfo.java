/*
 * Serializable record decoded as the elements of DeviceInfo.pjAddl. Its fields are public and its
 * accessors pass them through unchanged, except getFver.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;

public class BLEFirmInfo implements Serializable {

    public int bid;
    public String ct;
    public String ct2;
    public long fs;
    public long fs2;
    public long fs3;
    public String fver;
    public String n;

    public int getBid() {
        return bid;
    }

    public String getCt() {
        return ct;
    }

    public String getCt2() {
        return ct2;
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

    /**
     * Replaces a null fver with an empty string and stores it. This getter therefore never returns
     * null, and later direct reads of the public field also see the empty string. The other String
     * getters can still return null.
     */
    public String getFver() {
        if (fver == null)
            fver = "";
        return fver;
    }

    public String getN() {
        return n;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setCt2(String ct2) {
        this.ct2 = ct2;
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

    public void setFver(String fver) {
        this.fver = fver;
    }

    public void setN(String n) {
        this.n = n;
    }
}
