package com.google.android.gms.fitness.data;

import android.content.Context;

/**
 * Stand-in for Google Fit's DataSource (play-services-fitness is not served): where a stream of
 * data comes from (raw or derived, its data type, the app package and a stream name).
 */
public final class DataSource {
    public static final int TYPE_RAW = 0;

    final int type;
    final DataType dataType;
    final String appPackageName;
    final String streamName;

    DataSource(Builder builder) {
        this.type = builder.type;
        this.dataType = builder.dataType;
        this.appPackageName = builder.appPackageName;
        this.streamName = builder.streamName;
    }

    /** Names the stream uniquely: type, data type, app package and stream name. */
    public String getStreamIdentifier() {
        // The data type enters through its toString, which gives the bare name in this stub.
        return (type == TYPE_RAW ? "raw" : "derived") + ":" + dataType + ":" + appPackageName + ":" + streamName;
    }

    public DataType getDataType() {
        return dataType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataSource && ((DataSource) o).getStreamIdentifier().equals(getStreamIdentifier());
    }

    @Override
    public int hashCode() {
        return getStreamIdentifier().hashCode();
    }

    public static final class Builder {
        int type = -1;
        DataType dataType;
        String appPackageName = "";
        String streamName = "";

        public Builder setAppPackageName(Context context) {
            this.appPackageName = context.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /** A source needs its data type and its type (raw or derived). */
        public DataSource build() {
            if (dataType == null) {
                throw new IllegalStateException("Must set data type");
            }
            if (type < 0) {
                throw new IllegalStateException("Must set data source type");
            }
            return new DataSource(this);
        }
    }
}
