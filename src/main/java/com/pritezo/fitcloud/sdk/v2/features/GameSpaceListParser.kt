/*
 * Decodes a count-prefixed list of 5-byte game space entries into FcGameSpace objects. Each entry
 * holds a module id byte, three bytes that BytesUtil.bytes2Int reads as the settings value, and an
 * icon byte.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.util.BytesUtil
import com.pritezo.fitcloud.sdk.v2.model.settings.game.FcGameSpace

internal object GameSpaceListParser : (FcProtocolPacket) -> List<FcGameSpace> {
    override fun invoke(packet: FcProtocolPacket): List<FcGameSpace> {
        val v = packet.keyData
        if (v == null || v.isEmpty()) {
            throw FcFormatException(packet)
        }
        val count = v[0].toInt() and 0xFF
        if (count <= 0) {
            return emptyList()
        }
        // The buffer must hold the count byte plus 5 bytes per entry, so count 2 needs 11 bytes;
        // any extra bytes are ignored.
        if (v.size < 1 + 5 * count) {
            throw FcFormatException(packet)
        }
        val list = ArrayList<FcGameSpace>(count)
        var offset = 1
        for (i in 0 until count) {
            // gameId is not read from the data but assigned by position (0xC0 for the first entry,
            // 0xC1 for the second and so on), and iconId is the unsigned icon byte times 32, so 3
            // gives 96.
            list.add(FcGameSpace(
                    moduleId = v[offset].toInt() and 0xFF,
                    settings = BytesUtil.bytes2Int(v, offset + 1, 3, true),
                    gameId = (0xC0 + i).toByte(),
                    iconId = (v[offset + 4].toInt() and 0xFF) * 32
            ))
            offset += 5
        }
        return list
    }
}
