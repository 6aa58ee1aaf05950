/*
 * Decodes blood-pressure measurements that carry their own time. Bytes 0 to 3 are read as a
 * timestamp with a calendar reused across items, and bytes 4 and 5 are systolic and diastolic. A
 * seventh byte holding heart rate is present only when hasExtra is set.
 */
package com.pritezo.fitcloud.sdk.v2.protocol.data.decode;

import com.pritezo.fitcloud.sdk.v2.model.data.FcBloodPressureMeasureData;
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec;

import java.util.GregorianCalendar;

import org.jetbrains.annotations.NotNull;

public final class BloodPressureMeasureDecoder
        extends
        DataItemDecoder<FcBloodPressureMeasureData> {

    public final boolean hasExtra;
    @NotNull
    public final GregorianCalendar calendar;
    public final int packetSize;

    public BloodPressureMeasureDecoder(boolean hasExtra) {
        this.hasExtra = hasExtra;
        calendar = new GregorianCalendar();
        // packetSize has to agree with hasExtra, because decodeItem reads itemPacket[6] only when
        // the extra byte is expected.
        packetSize = hasExtra ? 7 : 6;
    }

    @Override
    public int getPacketSize() {
        return packetSize;
    }

    @Override
    public void decodeItem(final long date, @NotNull final byte[] itemPacket) {
        // The date argument is ignored; the item's own time is checked against getMaxTime().
        final long timestamp = ProtocolCodec.readTimestamp(itemPacket, 0, calendar);
        if (timestamp > getMaxTime()) {
            return;
        }

        int sbp = itemPacket[4] & 0xff;
        int dbp = itemPacket[5] & 0xff;
        if (sbp > 0 && dbp > 0) {
            // hr stays 0 when the device sends no extra byte.
            int hr = 0;
            if (hasExtra) {
                hr = itemPacket[6] & 0xff;
            }
            getItems().add(new FcBloodPressureMeasureData(timestamp, sbp, dbp, hr));
        }
    }
}
