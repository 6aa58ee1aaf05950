/*
 * Turns the data carried by an API response into a TempKey by converting it to a string and
 * handing it to Gson.
 */
package com.dorlebex.http.utils.file.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.network.model.ApiResponse;

import java.io.Serializable;

public class UploadFileKey extends ApiResponse implements Serializable
{

    /**
     * Returns null when Gson rejects the JSON syntax, and also for a null or empty string, because
     * Gson yields null then.
     */
    public TempKey getData2()
    {
        try
        {
            String json = parseStringByData(data);
            return new Gson().fromJson(json, TempKey.class);

        } catch (JsonSyntaxException e)
        {
            e.printStackTrace();
            return null;
        }

    }
}
