package com.pritezo.fitcloud.sdk.protocol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * One application-level packet: a command group, a key within it and the key's payload.
 * On the link it travels as [cmdId][version 0][keyId][payload length, 2 bytes big-endian][payload]
 * (see FcProtocolQueue for the frame around it).
 */
public final class FcProtocolPacket {

    private final byte cmdId;
    private final byte keyId;
    /**
     * Stored and returned as given, not copied, so changing the array later changes the packet. A
     * null value and an empty array both travel as length 0.
     */
    @Nullable
    private final byte[] keyData;

    public FcProtocolPacket(byte cmdId, byte keyId) {
        this(cmdId, keyId, null);
    }

    public FcProtocolPacket(byte cmdId, byte keyId, @Nullable byte[] keyData) {
        this.cmdId = cmdId;
        this.keyId = keyId;
        this.keyData = keyData;
    }

    public byte getCmdId() {
        return cmdId;
    }

    public byte getKeyId() {
        return keyId;
    }

    @Nullable
    public byte[] getKeyData() {
        return keyData;
    }

    /** True when the other packet has the same command and key, whatever the payload. */
    public boolean matches(@NonNull FcProtocolPacket other) {
        return cmdId == other.cmdId && keyId == other.keyId;
    }

    @NonNull
    @Override
    public String toString() {
        // The & 0xFF prints byte 0x80 as 80, not FFFFFF80.
        return String.format(Locale.US, "FcProtocolPacket(cmd=0x%02X, key=0x%02X, data=%s)",
                cmdId & 0xFF, keyId & 0xFF, keyData == null ? "null" : com.pritezo.fitcloud.sdk.util.BytesUtil.bytes2HexStr(keyData));
    }
}
