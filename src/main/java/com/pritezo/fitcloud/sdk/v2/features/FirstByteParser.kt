/*
 * Returns the first byte of a packet's key data unchanged and throws FcFormatException when the
 * key data is null or empty.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.util.isNullOrEmpty
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket

internal object FirstByteParser : (FcProtocolPacket) -> Byte {
    override fun invoke(packet: FcProtocolPacket): Byte {
        if (packet.keyData.isNullOrEmpty()) {
            throw FcFormatException(packet)
        }
        // The check above covers the non-null assertion.
        return packet.keyData!![0]
    }
}
