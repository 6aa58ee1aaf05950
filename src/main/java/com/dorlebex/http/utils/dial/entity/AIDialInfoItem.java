/*
 * Holds one AI dial entry as Gson builds it from the array read by AIDialInfo.getData2, filling
 * each field from the JSON key of the same name. The getters and setters store and return values
 * unchanged. Only getConfig does work: on each call it parses the data string again, into AiConfig
 * objects, so a change made through setData shows up on the next call.
 */
package com.dorlebex.http.utils.dial.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AIDialInfoItem implements Serializable {
    private String binMd5;
    private String binUrl;
    private int chipId;
    private long createTime;
    /**
     * Raw JSON text kept as a string; getConfig expects it to hold an array of AiConfig objects.
     */
    private String data;
    private int delStatus;
    private int id;
    private String name;
    private int screenId;
    private int sdkId;
    private long updateTime;
    private String zipMd5;
    private String zipUrl;


    public String getBinMd5() {
        return binMd5;
    }

    public String getBinUrl() {
        return binUrl;
    }

    public int getChipId() {
        return chipId;
    }

    /**
     * Builds a new list on every call and caches nothing. Malformed JSON gives an empty list, so
     * callers can iterate without a check. A null data string gives null from Gson, not an empty
     * list, so a null check is still needed in that case.
     */
    public List<AiConfig> getConfig() {

        try {
            List<AiConfig> list = new Gson().fromJson(data, new TypeToken<List<AiConfig>>() {
            }.getType());
            return list;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getData() {
        return data;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getScreenId() {
        return screenId;
    }

    public int getSdkId() {
        return sdkId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getZipMd5() {
        return zipMd5;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setBinMd5(String binMd5) {
        this.binMd5 = binMd5;
    }

    public void setBinUrl(String binUrl) {
        this.binUrl = binUrl;
    }

    public void setChipId(int chipId) {
        this.chipId = chipId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public void setSdkId(int sdkId) {
        this.sdkId = sdkId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setZipMd5(String zipMd5) {
        this.zipMd5 = zipMd5;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}
