/*
 * Immutable message holding a type code and an optional payload, which may be null.
 */
package com.pritezo.fitcloud.sdk.v2.model.message;

import org.jetbrains.annotations.Nullable;

public final class FcMessageInfo {

    public final int type;
    @Nullable
    public final Object data;

    public FcMessageInfo(@FcMessageType int type, @Nullable Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * @see FcMessageType
     * @see FcMessageType#FIND_PHONE
     * @see FcMessageType#STOP_FIND_PHONE
     */
    public final int getType() {
        return type;
    }

    /**
     * Message types below 10000 are public ones.
     */
    public final boolean isPublicMessage$libraryProtocol2_release() {
        // For example FIND_PHONE (0x01) counts as public, while AUDIO_DEVICE_ADDRESS (0x2711,
        // which is 10001) does not.
        return type < 10000;
    }

    @Nullable
    public final Object getData() {
        return data;
    }
}
