package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Fit's DataPoint (play-services-fitness is not served): the values of one
 * reading of a data source over a time interval.
 */
public final class DataPoint {
    final DataSource dataSource;
    final Map<Field, Number> values;
    final long startNanos;
    final long endNanos;

    DataPoint(Builder builder) {
        this.dataSource = builder.dataSource;
        this.values = new HashMap<>(builder.values);
        this.startNanos = builder.startNanos;
        this.endNanos = builder.endNanos;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    /**
     * Checks the point before it is sent: every field of its data type holds a value and the time
     * interval is set and not reversed.
     */
    public void zzd() {
        for (Field field : dataSource.getDataType().fields) {
            if (!values.containsKey(field)) {
                throw new IllegalStateException("Field " + field + " not set for " + dataSource.getDataType());
            }
        }
        if (endNanos <= 0 || startNanos > endNanos) {
            throw new IllegalStateException("Invalid time interval " + startNanos + ".." + endNanos);
        }
    }

    public static final class Builder {
        final DataSource dataSource;
        final Map<Field, Number> values = new HashMap<>();
        long startNanos;
        long endNanos;

        Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        public Builder setField(Field field, int value) {
            return put(field, value, Field.FORMAT_INT32);
        }

        public Builder setField(Field field, float value) {
            return put(field, value, Field.FORMAT_FLOAT);
        }

        /** A field must belong to the source's data type and be set in its own format. */
        private Builder put(Field field, Number value, int format) {
            if (!dataSource.getDataType().fields.contains(field) || field.format != format) {
                throw new IllegalArgumentException("Field " + field + " does not take this value in " + dataSource.getDataType());
            }
            values.put(field, value);
            return this;
        }

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit unit) {
            this.startNanos = unit.toNanos(startTime);
            this.endNanos = unit.toNanos(endTime);
            return this;
        }

        public DataPoint build() {
            return new DataPoint(this);
        }
    }
}
