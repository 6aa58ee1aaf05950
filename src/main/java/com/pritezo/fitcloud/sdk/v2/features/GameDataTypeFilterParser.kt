/*
 * Decodes game records from count-prefixed key data and keeps only those whose type equals the
 * type given to the constructor. The first byte is a record count. The 12-byte records that follow
 * from offset 1 are each decoded by ProtocolCodec.readGameData with one shared calendar.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.v2.model.data.FcGameData
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec
import java.util.GregorianCalendar

internal class GameDataTypeFilterParser(private val type: Int) : (FcProtocolPacket) -> List<FcGameData> {
    override fun invoke(packet: FcProtocolPacket): List<FcGameData> {
        val v = packet.keyData
        if (v == null || v.isEmpty()) {
            throw FcFormatException(packet)
        }
        // The count only decides the empty case and the list capacity, because the loop below
        // walks every complete 12-byte record in the buffer; 26 bytes give two records whatever
        // the count says.
        val countNow = v[0].toInt() and 0xFF
        if (countNow <= 0) {
            return emptyList()
        }
        val list = ArrayList<FcGameData>(countNow)
        val calendar = GregorianCalendar()

        var i = 1
        while ((i + 12) <= v.size) {
            val data = ProtocolCodec.readGameData(v, i, calendar)
            if (data.type == type) {
                list.add(data)
            }
            i += 12
        }
        return list
    }
}
