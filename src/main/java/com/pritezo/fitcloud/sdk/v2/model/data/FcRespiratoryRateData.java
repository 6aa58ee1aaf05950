/*
 * Respiratory rate record with one final int rate and a timestamp kept by FcTimestampData;
 * FcSyncData.toRespiratoryRate and toRespiratoryRateMeasure both return it.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

/**
 * 呼吸率
 */
@SuppressWarnings("ClassCanBeRecord")
public final class FcRespiratoryRateData extends FcTimestampData {

    public final int rate;

    public FcRespiratoryRateData(long timestamp, int rate) {
        super(timestamp);
        this.rate = rate;
    }

    public final int getRate() {
        return rate;
    }
}
