/*
 * Decodes a battery status from the first three bytes of a packet's key data.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.v2.model.settings.FcBatteryStatus

internal object BatteryStatusParser : (FcProtocolPacket) -> FcBatteryStatus {
    /**
     * Needs at least 3 bytes or throws FcFormatException; byte 0 equal to 0x01 means charging and
     * any other value means not charging, while bytes 1 and 2 are passed on as raw signed bytes
     * for level and voltage.
     */
    override fun invoke(packet: FcProtocolPacket): FcBatteryStatus {
        val v = packet.keyData
        if (v == null || v.size < 3) {
            throw FcFormatException(packet)
        }
        return FcBatteryStatus(
                charging = v[0] == 0x01.toByte(),
                level = v[1],
                voltage = v[2]
        )
    }
}
