/*
 * Extends ApiResponse with getData2, which uses Gson and a TypeToken to parse the text that
 * parseStringByData returns for data into a list of WatchFaceStyleItemDataMessage.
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
 * 手表主题
 */
public class WatchFaceNewMessage extends ApiResponse implements Serializable {
    public List<WatchFaceStyleItemDataMessage> getData2() {
        // Starts as an empty list, so a JsonSyntaxException, which is only printed, gives an empty
        // result; if Gson returns null, as it does for null input, that null is returned instead.
        List<WatchFaceStyleItemDataMessage> list = new ArrayList<>();
        try {
            list = new Gson().fromJson(parseStringByData(data), new TypeToken<List<WatchFaceStyleItemDataMessage>>(){}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }
}
