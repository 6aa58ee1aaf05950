/*
 * Pairs a Sleep record with its list of SleepSegment entries. Both public fields are null until
 * set, and the list is stored by reference. Serialization succeeds only if the Sleep and the
 * segments are themselves serializable.
 */
package com.dorlebex.hitfitpro.main.service.entity;

import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;

import java.io.Serializable;
import java.util.List;

public class SleepEntity implements Serializable {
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
