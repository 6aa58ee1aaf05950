package com.dorlebex.http.utils.daily.entity;

import java.io.Serializable;

/**
 * One game score sent to data/game/set, and read back from its reply with the id the server gave it.
 */
public class UploadGameItem implements Serializable {
    /**
     * Sent as the text given; no date format is enforced here.
     */
    private String date;
    /**
     * This is 0 on a new score unless set; the reply carries the server's id.
     */
    private long id;
    private int type;
    private String userId;
    private int val;

    public long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVal(int val) {
        this.val = val;
    }
}
