/*
 * Abstract base holding a timestamp fixed at construction and returned by getTimestamp.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

public abstract class FcTimestampData {

    public final long timestamp;

    public FcTimestampData(long timestamp) {
        this.timestamp = timestamp;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
