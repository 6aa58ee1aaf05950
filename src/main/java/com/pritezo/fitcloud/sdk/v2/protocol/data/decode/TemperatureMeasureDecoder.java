/*
 * Decodes 8-byte single measurements, each carrying its own date-time, into FcTemperatureData in
 * degrees. The header-based time it is passed is ignored.
 */
package com.pritezo.fitcloud.sdk.v2.protocol.data.decode;

import androidx.annotation.NonNull;

import com.pritezo.fitcloud.sdk.util.BytesUtil;
import com.pritezo.fitcloud.sdk.v2.model.data.FcTemperatureData;
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec;

import java.util.GregorianCalendar;

/** Single measurements, each with its own time: [date-time 4][body, 0.1 C, 2][wrist, 0.1 C, 2]. */
public final class TemperatureMeasureDecoder extends DataItemDecoder<FcTemperatureData> {

    /**
     * One calendar, reused by readTimestamp for every item of this decoder.
     */
    private final GregorianCalendar calendar = new GregorianCalendar();

    @Override
    public int getPacketSize() {
        return 8;
    }

    @Override
    public void decodeItem(long date, @NonNull byte[] itemPacket) {
        // The time comes from the item's first 4 bytes, so the future-time cut tests the
        // measurement's own time, not the record's.
        long timestamp = ProtocolCodec.readTimestamp(itemPacket, 0, calendar);
        if (timestamp > getMaxTime()) return;
        short body = BytesUtil.bytes2Short(itemPacket, 4, 2, true);
        short wrist = BytesUtil.bytes2Short(itemPacket, 6, 2, true);
        // Both zero means no measurement. 368 and 0 would be kept as 36.8 and 0.0.
        if (body == 0 && wrist == 0) return;
        getItems().add(new FcTemperatureData(timestamp, body / 10f, wrist / 10f));
    }
}
