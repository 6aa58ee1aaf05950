/*
 * Holds one parsed type-length-value entry: its type byte and payload bytes, with the array stored
 * as given, not copied.
 */
package com.pritezo.fitcloud.sdk.v2.features;

import org.jetbrains.annotations.NotNull;

public final class TlvItem {
    public final byte type;
    @NotNull
    public final byte[] data;

    public TlvItem(byte type, @NotNull byte[] data) {
        this.type = type;
        this.data = data;
    }

    public byte getType() {
        return type;
    }

    @NotNull
    public byte[] getData() {
        return data;
    }
}
