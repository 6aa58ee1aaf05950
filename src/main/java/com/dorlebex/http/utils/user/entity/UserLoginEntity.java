/*
 * Parses the inherited data payload, after parseStringByData, as one UserLoginData object. It
 * returns null if the JSON is malformed.
 */
package com.dorlebex.http.utils.user.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.network.model.ApiResponse;

import java.io.Serializable;

public class UserLoginEntity extends ApiResponse implements Serializable {
    public UserLoginData getData2() {
        // The Gson instance is created outside the try block. Only JsonSyntaxException from the
        // parse itself is caught.
        final Gson mGson = new Gson();
        try {
            return mGson.fromJson(this.parseStringByData(this.data), UserLoginData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
