/*
 * Reads a single object from the inherited payload into DataItem: getItem passes data through
 * parseStringByData and lets Gson map the config and id keys.
 */
package com.dorlebex.http.utils.dial.entity;

import com.google.gson.Gson;

import app.network.model.ApiResponse;

import java.io.Serializable;

public class DialBatteryEntity extends ApiResponse implements Serializable {

    public DataItem item;

    public DataItem getItem() {
        try {
            String stringByData = parseStringByData(data);
            DataItem item = new Gson().fromJson(stringByData, DataItem.class);
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    public class DataItem implements Serializable {
        public int config;
        public int id;

        public int getConfig() {
            return config;
        }

        public int getId() {
            return id;
        }

        public void setConfig(int config) {
            this.config = config;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
