package com.dorlebex.http.utils.weather.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The forecast that weather/forecastV7 sends: the city and one entry a day.
 */
public class WeatherWebItem implements Serializable {
    private DataItemCity city;
    /**
     * Never assigned in this class, so this is null when the response has no forecast; check
     * before iterating.
     */
    private List<DataItemForecast> forecast;

    public DataItemCity getCity() {
        return city;
    }

    public List<DataItemForecast> getForecast() {
        return forecast;
    }

    public static class DataItemCity implements Serializable {
        private String cityId;
        private String name;
        // country code
        private String cnty;

        public String getCityId() {
            return cityId;
        }

        public String getName() {
            return name;
        }

        public String getCnty() {
            return cnty;
        }
    }

    /** One day: date yyyy-MM-dd, icon code, temperatures in Celsius, pressure in hPa, all as text. */
    public static class DataItemForecast implements Serializable {
        /**
         * Fixed yyyy-MM-dd text, so plain string comparison orders dates correctly, e.g.
         * "2024-01-09" sorts before "2024-01-10".
         */
        private String fxDate;
        private String iconDay;
        /**
         * Numbers arrive as text; parse them before comparing, since "9" sorts after "10" as a
         * string.
         */
        private String tempMax;
        private String tempMin;
        private String pressure;

        public String getFxDate() {
            return fxDate;
        }

        public String getIconDay() {
            return iconDay;
        }

        public String getTempMax() {
            return tempMax;
        }

        public String getTempMin() {
            return tempMin;
        }

        public String getPressure() {
            return pressure;
        }
    }
}
