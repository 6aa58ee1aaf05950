/*
 * Pairs a user id with a data string, both as public fields with plain accessors. toString prints
 * both values in quotes, data first.
 */
package com.dorlebex.http.utils.leader.entity;

import java.io.Serializable;

public class PKUploadEntity implements Serializable {
    public String userId;
    public String data;

    public String getData() {
        return data;
    }

    public String getUserId() {
        return userId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * A null field prints as the text null inside the quotes, for example data='null'.
     */
    @Override
    public String toString() {
        return "PKUploadEntity{" +
                "data='" + data + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
