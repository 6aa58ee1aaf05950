package com.dorlebex.http.utils.dial.entity;

import java.io.Serializable;
import java.util.List;

import com.google.gson.JsonObject;

/**
 * One entry of the JSON array kept in AIDialInfoItem.data.
 */
public class AiConfig implements Serializable {
    public List<String> getP() {
        return p;
    }

    public void setP(List<String> p) {
        this.p = p;
    }

    public JsonObject getC() {
        return c;
    }

    public void setC(JsonObject c) {
        this.c = c;
    }

    // Field names match the JSON keys read by Gson
    public List<String> p;
    /**
     * Gson's own JsonObject, which Gson fills with the object's keys and values (it has no adapter
     * for org.json types).
     */
    public JsonObject c;


}
