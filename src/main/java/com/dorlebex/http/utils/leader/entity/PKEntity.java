/*
 * Identifies a PK session by game type, PK id, PK type, a sequence field named sn and a user id.
 * It holds only plain values with getters and setters and no parsing of its own.
 */
package com.dorlebex.http.utils.leader.entity;

import java.io.Serializable;

public class PKEntity implements Serializable
{
    public int gameType;
    public int pkId;
    public int pkType;
    /**
     * A plain int. Nothing here increments it or checks its range.
     */
    public int sn;
    public int userId;

    public int getGameType()
    {
        return gameType;
    }

    public int getPkId()
    {
        return pkId;
    }

    public int getPkType()
    {
        return pkType;
    }

    public int getSn()
    {
        return sn;
    }

    public int getUserId()
    {
        return userId;
    }

    public void setGameType(int gameType)
    {
        this.gameType = gameType;
    }

    public void setPkId(int pkId)
    {
        this.pkId = pkId;
    }

    public void setPkType(int pkType)
    {
        this.pkType = pkType;
    }

    public void setSn(int sn)
    {
        this.sn = sn;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

}
