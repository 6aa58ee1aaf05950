/*
 * Decodes the reply of adding a dial history entry: getData2 passes the data field through
 * parseStringByData from ApiResponse, then lets Gson build a DataItem holding the id of the new
 * record.
 */
package com.dorlebex.http.utils.ble.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.network.model.ApiResponse;

import java.io.Serializable;

/**
 * Reply of watchface/addHistory: the history record that the server made.
 */
public class AddDialHistoryBean extends ApiResponse implements Serializable {

    /** Null on malformed JSON. */
    public DataItem getData2() {
        try {
            // Each call builds a new Gson and parses the payload again, so nothing is cached
            // between calls.
            return new Gson().fromJson(parseStringByData(data), DataItem.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class DataItem implements Serializable {
        public int id;

        public int getId() {
            return id;
        }
    }
}
