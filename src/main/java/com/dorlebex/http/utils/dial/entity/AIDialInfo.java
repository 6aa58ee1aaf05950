/*
 * Reads the inherited payload as a JSON array of AIDialInfoItem: getData2 passes data through the
 * inherited parseStringByData and hands the resulting string to Gson.
 */
package com.dorlebex.http.utils.dial.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.util.List;

public class AIDialInfo extends ApiResponse implements Serializable {

    public List<AIDialInfoItem> getData2() {
        try {
            String stringByData = parseStringByData(data);
            List<AIDialInfoItem> list = new Gson().fromJson(stringByData, new TypeToken<List<AIDialInfoItem>>() {
            }.getType());
            return list;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
