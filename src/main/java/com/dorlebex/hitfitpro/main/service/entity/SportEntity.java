/*
 * Pairs a Sport record with its list of SportSegment entries. Both public fields are null until
 * set, and the list is stored by reference. Serialization succeeds only if the Sport and its
 * segments are themselves serializable.
 */
package com.dorlebex.hitfitpro.main.service.entity;

import com.dorlebex.hitfitpro.common.entity.Sport;
import com.dorlebex.hitfitpro.common.entity.SportSegment;

import java.io.Serializable;
import java.util.List;

public class SportEntity implements Serializable {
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
