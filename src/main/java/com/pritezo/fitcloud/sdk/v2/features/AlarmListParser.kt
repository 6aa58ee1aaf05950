/*
 * Adapts ProtocolCodec.parseAlarms into a function object that maps a packet to an alarm list, so
 * it can be passed wherever such a parser is expected.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec

internal object AlarmListParser : (FcProtocolPacket) -> List<FcAlarm> {

    /**
     * Delegates through parseAlarms, so all format checks and exceptions come from ProtocolCodec.
     */
    override fun invoke(packet: FcProtocolPacket): List<FcAlarm> {
        return parseAlarms(packet)
    }

    private fun parseAlarms(packet: FcProtocolPacket): List<FcAlarm> {
        return ProtocolCodec.parseAlarms(packet)
    }

}
