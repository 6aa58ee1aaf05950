/*
 * Mini-game record, per the class comment, with a timestamp handed to FcTimestampData and four
 * final ints: type, duration, score and level. FcSyncData.toGame returns a list of these from
 * GameDecoder.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

/**
 * 小游戏
 */
public final class FcGameData extends FcTimestampData {

    public final int type;
    public final int duration;
    public final int score;
    public final int level;

    /**
     * Values are stored unchecked, so a negative score or level is kept as given.
     */
    public FcGameData(long timestamp, int type, int duration, int score, int level) {
        super(timestamp);
        this.type = type;
        this.duration = duration;
        this.score = score;
        this.level = level;
    }

    public final int getType() {
        return type;
    }

    public final int getDuration() {
        return duration;
    }

    public final int getScore() {
        return score;
    }

    public final int getLevel() {
        return level;
    }
}
