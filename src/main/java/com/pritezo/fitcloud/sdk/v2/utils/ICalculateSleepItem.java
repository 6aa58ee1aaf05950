package com.pritezo.fitcloud.sdk.v2.utils;

/** A sleep period as SleepCalculateHelper adds it up: its status and start and end times (ms). */
public interface ICalculateSleepItem {

    int getCalculateStatus();

    /**
     * Start and end are both in ms, so their difference is the period's length in ms.
     */
    long getCalculateStartTime();

    long getCalculateEndTime();
}
