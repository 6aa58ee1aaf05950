/*
 * Starts a weather refresh by asking LocationTracker for a fix, with a main-looper handler as the
 * receiver. When WHAT_LOCATED arrives, queryWeather parses the coordinate string and requests a
 * forecast from WeatherApi. It parses the returned JSON with Gson into forecast entities and
 * stores them, the request time and the city id in preferences. If a BLE connection is up, it then
 * syncs the weather to the device. Any other message code, including LocationTracker's timeout, is
 * ignored by the handler.
 */
package app.weather;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.weather.WeatherEntity;
import com.dorlebex.http.utils.weather.entity.WeatherWebEntity;
import com.dorlebex.http.utils.weather.entity.WeatherWebItem;

import ble.watch.controller.BleController;
import app.util2.PrefsHelper;
import app.log.LogHelper;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.http2.ApiRequester.ResultCallback;
import app.weather2.WeatherApi;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class WeatherUpdater{
    private static WeatherUpdater instance = null;

    public static WeatherUpdater getInstance() {
        if (instance == null) {
            instance = new WeatherUpdater();
        }
        return instance;
    }

    /**
     * Each call re-registers this object's handler as LocationTracker's shared handler before
     * locating.
     */
    public void fetchWeather(){
        LocationTracker locationTracker = LocationTracker.getInstance(handler);
        locationTracker.startLocating();
    }

    /**
     * Writes the city id only when it differs from the stored one; a missing entry reads as "".
     */
    private void storeCityId(String cityId) {
        String _cityId = PrefsHelper.getString2(HitFitApplication.getInstance(), "WEATHER_TIME_CITY_ID", "");
        if(!_cityId.equals(cityId)) {
            PrefsHelper.putString2(HitFitApplication.getInstance(), "WEATHER_TIME_CITY_ID", cityId);
        }
    }


    /**
     * Expects the "longitude,latitude" string from LocationTracker. Splitting and
     * Double.parseDouble run outside the callback's try block, so a string without a comma or with
     * a non-numeric part throws to the caller.
     */
    public  void queryWeather(String location){
        if(FormatUtils.isBlank(location)) return;
        String[] cityToProvince = location.split(",");
        LogHelper.getInstance().logAsync(LogDataType.WEATHER, "weather", " getWeatherByCityId " + location);
        WeatherApi weatherApi = new WeatherApi();
        // Index 0 is longitude and index 1 is latitude, following LocationTracker's string order.
        weatherApi.loadWeatherForecast(Double.parseDouble(cityToProvince[0]), Double.parseDouble(cityToProvince[1]), new ResultCallback() {
            @Override
            public <T> void onSuccess(T t) {
                try {
                    WeatherWebEntity dataEntity = (WeatherWebEntity) t;
                    if (dataEntity != null) {
                        LogHelper.getInstance().logAsync(LogDataType.WEATHER, "weather Data ", dataEntity.getData2());
                        Gson gsonHelper = new Gson();
                        // The payload is a JSON string inside the response entity, parsed
                        // separately into WeatherWebItem.
                        WeatherWebItem weatherItem = gsonHelper.fromJson(dataEntity.getData2(), WeatherWebItem.class);
                        String cityName = weatherItem.getCity().getName();
                        String cityId= weatherItem.getCity().getCityId();
                        // The stored country is replaced only by a non-blank value; otherwise the
                        // previous one stays.
                        if (!FormatUtils.isBlank(weatherItem.getCity().getCnty())) {
                            String country = weatherItem.getCity().getCnty();
                            PrefsHelper.putString2(HitFitApplication.getInstance(), "SAVE_COUNTRY", country);
                        }
                        storeCityId(cityId);
                        List<WeatherEntity> weatherEntityList = new ArrayList<>();
                        for (int i = 0; i< weatherItem.getForecast().size(); i++) {
                            WeatherWebItem.DataItemForecast itemForecast = (WeatherWebItem.DataItemForecast) weatherItem.getForecast().get(i);
                            String iconDay = itemForecast.getIconDay();
                            String fxDate = itemForecast.getFxDate();
                            String maxTemp = itemForecast.getTempMax();
                            String minTemp = itemForecast.getTempMin();
                            // Appending "00" to the string multiplies an integer value by 100,
                            // e.g. "1013" becomes "101300". A value with a decimal point makes
                            // parseInt throw.
                            String pressure = itemForecast.getPressure() + "00";

                            // The average temperature is the truncated integer mean, e.g. max 30
                            // and min 21 give 25.
                            WeatherEntity weatherEntity = new WeatherEntity(cityId, cityName, Integer.parseInt(iconDay), Integer.parseInt(maxTemp), Integer.parseInt(minTemp), (Integer.parseInt(maxTemp) + Integer.parseInt(minTemp))/2, Integer.parseInt(pressure), Integer.parseInt(TimeUtils.getDayOfWeekIndex(fxDate, HitFitApplication.getInstance())),  fxDate);
                            weatherEntityList.add(weatherEntity);
                        }
                        // Data, request time and city id are saved only when at least one forecast
                        // day was parsed, so an empty forecast leaves the earlier stored weather
                        // in place.
                        if (weatherEntityList.size() > 0) {
                            PrefsHelper.putObject(HitFitApplication.getInstance(), "WEATHER_DATA", weatherEntityList);
                            //存檔上次請求的天氣時間
                            PrefsHelper.putLong2(HitFitApplication.getInstance(), "WEATHER_TIME", System.currentTimeMillis());
                            PrefsHelper.putString2(HitFitApplication.getInstance(), "WEATHER_TIME_CITY_ID", cityId);
                            // Syncs only while connected; otherwise the stored data waits for a
                            // later sync.
                            if (BleController.getInstance().isConnected()) {
                                BleController.getInstance().syncWeather();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request is only logged, and stored weather stays unchanged.
            @Override
            public <T> void onError(T t) {
                app.log.upload.LogHelper.logLevel3("TAG","onFail: ");
            }
        });

    }

    /**
     * Bound to the main looper, so handleMessage and the queryWeather call run on the main thread,
     * whatever thread sent the message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LocationTracker.WHAT_LOCATED:
                    String location = (String) msg.obj;
                    queryWeather(location);

                    break;
            }
        }
    };

}
