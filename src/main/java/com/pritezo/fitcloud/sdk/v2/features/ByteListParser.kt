/*
 * Reads a length-prefixed byte list from key data and returns each entry as an unsigned Int.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.util.isNullOrEmpty
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket

internal object ByteListParser : (FcProtocolPacket) -> List<Int> {
    override fun invoke(packet: FcProtocolPacket): List<Int> {
        val v = packet.keyData
        if (v.isNullOrEmpty()) {
            throw FcFormatException(packet)
        }
        // The count is read unsigned (0..255) and must fit after the prefix, so [2, 10, 200, 7]
        // yields [10, 200] with the trailing 7 ignored, and a count of 0 yields an empty list.
        val count = v[0].toInt() and 0xFF
        if (count + 1 > v.size) {
            throw FcFormatException(packet)
        }
        val list = ArrayList<Int>(count)
        for (i in 1 until (count + 1)) {
            list.add(v[i].toInt() and 0xFF)
        }
        return list
    }
}
