/*
 * Pressure record, per the class comment, holding one final int pressure and a timestamp for
 * FcTimestampData; FcSyncData.toPressure and toPressureMeasure both yield it.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

/**
 * 压力
 */
@SuppressWarnings("ClassCanBeRecord")
public final class FcPressureData extends FcTimestampData {

    public final int pressure;

    public FcPressureData(long timestamp, int pressure) {
        super(timestamp);
        this.pressure = pressure;
    }

    public final int getPressure() {
        return pressure;
    }
}
