/*
 * Parses like WatchFirmwareInfo.getData2, but reads the inherited data and yields a list of
 * WatchFirmwareMessage2.
 */
package com.dorlebex.http.utils.ble.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WatchFirmwareInfo2 extends ApiResponse implements Serializable {
    public List<WatchFirmwareMessage2> getData2() {
        // Returned empty when a JsonSyntaxException is printed; if Gson returns null, that null
        // replaces it.
        List<WatchFirmwareMessage2> list = new ArrayList<>();
        try {
            list = new Gson().fromJson(parseStringByData(data), new TypeToken<List<WatchFirmwareMessage2>>(){}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }
}
