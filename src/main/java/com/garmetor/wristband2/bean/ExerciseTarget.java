/*
 * Mutable holder for the daily goal passed to WristbandManager.setExerciseTarget. The public
 * fields and the setters write the same values, with no range checks.
 */
package com.garmetor.wristband2.bean;

/**
 * The daily goal for the watch: steps, distance (metres), calories and when it was set.
 */
public class ExerciseTarget {
    public int step;
    public int distance;
    public int calorie;
    /**
     * Held as a long. The class never fills it, so it stays 0 until a caller sets it.
     */
    public long timestamp;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
