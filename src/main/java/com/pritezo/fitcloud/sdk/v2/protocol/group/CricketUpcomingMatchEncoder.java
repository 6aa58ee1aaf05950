/*
 * Encodes up to two upcoming cricket matches as command 0xB2. Each record holds a big-endian match
 * ID, a length-prefixed match name, both team IDs and the match time, with no score fields.
 */
package com.pritezo.fitcloud.sdk.v2.protocol.group;

import android.text.TextUtils;

import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;
import com.pritezo.fitcloud.sdk.v2.model.special.cricket.FcCricketUpcomingMatch;
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

import java.util.List;

public class CricketUpcomingMatchEncoder extends BatchPacketEncoder<FcCricketUpcomingMatch> {

    public CricketUpcomingMatchEncoder(@Nullable List<FcCricketUpcomingMatch> items) {
        super(items);
        maxCount = 2;
    }

    @Override
    public FcProtocolPacket wrapPacket(byte[] content) {
        return new FcProtocolPacket((byte) 2, (byte) 0xB2, content);
    }

    @Override
    public byte[] encodeItem(int index, @NonNull FcCricketUpcomingMatch item) {
        // The name is cut to 60 bytes in the platform charset, UTF-8 on Android, so a record is at
        // most 75 bytes.
        byte[] nameBytes = !TextUtils.isEmpty(item.getMatchName()) ? item.getMatchName().getBytes() : null;
        int nameLen = nameBytes == null ? 0 : nameBytes.length;
        nameLen = Math.min(nameLen, 60);

        // 15 fixed bytes: 8 for the ID, 1 name length, 2 team IDs and 4 time bytes; an empty name
        // gives a 15-byte record with a zero length byte.
        byte[] bytes = new byte[15 + nameLen];

        long matchId = item.getMatchId();
        bytes[0] = (byte) ((matchId >> 56) & 0x0ff);//Match ID
        bytes[1] = (byte) ((matchId >> 48) & 0x0ff);
        bytes[2] = (byte) ((matchId >> 40) & 0x0ff);
        bytes[3] = (byte) ((matchId >> 32) & 0x0ff);
        bytes[4] = (byte) ((matchId >> 24) & 0x0ff);
        bytes[5] = (byte) ((matchId >> 16) & 0x0ff);
        bytes[6] = (byte) ((matchId >> 8) & 0x0ff);
        bytes[7] = (byte) ((matchId) & 0x0ff);

        int p = 8;
        bytes[p++] = (byte) nameLen;//Scale of the game name
        if (nameLen > 0) {
            System.arraycopy(nameBytes, 0, bytes, p, nameLen);//Name UTF-8
            p += nameLen;
        }
        // Team IDs take one byte each, so values above 255 keep only the low byte.
        bytes[p++] = (byte) item.getTeam1Id();//team_1
        bytes[p++] = (byte) item.getTeam2Id();//team_2

        // Only the first four bytes of the encoded time are sent.
        byte[] bs = ProtocolCodec.encodeTime(item.getMatchTime());
        bytes[p++] = bs[0];//Game time
        bytes[p++] = bs[1];//Game time
        bytes[p++] = bs[2];//Game time
        bytes[p++] = bs[3];//Game time

        return bytes;
    }
}
