/*
 * Adapts the WristbandManager calls onto an FcSDK connector. Getters read the config feature's
 * current state and copy each field into fresh beans. Each config setter starts from the watch's
 * current config as a builder, overwrites the fields the bean carries and sends the result, so
 * fields the bean lacks keep their values. Settings, messages and requests go to the settings and
 * message features with the beans converted field by field, and replies are mapped back into
 * beans. isConnected and getWristbandConfig test for a null FcSDK before calling connector(); the
 * other methods rely on connector() throwing.
 */
package com.garmetor.wristband2.internal;

import android.bluetooth.BluetoothDevice;

import com.garmetor.wristband2.WristbandManager;
import com.garmetor.wristband2.bean.BatteryStatus;
import com.garmetor.wristband2.bean.DialUiInfo;
import com.garmetor.wristband2.bean.ExerciseTarget;
import com.garmetor.wristband2.bean.GameRankingTrend;
import com.garmetor.wristband2.bean.WristbandAlarm;
import com.garmetor.wristband2.bean.WristbandConfig;
import com.garmetor.wristband2.bean.WristbandContacts;
import com.garmetor.wristband2.bean.WristbandNotification;
import com.garmetor.wristband2.bean.WristbandVersion;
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
import com.pritezo.fitcloud.sdk.connector.FcConnectorState;
import com.pritezo.fitcloud.sdk.v2.FcConnector;
import com.pritezo.fitcloud.sdk.v2.FcSDK;
import com.pritezo.fitcloud.sdk.v2.features.FcConfigFeature;
import com.pritezo.fitcloud.sdk.v2.model.config.ConfigExtensionsKt;
import com.pritezo.fitcloud.sdk.v2.model.config.FcDNDConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcDeviceInfo;
import com.pritezo.fitcloud.sdk.v2.model.config.FcDrinkWaterConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcFunctionConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcHandWashingReminderConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcHealthMonitorConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcNotificationConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcSedentaryConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcTurnWristLightingConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcWomenHealthConfig;
import com.pritezo.fitcloud.sdk.v2.model.data.FcGameData;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcContacts;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcWeatherForecast;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcWeatherToday;
import com.pritezo.fitcloud.sdk.v2.model.settings.game.FcGameRankingTrend;
import com.pritezo.fitcloud.sdk.v2.model.special.FcExerciseGoal;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * WristbandManager over the newer SDK: each bean is turned into the connector's config or setting
 * and sent through its features, and each reply is turned back into a bean.
 */
public class WristbandManagerImpl implements WristbandManager {

    /**
     * The login token the HT link connects with; re-sending it with the same bind flag keeps the
     * login and only updates the body data.
     */
    private static final String LOGIN_TOKEN = "2";

    /** How long requestWristbandConfig waits for the watch to report a changed setting. */
    private static final long CONFIG_WAIT_MS = 2000;

    /**
     * May be null; then isConnected answers false, getWristbandConfig answers null and the other
     * methods fail with an IllegalStateException.
     */
    private final FcSDK fcSDK;

    public WristbandManagerImpl(FcSDK fcSDK) {
        this.fcSDK = fcSDK;
    }

    /**
     * Looks the connector up afresh on each call. Most setters call it while building their
     * Completable, so a missing FcSDK throws straight from the method; setWeather and setUserInfo
     * call it inside defer or fromAction and report it as an error signal instead.
     */
    private FcConnector connector() {
        if (fcSDK == null) {
            throw new IllegalStateException("FcSDK not built");
        }
        return fcSDK.getConnector();
    }

    @Override
    public boolean isConnected() {
        // The null test comes first so that isConnected never reaches connector()'s exception.
        return fcSDK != null && connector().getConnectorState() == FcConnectorState.CONNECTED;
    }

