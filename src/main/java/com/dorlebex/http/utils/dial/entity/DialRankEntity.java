/*
 * Reads the inherited payload as one DialRankItemEntity object holding the vip and free rankings.
 * getData2 runs parseStringByData and Gson on every call and returns a new object each time.
 */
package com.dorlebex.http.utils.dial.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.network.model.ApiResponse;

import java.io.Serializable;

public class DialRankEntity extends ApiResponse implements Serializable {

    public DialRankItemEntity parseData;

    public DialRankItemEntity getData2() {
        try {
            String stringByData = parseStringByData(data);
            DialRankItemEntity dialRankEntity = new Gson().fromJson(stringByData, DialRankItemEntity.class);
            return dialRankEntity;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }



    public DialRankItemEntity getParseData() {
        return parseData;
    }

    public void setParseData(DialRankItemEntity parseData) {
        this.parseData = parseData;
    }
}
