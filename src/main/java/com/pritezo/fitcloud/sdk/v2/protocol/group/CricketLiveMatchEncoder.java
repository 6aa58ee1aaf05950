/*
 * Encodes up to two live cricket matches and wraps the chunks as command 0xB3. Each match becomes
 * a variable-length record: a big-endian match ID, length-prefixed names, team scores, batsmen,
 * bowler and run rates. Fields are written strictly in order through a cursor, so the receiver
 * must read them in the same sequence.
 */
package com.pritezo.fitcloud.sdk.v2.protocol.group;

import android.text.TextUtils;

import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;
import com.pritezo.fitcloud.sdk.v2.model.special.cricket.FcCricketLiveMatch;
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

import java.util.List;

public class CricketLiveMatchEncoder extends BatchPacketEncoder<FcCricketLiveMatch> {

    public CricketLiveMatchEncoder(@Nullable List<FcCricketLiveMatch> items) {
        super(items);
        // Two records of at most 190 bytes each need 381 bytes with the count byte, so both always
        // share one packet under the default bufferSize.
        maxCount = 2;
    }

    @Override
    public FcProtocolPacket wrapPacket(byte[] content) {
        return new FcProtocolPacket((byte) 2, (byte) 0xB3, content);
    }

    @Override
    public byte[] encodeItem(int index, @NonNull FcCricketLiveMatch item) {

        // getBytes() uses the platform charset, UTF-8 on Android. Names are cut to 60 bytes here
        // and to 28 for each player, counted in bytes, not characters.
        byte[] nameBytes0 = !TextUtils.isEmpty(item.getMatchName()) ? item.getMatchName().getBytes() : null;
        int name0Len = nameBytes0 == null ? 0 : nameBytes0.length;
        name0Len = Math.min(name0Len, 60);

        byte[] nameBytes1 = !TextUtils.isEmpty(item.getBatsman1Name()) ? item.getBatsman1Name().getBytes() : null;
        int name1Len = nameBytes1 == null ? 0 : nameBytes1.length;
        name1Len = Math.min(name1Len, 28);

        byte[] nameBytes2 = !TextUtils.isEmpty(item.getBatsman2Name()) ? item.getBatsman2Name().getBytes() : null;
        int name2Len = nameBytes2 == null ? 0 : nameBytes2.length;
        name2Len = Math.min(name2Len, 28);

        byte[] nameBytes3 = !TextUtils.isEmpty(item.getBowlerName()) ? item.getBowlerName().getBytes() : null;
        int name3Len = nameBytes3 == null ? 0 : nameBytes3.length;
        name3Len = Math.min(name3Len, 28);

        // 46 fixed bytes: 8 for the ID, 4 length bytes, 2 team IDs, 4 time bytes, 5 per team, 1
        // innings, 4 per batsman, 5 for the bowler and 2 per run rate.
        byte[] bytes = new byte[46 + name0Len + name1Len + name2Len + name3Len];

        // Most significant byte first, so ID 258 ends in 0x01, 0x02.
        long matchId = item.getMatchId();
        bytes[0] = (byte) ((matchId >> 56) & 0x0ff);//Match ID
        bytes[1] = (byte) ((matchId >> 48) & 0x0ff);
        bytes[2] = (byte) ((matchId >> 40) & 0x0ff);
        bytes[3] = (byte) ((matchId >> 32) & 0x0ff);
        bytes[4] = (byte) ((matchId >> 24) & 0x0ff);
        bytes[5] = (byte) ((matchId >> 16) & 0x0ff);
        bytes[6] = (byte) ((matchId >> 8) & 0x0ff);
        bytes[7] = (byte) ((matchId) & 0x0ff);

        // p is the write cursor past the ID. After the last field it equals the array length,
        // since the size above counts every byte written.
        int p = 8;
        bytes[p++] = (byte) name0Len;//Scale of the game name
        if (name0Len > 0) {
            System.arraycopy(nameBytes0, 0, bytes, p, name0Len);//Name UTF-8
            p += name0Len;
        }
        bytes[p++] = (byte) item.getTeam1Id();//team_1
        bytes[p++] = (byte) item.getTeam2Id();//team_2

        // Only the first four bytes of the encoded time are sent.
        byte[] times = ProtocolCodec.encodeTime(item.getMatchTime());
        bytes[p++] = times[0];//Game time
        bytes[p++] = times[1];//Game time
        bytes[p++] = times[2];//Game time
        bytes[p++] = times[3];//Game time

        // Runs take two big-endian bytes; wickets, overs and balls take one byte each, so values
        // above 255 keep only the low byte.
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

        bytes[p++] = (byte) item.getInnings();//innings

        // Each player block is a length byte, the name bytes, then the counts; an empty name
        // leaves just a zero length byte.
        bytes[p++] = (byte) name1Len;//Scale of the striker
        if (name1Len > 0) {
            System.arraycopy(nameBytes1, 0, bytes, p, name1Len);//striker UTF-8
            p += name1Len;
        }
        bytes[p++] = (byte) (item.getBatsman1Runs() >> 8 & 0x0ff);//Striker grades
        bytes[p++] = (byte) (item.getBatsman1Runs() & 0x0ff);//Striker grades
        bytes[p++] = (byte) (item.getBatsman1Balls() >> 8 & 0x0ff);//Striker ball
        bytes[p++] = (byte) (item.getBatsman1Balls() & 0x0ff);//Striker ball

        bytes[p++] = (byte) name2Len;//Non-striker Scale
        if (name2Len > 0) {
            System.arraycopy(nameBytes2, 0, bytes, p, name2Len);//Non-striker UTF-8
            p += name2Len;
        }
        bytes[p++] = (byte) (item.getBatsman2Runs() >> 8 & 0x0ff);//Non-striker grades
        bytes[p++] = (byte) (item.getBatsman2Runs() & 0x0ff);//Non-striker grades
        bytes[p++] = (byte) (item.getBatsman2Balls() >> 8 & 0x0ff);//Non-striker ball
        bytes[p++] = (byte) (item.getBatsman2Balls() & 0x0ff);//Non-striker ball

        bytes[p++] = (byte) name3Len;//Bowler Scale
        if (name3Len > 0) {
            System.arraycopy(nameBytes3, 0, bytes, p, name3Len);//Bowler UTF-8
            p += name3Len;
        }
        bytes[p++] = (byte) item.getBowlerOvers();//Bowler Overs
        bytes[p++] = (byte) item.getBowlerBalls();//Bowler Ball

        bytes[p++] = (byte) (item.getBowlerRuns() >> 8 & 0x0ff);//Bowler grades
        bytes[p++] = (byte) (item.getBowlerRuns() & 0x0ff);//Bowler grades
        bytes[p++] = (byte) item.getBowlerWickets();//Bowler Wickets

        // Rates are sent as tenths, truncated: a rate of 7.45 becomes 74, sent as 0x00, 0x4A.
        int x = (int) (item.getCrr() * 10);
        bytes[p++] = (byte) (x >> 8 & 0x0ff);
        bytes[p++] = (byte) (x & 0x0ff);
        int y = (int) (item.getRrr() * 10);
        bytes[p++] = (byte) (y >> 8 & 0x0ff);
        bytes[p++] = (byte) (y & 0x0ff);

        return bytes;
    }
}
