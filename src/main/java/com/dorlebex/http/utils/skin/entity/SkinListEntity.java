/*
 * Decodes the inherited data field as a JSON array of SkinListItemEntity, building a new Gson on
 * each call.
 */
package com.dorlebex.http.utils.skin.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SkinListEntity extends ApiResponse implements Serializable  {
    
    public List<SkinListItemEntity> getList() {
        try {
            Gson gsonHelper = new Gson();
            return gsonHelper.fromJson(parseStringByData(data), new TypeToken<List<SkinListItemEntity>>(){}.getType());
        } catch (Exception e) {
            // Only a thrown exception becomes this empty list. If Gson itself returns null, that
            // null is returned to the caller.
            return new ArrayList<>();
        }
    }
    
}
