/*
 * Reads the list of backgrounds from an API response and maps each entry to an Item with an app
 * id, a FAQ id, a watch-face match key and a name. getList converts the response data to a string
 * and parses it with Gson into a typed list. It returns an empty list rather than null, so callers
 * can iterate the result directly.
 */
package com.dorlebex.http.utils.layout.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//获取背景Model
public class BackGroundEntityWeb extends ApiResponse implements Serializable
{

    public List<BackGroundEntityWeb.Item> list;

    /**
     * Each call parses the response data again and builds a new list; this method neither reads
     * nor sets the list field. A syntax error is swallowed without logging. For example, data that
     * converts to "[{\"appId\":3}]" gives one Item with appId 3 and null strings.
     */
    public List<Item> getList()
    {
        String stringData = parseStringByData(getData());
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Item
        // objects rather than untyped maps.
        Type type = new TypeToken<List<Item>>()
        {
        }.getType();
        List<Item> list = null;
        try
        {
            list = new Gson().fromJson(stringData, type);
        } catch (JsonSyntaxException e)
        {
        }
        // Covers both a swallowed parse error and null or empty input, for which Gson returns
        // null.
        if (list == null)
        {
            list = new ArrayList<>();
        }
        return list;
    }

    public static class Item implements Serializable
    {

        /**
         * Left at 0 when the JSON entry has no appId key, the same as the other int fields.
         */
        public int appId;
        //FAQid
        public int faqId;
        //表盘匹配id
        public String matching;
        //背景名称
        public String name;

        public int getAppId()
        {
            return appId;
        }

        public int getFaqId()
        {
            return faqId;
        }

        public String getMatching()
        {
            return matching;
        }

        public String getName()
        {
            return name;
        }

        public void setAppId(int appId)
        {
            this.appId = appId;
        }

        public void setFaqId(int faqId)
        {
            this.faqId = faqId;
        }

        public void setMatching(String matching)
        {
            this.matching = matching;
        }

        public void setName(String name)
        {
            this.name = name;
        }
    }
}
