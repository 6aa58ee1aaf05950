/*
 * Returns true only when a reply packet's first key byte is 0; missing or empty key data throws
 * FcFormatException from inside the require message lambda.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket

/**
 * Parse the returned packet data for flag
 */
internal object PacketFlagParser {
    operator fun invoke(packet: FcProtocolPacket): Boolean {
        val keyData = packet.keyData
        require(keyData != null && keyData.isNotEmpty()) { throw FcFormatException(packet) }
        return keyData[0].toInt() == 0
    }
}
