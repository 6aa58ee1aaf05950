/*
 * Unchecked exception that wraps a protocol packet and reports that packet as its message.
 */
package com.pritezo.fitcloud.sdk.exception;

import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;

import org.jetbrains.annotations.NotNull;

public final class FcFormatException extends FcException {

    @NotNull
    public FcProtocolPacket packet;

    public FcFormatException(@NotNull FcProtocolPacket packet) {
        this.packet = packet;
    }

    /**
     * Built from packet.toString() on every call, so it follows any later reassignment of the
     * public field.
     */
    @NotNull
    @Override
    public String getMessage() {
        return packet.toString();
    }
}