    @Override
    public WristbandConfig getWristbandConfig() {
        if (fcSDK == null) {
            return null;
        }
        FcConfigFeature feature = connector().configFeature();
        FcDeviceInfo deviceInfo = feature.getDeviceInfo();
        // A missing or simulated device info counts as no config; requestWristbandConfig turns
        // this null into a no-config error.
        if (deviceInfo == null || deviceInfo.isSimulated()) {
            return null;
        }
        WristbandConfig config = new WristbandConfig();
        config.wristbandVersion = new WristbandVersion(deviceInfo);

        FcFunctionConfig function = feature.getFunctionConfig();
        config.functionConfig = new FunctionConfig();
        // Copies flag indexes 0 up to and including FcFunctionConfig.Flag.WEIGHT_UNIT, the same
        // range setFunctionConfig writes back, so a read-modify-write round trip covers the same
        // flags.
        for (int flag = 0; flag <= FcFunctionConfig.Flag.WEIGHT_UNIT; flag++) {
            config.functionConfig.setFlagEnable(flag, function.isFlagEnabled(flag));
        }

        FcNotificationConfig notification = feature.getNotificationConfig();
        config.notificationConfig = new NotificationConfig();
        // Notification flags are read as 32 indexes, 0 to 31, matching the loop in
        // setNotificationConfig.
        for (int flag = 0; flag < 32; flag++) {
            config.notificationConfig.setFlagEnable(flag, notification.isFlagEnabled(flag));
        }

        FcHealthMonitorConfig health = feature.getHealthMonitorConfig();
        config.healthyConfig = new HealthyConfig();
        config.healthyConfig.setEnable(health.isEnabled());
        config.healthyConfig.setStart(health.getStart());
        config.healthyConfig.setEnd(health.getEnd());
        config.healthyConfig.setInterval(health.getInterval());

        FcSedentaryConfig sedentary = feature.getSedentaryConfig();
        config.sedentaryConfig = new SedentaryConfig();
        config.sedentaryConfig.setEnable(sedentary.isEnabled());
        config.sedentaryConfig.setStart(sedentary.getStart());
        config.sedentaryConfig.setEnd(sedentary.getEnd());
        config.sedentaryConfig.setInterval(sedentary.getInterval());
        // Sedentary is the only reminder read here with its own do-not-disturb switch.
        config.sedentaryConfig.setNotDisturbEnable(sedentary.isDNDEnabled());

        FcDrinkWaterConfig drink = feature.getDrinkWaterConfig();
        config.drinkWaterConfig = new DrinkWaterConfig();
        config.drinkWaterConfig.setEnable(drink.isEnabled());
        config.drinkWaterConfig.setStart(drink.getStart());
        config.drinkWaterConfig.setEnd(drink.getEnd());
        config.drinkWaterConfig.setInterval(drink.getInterval());

        // Turn-wrist lighting has no interval, only the switch and the start and end of its
        // window.
        FcTurnWristLightingConfig wrist = feature.getTurnWristLightingConfig();
        config.turnWristLightingConfig = new TurnWristLightingConfig();
        config.turnWristLightingConfig.setEnable(wrist.isEnabled());
        config.turnWristLightingConfig.setStart(wrist.getStart());
        config.turnWristLightingConfig.setEnd(wrist.getEnd());

        // Do-not-disturb carries two separate switches, all-day and period-time, besides start and
        // end.
        FcDNDConfig dnd = feature.getDNDConfig();
        config.notDisturbConfig = new NotDisturbConfig();
        config.notDisturbConfig.setEnableAllDay(dnd.isEnabledAllDay());
        config.notDisturbConfig.setEnablePeriodTime(dnd.isEnabledPeriodTime());
        config.notDisturbConfig.setStart(dnd.getStart());
        config.notDisturbConfig.setEnd(dnd.getEnd());

        FcHandWashingReminderConfig wash = feature.getHandWashingReminderConfig();
        config.handWashingReminderConfig = new HandWashingReminderConfig();
        config.handWashingReminderConfig.setEnable(wash.isEnabled());
        config.handWashingReminderConfig.setStart(wash.getStart());
        config.handWashingReminderConfig.setEnd(wash.getEnd());
        config.handWashingReminderConfig.setInterval(wash.getInterval());
        return config;
    }

    /**
     * Asks the watch for its settings again and answers with them once one of them has changed, or
     * with the settings as they stand when nothing changed within a short wait.
     */
    @Override
    public Single<WristbandConfig> requestWristbandConfig() {
        // Deferred so that the connection check and the feature lookup happen at each
        // subscription, not when the Single is built.
        return Single.defer(() -> {
            if (!isConnected()) {
                return Single.error(new IllegalStateException("not connected"));
            }
            FcConfigFeature feature = connector().configFeature();
            // The change listener is subscribed before refresh() runs, through doOnSubscribe, so a
            // change caused by the refresh cannot slip past it. A timeout after CONFIG_WAIT_MS, or
            // any error from the listener, becomes completion through onErrorComplete, and
            // defaultIfEmpty then supplies a placeholder so map still runs; a watch that answers
            // nothing yields the cached settings after 2000 ms.
            return feature.observerAnyChanged()
                    .firstElement()
                    .timeout(CONFIG_WAIT_MS, TimeUnit.MILLISECONDS)
                    .onErrorComplete()
                    .doOnSubscribe(d -> feature.refresh())
                    .defaultIfEmpty((byte) 0)
                    .map(changed -> {
                        // The emitted byte is ignored; the answer is always the config feature's
                        // current state, read again here.
                        WristbandConfig config = getWristbandConfig();
                        if (config == null) {
                            throw new IllegalStateException("no config");
                        }
                        return config;
                    });
        });
    }

