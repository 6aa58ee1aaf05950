/*
 * Requests a forecast for the given latitude and longitude, which are not range-checked. The call
 * goes through a service from getApiServiceWithTimeout(10L, "") rather than the shared
 * getApiService, and the reply is parsed as WeatherWebEntity.
 */
package app.weather2;

import com.dorlebex.http.utils.weather.entity.WeatherWebEntity;

import app.http.ApiClient;
import app.http2.ApiRequester;

/**
 * 天气相关接口
 */
public class WeatherApi extends ApiRequester {
    
    /**
     * 加载天气预报
     * 
     * @param lat 纬度
     * @param lon 经度
     * @param callback 请求结果回调
     */
    public void loadWeatherForecast(double lat, double lon, ResultCallback callback) {
        request(callback, WeatherWebEntity.class,
                ApiClient.getInstance().getApiServiceWithTimeout(10L, "").getWeatherForecast(lat, lon, ApiClient.getInstance().buildHeaders("/weather/forecastV7")));
    }
    
}
