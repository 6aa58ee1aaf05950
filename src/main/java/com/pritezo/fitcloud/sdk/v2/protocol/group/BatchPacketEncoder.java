/*
 * Splits a list of items into packet payloads. encodeItem turns each item into bytes, and
 * buildPackets packs those bytes back to back after a leading count byte. A new chunk starts when
 * the next item would reach bufferSize, and wrapPacket wraps each chunk. Subclasses set maxCount
 * before buildPackets runs.
 */
package com.pritezo.fitcloud.sdk.v2.protocol.group;

import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class BatchPacketEncoder<T> {

    @Nullable
    public final List<T> items;

    public int bufferSize = 387;
    public int maxCount = Integer.MAX_VALUE;

    public BatchPacketEncoder(@Nullable List<T> items) {
        this.items = items;
    }

    public abstract FcProtocolPacket wrapPacket(byte[] content);

    @NonNull
    public final List<FcProtocolPacket> buildPackets() {
        ArrayList<byte[]> lists = new ArrayList<>();

        byte[] bytes = new byte[bufferSize];

        // A null list counts as empty, and counts above 255 keep only the low byte.
        int itemCount = Math.min(maxCount, items == null ? 0 : items.size());
        bytes[0] = (byte) itemCount;//Number of items

        int x = 1;
        for (int i = 0; i < itemCount; i++) {
            final T item = items.get(i);
            final byte[] currentBuff = encodeItem(i, item);

            //Flush the current chunk to the list when the item does not fit
            if (currentBuff.length + x >= bufferSize) {
                // Chunks hold at most bufferSize - 1 bytes: with x at 300 and an 87-byte item, 387
                // >= 387 flushes 300 bytes. The buffer is reused, so every chunk starts with the
                // total count.
                byte[] eventBuff = new byte[x];
                System.arraycopy(bytes, 0, eventBuff, 0, eventBuff.length);
                x = 1;
                lists.add(eventBuff);
            }
            System.arraycopy(currentBuff, 0, bytes, x, currentBuff.length);
            x += currentBuff.length;

            if (i == itemCount - 1) {
                byte[] eventBuff = new byte[x];
                System.arraycopy(bytes, 0, eventBuff, 0, eventBuff.length);
                lists.add(eventBuff);
            }
        }

        ArrayList<FcProtocolPacket> packets = new ArrayList<>();
        // With no items, one packet carries just a zero count byte.
        if (lists.size() <= 0) {
            byte[] buff = new byte[1];
            packets.add(wrapPacket(buff));
        } else {
            for (byte[] buff : lists) {
                packets.add(wrapPacket(buff));
            }
        }
        return packets;
    }

    public abstract byte[] encodeItem(int index, @NonNull T item);
}
