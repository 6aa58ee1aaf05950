/*
 * Requests a raw data sync of type 7 and collects the device's raw byte chunks into a list. The
 * packet listener is subscribed before the request (cmd 5, key 1) is sent and waits up to 15
 * seconds for the header reply (cmd 5, key 7). It then switches the queue into raw mode and reads
 * raw chunks, failing if any gap lasts 5 seconds. ChunkCollector appends chunks to the shared
 * result list, recognises an end marker and compares the announced length with the collected
 * total, emitting the list only on a match. Raw mode is switched off on completion, error or
 * dispose.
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
import kotlin.math.ceil

internal class RawDataSyncOperation(
    private val listener: SportSyncFeature.SyncSizeListener
) : FcProtocolOperation<List<ByteArray>>() {

    /**
     * Sent as the single request byte and used as the code in FcSyncTerminateException.
     */
    private val syncType = 7

    /**
     * Set when the header reply arrives; any chunk handled before that ends the sync with an
     * error.
     */
    private var headerReceived = false

    /**
     * Created when the header arrives, before raw mode is enabled, so every chunk handled after
     * the header finds it initialised.
     */
    private lateinit var result: ArrayList<ByteArray>

    override fun protectedRun(
        emitter: ObservableEmitter<List<ByteArray>>,
        releaseSemaphore: FcReleaseSemaphore,
        fcProtocolQueue: FcProtocolQueue
    ) {
        val chunkCollector = ChunkCollector(emitter, releaseSemaphore, fcProtocolQueue)
        fcProtocolQueue.receiveProtocolPacket()
            .filter {
                it.cmdId.toInt() == 5 &&
                        it.keyId.toInt() == 7
            }
            .timeout(15, TimeUnit.SECONDS)
            .firstOrError().flatMapObservable {
                headerReceived = true
                val keyData = it.keyData
                // Missing or short key data falls back to 512.
                val size = if (keyData == null || keyData.size < 4) {
                    512
                } else {
                    BytesUtil.bytes2Int(keyData, 0, 4, true)
                }
                // Only presizes the list: size is clamped to 0..512 and divided by 20, so 100
                // gives 5 slots, while 2000 or the fallback gives ceil(25.6) = 26.
                result = ArrayList(ceil(size.coerceIn(0, 512) / 20f).toInt())
                fcProtocolQueue.setReceiveRawData(true)
                fcProtocolQueue.receiveProtocolRaw()
                    .timeout(5, TimeUnit.SECONDS)
            }
            .doOnTerminate {
                disableRawReceive(fcProtocolQueue)
            }
            .doOnDispose {
                disableRawReceiveOnDispose(fcProtocolQueue)
            }
            .subscribe(chunkCollector)
        // Sent after subscribing so the header reply cannot be missed; a send failure is routed to
        // the collector so the emitter sees it.
        try {
            val data = ByteArray(1)
            data[0] = syncType.toByte()
            val p = FcProtocolPacket(5.toByte(), 1.toByte(), data)
            fcProtocolQueue.sendProtocolPacket(p, releaseSemaphore)
        } catch (e: Exception) {
            chunkCollector.onError(e)
        }
    }

    inner class ChunkCollector(
        emitter: ObservableEmitter<List<ByteArray>>,
        releaseSemaphore: FcReleaseSemaphore,
        fcProtocolQueue: FcProtocolQueue
    ) : FcQueueBaseEmitterWrapper<ByteArray, List<ByteArray>>(emitter, releaseSemaphore) {

        private val releaseSemaphore = releaseSemaphore
        private val protocolQueue = fcProtocolQueue
        /**
         * Holds an 8-byte chunk that may be the first half of the end marker until the next chunk
         * shows whether it is.
         */
        private var pendingChunk: ByteArray? = null

        override fun onNext(data: ByteArray) {
            try {
                handleChunk(data)
            } catch (t: Exception) {
                // Fatal errors are rethrown; every other exception ends the sync through onError.
                Exceptions.throwIfFatal(t)
                onError(t)
            }
        }

        fun handleChunk(chunk: ByteArray) {
            if (!headerReceived) {
                onError(FcSyncTerminateException(syncType))
                return
            }
            val pendingChunk = pendingChunk
            // An ack-shaped chunk right after a held header-shaped chunk marks the end, and
            // neither of the two is added to result.
            if (pendingChunk != null && isAckBytes(chunk)) {
                // The packet index comes from header bytes 6–7, masked to 16 bits to drop sign
                // extension, so 0x01, 0x2C gives 300.
                val pkgIdx = ((pendingChunk[6].toInt() shl 8) or (pendingChunk[7].toInt() and 0xff)) and 0xffff
                // The expected total is read from ack bytes 5–8 and compared with the summed sizes
                // of all collected chunks.
                val expectLength = BytesUtil.bytes2Int(chunk, 5, 4, true)
                var actualLength = 0
                for (bytes in result) {
                    actualLength += bytes.size
                }
                val syncSucc = expectLength == actualLength
                protocolQueue.setReceiveRawData(false)
                // Raw mode is turned off before the ack and status packets are sent; errors from
                // the async ack are ignored.
                protocolQueue.sendAckPacketAsync(false, pkgIdx).onErrorComplete().subscribe()
                // Status byte 0 reports a length match to the device and 1 a mismatch.
                val state = if (syncSucc) byteArrayOf(0x00.toByte()) else byteArrayOf(0x01.toByte())
                val p = FcProtocolPacket(
                    5.toByte(),
                    32.toByte(), state
                )
                protocolQueue.sendProtocolPacket(p, releaseSemaphore)
                if (syncSucc) {
                    emitter.onNext(result)
                    onComplete()
                } else {
                    onError(FcSyncTerminateException(syncType))
                }
            } else {
                // If the held chunk was not followed by an ack, it was data after all, so it is
                // flushed to result before the current chunk.
                pendingChunk?.let {
                    result.add(it)
                    listener.onSyncSizeAdded(chunk.size)
                    this.pendingChunk = null
                }
                if (isHeaderBytes(chunk)) {
                    this.pendingChunk = chunk
                } else {
                    result.add(chunk)
                    listener.onSyncSizeAdded(chunk.size)
                }
            }
        }

        fun isHeaderBytes(bytes: ByteArray): Boolean {
            return (bytes.size == 8
                    && bytes[0] == 0xAB.toByte()
                    && bytes[1] == 0x00.toByte()
                    && bytes[2] == 0x00.toByte()
                    && bytes[3] == 0x09.toByte())
        }

        fun isAckBytes(bytes: ByteArray): Boolean {
            return (bytes.size == 9
                    && bytes[0] == 0x05.toByte()
                    && bytes[1] == 0x00.toByte()
                    && bytes[2] == 0x08.toByte()
                    && bytes[3] == 0x00.toByte()
                    && bytes[4] == 0x04.toByte())
        }
    }

    companion object {
        /**
         * Both helpers clear the raw flag set in protectedRun; one runs on terminate, the other on
         * dispose.
         */
        private fun disableRawReceive(fcProtocolQueue: FcProtocolQueue) {
            fcProtocolQueue.setReceiveRawData(false)
        }

        private fun disableRawReceiveOnDispose(fcProtocolQueue: FcProtocolQueue) {
            fcProtocolQueue.setReceiveRawData(false)
        }

    }
}
