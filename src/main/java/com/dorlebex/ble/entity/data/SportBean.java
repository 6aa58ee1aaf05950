/*
 * Pairs one Sport with its SportSegment list. Both fields are public, and the bean serializes only
 * if the List instance it holds is itself serializable.
 */
package com.dorlebex.ble.entity.data;

import java.io.Serializable;
import java.util.List;

public class SportBean implements Serializable {
    public Sport sport;
    public List<SportSegment> list;

    public List<SportSegment> getList() {
        return list;
    }

    public Sport getSport() {
        return sport;
    }

    public void setList(List<SportSegment> list) {
        this.list = list;
    }

    public void setSport(Sport sport) {
        this.sport = sport;
    }
}
