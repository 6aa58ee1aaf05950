/*
 * Blood oxygen record with a timestamp passed to FcTimestampData and one final int oxygen; both
 * FcSyncData.toOxygen and toOxygenMeasure build it.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

/**
 * 血氧
 */
@SuppressWarnings("ClassCanBeRecord")
public final class FcOxygenData extends FcTimestampData {

    public final int oxygen;

    public FcOxygenData(long timestamp, int oxygen) {
        super(timestamp);
        this.oxygen = oxygen;
    }

    public final int getOxygen() {
        return oxygen;
    }
}
