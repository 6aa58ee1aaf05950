/*
 * Pairs one DailySteps record with its DailyStepsSegment list, in the same shape as SleepBean and
 * SportBean. Both fields are public, and nothing checks that the list matches the record.
 */
package com.dorlebex.ble.entity.data;

import java.io.Serializable;
import java.util.List;

public class StepBean implements Serializable {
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
