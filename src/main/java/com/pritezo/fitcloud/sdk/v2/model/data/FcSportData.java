/*
 * One sport session: a timestamp kept by FcTimestampData, totals for type, duration, distance,
 * calories and steps, an optional list of FcSportItem entries and an optional sportId.
 * FcSyncData.toSport returns these through SyncDataParser.parseSportData.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 运动
 */
public final class FcSportData extends FcTimestampData {

    public final int type;
    public final int duration;
    public final float distance;
    public final float calories;
    public final int steps;
    /**
     * items and sportId may be null, so callers must check before iterating the list or using the
     * id.
     */
    public final @Nullable List<FcSportItem> items;
    public final @Nullable String sportId;

    /**
     * Totals are not derived from items; both are stored as passed, so nothing here keeps them
     * consistent with each other.
     */
    public FcSportData(long timestamp, int type, int duration, float distance, float calories, int steps,
                       @Nullable List<FcSportItem> items, @Nullable String sportId) {
        super(timestamp);
        this.type = type;
        this.duration = duration;
        this.distance = distance;
        this.calories = calories;
        this.steps = steps;
        this.items = items;
        this.sportId = sportId;
    }

    public final int getType() {
        return type;
    }

    public final int getDuration() {
        return duration;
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

    public final int getSteps() {
        return steps;
    }

    public final @Nullable List<FcSportItem> getItems() {
        return items;
    }

    public final @Nullable String getSportId() {
        return sportId;
    }
}