    /**
     * The loop overwrites only indexes 0 through WEIGHT_UNIT; any other flags keep the values the
     * builder took from the current config.
     */
    @Override
    public Completable setFunctionConfig(FunctionConfig config) {
        FcConfigFeature feature = connector().configFeature();
        FcFunctionConfig.Builder builder = ConfigExtensionsKt.toBuilder(feature.getFunctionConfig());
        for (int flag = 0; flag <= FcFunctionConfig.Flag.WEIGHT_UNIT; flag++) {
            builder.setFlagEnabled(flag, config.isFlagEnable(flag));
        }
        return feature.setFunctionConfig(builder.create());
    }

    /**
     * Every one of the 32 flag indexes is written from the bean.
     */
    @Override
    public Completable setNotificationConfig(NotificationConfig config) {
        FcConfigFeature feature = connector().configFeature();
        FcNotificationConfig.Builder builder = ConfigExtensionsKt.toBuilder(feature.getNotificationConfig());
        for (int flag = 0; flag < 32; flag++) {
            builder.setFlagEnabled(flag, config.isFlagEnable(flag));
        }
        return feature.setNotificationConfig(builder.create());
    }

    /**
     * Same pattern as the other reminder setters: the builder starts from the current health
     * monitor config and all four bean fields are written over it.
     */
    @Override
    public Completable setHealthyConfig(HealthyConfig config) {
        FcConfigFeature feature = connector().configFeature();
        return feature.setHealthMonitorConfig(ConfigExtensionsKt.toBuilder(feature.getHealthMonitorConfig())
                .setEnabled(config.isEnable())
                .setStart(config.getStart())
                .setEnd(config.getEnd())
                .setInterval(config.getInterval())
                .create());
    }

    /**
     * The bean's not-disturb flag is sent as the sedentary config's DND switch.
     */
    @Override
    public Completable setSedentaryConfig(SedentaryConfig config) {
        FcConfigFeature feature = connector().configFeature();
        return feature.setSedentaryConfig(ConfigExtensionsKt.toBuilder(feature.getSedentaryConfig())
                .setEnabled(config.isEnable())
                .setDNDEnabled(config.isNotDisturbEnable())
                .setStart(config.getStart())
                .setEnd(config.getEnd())
                .setInterval(config.getInterval())
                .create());
    }

    @Override
    public Completable setDrinkWaterConfig(DrinkWaterConfig config) {
        FcConfigFeature feature = connector().configFeature();
        return feature.setDrinkWaterConfig(ConfigExtensionsKt.toBuilder(feature.getDrinkWaterConfig())
                .setEnabled(config.isEnable())
                .setStart(config.getStart())
                .setEnd(config.getEnd())
                .setInterval(config.getInterval())
                .create());
    }

    @Override
    public Completable setTurnWristLightingConfig(TurnWristLightingConfig config) {
        FcConfigFeature feature = connector().configFeature();
        return feature.setTurnWristLightingConfig(ConfigExtensionsKt.toBuilder(feature.getTurnWristLightingConfig())
                .setEnabled(config.isEnable())
                .setStart(config.getStart())
                .setEnd(config.getEnd())
                .create());
    }

    /**
     * Both do-not-disturb switches are written from the bean, so one cannot be changed without
     * sending the other.
     */
    @Override
    public Completable setNotDisturbConfig(NotDisturbConfig config) {
        FcConfigFeature feature = connector().configFeature();
        return feature.setDNDConfig(ConfigExtensionsKt.toBuilder(feature.getDNDConfig())
                .setEnableAllDay(config.isEnableAllDay())
                .setEnabledPeriodTime(config.isEnablePeriodTime())
                .setStart(config.getStart())
                .setEnd(config.getEnd())
                .create());
    }

