/*
 * Collects one ECG recording per header. onStart clears the state and opens a fresh sample list,
 * and decodeItem appends each non-zero sample. onFinish emits a single FcEcgData holding the time
 * of the first kept sample, a sampling rate and the whole list. Nothing is emitted when no sample
 * was kept.
 */
package com.pritezo.fitcloud.sdk.v2.protocol.data.decode;

import com.pritezo.fitcloud.sdk.v2.model.data.FcEcgData;
import com.pritezo.fitcloud.sdk.v2.protocol.data.DataDecoder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EcgDecoder extends DataItemDecoder<FcEcgData> {

    @Nullable
    public Long firstTime;
    @NotNull
    public final ArrayList<DataDecoder.Header> headers = new ArrayList<>();
    @Nullable
    public ArrayList<Integer> values;
    public final int packetSize = 2;

    @Override
    public int getPacketSize() {
        return packetSize;
    }

    @Override
    public void decodeItem(final long date, @NotNull final byte[] itemPacket) {
        if (date > getMaxTime()) {
            return;
        }

        // Unsigned big-endian 16-bit value: bytes 0x01 0xF4 give 500. It can never be negative, so
        // only zero is rejected.
        int value = ((itemPacket[0] & 0xff) << 8) | (itemPacket[1] & 0xff);
        if (value <= 0) {
            return;
        }

        if (firstTime == null) {
            firstTime = date;
        }
        if (values != null) {
            values.add(value);
        }
    }

    @Override
    public void onStart(@NotNull final DataDecoder.Header header) {
        firstTime = null;
        headers.clear();
        headers.add(header);
        // A new list for each recording, so a list already handed to an FcEcgData is not appended
        // to again.
        values = new ArrayList<>(10000);
    }

    @Override
    public void onFinish(@NotNull final DataDecoder.Header header) {
        if (firstTime == null) {
            return;
        }
        long timestamp = firstTime;

        final ArrayList<Integer> values_ = values;
        if (values_ == null) return;
        if (values_.isEmpty()) return;
        int samplingRate = 100;
        if (!headers.isEmpty()) {
            long interval = headers.get(0).interval;
            if (interval > 0) {
                // The rate is 1000 divided by the first header's interval, so an interval of 4
                // gives 250. A zero or negative interval keeps the default of 100.
                samplingRate = 1000 / (int) interval;
            }
        }
        getItems().add(new FcEcgData(timestamp, samplingRate, values_));
    }
}
