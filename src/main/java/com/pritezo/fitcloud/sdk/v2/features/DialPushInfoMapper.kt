/*
 * Turns a screen shape into dial push info by combining it with a captured packet and device info
 * through ProtocolCodec.buildDialPushInfo.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.v2.model.config.FcDeviceInfo
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcDialPushInfo
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcLcdShape
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec

internal class DialPushInfoMapper(
        private val src: FcProtocolPacket,
        private val info: FcDeviceInfo
) : (FcLcdShape) -> FcDialPushInfo {

    /**
     * Only lcdShape.shape is forwarded, and the lcd index of the argument is not used.
     */
    override fun invoke(lcdShape: FcLcdShape): FcDialPushInfo {
        return ProtocolCodec.buildDialPushInfo(src, lcdShape.shape, info)
    }

}
