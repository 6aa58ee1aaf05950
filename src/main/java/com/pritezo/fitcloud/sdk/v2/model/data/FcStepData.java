/*
 * Step record pairing a timestamp kept by FcTimestampData with an int step count and float
 * distance and calories; FcSyncData.toStep returns a list of these.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

/**
 * 步数
 */
@SuppressWarnings("ClassCanBeRecord")
public final class FcStepData extends FcTimestampData {
    public final int step;
    public final float distance;
    public final float calories;

    /**
     * Values are kept exactly as passed, with no range check.
     */
    public FcStepData(long timestamp, int step, float distance, float calories) {
        super(timestamp);
        this.step = step;
        this.distance = distance;
        this.calories = calories;
    }

    public final int getStep() {
        return step;
    }

    /**
     * 距离
     */
    public final float getDistance() {
        return distance;
    }

    /**
     * 热量
     */
    public final float getCalories() {
        return calories;
    }
}
