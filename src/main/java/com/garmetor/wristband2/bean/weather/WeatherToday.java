package com.garmetor.wristband2.bean.weather;

/**
 * Today's weather: the forecast day plus the current temperature (Celsius).
 */
public class WeatherToday extends WeatherForecast {
    /**
     * Sent as the current reading; today's low and high come from the inherited fields.
     */
    public int currentTemperature;

    public int getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(int currentTemperature) {
        this.currentTemperature = currentTemperature;
    }
}
