/*
 * Sends a message with an optional title, optional hint text and up to five custom QR tags to the
 * device, then reports the device's result code. First the header packet (cmd 0x08, key 0x03) is
 * written and its ack (key 0x04) is awaited. When tags exist, their item packets (key 0x05, plus
 * key 0x06 for URL overflow) are written only after that ack succeeds, and then a status
 * notification (key 0x07) is awaited. Each receive step subscribes only after its write Observable
 * completes, and each waits at most 15 seconds for its matching packet. Without tags the caller
 * gets the ack's 0; with tags it gets the status byte.
 */
package com.pritezo.fitcloud.sdk.v2.operation

import com.pritezo.fitcloud.sdk.adapter.FcProtocolOperation
import com.pritezo.fitcloud.sdk.adapter.FcQueueSimpleEmitterWrapper
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.protocol.serialization.FcProtocolQueue
import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.util.concurrent.TimeUnit

class MessageSendOperation(val data: GgUserData) : FcProtocolOperation<Int>() {

    /**
     * Carries a nonzero ack code out of receiveAck; protectedRun turns it back into a normal
     * emitted value.
     */
    class ProtocolErrorException(val code: Int) : RuntimeException()

    override fun protectedRun(emitter: ObservableEmitter<Int>, releaseSemaphore: FcReleaseSemaphore, fcProtocolQueue: FcProtocolQueue) {
        val simpleEmitterWrapper = FcQueueSimpleEmitterWrapper(emitter, releaseSemaphore)

        /**
         * With tags, receiveStatus is subscribed only after receiveAck emits its success value,
         * and that subscription is what writes the items. If the ack fails, the item packets are
         * never sent and the error propagates.
         */
        if (data.cusQrds.isNullOrEmpty()) {
            receiveAck(releaseSemaphore, fcProtocolQueue)
        } else {
            receiveStatus(releaseSemaphore, fcProtocolQueue)
                .delaySubscription(receiveAck(releaseSemaphore, fcProtocolQueue))
        }
            .onErrorReturn {
                // A ProtocolErrorException becomes a regular emission of its code, so ack byte
                // 0x02 yields 2 to the caller. Any other failure, such as a timeout or
                // FcFormatException, stays an error, and non-Exception throwables are wrapped in
                // Exception.
                when (it) {
                    is ProtocolErrorException -> {
                        it.code
                    }
                    is Exception -> {
                        throw it
                    }
                    else -> {
                        throw Exception(it)
                    }
                }
            }
            .subscribe(simpleEmitterWrapper)
    }

    /**
     * Emits 0 when the ack's first key byte is 0. It fails with FcFormatException on empty key
     * data and with ProtocolErrorException for any other code. The timeout sits before
     * firstOrError, so 15 seconds without a matching packet raises a TimeoutException.
     */
    fun receiveAck(releaseSemaphore: FcReleaseSemaphore, fcProtocolQueue: FcProtocolQueue): Observable<Int> {
        return fcProtocolQueue.receiveProtocolPacket()
            .filter {
                it.cmdId.toInt() == 0x08 && it.keyId.toInt() == 0x04 //支持消息 ACK
            }
            .timeout(15, TimeUnit.SECONDS)
            .firstOrError()
            .toObservable()
            .map {
                val keyData = it.keyData
                if (keyData == null || keyData.isEmpty()) {
                    throw FcFormatException(it)
                } else {
                    val code = keyData[0].toInt() and 0xff
                    if (code == 0) {
                        code
                    } else {
                        throw ProtocolErrorException(code)
                    }
                }
            }
            .delaySubscription(Observable.create<Int> { writeHeaderPackets(fcProtocolQueue, releaseSemaphore, it) })
    }

    /**
     * Follows the same receive pattern as receiveAck, but writes the item packets first and
     * returns the status byte unchanged, so nonzero statuses are passed through rather than
     * raised.
     */
    fun receiveStatus(releaseSemaphore: FcReleaseSemaphore, fcProtocolQueue: FcProtocolQueue): Observable<Int> {
        return fcProtocolQueue.receiveProtocolPacket()
            .filter {
                it.cmdId.toInt() == 0x08 && it.keyId.toInt() == 0x07 //消息状态通知
            }
            .timeout(15, TimeUnit.SECONDS)
            .firstOrError()
            .toObservable()
            .map {
                val keyData = it.keyData
                if (keyData == null || keyData.isEmpty()) {
                    throw FcFormatException(it)
                } else {
                    keyData[0].toInt() and 0xff
                }
            }
            .delaySubscription(Observable.create<Int> { writeItemPackets(fcProtocolQueue, releaseSemaphore, it) })
    }

