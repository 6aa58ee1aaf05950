/*
 * Serves as a reply type whose data field holds one JSON object with a base URL and a list of
 * configs. getData2 decodes that object with Gson and turns each config's relative zip path into a
 * full URL. DataItemBase mirrors the object, and DataItem mirrors each config entry. A syntax
 * error is printed and returns null, as does a null decode result. parseData has plain accessors,
 * and getData2 never sets it.
 */
package com.dorlebex.http.utils.skin.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.util.List;

public class SkinHttpEntity extends ApiResponse implements Serializable  {
    public List<DataItem> parseData;
    
    public List<DataItem> getData2() {
        Gson gsonHelper = new Gson();
        try{
            // If Gson yields null here, the code skips the block and reaches the final return
            // null.
            DataItemBase skinBase = gsonHelper.fromJson(parseStringByData(data), DataItemBase.class);
            if (skinBase != null) {
                String baseUrl = skinBase.getBaseUrl();
                List<DataItem> list = skinBase.getCfgs();
                // 把相对的zip地址拼接成完整地址
                for (int i = 0; i < list.size(); i++) {
                    DataItem itemData = list.remove(i);
                    itemData.setZipUrl(baseUrl + itemData.getZipUrl());
                    list.add(i, itemData);
                }
                // The returned list is the one held inside skinBase, changed in place.
                return list;
            }
        }catch (JsonSyntaxException err){
            err.printStackTrace();
        }
        
        return null;
    }
    
    public List<DataItem> getParseData() {
        return parseData;
    }
    
    public void setParseData(List<DataItem> parseData) {
        this.parseData = parseData;
    }
    
    /**
     * Gson fills this class by field name, so baseUrl and cfgs must match the JSON keys.
     */
    public class DataItemBase implements Serializable {
        public String baseUrl;
        public List<DataItem> cfgs;
    
        public String getBaseUrl() {
            return baseUrl;
        }
        
        public List<DataItem> getCfgs() {
            return cfgs;
        }
        
        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }
        
        public void setCfgs(List<DataItem> cfgs) {
            this.cfgs = cfgs;
        }
    }
    
    /**
     * zipUrl holds a relative path until getData2 prefixes it with baseUrl; zipMd5 and the other
     * fields are kept as decoded.
     */
    public class DataItem implements Serializable {
        public int bluetoothId;
        public int delStatus;
        public int deviceId;
        public int id;
        public String name;
        public String zipMd5;
        public String zipUrl;
    
        public int getBluetoothId() {
            return bluetoothId;
        }
        
        public int getDelStatus() {
            return delStatus;
        }
        
        public int getDeviceId() {
            return deviceId;
        }
        
        public int getId() {
            return id;
        }
        
        public String getName() {
            return name;
        }
        
        public String getZipMd5() {
            return zipMd5;
        }
        
        public String getZipUrl() {
            return zipUrl;
        }
        
        public void setBluetoothId(int bluetoothId) {
            this.bluetoothId = bluetoothId;
        }
        
        public void setDelStatus(int delStatus) {
            this.delStatus = delStatus;
        }
        
        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }
        
        public void setId(int id) {
            this.id = id;
        }
        
        public void setName(String name) {
            this.name = name;
        }
        
        public void setZipMd5(String zipMd5) {
            this.zipMd5 = zipMd5;
        }
        
        public void setZipUrl(String zipUrl) {
            this.zipUrl = zipUrl;
        }
    }
    
}
