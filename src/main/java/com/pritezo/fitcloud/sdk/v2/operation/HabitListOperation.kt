/*
 * Requests the device's habit list and collects the reply packets into one list. The operation
 * subscribes to packets with command 2 and key 0xA4 before it sends the request with key 0xA3, so
 * a fast reply is not missed. HabitListEmitter merges the decoded habits by id until it holds as
 * many as the count carried in the first payload byte. The stream fails if 15 seconds pass without
 * a matching packet.
 */
package com.pritezo.fitcloud.sdk.v2.operation

import android.util.SparseArray
import com.pritezo.fitcloud.sdk.adapter.FcProtocolOperation
import com.pritezo.fitcloud.sdk.adapter.FcQueueBaseEmitterWrapper
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.protocol.serialization.FcProtocolQueue
import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore
import com.pritezo.fitcloud.sdk.v2.model.settings.FcHabit
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.exceptions.Exceptions
import java.util.concurrent.TimeUnit

internal class HabitListOperation(private val extended: Boolean) : FcProtocolOperation<List<FcHabit>>() {
    override fun protectedRun(emitter: ObservableEmitter<List<FcHabit>>, releaseSemaphore: FcReleaseSemaphore, queue: FcProtocolQueue) {
        // The extended flag is passed to ProtocolCodec.decodeHabits for every reply packet.
        val innerEmitter = HabitListEmitter(emitter, releaseSemaphore, extended)
        queue
            .receiveProtocolPacket()
            .filter(packetFilter)
            .timeout(15L, TimeUnit.SECONDS)
            .subscribe(innerEmitter)
        try {
            queue.sendProtocolPacket(FcProtocolPacket(2, OPCODE_FRAME.toByte()), releaseSemaphore)
        } catch (throwable: Exception) {
            // A send failure takes the same error path as a bad reply, so the subscriber gets a
            // single onError.
            innerEmitter.onError(throwable)
        }
    }

    class HabitListEmitter(emitter: ObservableEmitter<List<FcHabit>>, releaseSemaphore: FcReleaseSemaphore, val extended: Boolean) :
        FcQueueBaseEmitterWrapper<FcProtocolPacket, List<FcHabit>>(emitter, releaseSemaphore) {

        /**
         * Keyed by habit id, so a habit repeated in a later packet replaces the earlier one and is
         * counted once. Iteration returns the habits in ascending id order.
         */
        private val habits = SparseArray<FcHabit>(10)

        override fun onNext(t: FcProtocolPacket) {
            try {
                val data = t.keyData
                if (data == null || data.isEmpty()) {
                    onError(FcFormatException(t))
                    return
                }
                // Every reply carries the total habit count in its first byte. It is read
                // unsigned, so 0xFF gives 255 and not -1.
                val habitCount = data[0].toInt() and 0xFF
                // A count of zero ends the operation with an empty list, and the packet is not
                // decoded.
                if (habitCount <= 0) {
                    emitter.onNext(emptyList())
                    emitter.onComplete()
                    return
                }

                ProtocolCodec.decodeHabits(t, extended)?.let {
                    for (habit in it) {
                        habits.put(habit.id, habit)
                    }
                }

                // The list is emitted only once the distinct ids reach the announced count. For
                // example, a count of 5 with packets of 3 and 2 habits emits after the second
                // packet. If the total stays short, the stream waits until the timeout.
                if (habits.size() >= habitCount) {
                    val list = ArrayList<FcHabit>(habits.size())
                    for (i in 0 until habits.size()) {
                        list.add(habits.valueAt(i))
                    }
                    emitter.onNext(list)
                    emitter.onComplete()
                }

            } catch (throwable: Exception) {
                // Fatal errors are rethrown, and any other failure ends the stream through
                // onError.
                Exceptions.throwIfFatal(throwable)
                onError(throwable)
            }
        }
    }

    companion object {
        private const val OPCODE_FRAME = 0xA3 // (-93)
        private const val OPCODE_RESP = 0xA4 // (-92)

        private val packetFilter = { protocol: FcProtocolPacket -> protocol.cmdId.toInt() == 2 && protocol.keyId == OPCODE_RESP.toByte() }
    }
}