    private fun writeHeaderPackets(fcProtocolQueue: FcProtocolQueue, releaseSemaphore: FcReleaseSemaphore, emitter: ObservableEmitter<Int>) {
        // Strings are encoded with Kotlin's default UTF-8; null or empty fields count as length 0.
        val titleBytes = data.title.takeIf { !it.isNullOrEmpty() }?.toByteArray()
        val messageBytes = data.msg.takeIf { !it.isNullOrEmpty() }?.toByteArray()


        // The caps keep both lengths within one unsigned byte: title at most 70 bytes, hint at
        // most 175. For example, a 2-byte title with a 200-byte hint gives key data of 3 + 2 + 175
        // = 180 bytes.
        var intValue = titleBytes?.size?.coerceAtMost(31 * 2 + 8) ?: 0
        var hintValue = messageBytes?.size?.coerceAtMost(31 * 5 + 20) ?: 0

        // 封装包
        // 第1个字节：消息主题总长度，uint8_t
        // 第2个字节：消息hint总长度，uint8_t
        // 第3个字节：自定义二维码标签个数

        // 拼包
        val keyData = ByteArray(3 + intValue + hintValue)
        keyData[0] = intValue.toByte()
        keyData[1] = hintValue.toByte()
        // The tag count is capped at 5, matching the loop limit in writeItemPackets.
        keyData[2] = (data.cusQrds?.size?.coerceAtMost(5) ?: 0).toByte()

        //消息主题
        if (titleBytes != null && intValue > 0) {
            titleBytes.copyInto(keyData, 3, 0, intValue)
        }
        //消息hint
        if (messageBytes != null && hintValue > 0) {
            // Hint bytes follow the title directly, starting at offset 3 + title length.
            messageBytes.copyInto(keyData, 3 + intValue, 0, hintValue)
        }


        val protocolPacket = FcProtocolPacket(0x08, 0x03, keyData)
        fcProtocolQueue.sendProtocolPacket(protocolPacket, releaseSemaphore)
        // Completing the emitter is what lets receiveAck start listening for the ack.
        emitter.onComplete()
    }

    private fun writeItemPackets(fcProtocolQueue: FcProtocolQueue, releaseSemaphore: FcReleaseSemaphore, emitter: ObservableEmitter<Int>) {
        // Writes one 0x05 packet per tag, at most five tags, in list order.
        data.cusQrds?.takeIf { it.isNotEmpty() }?.let { cusQrdList ->
            for (i in 0 until 5.coerceAtMost(cusQrdList.size)) {
                val cusQrd = cusQrdList[i]
                //一条自定二维码信息参数
                val tagTitleBytes = if (cusQrd.tagTitle.isNullOrEmpty()) null else cusQrd.tagTitle.toByteArray()
                val tagUrlBytes = if (cusQrd.tagUrl.isNullOrEmpty()) null else cusQrd.tagUrl.toByteArray()

                // The title is capped at 60 bytes so it fits the single length byte; the URL is
                // capped at 366 bytes.
                val tagTitleLength = tagTitleBytes?.size?.coerceAtMost(30 * 2) ?: 0
                val tagUrlLength = tagUrlBytes?.size?.coerceAtMost(366) ?: 0

                // 第1个字节：标签标题的长度，uint8_t
                // 第2-3个字节：URL标签标题的长度total_len，uint16_t
                // 第X个字节：标签标题的内容
                // 第X个字节：URL标签标题的内容

                //第x包的数据
                val keyData = ByteArray(4 + tagTitleLength + tagUrlLength)
                keyData[0] = tagTitleLength.toByte()
                // Bytes 1–2 hold the full URL length big-endian, so 300 becomes 0x01, 0x2C.
                keyData[1] = (tagUrlLength shr 8 and 0xFF).toByte()
                keyData[2] = (tagUrlLength and 0xFF).toByte()

                // At most 190 URL bytes (31 * 6 + 4) are copied into this packet, and byte 3
                // records that count.
                val tagUrlBytePackLength = tagUrlLength.coerceAtMost(31 * 6 + 4)

                //第4个字节：去掉标题后，URL待发送的字节长度
                keyData[3] = tagUrlBytePackLength.toByte()

                //写标签标题
                if (tagTitleBytes != null && tagTitleLength > 0) {
                    tagTitleBytes.copyInto(keyData, 4, 0, tagTitleLength)
                }

                //写链接
                if (tagUrlBytes != null && tagUrlLength > 0) {
                    tagUrlBytes.copyInto(keyData, 4 + tagTitleLength, 0, tagUrlBytePackLength)
                }

                fcProtocolQueue.sendProtocolPacket(FcProtocolPacket(0x08, 0x05, keyData), releaseSemaphore)
                // The URL remainder goes in a 0x06 packet prefixed by its length. With the 366 cap
                // it is at most 176 bytes, so one byte suffices; a 300-byte URL copies 190 bytes
                // here and sends 110 in the follow-up.
                val subTagUrlBytesLength = tagUrlLength - tagUrlBytePackLength
                if (subTagUrlBytesLength > 0) { // URL标签标题的内容剩余长度
                    val keyData2 = ByteArray(subTagUrlBytesLength + 1)
                    keyData2[0] = subTagUrlBytesLength.toByte()
                    if (tagUrlBytes != null) {
                        tagUrlBytes.copyInto(keyData2, 1, tagUrlBytePackLength, tagUrlBytePackLength + subTagUrlBytesLength)
                    }

                    val protocolPacket = FcProtocolPacket(0x08, 0x06, keyData2)
                    fcProtocolQueue.sendProtocolPacket(protocolPacket, releaseSemaphore)
                }
            }
        }
        // Completes even when the list yields no packet, so receiveStatus still subscribes.
        emitter.onComplete()
    }
}
