/*
 * Describes a single packet that is sent with no reply packet attached, so the operation's result
 * type is Unit.
 */
package com.pritezo.fitcloud.sdk.adapter;

import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * No response operation
 * <br>
 * 执行操作
 * <br>
 * 不等待回复，一个不等待回复的包
 */
public final class FcNoResponseOperation extends FcAbsResponseOperation<Unit> {

    public final @NotNull FcProtocolPacket sendPacket;

    public FcNoResponseOperation(@NotNull FcProtocolPacket send) {
        super();
        this.sendPacket = send;
    }

    @Override
    public @Nullable FcProtocolPacket getReceive() {
        // Returns null because only the send packet is stored.
        return null;
    }

    @Override
    public @NotNull FcProtocolPacket getSend() {
        return sendPacket;
    }
}
