/*
 * Reads raw sleep records from the device as a run of numbered packets and decodes them into
 * FcSleepRawItem values. After subscribing to command-5 packets with keys 0x51 through 0x57, the
 * operation sends a request with key 0x50. SleepRawEmitter accepts packets only in strict key
 * order and buffers their payloads. On the 0x57 packet it passes all chunks to DataDecoder with a
 * SleepRawDecoder. A packet out of order ends the stream with FcSyncTerminateException, and a
 * 15-second gap between packets ends it by timeout.
 */
package com.pritezo.fitcloud.sdk.v2.operation

import com.pritezo.fitcloud.sdk.adapter.FcProtocolOperation
import com.pritezo.fitcloud.sdk.adapter.FcQueueBaseEmitterWrapper
import com.pritezo.fitcloud.sdk.exception.FcSyncTerminateException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.protocol.serialization.FcProtocolQueue
import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore
import com.pritezo.fitcloud.sdk.v2.model.config.FcDeviceInfo
import com.pritezo.fitcloud.sdk.v2.model.data.FcSyncData
import com.pritezo.fitcloud.sdk.v2.model.production.FcSleepRawItem
import com.pritezo.fitcloud.sdk.v2.protocol.data.DataDecoder
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.SleepRawDecoder
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.exceptions.Exceptions
import java.util.concurrent.TimeUnit

internal class SleepRawOperation : FcProtocolOperation<List<FcSleepRawItem>>() {
    override fun protectedRun(emitter: ObservableEmitter<List<FcSleepRawItem>>, releaseSemaphore: FcReleaseSemaphore, queue: FcProtocolQueue) {
        val innerEmitter = SleepRawEmitter(emitter, releaseSemaphore)
        queue
            .receiveProtocolPacket()
            .filter(PacketFilter)
            .timeout(15L, TimeUnit.SECONDS)
            .subscribe(innerEmitter)
        try {
            queue.sendProtocolPacket(FcProtocolPacket(5, 0x50), releaseSemaphore)
        } catch (throwable: Exception) {
            innerEmitter.onError(throwable)
        }
    }

    inner class SleepRawEmitter(emitter: ObservableEmitter<List<FcSleepRawItem>>, releaseSemaphore: FcReleaseSemaphore) :
        FcQueueBaseEmitterWrapper<FcProtocolPacket, List<FcSleepRawItem>>(emitter, releaseSemaphore) {

        /**
         * Holds payloads in arrival order, one per accepted packet. A packet with null keyData
         * adds nothing but still advances the sequence.
         */
        val dataChunks = ArrayList<ByteArray>(7)
        /**
         * Key of the last accepted packet. The value 0 means no packet has been accepted yet.
         */
        private var lastKeyId: Int = 0

        override fun onNext(t: FcProtocolPacket) {
            try {
                parseSleepPacket(t)
            } catch (throwable: Exception) {
                // Fatal errors are rethrown, and parse failures end the stream through onError.
                Exceptions.throwIfFatal(throwable)
                onError(throwable)
            }
        }

        private fun parseSleepPacket(packet: FcProtocolPacket) {
            val currentId = packet.keyId.toInt()
            // && binds tighter than ||, so the first packet must be 0x51 and each later one
            // exactly one above the previous. For example, 0x51, 0x52, 0x54 fails at 0x54 because
            // 0x54 - 0x52 = 2, and a repeated packet fails because the difference is 0.
            if (lastKeyId == 0 && currentId == OPCODE_FRAME_START || currentId - lastKeyId == 1) {
                //Data pack is valid
                packet.keyData?.let { dataChunks.add(it) }
                lastKeyId = currentId
                if (currentId == OPCODE_FRAME_END) {
                    //Data pack is finished
                    DataDecoder.decode(FcSyncData(2, dataChunks, FcDeviceInfo(null)), SleepRawDecoder())?.let {
                        emitter.onNext(it)
                    }
                    onComplete()
                }
            } else {
                //Data pack is out of sequence
                onError(FcSyncTerminateException(2))
            }
        }
    }

    companion object {
        private const val OPCODE_FRAME_START = 0x51
        private const val OPCODE_FRAME_END = 0x57

        private val PacketFilter = { protocol: FcProtocolPacket ->
            protocol.cmdId.toInt() == 5
                    && protocol.keyId >= OPCODE_FRAME_START && protocol.keyId <= OPCODE_FRAME_END
        }
    }
}
