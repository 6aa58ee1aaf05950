/*
 * Reads a game configuration response in one of two shapes. getData2 parses the data as a list of
 * DataItem entries with an id, a logo URL and a name, and isData parses the same data as a single
 * boolean. The parseData field is a separate holder that neither method fills.
 */
package com.dorlebex.http.utils.leader.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class GetGameConfig extends ApiResponse implements Serializable
{
    /**
     * Set only through setParseData. getData2 returns a new list without storing it here.
     */
    public List<DataItem> parseData;

    /**
     * Returns null on a syntax error or on null or empty input. Gson's own exceptions other than
     * syntax errors are not caught.
     */
    public List<DataItem> getData2()
    {
        try
        {
            String json = parseStringByData(data);
            Type listType = new TypeToken<List<DataItem>>(){}.getType();
            return new Gson().fromJson(json, listType);

        } catch (JsonSyntaxException e)
        {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * A non-static inner class, so Java code building one directly needs an enclosing
     * GetGameConfig instance.
     */
    public class DataItem implements Serializable
    {
        public int id;
        public String logoUrl;
        public String name;

        public int getId()
        {
            return id;
        }

        public String getLogoUrl()
        {
            return logoUrl;
        }

        public String getName()
        {
            return name;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public void setLogoUrl(String logoUrl)
        {
            this.logoUrl = logoUrl;
        }

        public void setName(String name)
        {
            this.name = name;
        }

    }

    public List<DataItem> getParseData()
    {
        return parseData;
    }

    public void setParseData(List<DataItem> parseData)
    {
        this.parseData = parseData;
    }

    /**
     * Any failure gives false, including bad JSON and a null result. Unboxing a null Boolean
     * throws inside the try, so the catch maps it to false. For example, data converting to "true"
     * gives true, while "" or "[]" gives false.
     */
    public boolean isData()
    {
        try
        {
            String json = parseStringByData(data);
            return new Gson().fromJson(json, Boolean.class);

        } catch (Exception e)
        {
            return false;
        }

    }

}
