/*
 * Serializable pair of integer lists, held by both AppInfo and DeviceInfo. The getters return the
 * stored lists themselves, which stay null when the JSON lacks the matching key.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;
import java.util.List;

public class SideBarBean implements Serializable {

    public List<Integer> type1;
    public List<Integer> type2;

    public List<Integer> getType1() {
        return type1;
    }

    public List<Integer> getType2() {
        return type2;
    }

    public void setType1(List<Integer> type1) {
        this.type1 = type1;
    }

    public void setType2(List<Integer> type2) {
        this.type2 = type2;
    }
}
