/*
 * Starts a G-sensor data stream on the device and turns its raw frames into FcGSensorData values
 * for the caller. protectedRun subscribes to incoming packets before it sends the start request,
 * so the device's reply cannot arrive before anything is listening. The first matching reply is
 * checked, and a status byte of 1 switches the queue into raw-data mode. From then on each raw
 * frame is mapped into a data object. When the stream ends, fails or is disposed, raw mode is
 * cleared and a stop packet is sent.
 */
package com.pritezo.fitcloud.sdk.v2.operation

import com.pritezo.fitcloud.sdk.adapter.FcProtocolOperation
import com.pritezo.fitcloud.sdk.adapter.FcQueueSimpleEmitterWrapper
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.exception.FcGSensorStartFailedException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.protocol.serialization.FcProtocolQueue
import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore
import com.pritezo.fitcloud.sdk.util.BytesUtil
import com.pritezo.fitcloud.sdk.v2.model.settings.FcGSensorData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.util.concurrent.TimeUnit

class GSensorStartOperation : FcProtocolOperation<FcGSensorData>() {

    override fun protectedRun(
        emitter: ObservableEmitter<FcGSensorData>,
        releaseSemaphore: FcReleaseSemaphore,
        fcProtocolQueue: FcProtocolQueue
    ) {
        val observableEmitterWrapper = FcQueueSimpleEmitterWrapper(
            emitter, releaseSemaphore
        )
        // If no matching reply arrives within 15 seconds, timeout raises an error to the caller,
        // and doOnTerminate still sends the stop packet.
        fcProtocolQueue.receiveProtocolPacket()
            .filter { matchesPacket(it) }
            .timeout(15, TimeUnit.SECONDS)
            .firstOrError()
            .flatMapObservable { toRawObservable(fcProtocolQueue, it) }
            .doOnTerminate { stopRawStream(fcProtocolQueue, releaseSemaphore) }
            .doOnDispose { stopRawStreamOnDispose(fcProtocolQueue, releaseSemaphore) }
            .map { toGSensorData(it) }
            .subscribe(observableEmitterWrapper)
        try {
            // Ask the device to start streaming G-sensor data
            fcProtocolQueue.sendProtocolPacket(
                FcProtocolPacket(
                    5,
                    88
                ),
                releaseSemaphore
            )
        } catch (e: Exception) {
            // A failed send is reported through the same wrapper that the reply stream uses, so
            // the caller sees a single error path.
            observableEmitterWrapper.onError(e)
        }
    }

    // The device answers the start request with cmd 5 / key 89
    private fun matchesPacket(packet: FcProtocolPacket): Boolean {
        return packet.cmdId == 5.toByte()
                && packet.keyId == 89.toByte()
    }

    private fun toRawObservable(
        queue: FcProtocolQueue,
        packet: FcProtocolPacket
    ): Observable<ByteArray> {
        val keyData = packet.keyData
        // Null or empty keyData raises FcFormatException, and a first byte other than 1 raises
        // FcGSensorStartFailedException; either one ends the stream with an error.
        if (keyData != null && keyData.isNotEmpty()) {
            val op = keyData[0]
            if (op != 1.toByte()) {
                throw FcGSensorStartFailedException()
            }
            queue.receiveRawData = true
            // A take window of Long.MAX_VALUE seconds never closes in practice, so the stream
            // lasts until it is disposed or fails.
            return queue.receiveProtocolRaw()
                .take(Long.MAX_VALUE, TimeUnit.SECONDS)
        }
        throw FcFormatException(packet)
    }

    // Raw frames are 8 bytes: 0x5a 0x5a followed by three 16-bit values
    private fun toGSensorData(bytes: ByteArray): FcGSensorData {
        // A frame of any other length, or one without the two leading marker bytes, yields an
        // invalid entry with zeros instead of an error, so a 7-byte frame does not end the stream.
        return if (bytes.size == 8 && bytes[0] == 0x5a.toByte() && bytes[1] == 0x5a.toByte()) {
            val x = BytesUtil.bytes2Short(bytes, 2, 2, true)
            val y = BytesUtil.bytes2Short(bytes, 4, 2, true)
            val z = BytesUtil.bytes2Short(bytes, 6, 2, true)
            // The decoded values are passed to the constructor in the order y, z, x.
            FcGSensorData(true, y.toInt(), z.toInt(), x.toInt())
        } else {
            FcGSensorData(false, 0, 0, 0)
        }
    }

    private fun stopRawStream(
        fcProtocolQueue: FcProtocolQueue,
        releaseSemaphore: FcReleaseSemaphore
    ) {
        // Runs when the stream completes or fails; it clears raw mode first and then sends the
        // stop request with key 91.
        fcProtocolQueue.receiveRawData = false
        fcProtocolQueue.sendProtocolPacket(
            FcProtocolPacket(
                5,
                91
            ),
            releaseSemaphore
        )
    }

    /**
     * Repeats the steps of stopRawStream, but runs through doOnDispose when the subscriber
     * cancels, since doOnTerminate does not fire on disposal.
     */
    private fun stopRawStreamOnDispose(
        fcProtocolQueue: FcProtocolQueue,
        releaseSemaphore: FcReleaseSemaphore
    ) {
        fcProtocolQueue.receiveRawData = false
        fcProtocolQueue.sendProtocolPacket(
            FcProtocolPacket(
                5,
                91
            ),
            releaseSemaphore
        )
    }
}
