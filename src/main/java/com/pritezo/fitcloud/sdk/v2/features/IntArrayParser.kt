/*
 * Reads a length-prefixed run of unsigned bytes into an IntArray.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.util.isNullOrEmpty
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket

internal object IntArrayParser : (FcProtocolPacket) -> IntArray {
    override fun invoke(packet: FcProtocolPacket): IntArray {
        val v = packet.keyData
        if (v.isNullOrEmpty()) {
            throw FcFormatException(packet)
        }
        // A count of 0 returns an empty array; otherwise at least count + 1 bytes are needed, so
        // [3, 5, 6, 255] gives [5, 6, 255] and [3, 5] throws FcFormatException.
        val count = v[0].toInt() and 0xFF
        if (count <= 0) {
            return IntArray(0)
        }
        if (v.size < 1 + count) {
            throw FcFormatException(packet)
        }
        val array = IntArray(count)
        for (i in 0 until count) {
            array[i] = v[i + 1].toInt() and 0xFF
        }
        return array
    }
}
