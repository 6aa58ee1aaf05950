/*
 * Fetches the content for the main screen by parsing the API response data into a
 * LayoutEntityBase. That object holds the layouts and the watch-face pictures.
 */
package com.dorlebex.http.utils.layout.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.network.model.ApiResponse;

import java.io.Serializable;

//获取主要界面显示内容
public class GetMainDeviceLayout extends ApiResponse implements Serializable
{


    /**
     * Parses again on each call. It returns null when the JSON syntax is bad or the data string is
     * null or empty.
     */
    public LayoutEntityBase getData2()
    {
        try
        {
            String json = parseStringByData(data);
            return new Gson().fromJson(json, LayoutEntityBase.class);

        } catch (JsonSyntaxException e)
        {
            e.printStackTrace();
            return null;
        }

    }
}
