/*
 * Decodes the maximum number of supported medals plus the list of medals held. Each medal is a
 * type, a number and a timestamp read by ProtocolCodec.readTimestamp with one shared calendar.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.v2.model.settings.FcMedal
import com.pritezo.fitcloud.sdk.v2.model.settings.FcMedalAndSupport
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec
import java.util.GregorianCalendar

internal object MedalAndSupportParser : (FcProtocolPacket) -> FcMedalAndSupport {
    override fun invoke(packet: FcProtocolPacket): FcMedalAndSupport {
        val v = packet.keyData
        if (v == null || v.size < 2) {
            throw FcFormatException(packet)
        }
        val maxSupport = v[0].toInt() and 0xFF
        // The current count only sizes the list, because the number of medals returned comes from
        // how many complete 6-byte records follow offset 2.
        val currentCount = v[1].toInt() and 0xFF
        val list = ArrayList<FcMedal>(currentCount)
        val calendar = GregorianCalendar()
        var i = 2
        // Each record is a type byte and a number byte, and the bytes from i + 2 onward go to
        // readTimestamp; 14 bytes give two medals, and a shorter tail is dropped.
        while ((i + 6) <= v.size) {
            val timestamp = ProtocolCodec.readTimestamp(v, i + 2, calendar)
            val type = v[i].toInt() and 0xFF
            val no = v[i + 1].toInt() and 0xFF
            list.add(FcMedal(type, no, timestamp))
            i += 6
        }
        return FcMedalAndSupport(maxSupport, list)
    }
}
