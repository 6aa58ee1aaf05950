/*
 * Heart rate record: one final int heartRate plus a timestamp kept by FcTimestampData; FcSyncData
 * returns lists of it from both toHeartRate and toHeartRateMeasure.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

/**
 * 心率
 */
@SuppressWarnings("ClassCanBeRecord")
public final class FcHeartRateData extends FcTimestampData {

    public final int heartRate;

    public FcHeartRateData(long timestamp, int heartRate) {
        super(timestamp);
        this.heartRate = heartRate;
    }

    public final int getHeartRate() {
        return heartRate;
    }
}
