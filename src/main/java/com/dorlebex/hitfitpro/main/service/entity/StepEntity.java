/*
 * Pairs a DailySteps total with its list of DailyStepsSegment entries. Both public fields are null
 * until set, and the setter keeps the given list by reference. Serialization works only if
 * DailySteps and its segments are themselves serializable.
 */
package com.dorlebex.hitfitpro.main.service.entity;

import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.DailyStepsSegment;

import java.io.Serializable;
import java.util.List;

public class StepEntity implements Serializable {
    public DailySteps dailySteps;
    public List<DailyStepsSegment> list;

    public DailySteps getDailySteps() {
        return dailySteps;
    }

    public List<DailyStepsSegment> getList() {
        return list;
    }

    public void setDailySteps(DailySteps dailySteps) {
        this.dailySteps = dailySteps;
    }

    public void setList(List<DailyStepsSegment> list) {
        this.list = list;
    }
}
