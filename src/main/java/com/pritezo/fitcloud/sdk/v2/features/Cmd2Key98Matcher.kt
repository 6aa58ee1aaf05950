/*
 * Predicate that accepts only packets whose command id is 2 and whose key id is 0x9E.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket

internal object Cmd2Key98Matcher : (FcProtocolPacket) -> Boolean {
    override fun invoke(packet: FcProtocolPacket): Boolean {
        return packet.cmdId.toInt() == 2 && packet.keyId == 0x9E.toByte()
    }
}
