/*
 * Serializable data holder with five numeric fields (one of them a long time value) and a user id
 * string. Every field is public and also has a getter and setter that only read or assign it, so
 * both access paths see the same state.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.entity;

import java.io.Serializable;

public class SortEntity implements Serializable {

    public int areaType;
    public int gameType;
    public int sort;
    public long time;
    public int trend;
    /**
     * May be null; nothing in this class checks it.
     */
    public String userId;

    public int getAreaType() {
        return areaType;
    }

    public int getGameType() {
        return gameType;
    }

    public int getSort() {
        return sort;
    }

    public long getTime() {
        return time;
    }

    public int getTrend() {
        return trend;
    }

    public String getUserId() {
        return userId;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTrend(int trend) {
        this.trend = trend;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
