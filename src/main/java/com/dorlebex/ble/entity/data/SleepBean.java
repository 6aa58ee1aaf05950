/*
 * Pairs one Sleep with the SleepSegment entries that belong to it. Both fields are public, so they
 * can be read or set directly as well as through the accessors.
 */
package com.dorlebex.ble.entity.data;

import java.io.Serializable;
import java.util.List;

public class SleepBean implements Serializable {
    public Sleep sleep;
    public List<SleepSegment> list;

    public List<SleepSegment> getList() {
        return list;
    }

    public Sleep getSleep() {
        return sleep;
    }

    public void setList(List<SleepSegment> list) {
        this.list = list;
    }

    public void setSleep(Sleep sleep) {
        this.sleep = sleep;
    }
}
