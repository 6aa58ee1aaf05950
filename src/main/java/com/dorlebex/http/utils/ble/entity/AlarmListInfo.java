/*
 * Decodes the inherited data payload into AlarmInfo objects with Gson, through parseStringByData
 * and a TypeToken for the list type.
 */
package com.dorlebex.http.utils.ble.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.network.model.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlarmListInfo extends ApiResponse implements Serializable {

    public List<AlarmInfo> getData2() {
        List<AlarmInfo> datas = null;
        try {
            datas = new Gson().fromJson(parseStringByData(data), new TypeToken<List<AlarmInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure is only printed, and a null result also becomes a new empty list, so
        // callers never receive null.
        if (datas == null)
            return new ArrayList<>();
        return datas;
    }

}
