/*
 * Declares the watch operations of the older SDK front end. It has a connection check and the
 * cached settings from getWristbandConfig. It can read fresh settings, and it has one setter per
 * config section. It also has commands for weather, user data, lists, notifications and device
 * actions. Settings are read into a WristbandConfig, its config objects are edited, then each is
 * passed back to the matching setter. Every write returns Completable except setLockScreen, which
 * returns Single<Boolean>.
 */
package com.garmetor.wristband2;

import com.garmetor.wristband2.bean.BatteryStatus;
import com.garmetor.wristband2.bean.DialUiInfo;
import com.garmetor.wristband2.bean.ExerciseTarget;
import com.garmetor.wristband2.bean.GameRankingTrend;
import com.garmetor.wristband2.bean.WristbandAlarm;
import com.garmetor.wristband2.bean.WristbandConfig;
import com.garmetor.wristband2.bean.WristbandContacts;
import com.garmetor.wristband2.bean.WristbandNotification;
import com.garmetor.wristband2.bean.config.DrinkWaterConfig;
import com.garmetor.wristband2.bean.config.FunctionConfig;
import com.garmetor.wristband2.bean.config.HandWashingReminderConfig;
import com.garmetor.wristband2.bean.config.HealthyConfig;
import com.garmetor.wristband2.bean.config.NotDisturbConfig;
import com.garmetor.wristband2.bean.config.NotificationConfig;
import com.garmetor.wristband2.bean.config.SedentaryConfig;
import com.garmetor.wristband2.bean.config.TurnWristLightingConfig;
import com.garmetor.wristband2.bean.config.WomenHealthyConfig;
import com.garmetor.wristband2.bean.data.GameData;
import com.garmetor.wristband2.bean.weather.WeatherForecast;
import com.garmetor.wristband2.bean.weather.WeatherToday;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * The older front end of the watch SDK. Writes return Completable and reads return Single; nothing
 * is sent until subscribed.
 */
@Deprecated
public interface WristbandManager {

    /**
     * Returns a plain boolean at call time rather than a stream, so it does not follow later
     * changes of the link.
     */
    boolean isConnected();

    /**
     * The watch's settings as last read from it, or null when none have been read yet.
     */
    WristbandConfig getWristbandConfig();

    /**
     * Asks the watch for its settings on subscribe. In contrast, getWristbandConfig returns the
     * stored copy without talking to the watch.
     */
    Single<WristbandConfig> requestWristbandConfig();

    Completable setFunctionConfig(FunctionConfig config);

    Completable setNotificationConfig(NotificationConfig config);

    Completable setHealthyConfig(HealthyConfig config);

    Completable setSedentaryConfig(SedentaryConfig config);

    Completable setDrinkWaterConfig(DrinkWaterConfig config);

    Completable setTurnWristLightingConfig(TurnWristLightingConfig config);

    Completable setNotDisturbConfig(NotDisturbConfig config);

    Completable setHandWashingReminderConfig(HandWashingReminderConfig config);

    Completable setWomenHealthyConfig(WomenHealthyConfig config);

    /**
     * Sends today's weather plus a forecast list. The other overload sends today only. Forecast
     * support can be checked through WristbandVersion.isExtWeatherForecast.
     */
    Completable setWeather(String city, long time, WeatherToday today, List<WeatherForecast> forecasts);

    /**
     * Today's weather only, for watches without forecast support.
     */
    Completable setWeather(int currentTemperature, int lowTemperature, int highTemperature, Integer weatherCode, String city);

    Completable setLanguage(byte language);

    Completable setUserInfo(boolean male, int age, float height, float weight);

    Completable setExerciseTarget(ExerciseTarget target);

    Completable setAlarmList(List<WristbandAlarm> alarms);

    Completable setContactsList(List<WristbandContacts> contacts);

    Completable setCustomLabels(String[] labels);

    Completable setGameRankingTrends(List<GameRankingTrend> trends);

    Completable setAllowWristbandChangeSchedule(boolean allow);

    /**
     * Unlike the other writes, this returns Single<Boolean>, so the outcome of the lock request
     * arrives as a value. The password is passed as a raw byte array.
     */
    Single<Boolean> setLockScreen(boolean lock, byte[] password);

    Completable setCameraStatus(boolean open);

    Completable sendWristbandNotification(WristbandNotification notification);

    Completable findWristband();

    Completable resetWristband();

    Single<BatteryStatus> requestBattery();

    Single<DialUiInfo> requestDialUiInfo();

    /**
     * gameType picks the game. The reply is a list of GameData records, which may be empty.
     */
    Single<List<GameData>> requestHighestGameRecords(int gameType);
}
