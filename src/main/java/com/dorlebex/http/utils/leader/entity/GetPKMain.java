/*
 * Parses the main PK screen payload of an API response into one ItemData. ItemData holds counters
 * and scores, timestamps, ids and three nested lists: PK history records, PK users and untyped
 * boxes. The parseData field is a separate holder for that result that getData2 does not fill.
 */
package com.dorlebex.http.utils.leader.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.util.List;

public class GetPKMain extends ApiResponse implements Serializable
{

    /**
     * Set only through setParseData. getData2 builds a new ItemData each call without storing it
     * here.
     */
    public ItemData parseData;

    /**
     * Returns null on a syntax error or on null or empty input, so callers have to check before
     * reading fields.
     */
    public ItemData getData2()
    {
        try
        {
            String json = parseStringByData(data);
            return new Gson().fromJson(json, ItemData.class);

        } catch (JsonSyntaxException e)
        {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Static nested class, so Gson builds it with no enclosing instance. Absent numeric keys leave
     * 0, and absent lists stay null.
     */
    public static class ItemData implements Serializable
    {
        public int boxNums;
        public int count;
        public int score;
        public int totalScore;
        /**
         * The only text field among the counters. Gson fills it from a JSON string, and also from
         * a JSON number, which it turns into text.
         */
        public String totalKeys;
        public int winNums;
        public int likeNums;
        public int id;
        /**
         * Longs, so values beyond the int range, such as millisecond timestamps, fit.
         */
        public long createTime;
        public long updateTime;
        public int userId;
        public int webId;
        /**
         * Kept as the raw integer code; nothing here interprets it.
         */
        public int delStatus;
        /**
         * Gson builds PKHistory elements from the declared element type.
         */
        public List<PKHistory> pkRecords;
        public List<PkUser> pkWebUser;
        /**
         * Declared with Object elements, so Gson fills it with maps, lists, strings, Double
         * numbers or booleans, depending on the JSON.
         */
        public List<Object> boxes;

        public int getBoxNums()
        {
            return boxNums;
        }

        /**
         * Callers have to cast or inspect the elements themselves, since they are not typed
         * records.
         */
        public List<Object> getBoxes()
        {
            return boxes;
        }

        public int getCount()
        {
            return count;
        }

        public long getCreateTime()
        {
            return createTime;
        }

        public int getDelStatus()
        {
            return delStatus;
        }

        public int getId()
        {
            return id;
        }

        public int getLikeNums()
        {
            return likeNums;
        }

        public List<PKHistory> getPkRecords()
        {
            return pkRecords;
        }

        public List<PkUser> getPkWebUser()
        {
            return pkWebUser;
        }

        public int getScore()
        {
            return score;
        }

        public String getTotalKeys()
        {
            return totalKeys;
        }

        public int getTotalScore()
        {
            return totalScore;
        }

        public long getUpdateTime()
        {
            return updateTime;
        }

        public int getUserId()
        {
            return userId;
        }

        public int getWebId()
        {
            return webId;
        }

        public int getWinNums()
        {
            return winNums;
        }

        public void setBoxNums(int boxNums)
        {
            this.boxNums = boxNums;
        }

        public void setBoxes(List<Object> boxes)
        {
            this.boxes = boxes;
        }

        public void setCount(int count)
        {
            this.count = count;
        }

        public void setCreateTime(long createTime)
        {
            this.createTime = createTime;
        }

        public void setDelStatus(int delStatus)
        {
            this.delStatus = delStatus;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public void setLikeNums(int likeNums)
        {
            this.likeNums = likeNums;
        }

        public void setPkRecords(List<PKHistory> pkRecords)
        {
            this.pkRecords = pkRecords;
        }

        public void setPkWebUser(List<PkUser> pkWebUser)
        {
            this.pkWebUser = pkWebUser;
        }

        public void setScore(int score)
        {
            this.score = score;
        }

        public void setTotalKeys(String totalKeys)
        {
            this.totalKeys = totalKeys;
        }

        public void setTotalScore(int totalScore)
        {
            this.totalScore = totalScore;
        }

        public void setUpdateTime(long updateTime)
        {
            this.updateTime = updateTime;
        }

        public void setUserId(int userId)
        {
            this.userId = userId;
        }

        public void setWebId(int webId)
        {
            this.webId = webId;
        }

        public void setWinNums(int winNums)
        {
            this.winNums = winNums;
        }

    }

    public ItemData getParseData()
    {
        return parseData;
    }

    public void setParseData(ItemData parseData)
    {
        this.parseData = parseData;
    }

}
