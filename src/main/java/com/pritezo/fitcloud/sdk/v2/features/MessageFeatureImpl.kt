/*
 * Encodes the phone-side calls into command-4 packets and sends each one with noResponseOperation;
 * none of these calls reads an answer packet. Text fields are encoded with Kotlin's default UTF-8
 * and cut to fixed byte limits before their length bytes are written. Multi-byte numbers are
 * written big-endian. observerMessage only filters the connector's message stream by type.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.connector.FcBaseConnector
import com.pritezo.fitcloud.sdk.connector.noResponseOperation
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.util.BytesUtil
import com.pritezo.fitcloud.sdk.v2.model.message.FcMessageInfo
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import java.io.ByteArrayOutputStream

/**
 * App-to-watch messages, all under command 4:
 * 0x01 camera open [1|0], 0x02 notification [type][sender length][sender][message length 2][message],
 * 0x03 music info [singer length][singer][title length][title][duration ms 4],
 * 0x04 music state [state][position ms 4][volume %], 0x05 answer to a call by SMS [reject],
 * 0x06 the phone was found, 0x07 stop finding the phone, 0x08 find the watch.
 */
internal class MessageFeatureImpl(
    private val connector: FcBaseConnector,
    private val configFeature: FcConfigFeature
) : FcMessageFeature {

    companion object {
        const val CMD: Byte = 4
        const val MAX_SENDER_BYTES = 32
        const val MAX_MESSAGE_BYTES = 256
    }

    override fun setCameraStatus(open: Boolean): Completable =
        connector.noResponseOperation(FcProtocolPacket(CMD, 0x01, byteArrayOf(if (open) 1 else 0)))

    override fun sendNotification(type: Int, sender: String?, message: String?): Completable {
        val out = ByteArrayOutputStream()
        // write(Int) keeps only the low 8 bits, so type must fit in one byte.
        out.write(type)
        // Sender bytes are cut to 32 so their count fits the single length byte.
        val senderBytes = (sender ?: "").toByteArray().let { it.copyOf(minOf(it.size, MAX_SENDER_BYTES)) }
        out.write(senderBytes.size)
        out.write(senderBytes)
        val messageBytes = (message ?: "").toByteArray().let { it.copyOf(minOf(it.size, MAX_MESSAGE_BYTES)) }
        // The message length takes two big-endian bytes: 256 message bytes are written as 01 00.
        out.write(messageBytes.size shr 8)
        out.write(messageBytes.size)
        out.write(messageBytes)
        return connector.noResponseOperation(FcProtocolPacket(CMD, 0x02, out.toByteArray()))
    }

    override fun setMusicInfo(singer: String, audioName: String, audioDuration: Long): Completable {
        val out = ByteArrayOutputStream()
        for (text in listOf(singer, audioName)) {
            // Singer and title both use the 32-byte cap and a one-byte length.
            val bytes = text.toByteArray().let { it.copyOf(minOf(it.size, MAX_SENDER_BYTES)) }
            out.write(bytes.size)
            out.write(bytes)
        }
        // The duration in ms goes out as a 4-byte big-endian int, for example 200000 ms gives 00
        // 03 0D 40.
        out.write(BytesUtil.int2Bytes(audioDuration.toInt(), true))
        return connector.noResponseOperation(FcProtocolPacket(CMD, 0x03, out.toByteArray()))
    }

    override fun setMusicState(musicState: Int, pos: Long, volume: Float): Completable {
        val data = ByteArray(6)
        data[0] = musicState.toByte()
        System.arraycopy(BytesUtil.int2Bytes(pos.toInt(), true), 0, data, 1, 4)
        // Volume is clamped to 0..1 and sent as a percent: 0.5 gives 50, and 1.5 gives 100.
        data[5] = (volume.coerceIn(0f, 1f) * 100).toInt().toByte()
        return connector.noResponseOperation(FcProtocolPacket(CMD, 0x04, data))
    }

    /** The watch's public messages (types below 10000). */
    override fun observerMessage(): Observable<FcMessageInfo> =
        connector.observerFcMessage().filter { it.type < 10000 }

    override fun replayHangUpSms(reject: Boolean): Completable =
        connector.noResponseOperation(FcProtocolPacket(CMD, 0x05, byteArrayOf(if (reject) 1 else 0)))

    override fun replayFindPhone(): Completable = connector.noResponseOperation(FcProtocolPacket(CMD, 0x06))

    override fun stopFindPhone(): Completable = connector.noResponseOperation(FcProtocolPacket(CMD, 0x07))

    override fun findDevice(): Completable = connector.noResponseOperation(FcProtocolPacket(CMD, 0x08))
}
