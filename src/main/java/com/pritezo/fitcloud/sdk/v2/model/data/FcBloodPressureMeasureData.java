/*
 * Blood pressure measurement record: like FcBloodPressureData it holds sbp and dbp after a
 * timestamp kept by FcTimestampData, and it adds a heartRate.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

/**
 * 测量血压
 */
@SuppressWarnings("ClassCanBeRecord")
public final class FcBloodPressureMeasureData extends FcTimestampData {

    public final int sbp;
    public final int dbp;
    public final int heartRate;

    /**
     * No range check is applied, so each value is stored exactly as passed.
     */
    public FcBloodPressureMeasureData(long timestamp, int sbp, int dbp, int heartRate) {
        super(timestamp);
        this.sbp = sbp;
        this.dbp = dbp;
        this.heartRate = heartRate;
    }

    public final int getSbp() {
        return sbp;
    }

    public final int getDbp() {
        return dbp;
    }

    public final int getHeartRate() {
        return heartRate;
    }
}
