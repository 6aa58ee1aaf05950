/*
 * Encodes up to two finished cricket matches as command 0xB4. Each record holds a big-endian match
 * ID, a length-prefixed match name, the two team IDs, the match time and both teams' scores, in
 * the same layout as the first part of a live-match record.
 */
package com.pritezo.fitcloud.sdk.v2.protocol.group;

import android.text.TextUtils;

import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;
import com.pritezo.fitcloud.sdk.v2.model.special.cricket.FcCricketMatchResult;
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

import java.util.List;

public class CricketMatchResultEncoder extends BatchPacketEncoder<FcCricketMatchResult> {

    public CricketMatchResultEncoder(@Nullable List<FcCricketMatchResult> items) {
        super(items);
        // Records are at most 85 bytes, so two fit in one packet with room to spare.
        maxCount = 2;
    }

    @Override
    public FcProtocolPacket wrapPacket(byte[] content) {
        return new FcProtocolPacket((byte) 2, (byte) 0xB4, content);
    }

    @Override
    public byte[] encodeItem(int index, @NonNull FcCricketMatchResult item) {
        // The name is capped at 60 bytes in the platform charset, UTF-8 on Android.
        byte[] nameBytes = !TextUtils.isEmpty(item.getMatchName()) ? item.getMatchName().getBytes() : null;
        int nameLen = nameBytes == null ? 0 : nameBytes.length;
        nameLen = Math.min(nameLen, 60);

        // 25 fixed bytes: 8 for the ID, 1 name length, 2 team IDs, 4 time bytes and 5 per team; a
        // 10-byte name gives 35.
        byte[] bytes = new byte[25 + nameLen];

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
        bytes[p++] = (byte) item.getTeam1Id();//team_1
        bytes[p++] = (byte) item.getTeam2Id();//team_2

        // Only the first four bytes of the encoded time are written.
        byte[] bs = ProtocolCodec.encodeTime(item.getMatchTime());
        bytes[p++] = bs[0];//Game time
        bytes[p++] = bs[1];//Game time
        bytes[p++] = bs[2];//Game time
        bytes[p++] = bs[3];//Game time

        // Per team: runs as two big-endian bytes, then wickets, overs and balls as one byte each;
        // 300 runs are sent as 0x01, 0x2C.
        bytes[p++] = (byte) (item.getTeam1Runs() >> 8 & 0x0ff);//Team1 grades
        bytes[p++] = (byte) (item.getTeam1Runs() & 0x0ff);//Team1 grades
        bytes[p++] = (byte) item.getTeam1Wickets();//Team1 wickets
        bytes[p++] = (byte) item.getTeam1Overs();//Team1 Overs
        bytes[p++] = (byte) item.getTeam1Balls();//Team1 Ball

        bytes[p++] = (byte) (item.getTeam2Runs() >> 8 & 0x0ff);//Team2 grades
        bytes[p++] = (byte) (item.getTeam2Runs() & 0x0ff);//Team2 grades
        bytes[p++] = (byte) item.getTeam2Wickets();//Team2 wickets
        bytes[p++] = (byte) item.getTeam2Overs();//Team2 Overs
        bytes[p++] = (byte) item.getTeam2Balls();//Team2 Ball

        return bytes;
    }
}
