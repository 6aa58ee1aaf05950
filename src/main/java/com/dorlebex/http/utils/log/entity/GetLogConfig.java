/*
 * Serves as the reply type for UploadLogUtil.fetchLogConfig and decodes the inherited data field
 * with Gson on demand. getData2 reads the field as a JSON array of ConfigItem and returns null on
 * a syntax error. isData reads it as a JSON boolean and returns false on one. parseData is a
 * separate list with plain accessors, and neither method fills it.
 */
package com.dorlebex.http.utils.log.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.util.List;

public class GetLogConfig extends ApiResponse implements Serializable {
    
    public List<ConfigItem> parseData;
    
    public List<ConfigItem> getData2() {
        Gson gsonHelper = new Gson();
        try{
            
            // The TypeToken keeps List<ConfigItem> at runtime, so Gson builds ConfigItem objects
            // rather than maps.
            List<ConfigItem> data2 =  gsonHelper.fromJson(parseStringByData(data), new TypeToken<List<ConfigItem>>(){}.getType());
            return  data2;
        }catch (JsonSyntaxException err){
            err.printStackTrace();
            return null;
        }
    }

    public boolean isData(){
        Gson gsonHelper = new Gson();
        try{
            // The Boolean returned by Gson is unboxed into a primitive boolean on this line.
            boolean data2 =  gsonHelper.fromJson(parseStringByData(data), Boolean.class);
            return  data2;
        }catch (JsonSyntaxException err){
            err.printStackTrace();
            return false;
        }
    }

    public List<ConfigItem> getParseData() {
        return parseData;
    }
    
    public void setParseData(List<ConfigItem> parseData) {
        this.parseData = parseData;
    }
    
    /**
     * A non-static inner class that Gson fills by field name. Each entry holds an id, a key, a
     * level and a user list kept as one String.
     */
    public class ConfigItem implements Serializable {
        public int id;
        public String key;
        public int level;
        public String userList;
    
        public int getId() {
            return id;
        }
        
        public String getKey() {
            return key;
        }
        
        public int getLevel() {
            return level;
        }
        
        public String getUserList() {
            return userList;
        }
        
        public void setId(int id) {
            this.id = id;
        }
        
        public void setKey(String key) {
            this.key = key;
        }
        
        public void setLevel(int level) {
            this.level = level;
        }
        
        public void setUserList(String userList) {
            this.userList = userList;
        }
    }
}
