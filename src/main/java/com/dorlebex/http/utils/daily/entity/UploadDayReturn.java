/*
 * Converts the response's data into a list of UploadDayEntity with Gson on each getData2 call.
 */
package com.dorlebex.http.utils.daily.entity;

import com.google.gson.JsonSyntaxException;

import app.network.model.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class UploadDayReturn extends ApiResponse implements Serializable {
    public List<UploadDayEntity> getData2() {
        List<UploadDayEntity> data2 = null;
        try {
            data2 = new Gson().fromJson(parseStringByData(data), new TypeToken<List<UploadDayEntity>>(){}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return data2;
    }
}
