/*
 * A Serializable record of three values, sub, type and userId. Gson fills it by reflection on the
 * private field names when UserThirdPartyEntity parses a response.
 */
package com.dorlebex.http.utils.user.entity;

import java.io.Serializable;

public class ThirdParty implements Serializable {

    private String sub;
    private int type;
    private String userId;

    public String getSub() {
        return sub;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
