/*
 * Decodes two-byte blood-pressure items, systolic first and diastolic second, stamped with the
 * timestamp the caller passes. Readings later than getMaxTime() are dropped, and so are readings
 * where either value is zero.
 */
package com.pritezo.fitcloud.sdk.v2.protocol.data.decode;

import com.pritezo.fitcloud.sdk.v2.model.data.FcBloodPressureData;

import org.jetbrains.annotations.NotNull;

public final class BloodPressureDecoder
        extends
        DataItemDecoder<FcBloodPressureData> {
    public final int packetSize = 2;

    @Override
    public int getPacketSize() {
        return packetSize;
    }

    @Override
    public void decodeItem(final long timestamp, @NotNull final byte[] itemPacket) {
        if (timestamp > getMaxTime()) {
            return;
        }

        int sbp = itemPacket[0] & 0xff;
        int dbp = itemPacket[1] & 0xff;
        // Both values are masked to 0..255, and a reading is kept only when both are non-zero.
        if (sbp > 0 && dbp > 0) {
            getItems().add(new FcBloodPressureData(timestamp, sbp, dbp));
        }
    }
}
