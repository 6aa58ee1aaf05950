/*
 * Reads a flag-gated value in which byte 0 is a flag and byte 1 is the value.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket

internal object FlagValueParser : (FcProtocolPacket) -> Int {
    override fun invoke(packet: FcProtocolPacket): Int {
        val v = packet.keyData
        if (v == null || v.size < 2) {
            throw FcFormatException(packet)
        }
        // Any nonzero flag returns byte 1 sign-extended (-128..127), and a flag of 0 returns 0
        // whatever byte 1 holds; fewer than two bytes throws.
        return if (v[0] != 0x00.toByte()) {
            v[1].toInt()
        } else {
            0
        }
    }
}