    @Override
    public Completable setHandWashingReminderConfig(HandWashingReminderConfig config) {
        FcConfigFeature feature = connector().configFeature();
        return feature.setHandWashingReminderConfig(ConfigExtensionsKt.toBuilder(feature.getHandWashingReminderConfig())
                .setEnabled(config.isEnable())
                .setStart(config.getStart())
                .setEnd(config.getEnd())
                .setInterval(config.getInterval())
                .create());
    }

    @Override
    public Completable setWomenHealthyConfig(WomenHealthyConfig config) {
        FcConfigFeature feature = connector().configFeature();
        FcWomenHealthConfig.Builder builder = ConfigExtensionsKt.toBuilder(feature.getWomenHealthConfig())
                .setMode(config.getMode())
                .setMenstruationRemindAdvance(config.getMenstruationAdvance())
                .setRemindTime(config.getRemindTime())
                .setMenstruationDuration(config.getMenstruationDuration())
                .setMenstruationCycle(config.getMenstruationCycle())
                .setMenstruationEndDay(config.getMenstruationEndDay());
        // With a null date the builder keeps the last-period date it took from the watch's current
        // config.
        if (config.getMenstruationLatest() != null) {
            Calendar latest = Calendar.getInstance();
            // Calendar.getInstance uses the default time zone and locale, so the Date is read as
            // local time.
            latest.setTime(config.getMenstruationLatest());
            builder.setMenstruationLatest(latest);
        }
        return feature.setWomenHealthConfig(builder.create());
    }

    /**
     * A weather code with no watch counterpart (null) fails the send.
     */
    @Override
    public Completable setWeather(String city, long time, WeatherToday today, List<WeatherForecast> forecasts) {
        // Deferred so the forecast list is built and the connector looked up at subscription; a
        // null forecasts list sends an empty one, and a null today throws inside the defer and
        // reaches the subscriber as an error.
        return Completable.defer(() -> {
            List<FcWeatherForecast> fcForecasts = new ArrayList<>();
            if (forecasts != null) {
                for (WeatherForecast forecast : forecasts) {
                    // Forecasts keep their order; the weather code goes first in the SDK
                    // constructor, then low and high.
                    fcForecasts.add(new FcWeatherForecast(forecast.getWeatherCode(), forecast.getLowTemperature(),
                            forecast.getHighTemperature()));
                }
            }
            // Today's code and current, low and high temperatures go over as given; the three
            // trailing arguments are always 0 from this class.
            return connector().settingsFeature().setWeather(city, time,
                    new FcWeatherToday(today.getWeatherCode(), today.getCurrentTemperature(), today.getLowTemperature(),
                            today.getHighTemperature(), 0, 0, 0), fcForecasts);
        });
    }

    /**
     * Wraps the single-day arguments into a WeatherToday stamped with the current wall-clock time
     * and sends it with no forecasts, which the deferred overload turns into an empty list.
     */
    @Override
    public Completable setWeather(int currentTemperature, int lowTemperature, int highTemperature, Integer weatherCode, String city) {
        WeatherToday today = new WeatherToday();
        today.setCurrentTemperature(currentTemperature);
        today.setLowTemperature(lowTemperature);
        today.setHighTemperature(highTemperature);
        today.setWeatherCode(weatherCode);
        return setWeather(city, System.currentTimeMillis(), today, null);
    }

    /**
     * The language byte goes to the settings feature unchanged; connector() is called at once, so
     * a missing FcSDK throws here.
     */
    @Override
    public Completable setLanguage(byte language) {
        return connector().settingsFeature().setLanguage(language);
    }

    /**
     * The connector takes the body data with the login; connecting again to the same watch with
     * the same login sends only the changed body data.
     */
    @Override
    public Completable setUserInfo(boolean male, int age, float height, float weight) {
        // fromAction runs the body at each subscription and completes as soon as connector.connect
        // returns without throwing; a missing device fails it with an IllegalStateException.
        return Completable.fromAction(() -> {
            FcConnector connector = connector();
            BluetoothDevice device = connector.getDevice();
            if (device == null) {
                throw new IllegalStateException("no device");
            }
            connector.connect(device, LOGIN_TOKEN, connector.isBindOrLogin(), male, age, height, weight);
        });
    }

    @Override
    public Completable setExerciseTarget(ExerciseTarget target) {
        // The four target values go over positionally: step, distance, calorie, timestamp.
        return connector().settingsFeature().setExerciseGoal(
                new FcExerciseGoal(target.getStep(), target.getDistance(), target.getCalorie(), target.getTimestamp()));
    }

