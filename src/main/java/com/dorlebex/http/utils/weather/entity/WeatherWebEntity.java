/*
 * Returns the inherited data payload as text, running it through parseStringByData only when it
 * holds something.
 */
package com.dorlebex.http.utils.weather.entity;

import app.network.model.ApiResponse;

import java.io.Serializable;

public class WeatherWebEntity extends ApiResponse implements Serializable {

    public String getData2() {
        // A null or empty payload is returned as is and never reaches parseStringByData.
        if (data == null || data.equals("")) {
            return data;
        } else {
            return this.parseStringByData(data);
        }
    }
}
