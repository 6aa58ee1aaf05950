package com.pritezo.fitcloud.sdk.v2.model.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The kinds of data a sync brings; a measurement kind with bit 0x80 set is its series of single
 * measurements, each with its own time.
 */
@Retention(RetentionPolicy.CLASS)
public @interface FcSyncDataType {
    int STEP = 1;
    int SLEEP = 2;
    int HEART_RATE = 3;
    int OXYGEN = 4;
    int BLOOD_PRESSURE = 5;
    int RESPIRATORY_RATE = 6;
    int ECG = 7;
    int GPS = 10;
    int SPORT = 16;
    int TEMPERATURE = 17;
    int PRESSURE = 18;
    int GAME = 19;
    /**
     * 131 = 0x80 | HEART_RATE (3). The other *_MEASURE values are built the same way, e.g. 145 =
     * 0x80 | 17.
     */
    int HEART_RATE_MEASURE = 131;
    int OXYGEN_MEASURE = 132;
    int BLOOD_PRESSURE_MEASURE = 133;
    int RESPIRATORY_RATE_MEASURE = 134;
    int TEMPERATURE_MEASURE = 145;
    int PRESSURE_MEASURE = 146;
    /**
     * 255 has bit 0x80 set, but it is a single totals record, not a series.
     */
    int TODAY_TOTAL_DATA = 255;
}
