/*
 * Decodes a screen description from at least seven bytes of key data. Byte 0 is the LCD index and
 * byte 1 selects the shape kind. The bytes after them give its dimensions through
 * BytesUtil.bytes2Int.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.util.BytesUtil
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcLcdShape
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcShape

internal object LcdShapeParser : (FcProtocolPacket) -> FcLcdShape {
    override fun invoke(packet: FcProtocolPacket): FcLcdShape {
        val v = packet.keyData
        // The 7-byte minimum applies to both kinds, even though a circle only reads bytes 2 and 3.
        if (v == null || v.size < 7) {
            throw FcFormatException(packet)
        }
        val index = (v[0].toInt() and 0xFF)
        val type = (v[1].toInt() and 0xFF)
        // Type 0 builds a rectangle with width from bytes 2-3, height from bytes 4-5 and rectAngle
        // from byte 6, and every other type value is treated as a circle.
        val shape = if (type == 0) { //rectangle
            FcShape.createRectangle(
                    w = BytesUtil.bytes2Int(v, 2, 2, true),
                    h = BytesUtil.bytes2Int(v, 4, 2, true),
                    rectAngle = (v[6].toInt() and 0xFF)
            )
        } else { //circle
            FcShape.createCircle(
                    radius = BytesUtil.bytes2Int(v, 2, 2, true)
            )
        }
        return FcLcdShape(
                lcd = index,
                shape = shape
        )
    }
}
