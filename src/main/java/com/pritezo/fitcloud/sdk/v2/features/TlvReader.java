/*
 * Parses a byte array as entries of a type byte, a one-byte length and that many payload bytes,
 * advancing one public cursor on every read.
 */
package com.pritezo.fitcloud.sdk.v2.features;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TlvReader {
    @NotNull
    public final byte[] data;
    public int position = 0;

    public TlvReader(@NotNull byte[] data) {
        this.data = data;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @NotNull
    public byte[] getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Reads one type-length-value entry; an entry with zero length or running past the end yields null.
     */
    @Nullable
    public TlvItem readItem() {
        if (position >= data.length) return null;
        TlvItem item = null;
        byte type = data[position++];
        if (position >= data.length) return null;
        // Masked to 0–255: bytes 01 02 AA BB give type 1, payload AA BB, position 4.
        int length = 0xff & data[position++];
        if (length > 0) {
            if (data.length >= (position + length)) {
                byte[] dst = new byte[length];
                System.arraycopy(data, position, dst, 0, length);
                item = new TlvItem(type, dst);
            }
        }
        // Runs even without an item, skipping zero-length entries; a truncated entry leaves
        // position past the end.
        position += length;
        return item;
    }

    @Nullable
    public TlvItem readItemOfType(byte type) {
        // Consumes the entry whatever its type, so a mismatch still advances.
        TlvItem item = readItem();
        if (item != null && item.getType() == type) {
            return item;
        } else {
            return null;
        }
    }
}
