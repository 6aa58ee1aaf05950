/*
 * Sends the phone's clock to the device, building a new packet from System.currentTimeMillis each
 * time the send packet is requested rather than taking a time from the caller. No receive packet
 * is set.
 */
package com.pritezo.fitcloud.sdk.v2.operation;

import com.pritezo.fitcloud.sdk.adapter.FcAbsResponseOperation;
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 设置时间(与[设置时间]区别在于使用当前时间而不是显示传参)
 */
public final class SetCurrentTimeOperation extends FcAbsResponseOperation<Unit> {


    @NotNull
    @Override
    public FcProtocolPacket getSend() {
        return ProtocolCodec.setTime(System.currentTimeMillis());
    }

    @Nullable
    @Override
    public FcProtocolPacket getReceive() {
        return null;
    }
}
