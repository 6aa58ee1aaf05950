/*
 * Serializable holder for one weather record of a city. It keeps the city id and name as strings,
 * a weather code, three temperatures, a pressure value, a week number and a date string, all read
 * and written through plain getters and setters.
 */
package com.dorlebex.hitfitpro.weather;

import java.io.Serializable;

public class WeatherEntity implements Serializable {
    public String cityId;
    public String city;
    public int weatherCode;
    public int maxTemp;
    public int minTemp;
    public int nowTemp;
    public int press;
    public int week;
    public String date;

    /**
     * Arguments follow the field order. Six int parameters sit side by side, so swapping two of
     * them still compiles and silently stores values in the wrong fields.
     */
    public WeatherEntity(String cityId, String city, int weatherCode, int maxTemp, int minTemp, int nowTemp, int press, int week, String date) {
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

    /**
     * Leaves every int at 0 and every String null until the setters run.
     */
    public WeatherEntity() {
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

    /**
     * Prints all nine fields and wraps the three strings in single quotes, so a null city shows as
     * city='null'.
     */
    @Override
    public String toString() {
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
}
