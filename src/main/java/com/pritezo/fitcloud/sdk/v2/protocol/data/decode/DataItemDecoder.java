package com.pritezo.fitcloud.sdk.v2.protocol.data.decode;

import androidx.annotation.NonNull;

import com.pritezo.fitcloud.sdk.v2.protocol.data.DataDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the items of one sync type, each getPacketSize() bytes. Items dated after getMaxTime()
 * (more than an hour ahead of the phone's clock) are dropped as bad data.
 */
public abstract class DataItemDecoder<T> {

    /**
     * One hour in milliseconds.
     */
    private static final long MAX_AHEAD_MS = 3600_000L;

    /**
     * Items pile up across records and calls, so one decoder serves one decode.
     */
    private final List<T> items = new ArrayList<>();
    /**
     * The limit is fixed when the decoder is made, not when items are decoded.
     */
    private final long maxTime = System.currentTimeMillis() + MAX_AHEAD_MS;

    public abstract int getPacketSize();

    /** timestamp: the item's time from its record header (decoders with dated items use their own). */
    public abstract void decodeItem(long timestamp, @NonNull byte[] itemPacket);

    /** Before the items of a record. */
    public void onStart(@NonNull DataDecoder.Header header) {
    }

    /** After the items of a record. */
    public void onFinish(@NonNull DataDecoder.Header header) {
    }

    @NonNull
    public List<T> getItems() {
        return items;
    }

    public long getMaxTime() {
        return maxTime;
    }
}
