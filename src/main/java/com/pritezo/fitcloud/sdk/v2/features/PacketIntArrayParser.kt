/*
 * Decodes a count-prefixed list of 2-byte integers from a reply packet's key data.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.util.BytesUtil

internal object PacketIntArrayParser {
    operator fun invoke(packet: FcProtocolPacket): IntArray {
        val keyData = packet.keyData
        require(keyData != null && keyData.size >= 2) { throw FcFormatException(packet) }
        val length = BytesUtil.bytes2Int(keyData, 0, 2, true)
        val array = IntArray(length)
        if (length > 0) {
            // Bytes 0-1 hold the count and each value takes 2 bytes, so a count of 3 needs (3+1)*2
            // = 8 bytes, with values at offsets 2, 4 and 6.
            require(keyData.size >= (length + 1) * 2) { throw FcFormatException(packet) }
            for (i in 0 until length) {
                array[i] = BytesUtil.bytes2Int(keyData, (i + 1) * 2, 2, true)
            }
        }
        return array
    }
}
