/*
 * Serializable record of the space one game uses: its type, skin number, a flag byte, the occupied
 * size and a game timestamp. Two constructors fill either four fields or all five. The timestamp
 * has no getter or setter, so it is read and written only through its public field.
 */
package com.dorlebex.ble.sdk.ht.entity;

import java.io.Serializable;

/**
 * @des 游戏空间信息
 */
public class HTGameSpace implements Serializable {

    /** 游戏类型 */
    public int gameType;
    /** 皮肤号 */
    public int skinNum;
    /** 对应bit */
    public byte binFlag;
    /** 占用空间大小 */
    public int spaceSize;
    /** 游戏时间*/
    public long timestamp;

    /**
     * Leaves timestamp at its Java default of 0L, so entries built with this constructor carry no
     * game time.
     */
    public HTGameSpace(int gameType, int skinNum, byte binFlag, int spaceSize) {
        this.gameType = gameType;
        this.skinNum = skinNum;
        this.binFlag = binFlag;
        this.spaceSize = spaceSize;
    }

    /**
     * Same as the four-argument form, but also stores the game timestamp.
     */
    public HTGameSpace(int gameType, int skinNum, byte binFlag, int spaceSize, long timestamp) {
        this.gameType = gameType;
        this.skinNum = skinNum;
        this.binFlag = binFlag;
        this.spaceSize = spaceSize;
        this.timestamp = timestamp;
    }

    public int getGameType() {
        return gameType;
    }

    public int getSkinNum() {
        return skinNum;
    }

    /**
     * Java bytes are signed, so a flag with its high bit set reads back as a negative number; for
     * example, 0x80 is returned as -128.
     */
    public byte getBinFlag() {
        return binFlag;
    }

    public int getSpaceSize() {
        return spaceSize;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setSkinNum(int skinNum) {
        this.skinNum = skinNum;
    }

    public void setBinFlag(byte binFlag) {
        this.binFlag = binFlag;
    }

    public void setSpaceSize(int spaceSize) {
        this.spaceSize = spaceSize;
    }
}
