/*
 * Temperature record, per the class comment, with two floats, body and wrist, and a timestamp kept
 * by FcTimestampData; FcSyncData.toTemperature and toTemperatureMeasure both return lists of it.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

/**
 * 体温
 */
@SuppressWarnings("ClassCanBeRecord")
public final class FcTemperatureData extends FcTimestampData {

    public final float body;
    public final float wrist;

    public FcTemperatureData(long timestamp, float body, float wrist) {
        super(timestamp);
        this.body = body;
        this.wrist = wrist;
    }

    public final float getBody() {
        return body;
    }

    public final float getWrist() {
        return wrist;
    }
}
