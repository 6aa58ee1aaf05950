/*
 * Parses the data of an API response into an untyped Map with Gson. The dataParse field is a
 * separate holder with its own getter and setter, and getData2 neither reads nor writes it.
 */
package com.dorlebex.http.utils.layout.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.util.Map;

public class DeviceModule extends ApiResponse implements Serializable
{
    public Map dataParse;

    /**
     * Because the target is a raw Map, Gson maps JSON numbers to Double (5 becomes 5.0) and nested
     * objects to maps. It returns null on a syntax error or on null or empty input.
     */
    public Map getData2()
    {
        try
        {
            String json = parseStringByData(data);
            return new Gson().fromJson(json, Map.class);

        } catch (JsonSyntaxException e)
        {
            e.printStackTrace();
            return null;
        }

    }

    public Map getDataParse()
    {
        return dataParse;
    }

    public void setDataParse(Map dataParse)
    {
        this.dataParse = dataParse;
    }
}
