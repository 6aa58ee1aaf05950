/*
 * Extends the shared API response and decodes its inherited data field with Gson on demand.
 * getData2 reads the field as a JSON array of RankItemEntity. isData reads it as a JSON boolean.
 * Each call builds a new Gson and parses again, and a syntax error is printed and returned as null
 * or false.
 */
package com.dorlebex.http.utils.leader.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.util.List;

//排行列表的结构
public class RankEntity extends ApiResponse implements Serializable {
    /**
     * Set and read only through the plain accessors; neither decode method touches it.
     */
    public long time;

    public List<RankItemEntity> getData2(){
        Gson gsonHelper = new Gson();
        try{
            // The TypeToken subclass keeps the element type at runtime, so Gson builds
            // RankItemEntity objects instead of maps.
            List<RankItemEntity> data2 =  gsonHelper.fromJson(parseStringByData(data), new TypeToken<List<RankItemEntity>>(){}.getType());
            return  data2;
        }catch (JsonSyntaxException err){
            err.printStackTrace();
            return null;
        }
    }

    public long getTime() {
        return time;
    }

    public boolean isData(){
        Gson gsonHelper = new Gson();
        try{
            // Gson returns null when data is null or empty; that is treated as false.
            Boolean data2 =  gsonHelper.fromJson(parseStringByData(data), Boolean.class);
            return  data2 != null && data2;
        }catch (JsonSyntaxException err){
            err.printStackTrace();
            return false;
        }
    }
    public void setTime(long time) {
        this.time = time;
    }
}
