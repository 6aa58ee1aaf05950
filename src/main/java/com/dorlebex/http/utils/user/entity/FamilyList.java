/*
 * Turns the inherited data payload into a list of UserLoginData. It first passes the payload
 * through parseStringByData and then hands the result to Gson as a JSON array.
 */
package com.dorlebex.http.utils.user.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.util.List;

public class FamilyList extends ApiResponse implements Serializable {
    public List<UserLoginData> getData2() {
        try {
            final Gson mGson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type. Without it, Gson
            // would build maps instead of UserLoginData objects.
            return mGson.fromJson(this.parseStringByData(this.data), new TypeToken<List<UserLoginData>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Malformed JSON is logged and yields null, so callers must check for null before
        // iterating.
        return null;
    }
}
