package com.dorlebex.http.utils.dial.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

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

    public JSONObject getC() {
        return c;
    }

    public void setC(JSONObject c) {
        this.c = c;
    }

    // Field names match the JSON keys read by Gson
    public List<String> p;
    /**
     * Gson has no built-in adapter for org.json types, so this field depends on how Gson handles
     * JSONObject.
     */
    public JSONObject c;


}
