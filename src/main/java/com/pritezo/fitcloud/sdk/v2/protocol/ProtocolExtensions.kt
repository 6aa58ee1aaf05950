/*
 * Reads the assist payload as two length-prefixed UTF-8 strings followed by a test-result byte. A
 * missing payload, or any read past its end, becomes FcFormatException.
 */
package com.pritezo.fitcloud.sdk.v2.protocol

import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.v2.model.production.FcAssistInfo

/** (2,0x61): [hardware version length][text][firmware version length][text][test result]. */
fun FcProtocolPacket.parseAssist(): FcAssistInfo {
    val v = keyData ?: throw FcFormatException(this)
    try {
        var p = 0
        // Masking keeps lengths in 0..255, so a length byte of 0x80 reads as 128, not -128.
        val hwLength = v[p++].toInt() and 0xFF
        val hardware = String(v, p, hwLength, Charsets.UTF_8)
        p += hwLength
        val fwLength = v[p++].toInt() and 0xFF
        val firmware = String(v, p, fwLength, Charsets.UTF_8)
        p += fwLength
        return FcAssistInfo(hardware, firmware, v[p].toInt() and 0xFF)
    } catch (e: IndexOutOfBoundsException) {
        throw FcFormatException(this)
    }
}
