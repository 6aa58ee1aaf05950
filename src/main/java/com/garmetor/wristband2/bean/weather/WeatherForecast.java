package com.garmetor.wristband2.bean.weather;

/**
 * One later day of the forecast: lowest and highest temperature (Celsius) and the weather code.
 */
public class WeatherForecast {
    /**
     * Whole degrees Celsius. Nothing here or in setWeather checks the range, or that low is at
     * most high; the values go to the connector as set.
     */
    public int lowTemperature;
    public int highTemperature;
    /** Null when the app's code has no watch counterpart. */
    public Integer weatherCode;

    public int getLowTemperature() {
        return lowTemperature;
    }

    public void setLowTemperature(int lowTemperature) {
        this.lowTemperature = lowTemperature;
    }

    public int getHighTemperature() {
        return highTemperature;
    }

    public void setHighTemperature(int highTemperature) {
        this.highTemperature = highTemperature;
    }

    public Integer getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(Integer weatherCode) {
        this.weatherCode = weatherCode;
    }
}
