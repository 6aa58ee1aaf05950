/*
 * Groups GPS points, each an FcGpsItem, under a sportId string and a timestamp kept by
 * FcTimestampData; FcSyncData.toGps returns a list of these from SyncDataParser.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FcGpsData extends FcTimestampData {

    public final @NotNull String sportId;
    public final @NotNull List<FcGpsItem> items;

    /**
     * The items list is kept by reference, not copied, so later changes to the caller's list show
     * through getItems.
     */
    public FcGpsData(long timestamp, @NotNull String sportId, @NotNull List<FcGpsItem> items) {
        super(timestamp);
        this.sportId = sportId;
        this.items = items;
    }

    public final @NotNull String getSportId() {
        return sportId;
    }

    public final @NotNull List<FcGpsItem> getItems() {
        return items;
    }
}
