/*
 * Decodes the inherited data payload into a single AppInfo with Gson.
 */
package com.dorlebex.http.utils.ble.entity;

import com.google.gson.Gson;
import app.network.model.ApiResponse;

import java.io.Serializable;

public class GetAppWebInfo extends ApiResponse implements Serializable {

    public AppInfo getData2() {
        AppInfo watchConfig = null;
        try {
            watchConfig = new Gson().fromJson(parseStringByData(data), AppInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the list decoders such as AlarmListInfo, this returns null when decoding fails,
        // so callers must check it.
        return watchConfig;
    }

}
