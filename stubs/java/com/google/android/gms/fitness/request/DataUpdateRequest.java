/*
 * Holds a data set, a time interval kept in nanoseconds and a reply callback; the builder checks
 * that the set is present, that the start is above zero, that the end is not before the start, and
 * that each point lies inside the interval.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.internal.fitness.zzcp;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Fit's DataUpdateRequest (play-services-fitness is not served): a data set
 * that replaces the history of its source inside a time interval.
 */
public final class DataUpdateRequest {
    final DataSet dataSet;
    final long startNanos;
    final long endNanos;
    final zzcp callback;

    DataUpdateRequest(DataSet dataSet, long startNanos, long endNanos, zzcp callback) {
        this.dataSet = dataSet;
        this.startNanos = startNanos;
        this.endNanos = endNanos;
        this.callback = callback;
    }

    public DataUpdateRequest(DataUpdateRequest request, zzcp callback) {
        this(request.dataSet, request.startNanos, request.endNanos, callback);
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    public static final class Builder {
        DataSet dataSet;
        long startNanos;
        long endNanos;

        public Builder setDataSet(DataSet dataSet) {
            this.dataSet = dataSet;
            return this;
        }

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit unit) {
            this.startNanos = unit.toNanos(startTime);
            this.endNanos = unit.toNanos(endTime);
            return this;
        }

        /** The data set and a forward interval are required, and every point must lie inside it. */
        public DataUpdateRequest build() {
            if (dataSet == null) {
                throw new IllegalStateException("Must set the data set");
            }
            if (startNanos <= 0 || endNanos < startNanos) {
                throw new IllegalStateException("Must set a valid time interval");
            }
            for (DataPoint point : dataSet.getDataPoints()) {
                if (point.getStartTime(TimeUnit.NANOSECONDS) < startNanos || point.getEndTime(TimeUnit.NANOSECONDS) > endNanos) {
                    throw new IllegalStateException("Data point outside the update interval");
                }
            }
            return new DataUpdateRequest(dataSet, startNanos, endNanos, null);
        }
    }
}
