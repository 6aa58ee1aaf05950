/*
 * Reads the inherited data payload, after parseStringByData, as a JSON boolean and falls back to
 * false on any failure.
 */
package com.dorlebex.http.utils.user.entity;

import com.google.gson.Gson;

import app.network.model.ApiResponse;

import java.io.Serializable;

public class UserExistEntity extends ApiResponse implements Serializable {
    public boolean isData() {
        try {
            final Gson mGson = new Gson();
            // If Gson returns a null Boolean, unboxing it throws NullPointerException inside the
            // try, so that case also ends in false.
            return mGson.fromJson(this.parseStringByData(this.data), Boolean.class);
        } catch (Exception e) {
        }
        return false;
    }
}
