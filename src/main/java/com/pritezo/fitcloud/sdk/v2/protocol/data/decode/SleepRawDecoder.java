/*
 * Turns each 3-byte raw sleep sample into an FcSleepRawItem dated from its record header. The
 * first two bytes form one number, and the third is an unsigned heart rate.
 */
package com.pritezo.fitcloud.sdk.v2.protocol.data.decode;

import androidx.annotation.NonNull;

import com.pritezo.fitcloud.sdk.util.BytesUtil;
import com.pritezo.fitcloud.sdk.v2.model.production.FcSleepRawItem;

/** Raw sleep samples, one per interval: [movement count 2][heart rate]. */
public final class SleepRawDecoder extends DataItemDecoder<FcSleepRawItem> {

    @Override
    public int getPacketSize() {
        return 3;
    }

    @Override
    public void decodeItem(long timestamp, @NonNull byte[] itemPacket) {
        // Samples dated past getMaxTime() are skipped, but DataDecoder still counts them toward
        // the record.
        if (timestamp > getMaxTime()) return;
        getItems().add(new FcSleepRawItem(timestamp, BytesUtil.bytes2Int(itemPacket, 0, 2, true), itemPacket[2] & 0xFF));
    }
}
