/*
 * One sleep segment with a status code and start and end times, readable both through its own
 * getters and through ICalculateSleepItem for shared sleep calculations. The status field is
 * final; startTime is final but endTime can be changed through setEndTime or directly, as it is a
 * public field.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

import com.pritezo.fitcloud.sdk.v2.utils.ICalculateSleepItem;

import org.jetbrains.annotations.NotNull;

public final class FcSleepItem implements ICalculateSleepItem {

    /**
     * Only these three status values are named; the constructor does not check that status is one
     * of them.
     */
    public static final int STATUS_DEEP = 1;
    public static final int STATUS_LIGHT = 2;
    public static final int STATUS_SOBER = 3;

    public final int status;

    /**
     * 开始时间
     */
    public final long startTime;

    /**
     * 结束时间
     */
    public long endTime;

    /**
     * No check that endTime is at or after startTime; a reversed segment is kept as given.
     */
    public FcSleepItem(int status, long startTime, long endTime) {
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public final int getStatus() {
        return status;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    /**
     * The only setter, and the only state here that can change after construction.
     */
    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * These overrides return the same fields as the plain getters, so calculation code sees the
     * current endTime after any setEndTime call.
     */
    @Override
    public long getCalculateStartTime() {
        return startTime;
    }

    @Override
    public long getCalculateEndTime() {
        return endTime;
    }

    @Override
    public int getCalculateStatus() {
        return status;
    }

    public static final class Companion {
        public Companion() {
        }
    }

    @NotNull
    public static final Companion Companion = new Companion();
}
