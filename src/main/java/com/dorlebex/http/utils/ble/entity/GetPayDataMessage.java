/*
 * Decodes the inherited data payload into WatchFaceKeyEntity objects with Gson. A parse exception
 * is printed and replaced by an empty list, while a null result is returned unchanged.
 */
package com.dorlebex.http.utils.ble.entity;

import com.dorlebex.http.utils.pay.entity.WatchFaceKeyEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.network.model.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetPayDataMessage extends ApiResponse implements Serializable {


    public List<WatchFaceKeyEntity> getData2() {
        try {
            return new Gson().fromJson(parseStringByData(data), new TypeToken<List<WatchFaceKeyEntity>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

}
