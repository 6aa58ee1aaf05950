/*
 * Turns each 4-byte item into an FcTemperatureData dated from its record header. Both signed
 * readings are divided by 10 to give degrees.
 */
package com.pritezo.fitcloud.sdk.v2.protocol.data.decode;

import androidx.annotation.NonNull;

import com.pritezo.fitcloud.sdk.util.BytesUtil;
import com.pritezo.fitcloud.sdk.v2.model.data.FcTemperatureData;

/**
 * Temperatures per interval: [body, 0.1 C, 2][wrist, 0.1 C, 2], signed. Items with both at 0 are
 * left out.
 */
public final class TemperatureDecoder extends DataItemDecoder<FcTemperatureData> {

    @Override
    public int getPacketSize() {
        return 4;
    }

    @Override
    public void decodeItem(long timestamp, @NonNull byte[] itemPacket) {
        if (timestamp > getMaxTime()) return;
        short body = BytesUtil.bytes2Short(itemPacket, 0, 2, true);
        short wrist = BytesUtil.bytes2Short(itemPacket, 2, 2, true);
        // Zero in both fields means no measurement. One non-zero field is enough to keep the item.
        if (body == 0 && wrist == 0) return;
        // Example: body 365 and wrist -12 give 36.5 and -1.2.
        getItems().add(new FcTemperatureData(timestamp, body / 10f, wrist / 10f));
    }
}
