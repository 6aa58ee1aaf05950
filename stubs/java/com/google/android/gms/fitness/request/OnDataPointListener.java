package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataPoint;

/**
 * Stand-in for Google Fit's OnDataPointListener (play-services-fitness is not served): told of each
 * data point a sensor delivers.
 */
public interface OnDataPointListener {
    void onDataPoint(DataPoint dataPoint);
}
