/*
 * Parses the data of an API response into a list of PkUser records with Gson.
 */
package com.dorlebex.http.utils.leader.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class BalanceEntity extends ApiResponse implements Serializable
{

    /**
     * The TypeToken keeps the element type, so Gson builds PkUser objects. It returns null on a
     * syntax error or on null or empty input, so callers have to check for null.
     */
    public List<PkUser> getData2()
    {
        try
        {
            String json = parseStringByData(data);
            Type listType = new TypeToken<List<PkUser>>()
            {
            }.getType();
            return new Gson().fromJson(json, listType);

        } catch (JsonSyntaxException e)
        {
            e.printStackTrace();
            return null;
        }

    }

}
