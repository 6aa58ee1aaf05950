package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.connector.FcBaseConnector
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.util.BytesUtil
import com.pritezo.fitcloud.sdk.v2.model.data.FcSportRealTimeData
import com.pritezo.fitcloud.sdk.v2.model.data.FcSportRealTimeStatus
import com.pritezo.fitcloud.sdk.v2.model.message.FcMessageInfo
import com.pritezo.fitcloud.sdk.v2.model.message.FcMessageType
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec
import java.util.GregorianCalendar

/**
 * Makes FcMessageInfo of the packets the watch sends on its own:
 * (4,0x80) [message type][data...] for the public messages (find phone, config changed, media keys...),
 * (2,0x8F) [6 bytes] the watch's audio (classic) Bluetooth address,
 * (2,0xAC) a request for the phone's location,
 * (5,0x4A) [sport id, date-time 4][state] the running sport's state,
 * (5,0x4B) [sport id, date-time 4][steps 4][heart rate] a sport sample.
 */
internal class AutoSkinManager : FcBaseConnector.MessageHandler {

    override fun handle(packet: FcProtocolPacket): Any? {
        // Masking makes codes above 0x7F, such as 0x80, compare as positive.
        val cmd = packet.cmdId.toInt() and 0xFF
        val key = packet.keyId.toInt() and 0xFF
        val data = packet.keyData
        return when {
            // First byte is the message type; a one-byte packet gives null data.
            cmd == 4 && key == 0x80 && data != null && data.isNotEmpty() ->
                FcMessageInfo(data[0].toInt() and 0xFF, if (data.size > 1) data.copyOfRange(1, data.size) else null)
            // Only the first 6 bytes are used; shorter packets fall to null.
            cmd == 2 && key == 0x8F && data != null && data.size >= 6 ->
                FcMessageInfo(FcMessageType.AUDIO_DEVICE_ADDRESS, macOf(data))
            cmd == 2 && key == 0xAC ->
                FcMessageInfo(FcMessageType.REQUEST_GPS_LOCATION_INFO, null)
            // The 4-byte date-time is read as milliseconds and stored in seconds.
            cmd == 5 && key == 0x4A && data != null && data.size >= 5 ->
                FcMessageInfo(FcMessageType.SPORT_REAL_TIME_STATUS,
                    FcSportRealTimeStatus((ProtocolCodec.readTimestamp(data, 0, GregorianCalendar()) / 1000).toInt(), data[4].toInt() and 0xFF))
            cmd == 5 && key == 0x4B && data != null && data.size >= 9 ->
                FcMessageInfo(FcMessageType.SPORT_REAL_TIME_DATA,
                    FcSportRealTimeData((ProtocolCodec.readTimestamp(data, 0, GregorianCalendar()) / 1000).toInt(),
                        BytesUtil.bytes2Int(data, 4, 4, true), data[8].toInt() and 0xFF))
            else -> null
        }
    }

    /**
     * Example: bytes 0A 1B 2C 3D 4E 5F give "0A:1B:2C:3D:4E:5F".
     */
    private fun macOf(data: ByteArray): String =
        (0 until 6).joinToString(":") { String.format("%02X", data[it].toInt() and 0xFF) }
}
