/*
 * Sends a list of packets through the protocol queue without waiting for any reply, and completes
 * without emitting a value. The same release semaphore goes with every packet and is released
 * once, after the loop or when a send throws.
 */
package com.pritezo.fitcloud.sdk.adapter;

import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;
import com.pritezo.fitcloud.sdk.protocol.serialization.FcProtocolQueue;
import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Group no response operation
 * <br>
 * 执行操作
 * <br>
 * 不等待回复，多个不等待回复的包
 */
public final class FcGroupNoResponseOperation extends FcProtocolOperation<Unit> {

    public final @NotNull List<FcProtocolPacket> packets;

    public FcGroupNoResponseOperation(@NotNull List<FcProtocolPacket> packets) {
        super();
        this.packets = packets;
    }

    @Override
    public void protectedRun(
            @NotNull ObservableEmitter<Unit> emitter, @NotNull FcReleaseSemaphore releaseSemaphore,
            @NotNull FcProtocolQueue fcProtocolQueue) {
        try {
            // An empty list skips the loop, so the semaphore is released and the operation
            // completes at once.
            for (FcProtocolPacket packet : packets) {
                fcProtocolQueue.sendProtocolPacket(packet, releaseSemaphore);
            }
            releaseSemaphore.release();
            emitter.onComplete();
        } catch (Exception e) {
            // Packets before the one that threw have already gone to the queue, and the rest are
            // not sent.
            releaseSemaphore.release();
            emitter.tryOnError(e);
        }
    }

}
