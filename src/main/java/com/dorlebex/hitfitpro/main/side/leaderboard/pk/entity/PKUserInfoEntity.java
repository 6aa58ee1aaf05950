/*
 * Serializable holder for one PK record: a start time, a blue and a red integer value, and a list
 * of PkTexts. The getters and setters read and write the public fields directly, with no checks or
 * copies, so unset fields stay 0 or null.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.pk.entity;

import app.pk.state.PkTexts;

import java.io.Serializable;
import java.util.List;

public class PKUserInfoEntity implements Serializable {

    public long startTime;

    public int blueValue;
    public int redValue;

    public List<PkTexts> list;

    public int getBlueValue() {
        return blueValue;
    }

    public List<PkTexts> getList() {
        return list;
    }

    public int getRedValue() {
        return redValue;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setBlueValue(int blueValue) {
        this.blueValue = blueValue;
    }

    public void setList(List<PkTexts> list) {
        this.list = list;
    }

    public void setRedValue(int redValue) {
        this.redValue = redValue;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
