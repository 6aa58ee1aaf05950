/*
 * Exposes ProtocolCodec.parseScheduleList as a function object that maps a packet to a schedule
 * list.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec

internal object ScheduleListParser : (FcProtocolPacket) -> List<FcSchedule> {
    /**
     * Adds no checks of its own, so malformed packets are handled however
     * ProtocolCodec.parseScheduleList handles them.
     */
    override fun invoke(packet: FcProtocolPacket): List<FcSchedule> {
        return parseScheduleList(packet)
    }

    private fun parseScheduleList(packet: FcProtocolPacket): List<FcSchedule> {
        return ProtocolCodec.parseScheduleList(packet)
    }
}
