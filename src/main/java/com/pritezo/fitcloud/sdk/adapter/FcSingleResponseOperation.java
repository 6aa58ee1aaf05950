/*
 * Holds one packet to send and one packet for the expected reply, and returns each from its
 * getter. The operation's result type is the packet itself.
 */
package com.pritezo.fitcloud.sdk.adapter;

import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;

import org.jetbrains.annotations.NotNull;

/**
 * Single Response operation
 * <br>
 * 执行操作
 * <br>
 * 等待回复，一个等待回复的包
 */
public final class FcSingleResponseOperation extends FcAbsResponseOperation<FcProtocolPacket> {

    public final @NotNull FcProtocolPacket sendPacket;
    /**
     * Stored next to the send packet and returned unchanged by getReceive.
     */
    public final @NotNull FcProtocolPacket receivePacket;

    public FcSingleResponseOperation(@NotNull FcProtocolPacket send, @NotNull FcProtocolPacket receive) {
        super();
        this.sendPacket = send;
        this.receivePacket = receive;
    }


    @Override
    public @NotNull FcProtocolPacket getReceive() {
        return receivePacket;
    }

    @Override
    public @NotNull FcProtocolPacket getSend() {
        return sendPacket;
    }
}
