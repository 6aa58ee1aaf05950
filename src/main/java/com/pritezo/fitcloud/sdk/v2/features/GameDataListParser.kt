/*
 * Splits key data into consecutive 12-byte game records starting at offset 0 and decodes each one
 * with ProtocolCodec.readGameData, reusing one calendar for every record.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.v2.model.data.FcGameData
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec
import java.util.GregorianCalendar

internal object GameDataListParser : (FcProtocolPacket) -> List<FcGameData> {
    override fun invoke(packet: FcProtocolPacket): List<FcGameData> {
        val v = packet.keyData
        val list = ArrayList<FcGameData>(3)
        val calendar = GregorianCalendar()
        var i = 0
        // Null key data gives an empty list rather than an exception, and a tail shorter than 12
        // bytes is dropped, so 30 bytes yield two records.
        while (v != null && (i + 12) <= v.size) {
            list.add(ProtocolCodec.readGameData(v, i, calendar))
            i += 12
        }
        return list
    }
}
