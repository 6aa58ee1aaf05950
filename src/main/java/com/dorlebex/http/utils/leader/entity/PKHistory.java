/*
 * Stores one PK record as five public fields: game type, person count, PK type, a win flag and a
 * start time. Each field has a getter and setter that only copy the value, with no checks and no
 * other logic.
 */
package com.dorlebex.http.utils.leader.entity;

import java.io.Serializable;

public class PKHistory implements Serializable {
    public int gameType;

    public int getGameType() {
        return gameType;
    }

    public int getPersonNums() {
        return personNums;
    }

    public int getPkType() {
        return pkType;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isWin() {
        return win;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setPersonNums(int personNums) {
        this.personNums = personNums;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setWin(boolean win) {
        this.win = win;
    }

    /**
     * These fields are declared below the accessors that use them. All five are public, so callers
     * can also set them directly without the setters.
     */
    public int personNums;
    public int pkType;
    public boolean win;
    public long startTime;

}
