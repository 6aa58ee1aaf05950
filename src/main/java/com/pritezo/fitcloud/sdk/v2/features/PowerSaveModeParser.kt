/*
 * Decodes power save settings, where byte 0 enables the mode when nonzero and bytes 1-4 optionally
 * hold start and end times.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.util.isNullOrEmpty
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.v2.model.BaseConfig
import com.pritezo.fitcloud.sdk.v2.model.settings.FcPowerSaveMode

internal object PowerSaveModeParser : (FcProtocolPacket) -> FcPowerSaveMode {
    override fun invoke(packet: FcProtocolPacket): FcPowerSaveMode {
        val v = packet.keyData
        if (v.isNullOrEmpty()) {
            throw FcFormatException(packet)
        }
        val enable = ((v[0].toInt() and 0xFF) > 0)
        var startTime = 0
        var endTime = 0
        // Times are read only when at least five bytes are present, and otherwise both stay 0;
        // each time is a big-endian 16-bit value, so 0x01 0x2C gives 300 before BaseConfig.convert
        // is applied.
        if (v.size >= 5) {
            // Infix and and shl share precedence and apply left to right, so each byte is masked
            // before it is shifted.
            startTime = BaseConfig.convert((v[1].toInt() and 0xFF shl 8) or (v[2].toInt() and 0xFF))
            endTime = BaseConfig.convert((v[3].toInt() and 0xFF shl 8) or (v[4].toInt() and 0xFF))
        }
        return FcPowerSaveMode(
                enable = enable,
                startTime = startTime,
                endTime = endTime
        )
    }
}
