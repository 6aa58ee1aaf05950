/*
 * Extends ApiResponse with its own String data field and accessors, and getData2 uses Gson to
 * parse the text that parseStringByData returns for that field into a list of
 * WatchFirmwareMessage.
 */
package com.dorlebex.http.utils.ble.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备升级固件
 */
public class WatchFirmwareInfo extends ApiResponse implements Serializable {

    /**
     * Hides the inherited data, so getData, setData and getData2 in this class all use this field.
     */
    public String data;

    @Override
    public String getData() {
        return data;
    }

    public List<WatchFirmwareMessage> getData2() {
        // Returned empty when malformed JSON raises a JsonSyntaxException, which is only printed;
        // a null from Gson replaces it instead.
        List<WatchFirmwareMessage> list = new ArrayList<>();
        try {
            list = new Gson().fromJson(parseStringByData(data), new TypeToken<List<WatchFirmwareMessage>>(){}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }
}
