/*
 * Parses the inherited data payload, after parseStringByData, as a JSON array of ThirdParty
 * records. The element type is kept through a TypeToken, and the method returns null when the JSON
 * is malformed.
 */
package com.dorlebex.http.utils.user.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.util.List;

public class UserThirdPartyEntity extends ApiResponse implements Serializable {
    public List<ThirdParty> getData2() {
        try {
            final Gson mGson = new Gson();
            return mGson.fromJson(this.parseStringByData(this.data), new TypeToken<List<ThirdParty>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
