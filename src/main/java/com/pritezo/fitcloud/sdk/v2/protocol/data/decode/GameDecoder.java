/*
 * Decodes 12-byte game items by passing each one to ProtocolCodec.readTimestampData with a
 * calendar reused across items. The result is kept unless its timestamp is later than
 * getMaxTime().
 */
package com.pritezo.fitcloud.sdk.v2.protocol.data.decode;

import com.pritezo.fitcloud.sdk.v2.model.data.FcGameData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcTimestampData;
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.jetbrains.annotations.NotNull;

public final class GameDecoder
        extends
        DataItemDecoder<FcGameData> {
    @NotNull
    public final GregorianCalendar calendar = new GregorianCalendar();
    public final int packetSize = 12;

    @Override
    public int getPacketSize() {
        return packetSize;
    }

    @Override
    public void decodeItem(final long date, @NotNull final byte[] itemPacket) {
        // The date argument is unused; the time comes from the item itself.
        FcTimestampData itemData = ProtocolCodec.readTimestampData(itemPacket, 0, calendar);
        if (itemData.getTimestamp() > getMaxTime()) {
            return;
        }
        ((ArrayList) getItems()).add(itemData);
    }
}
