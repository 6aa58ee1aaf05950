/*
 * Two live streams built the same way. Each subscribes to the queue's incoming packets first, then
 * sends the start packet, and sends the stop packet from doFinally however the stream ends. The
 * health stream decodes each matching result with the device info and finishes by itself after
 * count results. The ECG stream turns each packet into samples and runs until it is disposed or
 * times out. A failed start send reaches the subscriber through the wrapper as an error, and stop
 * packets take a new FcReleaseSemaphore rather than the operation's.
 */
package com.pritezo.fitcloud.sdk.v2.operation

import com.pritezo.fitcloud.sdk.adapter.FcProtocolOperation
import com.pritezo.fitcloud.sdk.adapter.FcQueueSimpleEmitterWrapper
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.protocol.serialization.FcProtocolQueue
import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore
import com.pritezo.fitcloud.sdk.util.BytesUtil
import com.pritezo.fitcloud.sdk.v2.model.config.FcDeviceInfo
import com.pritezo.fitcloud.sdk.v2.model.data.FcHealthDataResult
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec
import io.reactivex.rxjava3.core.ObservableEmitter
import java.util.concurrent.TimeUnit

/**
 * Live measurement: (5,0x11) [type][count] starts it; the watch answers each result as (5,0x12)
 * in the layout of the latest health data; after count results (or on dispose) (5,0x13) stops it.
 */
internal class HealthRealTimeOperation(
    private val type: Int,
    private val count: Int,
    private val deviceInfo: FcDeviceInfo
) : FcProtocolOperation<FcHealthDataResult>() {

    override fun protectedRun(emitter: ObservableEmitter<FcHealthDataResult>, releaseSemaphore: FcReleaseSemaphore, fcProtocolQueue: FcProtocolQueue) {
        val wrapper = FcQueueSimpleEmitterWrapper(emitter, releaseSemaphore)
        // Subscribing before the start packet goes out means no answer can arrive unseen. The
        // timeout covers every wait, including the one before the first result, so 60 s with no
        // result ends the stream with an error, and doFinally then sends the stop.
        fcProtocolQueue.receiveProtocolPacket()
            .filter { it.cmdId.toInt() == 5 && it.keyId.toInt() == 0x12 }
            .timeout(60, TimeUnit.SECONDS)
            .take(count.toLong())
            .map { ProtocolCodec.decodeLatestHealthData(it, deviceInfo) }
            .doFinally { stop(fcProtocolQueue) }
            .subscribe(wrapper)
        try {
            // Type and count each go out as a single byte.
            fcProtocolQueue.sendProtocolPacket(FcProtocolPacket(5, 0x11, byteArrayOf(type.toByte(), count.toByte())), releaseSemaphore)
        } catch (e: Exception) {
            wrapper.onError(e)
        }
    }

    private fun stop(queue: FcProtocolQueue) {
        try {
            queue.sendProtocolPacket(FcProtocolPacket(5, 0x13), FcReleaseSemaphore())
        } catch (e: Exception) {
            // the link is gone; the watch stops by itself
        }
    }
}

/**
 * Live ECG: (5,0x14) starts it; the watch streams (5,0x15) packets of 16-bit big-endian samples
 * until the subscription is disposed, which sends (5,0x16).
 */
internal class EcgRealTimeOperation : FcProtocolOperation<IntArray>() {

    override fun protectedRun(emitter: ObservableEmitter<IntArray>, releaseSemaphore: FcReleaseSemaphore, fcProtocolQueue: FcProtocolQueue) {
        val wrapper = FcQueueSimpleEmitterWrapper(emitter, releaseSemaphore)
        fcProtocolQueue.receiveProtocolPacket()
            .filter { it.cmdId.toInt() == 5 && it.keyId.toInt() == 0x15 }
            .timeout(15, TimeUnit.SECONDS)
            .map { packet ->
                val v = packet.keyData ?: throw FcFormatException(packet)
                // An odd trailing byte is dropped: a 7-byte payload gives three samples, from
                // bytes 0-1, 2-3 and 4-5. A packet with no data ends the stream with
                // FcFormatException.
                IntArray(v.size / 2) { BytesUtil.bytes2Short(v, it * 2, 2, true).toInt() }
            }
            .doFinally {
                // Runs on error, timeout or dispose alike, so the stop packet goes out however the
                // stream ends.
                try {
                    fcProtocolQueue.sendProtocolPacket(FcProtocolPacket(5, 0x16), FcReleaseSemaphore())
                } catch (e: Exception) {
                    // the link is gone
                }
            }
            .subscribe(wrapper)
        try {
            fcProtocolQueue.sendProtocolPacket(FcProtocolPacket(5, 0x14), releaseSemaphore)
        } catch (e: Exception) {
            wrapper.onError(e)
        }
    }
}
