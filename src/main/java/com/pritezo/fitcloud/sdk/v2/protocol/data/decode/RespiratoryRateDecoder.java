/*
 * Decodes one-byte respiratory-rate items stamped with the caller's timestamp. Readings later than
 * getMaxTime() and zero rates are dropped.
 */
package com.pritezo.fitcloud.sdk.v2.protocol.data.decode;

import com.pritezo.fitcloud.sdk.v2.model.data.FcRespiratoryRateData;

import org.jetbrains.annotations.NotNull;

public final class RespiratoryRateDecoder
        extends
        DataItemDecoder<FcRespiratoryRateData> {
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

        // Masked to 0..255, so the check below rejects only zero.
        int rate = itemPacket[0] & 0xff;
        if (rate <= 0) {
            return;
        }
        getItems().add(new FcRespiratoryRateData(timestamp, rate));
    }
}
