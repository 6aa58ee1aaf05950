package com.dorlebex.http.utils.leader.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Response whose data is a list of gift and box rewards.
 */
public class GiftEntity extends ApiResponse implements Serializable
{

    /**
     * Returns null on malformed JSON.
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
     * One reward entry in a box, identified by boxId.
     */
    public static class DataItem implements Serializable
    {
        public int boxId;
        public long createTime;
        public int delStatus;
        public int id;
        public String keysName;
        /**
         * nums is the quantity granted for this entry.
         */
        public int nums;
        public String picUrl;
        /**
         * probability is kept as an int; nothing here normalises it or checks that the entries add
         * up to a total.
         */
        public int probability;
        /**
         * type is a raw code; nothing here gives meanings to its values.
         */
        public int type;
        public long updateTime;

        public int getBoxId()
        {
            return boxId;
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

        public String getKeysName()
        {
            return keysName;
        }

        public int getNums()
        {
            return nums;
        }

        public String getPicUrl()
        {
            return picUrl;
        }

        public int getProbability()
        {
            return probability;
        }

        public int getType()
        {
            return type;
        }

        public long getUpdateTime()
        {
            return updateTime;
        }

        public void setBoxId(int boxId)
        {
            this.boxId = boxId;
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

        public void setKeysName(String keysName)
        {
            this.keysName = keysName;
        }

        public void setNums(int nums)
        {
            this.nums = nums;
        }

        public void setPicUrl(String picUrl)
        {
            this.picUrl = picUrl;
        }

        public void setProbability(int probability)
        {
            this.probability = probability;
        }

        public void setType(int type)
        {
            this.type = type;
        }

        public void setUpdateTime(long updateTime)
        {
            this.updateTime = updateTime;
        }

    }
}
