/*
 * Serializable bean that pairs a game type with a skin count, a one-byte flag and a space size,
 * each readable and writable through public fields or accessors.
 */
package com.dorlebex.hitfitpro.game.entity;

import java.io.Serializable;

public class GameSpaceEntity implements Serializable {
    public byte binFlag;
    public int gameType;
    public int skinNum;
    public int spaceSize;

    /**
     * Leaves all four values at zero.
     */
    public GameSpaceEntity() {
    }

    /**
     * Arguments come in the order gameType, skinNum, binFlag, spaceSize. binFlag is a byte, so an
     * int argument needs an explicit cast.
     */
    public GameSpaceEntity(int gameType, int skinNum, byte binFlag, int spaceSize) {
        this.gameType = gameType;
        this.skinNum = skinNum;
        this.binFlag = binFlag;
        this.spaceSize = spaceSize;
    }

    public byte getBinFlag() {
        return this.binFlag;
    }

    public int getGameType() {
        return this.gameType;
    }

    public int getSkinNum() {
        return this.skinNum;
    }

    public int getSpaceSize() {
        return this.spaceSize;
    }

    public void setBinFlag(byte binFlag) {
        this.binFlag = binFlag;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setSkinNum(int skinNum) {
        this.skinNum = skinNum;
    }

    public void setSpaceSize(int spaceSize) {
        this.spaceSize = spaceSize;
    }
}
