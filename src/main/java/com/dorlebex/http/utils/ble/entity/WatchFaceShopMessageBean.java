/*
 * Extends ApiResponse with getData2, which uses Gson to parse the text that parseStringByData
 * returns for data into one WatchFaceStyleItemMessage.
 */
package com.dorlebex.http.utils.ble.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.network.model.ApiResponse;

import java.io.Serializable;

public class WatchFaceShopMessageBean extends ApiResponse implements Serializable {
    public WatchFaceStyleItemMessage getData2() {
        // Stays null when the text is malformed, because the JsonSyntaxException is only printed,
        // so callers need a null check.
        WatchFaceStyleItemMessage watchDialItemMessage = null;
        try {
            watchDialItemMessage = new Gson().fromJson(parseStringByData(data), WatchFaceStyleItemMessage.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return watchDialItemMessage;
    }
}
