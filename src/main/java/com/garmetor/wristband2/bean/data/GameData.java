package com.garmetor.wristband2.bean.data;

/**
 * One game record from the watch: type, play time in seconds, score, level and when it was played.
 */
public class GameData {
    public final long timeStamp;
    public final int type;
    /**
     * Seconds, for example 125 is 2 min 5 s.
     */
    public final int duration;
    public final int score;
    public final int level;

    /**
     * Four adjacent int parameters follow the timestamp, so swapping type, duration, score or
     * level compiles without any warning.
     */
    public GameData(long timeStamp, int type, int duration, int score, int level) {
        this.timeStamp = timeStamp;
        this.type = type;
        this.duration = duration;
        this.score = score;
        this.level = level;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public int getScore() {
        return score;
    }

    public int getLevel() {
        return level;
    }
}
