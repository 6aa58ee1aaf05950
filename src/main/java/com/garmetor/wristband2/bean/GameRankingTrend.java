package com.garmetor.wristband2.bean;

/**
 * The user's rank in one game and whether it went down (0), stayed (1) or went up (2).
 */
public class GameRankingTrend {
    public int gameType;
    public int ranking;
    /**
     * Only 0, 1 and 2 carry meaning, and nothing here checks the range, so any other int is kept
     * as is.
     */
    public int trend;

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getTrend() {
        return trend;
    }

    public void setTrend(int trend) {
        this.trend = trend;
    }
}
