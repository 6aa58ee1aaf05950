package com.dorlebex.ble.sdk.ht.entity;

import java.io.Serializable;

/**
 * One game record from the watch: the game type, how long it was played (seconds), the score, the
 * level reached and when it was played (epoch milliseconds).
 */
public class HTGameData implements Serializable {
    public int type;
    /**
     * This is in seconds while timestamp is in milliseconds; for example, 90 s is 90 000 ms.
     */
    public int duration;
    public int score;
    public int level;
    public long timestamp;

    /**
     * There are no setters, so the arguments go in the order type, duration, score, level,
     * timestamp.
     */
    public HTGameData(int type, int duration, int score, int level, long timestamp) {
        this.type = type;
        this.duration = duration;
        this.score = score;
        this.level = level;
        this.timestamp = timestamp;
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

    public long getTimestamp() {
        return timestamp;
    }
}
