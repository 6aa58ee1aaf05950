/*
 * Describes one game skin: its binary file (id, hash, size, URL), the game it belongs to, a price
 * and a preview picture. Gson fills it as an element of GetGameTotal.DataItem.gameSkins.
 */
package com.dorlebex.http.utils.leader.entity;

import java.io.Serializable;

public class DataGameSkin implements Serializable
{
    public int binId;
    /**
     * Kept as the text the server sends; nothing here compares it with downloaded bytes.
     */
    public String binMd5;
    /**
     * A long, so sizes above the int range of about 2.1 billion still fit.
     */
    public long binSize;
    public String binUrl;
    public int gameId;
    public int id;
    /**
     * A float, so decimal prices are held only approximately, and 0.1 is not stored exactly.
     */
    public float price;
    public String skinPic;

    public int getBinId()
    {
        return binId;
    }

    public String getBinMd5()
    {
        return binMd5;
    }

    public long getBinSize()
    {
        return binSize;
    }

    public String getBinUrl()
    {
        return binUrl;
    }

    public int getGameId()
    {
        return gameId;
    }

    public int getId()
    {
        return id;
    }

    public float getPrice()
    {
        return price;
    }

    public String getSkinPic()
    {
        return skinPic;
    }

    public void setBinId(int binId)
    {
        this.binId = binId;
    }

    public void setBinMd5(String binMd5)
    {
        this.binMd5 = binMd5;
    }

    public void setBinSize(long binSize)
    {
        this.binSize = binSize;
    }

    public void setBinUrl(String binUrl)
    {
        this.binUrl = binUrl;
    }

    public void setGameId(int gameId)
    {
        this.gameId = gameId;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setPrice(float price)
    {
        this.price = price;
    }

    public void setSkinPic(String skinPic)
    {
        this.skinPic = skinPic;
    }

}
