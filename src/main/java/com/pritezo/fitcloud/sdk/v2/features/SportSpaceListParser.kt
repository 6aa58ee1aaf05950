/*
 * Decodes a count-prefixed list of 3-byte sport space entries. Each entry is a 2-byte sport type
 * read by BytesUtil.bytes2Int and a flag byte that marks an IOT sport.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.util.BytesUtil
import com.pritezo.fitcloud.sdk.v2.model.settings.sport.FcSportSpace

internal object SportSpaceListParser : (FcProtocolPacket) -> List<FcSportSpace> {
    override fun invoke(packet: FcProtocolPacket): List<FcSportSpace> {
        val v = packet.keyData
        if (v == null || v.isEmpty()) {
            throw FcFormatException(packet)
        }
        val count = v[0].toInt() and 0xFF
        val list = ArrayList<FcSportSpace>(count)
        if (count > 0) {
            // Needs the count byte plus 3 bytes per entry, while a count of 0 returns an empty
            // list without checking the length.
            if (v.size < 1 + 3 * count) {
                throw FcFormatException(packet)
            }
            var index = 0
            for (n in 0 until count) {
                val offset = 1 + 3 * n
                val type = BytesUtil.bytes2Int(v, offset, 2, true)
                // The flag is compared as a signed byte, so only 0x01..0x7F count as IOT.
                val isIOT = (v[offset + 2] > 0)
                // sportId is 0xD0 plus the number of IOT entries before this one, and only IOT
                // entries advance it, so flags 1, 0, 1 give ids 0xD0, 0xD1, 0xD1.
                val id = (0xD0 + index).toByte()
                if (isIOT) {
                    index++
                }
                list.add(FcSportSpace(
                        sportType = type,
                        isIOTSport = isIOT,
                        sportId = id
                ))
            }
        }
        return list
    }
}
