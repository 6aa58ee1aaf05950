/*
 * Decodes five-byte pressure items that carry their own time. Bytes 0 to 3 go through
 * ProtocolCodec.readTimestamp with a reused calendar, and byte 4 is the value.
 */
package com.pritezo.fitcloud.sdk.v2.protocol.data.decode;

import com.pritezo.fitcloud.sdk.v2.model.data.FcPressureData;
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec;

import java.util.GregorianCalendar;

import org.jetbrains.annotations.NotNull;

public final class PressureTimedDecoder
        extends
        DataItemDecoder<FcPressureData> {
    @NotNull
    public final GregorianCalendar calendar = new GregorianCalendar();
    public final int packetSize = 5;

    @Override
    public int getPacketSize() {
        return packetSize;
    }

    @Override
    public void decodeItem(final long date, @NotNull final byte[] itemPacket) {
        // The date parameter is ignored; filtering against getMaxTime() uses the item's own time.
        final long timestamp = ProtocolCodec.readTimestamp(itemPacket, 0, calendar);
        if (timestamp > getMaxTime()) {
            return;
        }

        int f = itemPacket[4] & 0xff;
        // After masking, f lies in 0..255, so the effective rejection here is zero.
        if (f <= 0 || f >= 256) {
            return;
        }

        getItems().add(new FcPressureData(timestamp, f));
    }
}
