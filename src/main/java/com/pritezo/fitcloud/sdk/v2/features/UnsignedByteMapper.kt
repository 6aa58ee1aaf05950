/*
 * Reads a reply packet's first key byte as an unsigned Int; missing or empty key data throws
 * FcFormatException.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import io.reactivex.rxjava3.functions.Function

/**
 * Map the first byte to unsigned byte
 */
internal object UnsignedByteMapper : Function<FcProtocolPacket, Int> {
    @Throws(Exception::class)
    override fun apply(packet: FcProtocolPacket): Int {
        val keyData = packet.keyData
        require(!(keyData == null || keyData.isEmpty())) { throw FcFormatException(packet) }
        // The mask turns a byte of -1 into 255, so results range from 0 to 255.
        return keyData[0].toInt() and 0xFF
    }
}
