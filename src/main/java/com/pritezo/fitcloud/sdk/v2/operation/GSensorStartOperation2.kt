/*
 * Starts the device's G-sensor raw stream and relays its raw bytes to the subscriber. protectedRun
 * listens for the start acknowledgement (command 5, key 51) with a 15-second timeout and then
 * sends the start packet (5, 49). StartAckMapper checks the acknowledgement's first byte, switches
 * the shared FcProtocolQueue into raw mode and returns its raw stream. When that stream ends,
 * fails or is disposed, raw mode is turned off and the stop packet (5, 50) is sent.
 */
package com.pritezo.fitcloud.sdk.v2.operation

import com.pritezo.fitcloud.sdk.util.isNullOrEmpty
import com.pritezo.fitcloud.sdk.adapter.FcProtocolOperation
import com.pritezo.fitcloud.sdk.adapter.FcQueueSimpleEmitterWrapper
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.exception.FcGSensorStartFailedException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.protocol.serialization.FcProtocolQueue
import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource
import java.util.concurrent.TimeUnit

class GSensorStartOperation2 : FcProtocolOperation<ByteArray>() {

    companion object {
        /**
         * Clears raw mode before sending the stop packet. It runs on completion or error, which
         * includes a timeout or a rejected start.
         */
        private fun stopRawReceive(
            fcProtocolQueue: FcProtocolQueue,
            releaseSemaphore: FcReleaseSemaphore
        ) {
            fcProtocolQueue.receiveRawData = false
            fcProtocolQueue.sendProtocolPacket(
                FcProtocolPacket(
                    5,
                    50
                ),
                releaseSemaphore
            )
        }

        /**
         * Performs the same steps as stopRawReceive, but runs when the subscriber disposes rather
         * than when the stream terminates.
         */
        private fun stopRawReceiveOnDispose(
            fcProtocolQueue: FcProtocolQueue,
            releaseSemaphore: FcReleaseSemaphore
        ) {
            fcProtocolQueue.receiveRawData = false
            fcProtocolQueue.sendProtocolPacket(
                FcProtocolPacket(
                    5,
                    50
                ),
                releaseSemaphore
            )
        }
    }

    override fun protectedRun(
        emitter: ObservableEmitter<ByteArray>,
        releaseSemaphore: FcReleaseSemaphore,
        fcProtocolQueue: FcProtocolQueue
    ) {
        val queueEmitterWrapper = FcQueueSimpleEmitterWrapper(emitter, releaseSemaphore)

        // The timeout sits before firstOrError, so it limits only the wait for the acknowledgement
        // and not the raw stream that follows.
        fcProtocolQueue.receiveProtocolPacket()
            .filter(GSensorStartAckPredicate)
            .timeout(15, TimeUnit.SECONDS)
            .firstOrError()
            .flatMapObservable(StartAckMapper(fcProtocolQueue)::invoke)
            .doOnTerminate { stopRawReceive(fcProtocolQueue, releaseSemaphore) }
            .doOnDispose { stopRawReceiveOnDispose(fcProtocolQueue, releaseSemaphore) }
            .subscribe(queueEmitterWrapper)
        try {
            fcProtocolQueue.sendProtocolPacket(
                FcProtocolPacket(5, 49),
                releaseSemaphore
            )
        } catch (e: Exception) {
            // Delivering the send failure through the wrapper ends the subscriber's stream.
            queueEmitterWrapper.onError(e)
        }
    }

    object GSensorStartAckPredicate : (FcProtocolPacket) -> Boolean {
        override fun invoke(packet: FcProtocolPacket): Boolean {
            return (packet.cmdId.toInt() == 5) && (packet.keyId.toInt() == 51)
        }
    }

    class StartAckMapper(private val queue: FcProtocolQueue) :
        (FcProtocolPacket) -> ObservableSource<out ByteArray> {

        /**
         * An empty acknowledgement is a format error, and any first byte other than 1 means the
         * device refused to start. Both cases throw, so flatMapObservable turns them into stream
         * errors and the stop steps still run.
         */
        override fun invoke(packet: FcProtocolPacket): ObservableSource<out ByteArray> {
            val data = packet.keyData
            if (data.isNullOrEmpty()) {
                throw FcFormatException(packet)
            }
            if (data[0] != 1.toByte()) {
                throw FcGSensorStartFailedException()
            }
            // Raw mode must be on before subscribing to receiveProtocolRaw, and it stays on until
            // one of the stop helpers clears it.
            queue.receiveRawData = true
            // Taking for Long.MAX_VALUE seconds puts no practical time limit on the raw stream, so
            // it lasts until an error or disposal ends it.
            return queue.receiveProtocolRaw()
                .take(Long.MAX_VALUE, TimeUnit.SECONDS)
        }
    }
}
