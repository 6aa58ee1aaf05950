/*
 * Serializable holder that pairs a game type with its rank and trend. The public fields and the
 * plain getters and setters read and write the same values, so callers can use either.
 */
package com.dorlebex.ble.sdk.ht.entity;

import java.io.Serializable;

/**
 * @des 游戏排行的种类和排行榜
 */
public class GameRankEntity implements Serializable {
  /** 游戏类型 */
  public int gameType;

  /** 排行 */
  public int rank;

  /** 上升或下降的趋势 */
  public int trend;

  public int getGameType() {
    return gameType;
  }

  public void setGameType(int gameType) {
    this.gameType = gameType;
  }

  public int getRank() {
    return rank;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }

  public int getTrend() {
    return trend;
  }

  public void setTrend(int trend) {
    this.trend = trend;
  }
}
