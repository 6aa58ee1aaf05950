/*
 * Carries one summary's distance, calories, steps and heart-rate figures as plain ints, plus a
 * list of ClockTime splits, each behind a getter and setter; nothing is computed or checked, and
 * setSplits keeps the caller's list object itself.
 */
package app.sport.model;

import java.util.List;

public class LapSummary {
    public int distance;
    public int calories;
    public int steps;
    public int heartRate;
    public List<ClockTime> splits;

    public int getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }

    public List<ClockTime> getSplits() {
        return splits;
    }

    public int getSteps() {
        return steps;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setSplits(List<ClockTime> splits) {
        this.splits = splits;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setLabel(String paceLabel) {

    }
}
