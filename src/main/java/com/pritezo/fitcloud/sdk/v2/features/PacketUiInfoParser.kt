/*
 * Builds an FcUiInfo from up to three 2-byte fields in a reply packet's key data.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.util.BytesUtil
import com.pritezo.fitcloud.sdk.v2.model.settings.FcUiInfo

internal object PacketUiInfoParser {
    operator fun invoke(packet: FcProtocolPacket): FcUiInfo {
        val keyData = packet.keyData
        require(keyData != null && keyData.size >= 4) { throw FcFormatException(packet) }
        return FcUiInfo(
            BytesUtil.bytes2Int(keyData, 0, 2, true),
            BytesUtil.bytes2Int(keyData, 2, 2, true),
            if (keyData.size >= 6)
                BytesUtil.bytes2Int(keyData, 4, 2, true)
            else
                0
        )
    }
}
