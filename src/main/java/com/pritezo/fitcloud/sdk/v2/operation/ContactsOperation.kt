/*
 * Requests the contact list from the device and builds it from one or more reply packets.
 * protectedRun first subscribes a ContactsEmitterWrapper to incoming packets that pass
 * ContactsAckPredicate, with a 15-second timeout, and then sends the request packet. parsePacket
 * decodes each reply's records into the wrapper's SparseArray, which persists across packets,
 * until the count given in the first byte is reached. It then emits one list and completes, while
 * parse or send failures go to onError.
 */
package com.pritezo.fitcloud.sdk.v2.operation

import com.pritezo.fitcloud.sdk.util.isNullOrEmpty
import android.util.SparseArray
import com.pritezo.fitcloud.sdk.adapter.FcProtocolOperation
import com.pritezo.fitcloud.sdk.adapter.FcQueueBaseEmitterWrapper
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.protocol.serialization.FcProtocolQueue
import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore
import com.pritezo.fitcloud.sdk.v2.model.settings.FcContacts
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.exceptions.Exceptions
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets

/**
 * 通讯录 获取
 */
class ContactsOperation : FcProtocolOperation<List<FcContacts>>() {

    /**
     * Matches replies with command 2 and key 86, which answer the key-85 request sent by
     * protectedRun.
     */
    object ContactsAckPredicate : (FcProtocolPacket) -> Boolean {
        override fun invoke(packet: FcProtocolPacket): Boolean {
            return (packet.cmdId.toInt() == 2) && (packet.keyId.toInt() == 86)
        }
    }

    class ContactsEmitterWrapper(
        emitter: ObservableEmitter<List<FcContacts>>,
        releaseSemaphore: FcReleaseSemaphore
    ) : FcQueueBaseEmitterWrapper<FcProtocolPacket, List<FcContacts>>(emitter, releaseSemaphore) {

        /**
         * Holds decoded contacts across packets, keyed by each record's type byte, so a repeated
         * type replaces the earlier entry instead of adding one.
         */
        val contacts = SparseArray<FcContacts>(10)

        override fun onNext(packet: FcProtocolPacket) {
            try {
                parsePacket(packet)
            } catch (t: Exception) {
                // Fatal JVM errors are rethrown here; any other failure ends the stream through
                // onError.
                Exceptions.throwIfFatal(t)
                onError(t)
            }
        }

        fun parsePacket(packet: FcProtocolPacket) {
            val data = packet.keyData
            if (data.isNullOrEmpty()) {
                onError(FcFormatException(packet))
                return
            }
            // Expected number of contacts; if it is 0 and no records follow, the loop is skipped
            // and an empty list is emitted.
            val totalSize = data[0].toInt() and 0xff
            var preIndex = 1
            val preSize = data.size
            // Each record is a type byte, a name length, the UTF-8 name, a phone length and the
            // UTF-8 number. For example, bytes 01 03 41 6E 6E 02 31 32 from index 1 give type 1,
            // name "Ann" at indices 3..5, phoneIndex 6, number "12" at 7..8, and the next record
            // at 9.
            while (preIndex < preSize) {
                try {
                    val curIndex = preIndex + 1
                    val type = data[preIndex].toInt() and 0xff
                    val nameLength = data[curIndex].toInt() and 0xff
                    val name = String(data, curIndex + 1, nameLength, Charsets.UTF_8)
                    val phoneIndex = curIndex + 1 + nameLength
                    val phoneLength = data[phoneIndex].toInt() and 0xff
                    val number = String(data, phoneIndex + 1, phoneLength, Charsets.UTF_8)
                    val nextIndex = phoneIndex + 1 + phoneLength
                    contacts.put(type, FcContacts(number, name))
                    preIndex = nextIndex
                } catch (e: Exception) {
                    onError(FcFormatException(packet))
                    return
                }
            }
            // Until enough distinct types have arrived, nothing is emitted and the wrapper waits
            // for more packets or the timeout.
            if (contacts.size() >= totalSize) {
                val list = ArrayList<FcContacts>(contacts.size())
                // SparseArray keeps its keys sorted, so the list comes out in ascending type-byte
                // order.
                for (i in 0 until contacts.size()) {
                    list.add(contacts.valueAt(i))
                }
                emitter.onNext(list)
                onComplete()
            }
        }
    }

    override fun protectedRun(
        emitter: ObservableEmitter<List<FcContacts>>,
        releaseSemaphore: FcReleaseSemaphore,
        fcProtocolQueue: FcProtocolQueue
    ) {
        val queueEmitterWrapper = ContactsEmitterWrapper(emitter, releaseSemaphore)
        // Subscribing before sending ensures that a fast reply is not missed.
        fcProtocolQueue.receiveProtocolPacket()
            .filter(ContactsAckPredicate)
            .timeout(15, TimeUnit.SECONDS)
            .subscribe(queueEmitterWrapper)
        try {
            fcProtocolQueue.sendProtocolPacket(
                FcProtocolPacket(
                    2,
                    85
                ), releaseSemaphore
            )
        } catch (e: Exception) {
            // A send failure goes through the wrapper so the subscriber receives the error.
            queueEmitterWrapper.onError(e)
        }
    }
}
