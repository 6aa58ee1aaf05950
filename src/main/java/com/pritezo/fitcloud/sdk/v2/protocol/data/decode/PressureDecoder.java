/*
 * Decodes one-byte pressure items stamped with the caller's timestamp. Readings later than
 * getMaxTime() and zero values are dropped.
 */
package com.pritezo.fitcloud.sdk.v2.protocol.data.decode;

import com.pritezo.fitcloud.sdk.v2.model.data.FcPressureData;

import org.jetbrains.annotations.NotNull;

public final class PressureDecoder
        extends
        DataItemDecoder<FcPressureData> {
    public final int packetSize = 1;

    @Override
    public int getPacketSize() {
        return packetSize;
    }

    @Override
    public void decodeItem(final long timestamp, @NotNull final byte[] itemPacket) {
        if (timestamp > getMaxTime()) {
            return;
        }

        int f = itemPacket[0] & 0xff;
        // After masking, f lies in 0..255, so the effective rejection here is zero.
        if (f <= 0 || f >= 256) {
            return;
        }

        getItems().add(new FcPressureData(timestamp, f));
    }
}
