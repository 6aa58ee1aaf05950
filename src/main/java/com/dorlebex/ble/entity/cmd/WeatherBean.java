/*
 * Serializable weather record that carries a city id and name, a weather type code, three
 * temperatures, pressure, day of week and a date string. It is filled either by the nine-argument
 * constructor or by the empty constructor followed by setters. The fields are public, so callers
 * can also read and write them directly without the accessors. Nothing is validated or converted:
 * each value is stored exactly as given.
 */
package com.dorlebex.ble.entity.cmd;

import java.io.Serializable;

/**
 * Description: weather data
 */
public class WeatherBean implements Serializable {
    public String cityId; // Region number
    public String city; // City name
    public int weatherCode; // Weather type code
    public int maxTemp; // Maximum temperature
    public int minTemp; // Lowest temperature
    public int nowTemp; // Current real-time temperature
    public int press; // Pressure
    public int week; // Day of week
    public String date; // Time

    /**
     * Assigns all nine fields in the order they are declared; the temperatures are passed as max,
     * then min, then now, so swapping two int arguments compiles without error and silently swaps
     * the values.
     */
    public WeatherBean(String cityId, String city, int weatherCode, int maxTemp, int minTemp, int nowTemp, int press, int week, String date) {
        this.cityId = cityId;
        this.city = city;
        this.weatherCode = weatherCode;
        this.maxTemp = maxTemp;
        this.minTemp = minTemp;
        this.nowTemp = nowTemp;
        this.press = press;
        this.week = week;
        this.date = date;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDate() {
        return date;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public int getNowTemp() {
        return nowTemp;
    }

    public int getPress() {
        return press;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public int getWeek() {
        return week;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public void setNowTemp(int nowTemp) {
        this.nowTemp = nowTemp;
    }

    public void setPress(int press) {
        this.press = press;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    @Override
    public String toString() {
        // Prints the label WeatherEntity, not the class name. String fields are wrapped in single
        // quotes, and a null string prints as null.
        return "WeatherEntity{" +
                "cityId='" + cityId + '\'' +
                ", city='" + city + '\'' +
                ", weatherCode=" + weatherCode +
                ", maxTemp=" + maxTemp +
                ", minTemp=" + minTemp +
                ", nowTemp=" + nowTemp +
                ", press=" + press +
                ", week=" + week +
                ", date='" + date + '\'' +
                '}';
    }

    /**
     * Leaves every int at zero and every String null, so the bean reports zero temperatures and
     * code until the setters run.
     */
    public WeatherBean() {
    }
}
