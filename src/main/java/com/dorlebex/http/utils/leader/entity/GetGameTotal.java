/*
 * Parses a list of games from an API response. Each DataItem carries a description, a download
 * count, ids, names, picture URLs and a nested list of DataGameSkin entries. Gson fills the whole
 * tree in one call, matching JSON keys to field names.
 */
package com.dorlebex.http.utils.leader.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class GetGameTotal extends ApiResponse implements Serializable
{

    /**
     * The TypeToken keeps the element type, so nested gameSkins are built as DataGameSkin objects
     * too. It returns null on a syntax error or on null or empty input, and logs the syntax error.
     */
    public List<DataItem> getData2()
    {
        try
        {
            String json = parseStringByData(data);
            Type listType = new TypeToken<List<DataItem>>()
            {
            }.getType();
            return new Gson().fromJson(json, listType);

        } catch (JsonSyntaxException e)
        {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Static, so Gson and other code can create it without an enclosing GetGameTotal.
     */
    public static class DataItem implements Serializable
    {
        /**
         * description : 游戏描述
         * downloadData : 游戏下载人数
         * gameId : 游戏id
         * gameName : 游戏名称
         * gamePic : 游戏图标
         * gameSkins : 游戏皮肤列表
         * picUrl : 游戏展示图
         */
        public String description;
        /**
         * An int, so a count above 2147483647 in the JSON makes Gson fail with a syntax error, and
         * getData2 then returns null for the whole list.
         */
        public int downloadData;
        public int gameId;
        public String gameName;
        public String gamePic;
        public String picUrl;
        /**
         * Null when the JSON entry has no gameSkins key, not an empty list.
         */
        public List<DataGameSkin> gameSkins;

        public String getDescription()
        {
            return description;
        }

        public int getDownloadData()
        {
            return downloadData;
        }

        public int getGameId()
        {
            return gameId;
        }

        public String getGameName()
        {
            return gameName;
        }

        public String getGamePic()
        {
            return gamePic;
        }

        public List<DataGameSkin> getGameSkins()
        {
            return gameSkins;
        }

        public String getPicUrl()
        {
            return picUrl;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

        public void setDownloadData(int downloadData)
        {
            this.downloadData = downloadData;
        }

        public void setGameId(int gameId)
        {
            this.gameId = gameId;
        }

        public void setGameName(String gameName)
        {
            this.gameName = gameName;
        }

        public void setGamePic(String gamePic)
        {
            this.gamePic = gamePic;
        }

        public void setGameSkins(List<DataGameSkin> gameSkins)
        {
            this.gameSkins = gameSkins;
        }

        public void setPicUrl(String picUrl)
        {
            this.picUrl = picUrl;
        }

    }

}
