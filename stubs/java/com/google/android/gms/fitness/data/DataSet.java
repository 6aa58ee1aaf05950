/*
 * Holds one data source's points in an unmodifiable copy made at build time; the builder needs a
 * non-null source and rejects points from other streams.
 */
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Fit's DataSet (play-services-fitness is not served): the data points of one
 * data source.
 */
public final class DataSet {
    final DataSource dataSource;
    final List<DataPoint> dataPoints;

    DataSet(DataSource dataSource, List<DataPoint> dataPoints) {
        this.dataSource = dataSource;
        this.dataPoints = Collections.unmodifiableList(new ArrayList<>(dataPoints));
    }

    public static Builder builder(DataSource dataSource) {
        if (dataSource == null) {
            throw new NullPointerException("DataSource should be specified");
        }
        return new Builder(dataSource);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }

    public static final class Builder {
        final DataSource dataSource;
        final List<DataPoint> points = new ArrayList<>();

        Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        /** A point joins only the set of its own source. */
        public Builder add(DataPoint point) {
            if (!dataSource.equals(point.getDataSource())) {
                throw new IllegalArgumentException("Data point source " + point.getDataSource().getStreamIdentifier()
                        + " does not match the data set's " + dataSource.getStreamIdentifier());
            }
            points.add(point);
            return this;
        }

        public DataSet build() {
            return new DataSet(dataSource, points);
        }
    }
}