    @Override
    public Completable setAlarmList(List<WristbandAlarm> alarms) {
        // A null list sends an empty alarm list; each alarm keeps its id in the constructor and
        // has its other fields copied one by one, in the list's order.
        List<FcAlarm> fcAlarms = new ArrayList<>();
        if (alarms != null) {
            for (WristbandAlarm alarm : alarms) {
                FcAlarm fcAlarm = new FcAlarm(alarm.getAlarmId());
                fcAlarm.setLabel(alarm.getLabel());
                fcAlarm.setYear(alarm.getYear());
                fcAlarm.setMonth(alarm.getMonth());
                fcAlarm.setDay(alarm.getDay());
                fcAlarm.setHour(alarm.getHour());
                fcAlarm.setMinute(alarm.getMinute());
                fcAlarm.setEnabled(alarm.isEnable());
                fcAlarm.setRepeat(alarm.getRepeat());
                fcAlarms.add(fcAlarm);
            }
        }
        return connector().settingsFeature().setAlarms(fcAlarms);
    }

    @Override
    public Completable setContactsList(List<WristbandContacts> contacts) {
        // A null list sends an empty one; the SDK constructor takes the number before the name.
        List<FcContacts> fcContacts = new ArrayList<>();
        if (contacts != null) {
            for (WristbandContacts contact : contacts) {
                fcContacts.add(new FcContacts(contact.getNumber(), contact.getName()));
            }
        }
        return connector().settingsFeature().setContacts(fcContacts);
    }

    @Override
    public Completable setCustomLabels(String[] labels) {
        // A null array is passed on as null, not as an empty list; Arrays.asList wraps the array
        // without copying, so later writes to the array show through the list.
        return connector().settingsFeature().setCustomLabels(labels == null ? null : Arrays.asList(labels));
    }

    @Override
    public Completable setGameRankingTrends(List<GameRankingTrend> trends) {
        // trends is not checked for null: the loop runs before any Completable exists, so a null
        // list throws a NullPointerException straight from this call.
        List<FcGameRankingTrend> fcTrends = new ArrayList<>();
        for (GameRankingTrend trend : trends) {
            fcTrends.add(new FcGameRankingTrend(trend.getGameType(), trend.getRanking(), trend.getTrend()));
        }
        return connector().settingsFeature().setGameRankingTrends(fcTrends);
    }

    @Override
    public Completable setAllowWristbandChangeSchedule(boolean allow) {
        return connector().settingsFeature().setAllowDeviceModifySchedule(allow);
    }

    @Override
    public Single<Boolean> setLockScreen(boolean lock, byte[] password) {
        // The SDK's Single<Boolean> reply is handed back unchanged.
        return connector().settingsFeature().setLockScreen(lock, password);
    }

    @Override
    public Completable setCameraStatus(boolean open) {
        return connector().messageFeature().setCameraStatus(open);
    }

    @Override
    public Completable sendWristbandNotification(WristbandNotification notification) {
        // The mask keeps the low eight bits as a value from 0 to 255, so a type of -1 is sent as
        // 255.
        return connector().messageFeature().sendNotification(notification.getType() & 0xFF,
                notification.getName(), notification.getContent());
    }

    @Override
    public Completable findWristband() {
        return connector().messageFeature().findDevice();
    }

    @Override
    public Completable resetWristband() {
        return connector().settingsFeature().deviceReset();
    }

    @Override
    public Single<BatteryStatus> requestBattery() {
        // Maps the SDK's battery reply, percent and charging flag, into a BatteryStatus.
        return connector().settingsFeature().requestBattery()
                .map(status -> new BatteryStatus(status.getPercent(), status.getCharging()));
    }

    @Override
    public Single<DialUiInfo> requestDialUiInfo() {
        // Width, height and version from the UI info go into DialUiInfo in that order.
        return connector().settingsFeature().requestUiInfo()
                .map(info -> new DialUiInfo(info.getWidth(), info.getHeight(), info.getVersion()));
    }

    @Override
    public Single<List<GameData>> requestHighestGameRecords(int gameType) {
        // Each record becomes a GameData in reply order; an empty reply gives an empty list.
        return connector().settingsFeature().requestHighestGameRecords(gameType)
                .map(records -> {
                    List<GameData> list = new ArrayList<>();
                    for (FcGameData record : records) {
                        list.add(new GameData(record.getTimestamp(), record.getType(), record.getDuration(),
                                record.getScore(), record.getLevel()));
                    }
                    return list;
                });
    }
}
