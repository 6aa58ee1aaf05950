/*
 * Parses the response's data into a single UploadGameItem with Gson on each getData2 call.
 */
package com.dorlebex.http.utils.daily.entity;

import com.google.gson.JsonSyntaxException;

import app.network.model.ApiResponse;
import com.google.gson.Gson;

import java.io.Serializable;

public class UploadGame extends ApiResponse implements Serializable {
    public UploadGameItem getData2(){
        UploadGameItem data2 = null;
        try {
            data2 = new Gson().fromJson(parseStringByData(data),UploadGameItem.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return data2;
    }


}
