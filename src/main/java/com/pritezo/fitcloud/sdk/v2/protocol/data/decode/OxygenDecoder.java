/*
 * Decodes one-byte oxygen items stamped with the caller's timestamp. Readings later than
 * getMaxTime() and zero values are dropped.
 */
package com.pritezo.fitcloud.sdk.v2.protocol.data.decode;

import com.pritezo.fitcloud.sdk.v2.model.data.FcOxygenData;

import org.jetbrains.annotations.NotNull;

public final class OxygenDecoder
        extends
        DataItemDecoder<FcOxygenData> {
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
        int value = itemPacket[0] & 0xff;
        if (value <= 0) {
            return;
        }
        getItems().add(new FcOxygenData(timestamp, value));
    }
}
