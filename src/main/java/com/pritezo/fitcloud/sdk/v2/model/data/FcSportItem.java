/*
 * One entry within a sport session, holding duration, distance, calories, steps and heart rate,
 * all final and set in the constructor. FcSportData holds an optional list of these beside its own
 * totals.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

/**
 * 运动数据项
 */
@SuppressWarnings("ClassCanBeRecord")
public final class FcSportItem {
    public final int duration;
    public final float distance;
    public final float calories;
    public final int steps;
    public final int heartRate;

    /**
     * Values are stored without checks, and nothing here adds them into the FcSportData totals.
     */
    public FcSportItem(int duration, float distance, float calories, int steps, int heartRate) {
        this.duration = duration;
        this.distance = distance;
        this.calories = calories;
        this.steps = steps;
        this.heartRate = heartRate;
    }

    public final int getDuration() {
        return duration;
    }

    public final float getDistance() {
        return distance;
    }

    public final float getCalories() {
        return calories;
    }

    public final int getSteps() {
        return steps;
    }

    public final int getHeartRate() {
        return heartRate;
    }
}
