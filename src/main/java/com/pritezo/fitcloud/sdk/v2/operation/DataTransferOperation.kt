/*
 * Fetches one data type from the device and checks that it arrived whole before passing it on.
 * protectedRun first subscribes a PacketHandler to the filtered packet stream and only then sends
 * the request, so a reply that comes right after the send still reaches the handler. The handler
 * writes into the outer fields headerReceived and chunks. When the end packet arrives, it compares
 * the declared length with the bytes it collected, sends an acknowledgement, and either emits the
 * chunks or fails.
 */
package com.pritezo.fitcloud.sdk.v2.operation

import com.pritezo.fitcloud.sdk.adapter.FcProtocolOperation
import com.pritezo.fitcloud.sdk.adapter.FcQueueBaseEmitterWrapper
import com.pritezo.fitcloud.sdk.exception.FcSyncTerminateException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.protocol.serialization.FcProtocolQueue
import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore
import com.pritezo.fitcloud.sdk.util.BytesUtil
import com.pritezo.fitcloud.sdk.v2.features.SportSyncFeature
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.exceptions.Exceptions
import java.util.concurrent.TimeUnit

internal class DataTransferOperation(
    private val dataType: Int,
    private val listener: SportSyncFeature.SyncSizeListener
) : FcProtocolOperation<List<ByteArray>>() {

    private var headerReceived: Boolean = false
    private val chunks: MutableList<ByteArray> = ArrayList(128)

    override fun protectedRun(
        emitter: ObservableEmitter<List<ByteArray>>,
        releaseSemaphore: FcReleaseSemaphore,
        fcProtocolQueue: FcProtocolQueue
    ) {
        val observableEmitter = PacketHandler(emitter, releaseSemaphore, fcProtocolQueue)

        // Key 7 starts the transfer, key 48 carries data chunks, key 8 ends it with the total length
        fcProtocolQueue.receiveProtocolPacket()
            .filter {
                // Packets with any other command or key are dropped and never reach the handler.
                it.cmdId.toInt() == 5 && (it.keyId == 7.toByte() || it.keyId == 48.toByte() || it.keyId == 8.toByte())
            }
            .timeout(15, TimeUnit.SECONDS)
            .takeUntil {
                // takeUntil lets the end packet through to the handler and then completes the
                // stream.
                it.keyId == 8.toByte()
            }
            .subscribe(observableEmitter)

        try {
            fcProtocolQueue.sendProtocolPacket(
                FcProtocolPacket(5, 1, byteArrayOf(dataType.toByte())),
                releaseSemaphore
            )
        } catch (e: Exception) {
            // A failed send goes to the same error path as packet errors, so the subscriber sees
            // it.
            observableEmitter.onError(e)
        }
    }

    private inner class PacketHandler(
        emitter: ObservableEmitter<List<ByteArray>>,
        private val packetSemaphore: FcReleaseSemaphore,
        private val protocolQueue: FcProtocolQueue
    ) : FcQueueBaseEmitterWrapper<FcProtocolPacket, List<ByteArray>>(emitter, packetSemaphore) {

        override fun onNext(packet: FcProtocolPacket) {
            try {
                when {
                    packet.keyId == 7.toByte() -> {
                        headerReceived = true
                    }
                    // A data or end packet that comes before the start packet stops the sync with
                    // FcSyncTerminateException.
                    !headerReceived -> {
                        onError(FcSyncTerminateException(dataType))
                    }
                    packet.keyId == 48.toByte() -> {
                        // A chunk with null keyData is skipped, and the listener is not told about
                        // it.
                        packet.keyData?.let {
                            chunks.add(it)
                            listener.onSyncSizeAdded(it.size)
                        }
                    }
                    packet.keyId == 8.toByte() -> {
                        val keyData = packet.keyData
                        // The length is read only when keyData is exactly 4 bytes; otherwise it is
                        // 0. For example, chunks of 100 and 56 bytes match only a declared length
                        // of 156. A 0 length matches only when the collected chunks hold no bytes
                        // at all.
                        val length = if (keyData != null && keyData.size == 4) {
                            BytesUtil.bytes2Int(keyData, true)
                        } else {
                            0
                        }
                        val fullSize = chunks.sumOf { it.size }
                        val equal = length == fullSize

                        // The device is acknowledged before the result is emitted or the error is
                        // raised: byte 0 when the lengths match, byte 1 when they differ.
                        protocolQueue.sendProtocolPacket(
                            FcProtocolPacket(
                                5.toByte(),
                                32,
                                if (equal) byteArrayOf(0) else byteArrayOf(1)
                            ), packetSemaphore
                        )
                        if (equal) {
                            emitter.onNext(chunks)
                            onComplete()
                        } else {
                            onError(FcSyncTerminateException(dataType))
                        }
                    }
                }
            } catch (e: Exception) {
                // Fatal JVM errors are rethrown; any other exception ends the operation through
                // onError.
                Exceptions.throwIfFatal(e)
                onError(e)
            }
        }
    }
}
