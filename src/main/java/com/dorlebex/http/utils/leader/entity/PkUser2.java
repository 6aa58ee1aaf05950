package com.dorlebex.http.utils.leader.entity;

import java.io.Serializable;

/**
 * A player as the pkData JSON of a PK match holds it; PK1By1Entity copies it into a PkUser.
 */
public class PkUser2 implements Serializable {
    /**
     * These are read-only; values come only from the parsed pkData.
     */
    private double data;
    private String headUrl;
    private String name;
    private long startTime;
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
}
