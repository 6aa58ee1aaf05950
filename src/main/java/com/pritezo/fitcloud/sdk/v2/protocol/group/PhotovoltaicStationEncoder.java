/*
 * Encodes up to six solar power stations as fixed 64-byte records under command 0xAB. Each record
 * holds a flags byte carrying the item's index, scaled generation figures, a tree count, an update
 * time, a combined length byte and two fixed-width name slots. Six records plus the count byte
 * take 385 bytes, so they fit one packet of the default size.
 */
package com.pritezo.fitcloud.sdk.v2.protocol.group;

import android.text.TextUtils;

import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;
import com.pritezo.fitcloud.sdk.v2.model.special.FcPhotovoltaicStation;
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

import java.util.List;

public class PhotovoltaicStationEncoder extends BatchPacketEncoder<FcPhotovoltaicStation> {

    public PhotovoltaicStationEncoder(@Nullable List<FcPhotovoltaicStation> items) {
        super(items);
        maxCount = 6;
    }

    @Override
    public FcProtocolPacket wrapPacket(byte[] content) {
        return new FcProtocolPacket((byte) 2, (byte) 0xAB, content);
    }

    @Override
    public byte[] encodeItem(int index, @NonNull FcPhotovoltaicStation item) {

        byte[] bytes = new byte[64];

        // The index sits above three flag bits, with bit 0 set when the station is not faulty:
        // index 2 with data, valid and no fault gives 16|4|2|1 = 23.
        bytes[0] = (byte) (index << 3);
        if (item.getHasData()) {
            bytes[0] |= (1 << 2);
        }
        if (item.isValid()) {
            bytes[0] |= (1 << 1);
        }
        if (!item.isFault()) {
            bytes[0] |= 1;
        }
        // Generation is sent in tenths, truncated: 12.34 today becomes 123 in two bytes; the total
        // uses four.
        int x = (int) (item.getTodayPowerGeneration() * 10);//Power generation today
        bytes[1] = (byte) (x >> 8 & 0x0ff);
        bytes[2] = (byte) (x & 0x0ff);
        int y = (int) (item.getTotalPowerGeneration() * 10);//Total generation
        bytes[3] = (byte) (y >> 24 & 0x0ff);
        bytes[4] = (byte) (y >> 16 & 0x0ff);
        bytes[5] = (byte) (y >> 8 & 0x0ff);
        bytes[6] = (byte) (y & 0x0ff);
        int z = item.getEquivalentPlantTrees();//Greening equivalent
        bytes[7] = (byte) (z >> 24 & 0x0ff);
        bytes[8] = (byte) (z >> 16 & 0x0ff);
        bytes[9] = (byte) (z >> 8 & 0x0ff);
        bytes[10] = (byte) (z & 0x0ff);

        byte[] times = ProtocolCodec.encodeTime(item.getUpdateTime());
        bytes[11] = (byte) times[0];//Update time
        bytes[12] = (byte) times[1];//Update time
        bytes[13] = (byte) times[2];//Update time
        bytes[14] = (byte) times[3];//Update time

        byte[] nameBuff = !TextUtils.isEmpty(item.getMasterName()) ? item.getMasterName().getBytes() : null;
        int nameLen = nameBuff == null ? 0 : nameBuff.length;
        nameLen = Math.min(nameLen, 12);

        byte[] stationBuff = !TextUtils.isEmpty(item.getStationName()) ? item.getStationName().getBytes() : null;
        int stationLen = stationBuff == null ? 0 : stationBuff.length;
        stationLen = Math.min(stationLen, 36);
        // The name length shifted left by five is combined with the station length: 5 and 10 give
        // 170.
        int b = (nameLen << 5) | stationLen;
        bytes[15] = (byte) b;
        if (nameLen > 0) {
            System.arraycopy(nameBuff, 0, bytes, 16, nameLen);
        }
        if (stationLen > 0) {
            // The name slot spans bytes 16 to 27 and the station slot 28 to 63; unused bytes stay
            // zero.
            System.arraycopy(stationBuff, 0, bytes, 16 + 12, stationLen);
        }
        return bytes;
    }
}
