/*
 * Holds one PK match player. Every field has a getter and a setter that store and return the value
 * exactly as given, with no check, copy or conversion.
 */
package com.dorlebex.http.utils.leader.entity;

import java.io.Serializable;

/**
 * A player of a PK match: id, name, avatar, start time and the value reached.
 */
public class PkUser implements Serializable {
    /**
     * The value the player reached in the match. It is a double, so fractional values survive.
     */
    private double data;
    private String headUrl;
    private String name;
    private long startTime;
    /**
     * Identifies the player. Nothing here checks it for null or for duplicates.
     */
    private String userId;

    public double getData() {
        return data;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setData(double data) {
        this.data = data;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
