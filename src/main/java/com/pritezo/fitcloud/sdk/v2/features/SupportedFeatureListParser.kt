/*
 * Builds the list of supported feature codes from key data, skipping byte 0. It then appends fixed
 * codes when FcDeviceInfo reports particular features.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.util.isNullOrEmpty
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.v2.model.config.FcDeviceInfo

internal class SupportedFeatureListParser(private val info: FcDeviceInfo) : (FcProtocolPacket) -> List<Int> {
    override fun invoke(packet: FcProtocolPacket): List<Int> {
        val v = packet.keyData
        if (v.isNullOrEmpty()) {
            throw FcFormatException(packet)
        }
        val list = ArrayList<Int>()
        // Payload bytes are used only when there are more than two, so with one or two bytes the
        // list starts empty; otherwise each byte from index 1 on is added unsigned.
        if (v.size > 2) {
            for (i in 1 until v.size) {
                list.add(v[i].toInt() and 0xFF)
            }
        }
        // Extra entries derived from the device's feature flags
        if (info.isSupportFeature(295)) {
            list.add(0x80)
        }
        if (info.isSupportFeature(513)) {
            list.add(0x90)
            list.add(0x91)
        }
        return list
    }
}
