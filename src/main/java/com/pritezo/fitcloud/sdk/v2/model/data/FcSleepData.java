/*
 * One sleep record: a timestamp kept by FcTimestampData and a list of FcSleepItem segments;
 * FcSyncData.toSleep returns a list of these.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 睡眠
 */
@SuppressWarnings("ClassCanBeRecord")
public final class FcSleepData extends FcTimestampData {

    public final @NotNull List<FcSleepItem> items;

    /**
     * The list is stored by reference and its items have a settable endTime, so contents can
     * change after construction.
     */
    public FcSleepData(long timestamp, @NotNull List<FcSleepItem> items) {
        super(timestamp);
        this.items = items;
    }

    public final @NotNull List<FcSleepItem> getItems() {
        return items;
    }
}
