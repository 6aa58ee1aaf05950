/*
 * Extends ApiResponse with getData2, which uses Gson to parse the text that parseStringByData
 * returns for the inherited data into one WatchFaceAllMessage.
 */
package com.dorlebex.http.utils.ble.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.network.model.ApiResponse;

import java.io.Serializable;

public class WatchFaceDataWebMessage extends ApiResponse implements Serializable {
    public WatchFaceAllMessage getData2() {
        // Stays null on malformed JSON, because the JsonSyntaxException is only printed; callers
        // need a null check, and other exception types still propagate.
        WatchFaceAllMessage watchFaceAllMessage = null;
        try {
            watchFaceAllMessage = new Gson().fromJson(parseStringByData(data), WatchFaceAllMessage.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return watchFaceAllMessage;
    }
}
