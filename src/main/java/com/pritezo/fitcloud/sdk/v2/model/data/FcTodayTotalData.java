/*
 * Immutable snapshot of today's counts, tied to a timestamp that is passed to FcTimestampData. All
 * nine values are fixed by the constructor, and each one can be read either as a public final
 * field or through its getter.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

/**
 * Today's totals the watch keeps: the part not yet synced (steps, calories, distance) and the
 * whole day (steps, calories, distance, walking, sport and sedentary minutes).
 */
public final class FcTodayTotalData extends FcTimestampData {

    public final int steps;
    public final int calories;
    public final int distance;
    public final int totalSteps;
    public final int totalCalories;
    public final int totalDistance;
    public final int totalWalkTime;
    public final int totalSportTime;
    public final int totalSedentaryTime;

    /**
     * Every parameter is an int taken by position, so swapping two of them still compiles and
     * silently mixes the values. Callers must keep this order: timestamp, the three unsynced
     * counts, then the six whole-day totals.
     */
    public FcTodayTotalData(long timestamp, int steps, int calories, int distance, int totalSteps, int totalCalories,
                            int totalDistance, int totalWalkTime, int totalSportTime, int totalSedentaryTime) {
        super(timestamp);
        this.steps = steps;
        this.calories = calories;
        this.distance = distance;
        this.totalSteps = totalSteps;
        this.totalCalories = totalCalories;
        this.totalDistance = totalDistance;
        this.totalWalkTime = totalWalkTime;
        this.totalSportTime = totalSportTime;
        this.totalSedentaryTime = totalSedentaryTime;
    }

    public int getSteps() {
        return steps;
    }

    public int getCalories() {
        return calories;
    }

    public int getDistance() {
        return distance;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public int getTotalCalories() {
        return totalCalories;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public int getTotalWalkTime() {
        return totalWalkTime;
    }

    public int getTotalSportTime() {
        return totalSportTime;
    }

    public int getTotalSedentaryTime() {
        return totalSedentaryTime;
    }
}
