/*
 * Connects the app's DeviceCallback contract to an HT-family wristband. It turns app models into
 * SDK configuration objects and sends them through two layers: the wristband manager from
 * WristbandApplication, and the connector's settings and config features from AppContext's SDK.
 * App models include alarms, reminder windows, weather lists, notification switches and user
 * profiles. Most setters take the manager's cached WristbandConfig, change only their own part (a
 * few skip unchanged writes), and subscribe asynchronously, only logging the outcome. Reads call
 * blockingGet and either return a value or answer a ResultCallback with 1 for success and 0 for
 * failure. Connect attempts share the lastConnectAttemptTime throttle and the retryCount counter.
 */
package app.wristband.device.ht;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.Log;

import com.dorlebex.ble.entity.cmd.NotificationSwitch;
import com.dorlebex.ble.entity.cmd.WeatherBean;
import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.ble.sdk.ht.entity.GameRankEntity;
import com.dorlebex.ble.sdk.ht.entity.HTAlarm;
import com.dorlebex.ble.sdk.ht.entity.HTDialUIInfo;
import com.dorlebex.ble.sdk.ht.entity.HTDrinkConfig;
import com.dorlebex.ble.sdk.ht.entity.HTFunConfig;
import com.dorlebex.ble.sdk.ht.entity.HTGameData;
import com.dorlebex.ble.sdk.ht.entity.HTGameSpace;
import com.dorlebex.ble.sdk.ht.entity.HTHandWashingConfig;
import com.dorlebex.ble.sdk.ht.entity.HTHealthConfig;
import com.dorlebex.ble.sdk.ht.entity.HTNotificationConfig;
import com.dorlebex.ble.sdk.ht.entity.HTSedentaryConfig;
import com.dorlebex.ble.sdk.ht.entity.HTSettingConfig;
import com.garmetor.wristband2.WristbandApplication;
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
import com.pritezo.fitcloud.sdk.exception.FcDfuException;
import com.pritezo.fitcloud.sdk.v2.features.FcSettingsFeature;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule;
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcDialPushInfo;
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcDialSpace;
import com.pritezo.fitcloud.sdk.v2.model.settings.game.FcGameSpace;
import com.pritezo.fitcloud.sdk.v2.model.special.FcExerciseGoal;
import com.pritezo.fitcloud.sdk.v2.utils.BondHelper;

import ble.watch.controller.ResultCallback;
import app.wristband.core.data.model.AlarmEntity2;
import app.common.device.DeviceHelper;
import app.wristband.core.data.model.ExerciseGoal;
import app.wristband.core.data.model.MenstruationInfo;
import app.log.LogHelper;
import app.core.AppContext;
import app.wristband.core.context.watch.ConnectionHelper;
import app.core.sdk.DeviceCallback;
import app.wristband.core.context.watch.FlagHelper;
import app.wristband.core.context.watch.StateHelper;
import app.wristband.core.device.ht.client.SdkClient;
import model.StringPair;
import model.ToggleState;

import app.util.TimeUtils;
import app.format.WeatherCodeMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds only the throttle timestamp and retry counter as its own state. Every method looks up the
 * SDK, the wristband manager and its config again through AppContext on each call, so it always
 * sees whatever the SDK currently caches.
 */
public class HtWatchIo implements DeviceCallback{

    /**
     * Epoch milliseconds of the last connect attempt that canConnectNow allowed. It starts at 0,
     * so the first check always passes, and only canConnectNow writes it, and only when it returns
     * true.
     */
    public long lastConnectAttemptTime;

    @Override
    public String getName() {
        // Fixed label for this device family, returned as is to callers of the DeviceCallback
        // interface.
        return "Ht ble";
    }

    @Override
    public boolean supportsContacts() {
        // Returns false when the manager has no cached config yet or when any step of the lookup
        // throws. Otherwise it returns the version's extended-contacts flag.
        try {
            if (WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig() != null) {
                return WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig().getWristbandVersion().isExtContacts();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    @Override
    public String getFirmwareVersion() {
        // An empty string is the fallback both when no SDK instance exists and when the config is
        // still null. An exception during the lookup is swallowed and also yields the empty
        // string.
        String version = "";
        try {
            if (AppContext.getInstance().getFcSdk() != null) {
                WristbandConfig config = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig();
                if (config != null) {
                    version = config.getWristbandVersion().getApp();
                }
            }

        } catch (Exception ex) {

        }
        return version;
    }

    @Override
    public String getProjectId() {
        // The project string comes from the cached config's wristband version, and a lookup
        // failure is printed and mapped to an empty result.
        try {
            if (WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig() != null) {
                String version = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig().getWristbandVersion().getProject();
                // Only strings longer than four characters are trimmed to their last four. For
                // example "AB123456" gives "3456", while a string of exactly four characters, or
                // null, falls through to the empty string.
                if (version != null && version.length() > 4) {
                    return version.substring(version.length() - 4);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }


    @Override
    public boolean isConnected() {
        // The answer is the device info's support flag for feature 286 from the connector's config
        // feature. With no SDK instance the method reports false without touching the connector.
        boolean isFeature286 = false;
        if (AppContext.getInstance().getFcSdk() != null) {
            isFeature286 = AppContext.getInstance().getFcSdk().getConnector().configFeature()
                        .getDeviceInfo().isSupportFeature(286 );
        }

        return isFeature286;
    }

    @Override
    public boolean isBusy() {
        // Same pattern as isConnected, but it reads the device info's support flag for feature
        // 287. False whenever the SDK instance is absent.
        boolean isFeature287 = false;
        if (AppContext.getInstance().getFcSdk() != null) {
            isFeature287 = AppContext.getInstance().getFcSdk().getConnector().configFeature()
                    .getDeviceInfo().isSupportFeature(287);
        }
        return isFeature287;
    }

    /**
     * Counts reconnect attempts. connect resets it to 0, reconnect increments it before each try,
     * and callers can read or overwrite it through the two accessors below.
     */
    public int retryCount = 0;

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public void connect(BluetoothDevice bluetoothDevice) {
        // Drops the request silently if another connect was allowed less than ten seconds ago.
        // When allowed, the throttle timestamp is updated inside canConnectNow.
        if (!canConnectNow())
            return;
        // The SDK client is prepared before the connector is asked to connect. The retry counter
        // is cleared because this is a fresh, user-started attempt, not a reconnect.
        SdkClient.getInstance().prepareConnection();
        retryCount = 0;
        AppContext.getInstance().log("wbsdk_dfu", "connectSelectedDevice: ");
        DeviceHelper mDeviceHelper = AppContext.getInstance().getDeviceHelper();
        if (mDeviceHelper == null) {
            // Without a DeviceHelper the connector gets fixed profile values: age 20, height 170
            // and weight 68. This path passes true in the bind-mode position, unlike
            // connectDeviceInternal, which asks SdkClient.
            AppContext.getInstance().getFcSdk().getConnector().connect(bluetoothDevice, "2", true, true, 20,
                    170, 68
            );
        } else {
            // With a DeviceHelper the user's own age, height and weight go to the connector, and
            // the other arguments match the fallback branch.
            AppContext.getInstance().getFcSdk().getConnector().connect(bluetoothDevice, "2", true, true, mDeviceHelper.getAge(),
                    mDeviceHelper.getHeight(), mDeviceHelper.getWeight()
            );
        }
    }

    // Allows at most one connect attempt per 10 seconds
    public boolean canConnectNow() {
        // Math.abs makes the gap positive even if the clock moved backwards. For example, a last
        // attempt at 100000 ms and a now of 104000 ms give a gap of 4000, which is below 10000, so
        // the call is refused and the timestamp stays as it was.
        long gap = Math.abs(lastConnectAttemptTime - System.currentTimeMillis());
        if (gap < 10 * 1000)
            return false;
        // Recording the time only on success means refused calls do not extend the waiting window.
        // A caller retrying every second still gets through ten seconds after the last allowed
        // attempt.
        lastConnectAttemptTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public void startSync() {
        // Delegates to SdkClient, which owns the sync service; no state here changes.
        SdkClient.getInstance().startSyncService();
    }


    /**
     * Reconnect path: unlike connect it neither checks the ten-second throttle nor resets
     * retryCount. It only issues a connect when the manager does not already report a connection.
     * The bind-mode argument comes from SdkClient instead of being fixed to true.
     */
    public void connectDeviceInternal(BluetoothDevice bluetoothDevice) {
        AppContext.getInstance().log("wbsdk_dfu", "connectSelectedDevice2: ");

        DeviceHelper mDeviceHelper = AppContext.getInstance().getDeviceHelper();
        if (!WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).isConnected()) {
            if (mDeviceHelper == null) {
                AppContext.getInstance().getFcSdk().getConnector().connect(bluetoothDevice, "2", SdkClient.getInstance().isBindMode(), true, 20,
                        170, 68
                );
            } else {
                AppContext.getInstance().getFcSdk().getConnector().connect(bluetoothDevice, "2", SdkClient.getInstance().isBindMode(), true, mDeviceHelper.getAge(),
                        mDeviceHelper.getHeight(), mDeviceHelper.getWeight()
                );
            }
        }
    }

    @Override
    public void reconnect(String macAddress) {
        // The counter goes up before any validation, so an empty or rejected address still counts
        // as an attempt.
        retryCount++;
        try {
            // A null or empty address skips the attempt entirely, and no connect request is made.
            if (!TextUtils.isEmpty(macAddress)) {
                // The address is upper-cased because the platform's Bluetooth adapter accepts only
                // upper-case hex addresses. A malformed address throws there, and the catch below
                // prints the exception.
                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress.toUpperCase());
                if (device != null) {
                    connectDeviceInternal(device);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @SuppressLint("CheckResult")
    @Override
    public void setFixedTime(long time) {
        // The instant is split into calendar fields in the device's default time zone, so the
        // watch receives local wall-clock time for the given milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Logs both the requested time and the phone's current time, so a drift between them can
        // be seen in the sync log.
        LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "HTWatchIO", "setTime t=" + time + " systemT=" + System.currentTimeMillis());

        // Without an SDK instance nothing is sent and nothing about the skip is logged; only the
        // earlier request line appears.
        if (AppContext.getInstance().getFcSdk() != null) {
            AppContext.getInstance().getFcSdk().getConnector().settingsFeature().setTime(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                    calendar.get(Calendar.SECOND)
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                                                                      @Override
                                                                      public void run() throws Exception {
                                                                          LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success setTime");
                                                                      }
                                                                  },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail setTime");
                        }
                    });
        }
    }


    @SuppressLint("CheckResult")
    @Override
    public void setTime() {
        // Same flow as setFixedTime but with the phone's current time. Calendar.DATE and
        // Calendar.DAY_OF_MONTH are the same field, so both methods send the day identically.
        LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "HTWatchIO", "setTime sys=" + System.currentTimeMillis());
        Calendar now = Calendar.getInstance();
        if (AppContext.getInstance().getFcSdk() != null) {

            AppContext.getInstance().getFcSdk().getConnector().settingsFeature().setTime(now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH), now.get(Calendar.DATE),
                            now.get(Calendar.HOUR_OF_DAY),
                            now.get(Calendar.MINUTE), now.get(Calendar.SECOND)
                    ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                                                                              @Override
                                                                              public void run() throws Exception {
                                                                                  LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success setTime");
                                                                              }
                                                                          },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail setTime");
                                }
                            });
        }
    }

    @Override
    public void notifyStateChanged(boolean connected) {
        // Connection state bookkeeping lives in ConnectionHelper; this instance is passed so the
        // helper can call back into it.
        ConnectionHelper.notifyStateChanged(this, connected);
    }

    @Override
    public void notifyFlagsChanged(boolean isSupportFindPhone, boolean isClearFeature) {
        // Flag handling is delegated to FlagHelper together with this instance.
        FlagHelper.notifyFlagsChanged(this, isSupportFindPhone, isClearFeature);
    }

    @Override
    public void notifyConnectionChange(boolean connected) {
        // StateHelper receives the connection change along with this instance.
        StateHelper.notifyConnectionChange(this,connected);
    }

    @Override
    public boolean supportsOutlook() {
        // No try block here, unlike supportsContacts: a null config returns false, but a failing
        // manager lookup propagates to the caller.
        WristbandConfig config = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig();
        if (config == null)
            return false;
        return config.getWristbandVersion().isExtAncsEmail();
    }

    @Override
    public boolean supportsSocialApps() {
        // Same lookup as supportsOutlook; the answer is the version's extra ANCS flag.
        WristbandConfig config = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig();
        if (config == null)
            return false;
        return config.getWristbandVersion().isExtAncsExtra1();
    }

    @Override
    public void sendMessage(int kind, Object... data) {
        // At least three payload items are needed: data[0] is cast to Byte as the notification
        // type, data[1] becomes the content and data[2] the name. A non-Byte first item throws
        // ClassCastException, and fewer items send nothing.
        if (data.length > 2) {
            WristbandNotification notification = new WristbandNotification();
            notification.setType((Byte) data[0]);
            notification.setContent(String.valueOf(data[1]));
            notification.setName(String.valueOf(data[2]));
            LogHelper.getInstance().logAsync(LogDataType.NOTIFICATION, "HTWatchIO", "message push " + data[0] + " " + data[1]);
            // When the manager is not connected the notification is built and logged but dropped
            // without being queued.
            if (WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).isConnected()) {
                WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).sendWristbandNotification(notification)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                                                                                 @Override
                                                                                 public void run() throws Exception {
                                                                                     LogHelper.getInstance().logAsync(LogDataType.NOTIFICATION, "HTWatchIO", "run: success message push");
                                                                                 }
                                                                             },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        LogHelper.getInstance().logAsync(LogDataType.NOTIFICATION, "HTWatchIO", "run: throwable message push");
                                    }
                                });
            }
        }
    }

    @Override
    public void setWeather(List<WeatherBean> weatherList) {
        // Weather is sent only when the first list entry is dated today. Later entries are treated
        // as the following days' forecast, and a null or empty list sends nothing.
        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "send weather 1");

        long time = System.currentTimeMillis();

        if (weatherList != null && weatherList.size() > 0) {

            WeatherBean mWeatherBean = weatherList.get(0);

            // Dates are compared as "yyyy-MM-dd" strings in local time. For example, an entry
            // dated "2000-01-02" is used only when formatMillis gives exactly that string for now;
            // otherwise nothing is sent.
            if (mWeatherBean.getDate().equals(TimeUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd"))) {
                WristbandConfig mWristbandConfig = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig();

                // Watches whose version reports extended forecast support get today plus the
                // forecast list. All others, and a null config, take the else branch, which sends
                // today's values only.
                if (mWristbandConfig != null && mWristbandConfig.getWristbandVersion().isExtWeatherForecast()) {

                    WeatherToday weatherToday = new WeatherToday();
                    weatherToday.setLowTemperature(mWeatherBean.getMinTemp());
                    weatherToday.setHighTemperature(mWeatherBean.getMaxTemp());
                    // Weather codes from the app are translated through WeatherCodeMap before
                    // reaching the watch. The cast assumes the map's values are Integer.
                    weatherToday.setWeatherCode((Integer) WeatherCodeMap.getMap().get(mWeatherBean.getWeatherCode()));
                    weatherToday.setCurrentTemperature(mWeatherBean.getNowTemp());
                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", weatherToday.getCurrentTemperature() + " " + time + " " + mWeatherBean.getCity() + " " + mWristbandConfig.getWristbandVersion().isWeatherEnabled());
                    List<WeatherForecast> forecastList = new ArrayList<>();

                    // Starts at index 1 because index 0 is today. For example, a list of four
                    // entries produces three forecast items in the list's own order.
                    for (int i = 1; i < weatherList.size(); i++) {
                        WeatherForecast weatherForecast = new WeatherForecast();
                        weatherForecast.setLowTemperature(weatherList.get(i).getMinTemp());
                        weatherForecast.setHighTemperature(weatherList.get(i).getMaxTemp());
                        weatherForecast.setWeatherCode((Integer) WeatherCodeMap.getMap().get(weatherList.get(i).getWeatherCode()));
                        forecastList.add(weatherForecast);
                    }

                    for (WeatherForecast weatherForecast : forecastList) {
                        LogHelper.getInstance().logAsync(LogDataType.WEATHER, "HTWatchIO", weatherForecast.getHighTemperature() + " " + weatherForecast.getLowTemperature() + " " + weatherForecast.getWeatherCode());
                    }

                    // No observeOn here, so the log callbacks run on whatever thread the SDK
                    // completes on. The timestamp is taken once at the start of the method.
                    WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setWeather(mWeatherBean.getCity(), time, weatherToday, forecastList)
                            .subscribe(new Action() {
                                           @Override
                                           public void run() throws Exception {
                                               LogHelper.getInstance().logAsync(LogDataType.WEATHER, "HTWatchIO", "run: success setWeather_11111");
                                           }
                                       },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            LogHelper.getInstance().logAsync(LogDataType.WEATHER, "HTWatchIO", "run: fail setWeather");
                                        }
                                    });

                } else {
                    // Fallback for watches without forecast support: current, minimum and maximum
                    // temperature, the mapped code and the city in one call.
                    WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setWeather(mWeatherBean.getNowTemp(),
                                    mWeatherBean.getMinTemp(), mWeatherBean.getMaxTemp(), (Integer) WeatherCodeMap.getMap().get(mWeatherBean.getWeatherCode()),
                                    mWeatherBean.getCity()).subscribe(new Action() {
                                                                          @Override
                                                                          public void run() throws Exception {
                                                                              LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success setWeather");
                                                                          }
                                                                      },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            LogHelper.getInstance().logAsync(LogDataType.WEATHER, "HTWatchIO", "run: fail setWeather");
                                        }
                                    });
                }
                LogHelper.getInstance().logAsync(LogDataType.WEATHER, "HTWatchIO", "send weather 2");

            }
        }
    }

    @Override
    public void setHandWash(AlarmEntity2 mAlarmEntity) {
        // Times are minutes after midnight. A 0-to-0 window means the whole day, so the end is
        // widened to 23 * 60 + 59 = 1439, and this changes the caller's entity too.
        if (mAlarmEntity.getStart() == 0 && mAlarmEntity.getEnd() == 0) {
            mAlarmEntity.setEnd(23 * 60 + 59);
        }
        boolean isOpen = mAlarmEntity.isEnabled();
        int start = mAlarmEntity.getStart();
        int end;
        // An end of 24 * 60 = 1440 is folded to 1439, so the value sent always stays within one
        // day's 0 to 1439 range.
        if (mAlarmEntity.getEnd() == (24 * 60)) {
            end = 23 * 60 + 59;
        } else {
            end = mAlarmEntity.getEnd();
        }
        int interval = mAlarmEntity.getInterval();
        HandWashingReminderConfig handWashingReminderConfig = null;
        // The reminder config comes from the cached WristbandConfig; this line assumes that config
        // is non-null.
        handWashingReminderConfig = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig().getHandWashingReminderConfig();

        // If the watch has no hand-washing section yet, a fresh default object is filled in and
        // sent instead.
        if (handWashingReminderConfig == null) {
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "HandWashingConfig == null ");
            handWashingReminderConfig = new HandWashingReminderConfig();
        }

        // Skips the write when enable, start, end and interval all match the cached values.
        // Repeated calls with the same settings cost no Bluetooth traffic.
        if (handWashingReminderConfig.isEnable() == isOpen && handWashingReminderConfig.getStart() == start && handWashingReminderConfig.getEnd() == end && handWashingReminderConfig.getInterval() == interval) {
            AppContext.getInstance().log("HTWatchIO", "setHandWashingTimeZone: same");
            return;
        }
        // The cached object is changed in place before sending, so the manager's config shows the
        // new values even if the write later fails.
        handWashingReminderConfig.setEnable(isOpen);
        handWashingReminderConfig.setStart(start);
        handWashingReminderConfig.setEnd(end);
        handWashingReminderConfig.setInterval(interval);
        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "setHandWashingTimeZone: " + end + " " + start);
        WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setHandWashingReminderConfig(handWashingReminderConfig)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                               @Override
                               public void run() throws Exception {
                                   LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success setHandWashingTimeZonee");
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail setHandWashingTimeZone");
                            }
                        });


    }


    @Override
    public int getBatteryPower() {
        try {
            // Blocks the calling thread until the watch answers with the battery status. It is
            // attempted only while the manager reports a connection.
            if (WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).isConnected()) {
                int count = ((BatteryStatus) WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).requestBattery().blockingGet()).getPercentage();
                LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "getPowerCount", "count = " + count);
                return count;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // -1 means no reading: the manager is disconnected, or the request or cast failed.
        return -1;
    }

    @Override
    public void resyncToday() {
        // Asks SdkClient to sync history data again; the log tag and message are only for tracing.
        SdkClient.getInstance().syncHistoryData();
        AppContext.getInstance().log("TAG", "syncHistoryData: ");
    }

    @Override
    public void setWatchAlarms(List<AlarmEntity2> list) {
        // The caller's list is converted as given, without sorting, so alarm ids follow the
        // caller's order.
        List<WristbandAlarm> wristbandAlarms = toWristbandAlarms(list);
        // Sent through the wristband manager's alarm list, not the connector's schedule API that
        // setAlarms uses.
        WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk())
                .setAlarmList(wristbandAlarms).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                               @Override
                               public void run() throws Exception {
                                   LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success setAlarmList");
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail setAlarmList");
                            }
                        });


    }

    @Override
    public void setGestureControl(boolean flag, int start, int end) {
        // Returns early with no SDK or no cached config, so nothing is written before the watch
        // has reported its configuration.
        if (AppContext.getInstance().getFcSdk() == null ||
                WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig() == null) {
            return;
        }
        TurnWristLightingConfig turnWristLightingConfig = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig().getTurnWristLightingConfig();
        // The end is clamped first, so 1440 or more becomes 1439 before the all-day check.
        if (end >= 24 * 60) end = 24 * 60 - 1;
        int stop = 0;
        // A 0-to-0 window means all day and is sent as 0 to 1439. For example, start 1320 and end
        // 1500 becomes 1320 to 1439.
        if (start == 0 && end == 0) {
            stop = 23 * 60 + 59;
        } else {
            stop = end;
        }
        // The cached turn-wrist config object is changed in place and then sent back whole.
        turnWristLightingConfig.setStart(start);
        turnWristLightingConfig.setEnd(stop);
        turnWristLightingConfig.setEnable(flag);
        WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setTurnWristLightingConfig(turnWristLightingConfig)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "success ");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "fail ");
            }
        });
    }

    @Override
    public void setGameLock(boolean flag, String password, int start, int end) {
        // A 0-to-0 window is widened to 0 to 1439 before the 1440 fold, so both the all-day and
        // the full-day forms reach the watch as end 1439.
        if (start == 0 && end == 0) {
            end = 23 * 60 + 59;
        }
        try {
            if (end == 24 * 60) end = 24 * 60 - 1;
            // Blocking call on the calling thread. The password is sent as the bytes of the
            // platform default charset, and a null password throws inside the try and is only
            // printed.
            Boolean result = AppContext.getInstance().getFcSdk().getConnector().settingsFeature().setLockGame(flag, password.getBytes(), start, end).blockingGet();
            if (result) {
                LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "HTWatchIO", "setGameLock success!");
            } else {
                LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "HTWatchIO", "setGameLock fail!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setIceContacts(String[] str) {
        try {
            // Labels are written only when the config exists and the version reports custom-label
            // support; otherwise the call does nothing.
            if (WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig() != null) {
                boolean feature = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig().getWristbandVersion().isExtCustomLabel();
                if (feature)
                    WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setCustomLabels(str).subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success setCustomLabels");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail setCustomLabels");
                        }
                    });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setCurrentGame(int gameType) {
        AppContext.getInstance().log("wbdev123", "getGameScore: " + gameType);
        // A worker thread is used because requestHighestGameRecords is awaited with blockingGet.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    if (WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig() != null) {
                        boolean isexit = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig().getWristbandVersion().isGameEnabled();
                        if (isexit) {
                            // Runs only when the version reports games enabled; with games
                            // disabled or no config, the listener receives no event.
                            List<GameData> gameDataList = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).requestHighestGameRecords(gameType).blockingGet();
                            AppContext.getInstance().log("wbdev123", "run: " + new com.google.gson.Gson().toJson(gameDataList));
                            if (gameDataList != null && SdkClient.getInstance().getListener() != null) {
                                // Event 4121 carries the converted records as JSON. The null check
                                // on the listener prevents a crash when no one is registered.
                                SdkClient.getInstance().getListener().onEvent(4121, new com.google.gson.Gson().toJson(convertGameDataList(gameDataList)));
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (SdkClient.getInstance().getListener() != null) {
                        // On any failure the listener still gets event 4121, with an empty list
                        // serialized as "[]", so the waiting side is answered either way.
                        List<GameData> gameDataList = new ArrayList<>();
                        SdkClient.getInstance().getListener().onEvent(4121, new com.google.gson.Gson().toJson(convertGameDataList(gameDataList)));
                    }

                }
            }
        };
        thread.start();

    }


    /**
     * Copies type, duration, score, level and timestamp of each record in order. A null input
     * yields an empty list, not null.
     */
    public final List<HTGameData> convertGameDataList(List<GameData> gameDataList) {
        List<HTGameData> htGameData = new ArrayList<>();
        if (gameDataList != null) {
            for (GameData gameData : gameDataList) {
                HTGameData htGameData1 = new HTGameData(gameData.getType(), gameData.getDuration(), gameData.getScore(), gameData.getLevel(), gameData.getTimeStamp());
                htGameData.add(htGameData1);
            }
        }

        return htGameData;
    }

    @Override
    public void refreshConfig() {
        // The refresh runs only when an SDK exists and the manager reports a connection; otherwise
        // the call returns quietly.
        if (AppContext.getInstance().getFcSdk() != null) {
            if (WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).isConnected()) {
                AppContext.getInstance().getFcSdk().getConnector().configFeature().refresh();
            }

        }
    }

    @Override
    public void setCameraActive(boolean enabled) {
        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "m1\t" + enabled);
        // Fire-and-forget: the result is only logged, and without observeOn the callbacks run on
        // the SDK's completion thread.
        WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk())
                .setCameraStatus(enabled).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success setCameraStatus");

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail setCameraStatus");

            }
        });
    }

    @Override
    public void setDrinkReminder(AlarmEntity2 mAlarmEntity) {
        DrinkWaterConfig drinkWaterConfig = null;

        // The entity's enable flag, start and interval are read before the window is normalised.
        boolean isOpen = mAlarmEntity.isEnabled();
        int start = mAlarmEntity.getStart();
        int end = 1439;
        // A 0-to-0 window is first set to 1440 on the caller's entity and then folded to 1439 by
        // the next check, so the watch gets 0 to 1439.
        if (mAlarmEntity.getEnd() == 0 && mAlarmEntity.getStart() == 0) {
            mAlarmEntity.setEnd(24 * 60);
        }
        // Any end other than 1440 passes through unchanged. The initial 1439 is always overwritten
        // by one of the two branches.
        if (mAlarmEntity.getEnd() == (24 * 60)) {
            end = 23 * 60 + 59;
        } else {
            end = mAlarmEntity.getEnd();
        }
        int interval = mAlarmEntity.getInterval();

        WristbandConfig mWristbandConfig = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig();

        // Without a cached config nothing is sent. Unlike setHandWash, a missing drink section is
        // not replaced by a default.
        if (mWristbandConfig == null) {
            return;
        }
        drinkWaterConfig = mWristbandConfig.getDrinkWaterConfig();

        // Identical settings return early, so repeated calls do not write to the watch.
        if (drinkWaterConfig.isEnable() == isOpen && drinkWaterConfig.getStart() == start && drinkWaterConfig.getEnd() == end && drinkWaterConfig.getInterval() == interval) {
            AppContext.getInstance().log("HTWatchIO", "setDrinkWaterReminderWithModel: same");
            return;
        }
        // The cached object is changed in place and then sent whole.
        drinkWaterConfig.setEnable(isOpen);
        drinkWaterConfig.setStart(start);
        drinkWaterConfig.setEnd(end);
        drinkWaterConfig.setInterval(interval);

        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "oldInterval =" + interval + " ; open=" + isOpen + " ;" + drinkWaterConfig.getStart() + " " + drinkWaterConfig.getEnd());
        AppContext.getInstance().log("HTWatchIO", "oldInterval =" + interval + " ; open=" + isOpen + " ;" + drinkWaterConfig.getStart() + " " + drinkWaterConfig.getEnd());

        WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setDrinkWaterConfig(drinkWaterConfig)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success setDrinkWaterTimeZone");

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail setDrinkWaterTimeZone");
            }
        });

    }

    @Override
    public void sendGameRanks(List<GameRankEntity> mGameBeanList) {
        // Each entity's game type, rank and trend are copied into the manager's ranking-trend
        // model in list order.
        List<GameRankingTrend> list = new ArrayList<>();
        if (mGameBeanList != null) {
            for (GameRankEntity gameRank : mGameBeanList) {
                GameRankingTrend item = new GameRankingTrend();
                item.setGameType(gameRank.getGameType());
                item.setRanking(gameRank.getRank());
                item.setTrend(gameRank.getTrend());
                list.add(item);
            }
        }

        // A null or empty input sends nothing.
        if (list.size() == 0) {
            return;
        }
        AppContext.getInstance().log("HTWatchIO", "setGameRank: " + new com.google.gson.Gson().toJson(list));

        WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setGameRankingTrends(list).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", " setGameRankingTrends success");
                AppContext.getInstance().log("HTWatchIO", " setGameRankingTrends success");

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "setGameRankingTrends fail");
                AppContext.getInstance().log("HTWatchIO", "setGameRankingTrends fail");
            }
        });
    }

    @Override
    public void setMenstruation(MenstruationInfo mMenstruationEntity) {
        // Returns unless the manager, its config and the version's women-health flag are all
        // present. Older watches are skipped without a log.
        if (WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()) == null ||
                WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig() == null
                || !WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig().getWristbandVersion().isWomenHealthyEnabled()) {
            return;
        }
        WomenHealthyConfig womenHealthyConfig = null;
        AppContext.getInstance().log("wbdev", "setMenstruationWithModel:  has health");

        // Enabled: a full config with mode 1 is built. Disabled: only mode 0 is sent, and the
        // cycle values are left at the new object's defaults.
        if (mMenstruationEntity.isEnabled()) {
            int menstruationDuration = mMenstruationEntity.getDuration();
            int menstruationCycle = mMenstruationEntity.getCycle();
            String latestMenstruationDate = mMenstruationEntity.getLatestDate();
            womenHealthyConfig = new WomenHealthyConfig();

            womenHealthyConfig.setMenstruationCycle(menstruationCycle);
            womenHealthyConfig.setMenstruationDuration(menstruationDuration);
            womenHealthyConfig.setMode(1);
            // Advance 1 and end day 0 are fixed here and not taken from the entity.
            womenHealthyConfig.setMenstruationAdvance(1);
            womenHealthyConfig.setMenstruationEndDay(0);
            // The reminder time is 9 * 60 = 540 minutes after midnight.
            womenHealthyConfig.setRemindTime(9 * 60);
            // Without a latest date the config is discarded and nothing is sent, even though
            // tracking is enabled.
            if (TextUtils.isEmpty(latestMenstruationDate)) {
                return;
            }

            // The date is parsed as "yyyy-MM-dd" in the default time zone. A string that does not
            // parse is printed, and nothing is sent.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date latestDate = simpleDateFormat.parse(latestMenstruationDate);
                womenHealthyConfig.setMenstruationLatest(latestDate);
                WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setWomenHealthyConfig(womenHealthyConfig).subscribe(new Action() {
                                                                                                                                                      @Override
                                                                                                                                                      public void run() throws Exception {
                                                                                                                                                          LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success setWomenHealthyConfig_1111");

                                                                                                                                                      }
                                                                                                                                                  },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail setWomenHealthyConfig_1111");

                            }
                        });
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            // A fresh object with mode 0 is enough to switch the feature off on the watch.
            womenHealthyConfig = new WomenHealthyConfig();
            womenHealthyConfig.setMode(0);
            WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setWomenHealthyConfig(womenHealthyConfig).subscribe(new Action() {
                   @Override
                   public void run() throws Exception {
                       LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success setWomenHealthyConfig_1111");
                   }
               },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail setWomenHealthyConfig_1111");
                        }
                    });
        }
    }


    @Override
    public void setNoDisturb(AlarmEntity2 mAlarmEntity) {

        // A 0-to-0 window becomes 0 to 1439 on the caller's entity. The next check folds 1440 to
        // 1439, so the entity itself ends up with the normalised end.
        if (mAlarmEntity.getEnd() == 0 && mAlarmEntity.getStart() == 0) {
            mAlarmEntity.setEnd(23 * 60 + 59);
        }
        if (mAlarmEntity.getEnd() == (24 * 60)) {
            mAlarmEntity.setEnd(23 * 60 + 59);
        }
        // Only watches whose version reports the extended do-not-disturb setting are written. This
        // line assumes a cached config exists.
        if (WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).
                getWristbandConfig().getWristbandVersion().isExtNotDisturb()) {
            NotDisturbConfig disturbConfig = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig().getNotDisturbConfig();
            disturbConfig.setStart(mAlarmEntity.getStart());
            disturbConfig.setEnd(mAlarmEntity.getEnd());

            disturbConfig.setEnablePeriodTime(mAlarmEntity.isEnabled());
            // The period window is used and all-day mode is always switched off, so a full-day
            // period is still sent as 0 to 1439.
            disturbConfig.setEnableAllDay(false);
            WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setNotDisturbConfig(disturbConfig).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO setDoNotDisturbModeWithModel", "success ");

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO setDoNotDisturbModeWithModel", "fail ");

                }
            });
        }

    }

    @Override
    public void setLeftHand(boolean leftHand) {
        FunctionConfig functionConfig = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig().getFunctionConfig();
        // Flag 0 holds the inverse of leftHand. readSettingConfig reads the same flag back as
        // right hand, so the two stay consistent.
        functionConfig.setFlagEnable(0, !leftHand);
        WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setFunctionConfig(functionConfig)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "switchLeftHandOrRightHand success：" + leftHand)
                        , e -> LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "switchLeftHandOrRightHand fail: " + e));
    }

    @Override
    public void setChildLock(boolean isOpen, String psw) {
        try {
            // Blocking call, and only when the version reports lock-screen support. A null
            // password or missing config throws inside the try and is only printed.
            if (WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig().getWristbandVersion().isExtLockScreen()) {
                Boolean result = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setLockScreen(isOpen, psw.getBytes()).blockingGet();
                if (result) {
                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "setChildLock success!");
                } else {
                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "setChildLock fail!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSedentary(AlarmEntity2 mAlarmEntity) {
        // The initial 1439 for end is always replaced by one of the branches below.
        int start = mAlarmEntity.getStart();
        int end = 1439;
        // The 0-to-0 case is written back to the caller's entity as 1439. It then goes through the
        // else branch, because 1439 is not 1440.
        if (mAlarmEntity.getEnd() == 0 && mAlarmEntity.getStart() == 0) {
            mAlarmEntity.setEnd(23 * 60 + 59);
        }
        if (mAlarmEntity.getEnd() == (24 * 60)) {
            end = 23 * 60 + 59;
        } else {
            end = mAlarmEntity.getEnd();
        }
        boolean isOpen = mAlarmEntity.isEnabled();
        boolean isDisturbEnable = mAlarmEntity.isNotDisturb();
        // The interval is neither compared nor set, so the watch keeps its cached interval
        // whatever the entity holds.
        SedentaryConfig sedentaryConfig = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig().getSedentaryConfig();
        // Unchanged enable, window and lunch-break flag return early without a write.
        if (sedentaryConfig.isEnable() == isOpen && sedentaryConfig.getStart() == start && sedentaryConfig.getEnd() == end && sedentaryConfig.isNotDisturbEnable() == isDisturbEnable) {
            AppContext.getInstance().log("HTWatchIO", "setSedentaryAlert: same");
            return;
        }
        sedentaryConfig.setEnable(isOpen);
        sedentaryConfig.setStart(start);
        sedentaryConfig.setEnd(end);
        sedentaryConfig.setNotDisturbEnable(isDisturbEnable);
        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "isDisturbEnable =" + isDisturbEnable + " ; open=" + isOpen + " ;" + sedentaryConfig.getStart() + " " + sedentaryConfig.getEnd());

        WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setSedentaryConfig(sedentaryConfig).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success setSedentaryAlert");

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail setSedentaryAlert");
            }
        });
    }

    @SuppressLint("WrongConstant")
    @Override
    public void setFunctionSwitches(NotificationSwitch notifySwitchModel, boolean reserved, boolean isFahrenheit, boolean isMile, boolean isLeft, int style, boolean isEmail) {
        WristbandConfig mWristbandConfig = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig();

        if (mWristbandConfig != null) {
            FunctionConfig functionConfig = mWristbandConfig.getFunctionConfig();
            // Style 0 means 24-hour display; any other value turns flag 2 off.
            boolean is24Hours = style == 0;
            // Flag layout matches setUnits and readSettingConfig: 0 right hand, 2 24-hour, 3 mile,
            // 4 Fahrenheit. Flag 1 is always written false.
            functionConfig.setFlagEnable(0, !isLeft);
            functionConfig.setFlagEnable(1, false);
            functionConfig.setFlagEnable(2, is24Hours);
            functionConfig.setFlagEnable(3, isMile);
            functionConfig.setFlagEnable(4, isFahrenheit);
            // Flag 6 is set from the email argument here; setUnits leaves it untouched.
            functionConfig.setFlagEnable(6, isEmail);


            // Both calls send their own requests before the function config. Each has its own
            // callbacks, and a failure in one does not stop the others.
            applyNotificationConfig(notifySwitchModel);
            syncLanguage();


            WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setFunctionConfig(functionConfig)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                                                                             @Override
                                                                             public void run() throws Exception {
                                                                                 LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success functionConfig");
                                                                             }
                                                                         },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail functionConfig");
                                }
                            });

            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: Config left " + isLeft + " ");
        }
    }

    @Override
    public void applyUserInfo(DeviceHelper mDeviceHelper) {

        if (mDeviceHelper != null) {
            Calendar now = Calendar.getInstance();
            // Age is the current calendar year minus the birth year, so it ignores whether the
            // birthday has passed this year.
            int userAge = now.get(Calendar.YEAR) - mDeviceHelper.getBirthYear();
            // Gender value 1 is sent as male; every other value is sent as not male.
            boolean male = mDeviceHelper.getGender() == 1;
            WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setUserInfo(male, userAge,
                    mDeviceHelper.getHeight(), mDeviceHelper.getWeight()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success setPersonalInfo");
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail setPersonalInfo");
                }
            });
        }

    }

    @Override
    public boolean isTransferring() {
        // Returns false with no SDK; otherwise the device info's support flag for feature 282.
        boolean isFeature282 = false;
        if (AppContext.getInstance().getFcSdk() == null) {
            return false;
        }
        isFeature282 = AppContext.getInstance().getFcSdk().getConnector().configFeature()
                    .getDeviceInfo().isSupportFeature(282);
        return isFeature282;
    }

    @Override
    public void clearQueue() {
        // Sends the find-wristband command through the manager and only logs the outcome.
        WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk())
                .findWristband().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success findwristband");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail findwristband");
            }
        });
    }

    @Override
    public void setAlarms(List<AlarmEntity2> list) {
        try {
            // The conversion sorts the caller's list in place. A repeat string that cannot be
            // parsed throws there and is caught below, so nothing is sent.
            List<FcSchedule> fcSchedules = toFcSchedules(list);
            AppContext.getInstance().getFcSdk().getConnector().settingsFeature().setSchedules(fcSchedules).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action() {
                                   @Override
                                   public void run() throws Exception {
                                       LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success setAlarmList");
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail setAlarmList");
                                }
                            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Builds connector schedules whose ids and positions follow the sorted order, with the repeat
     * byte and time split per entry.
     */
    public final List<FcSchedule> toFcSchedules(List<AlarmEntity2> list) {
        // Sorts the caller's list itself by minute of day, so after the call the caller sees the
        // list reordered.
        Collections.sort(list, new Comparator<AlarmEntity2>() {
            @Override
            public int compare(AlarmEntity2 o1, AlarmEntity2 o2) {
                // The difference of two minute-of-day values fits easily in an int, so the cast
                // cannot change the sign.
                return (int) (o1.getMinuteOfDay() - o2.getMinuteOfDay());
            }
        });

        List<FcSchedule> fcSchedules = new ArrayList<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AlarmEntity2 mAlarmEntity = list.get(i);
                // Keeps the first flag and appends the remaining ones in reverse order
                char[] bitChar = mAlarmEntity.getRepeatDays().toCharArray();
                StringBuilder healthMuteRemindDaysStr = new StringBuilder();
                // Worked example for "0110000": k=0 takes index 0, then k=1..6 take indices 6 down
                // to 1. This gives "0000011".
                for (int k = 0; k < bitChar.length; k++) {
                    if (k != 0)
                        healthMuteRemindDaysStr.append(bitChar[(bitChar.length) - k]);
                    else
                        healthMuteRemindDaysStr.append(bitChar[0]);

                }
                // The reordered string is read as base 2. "0000011" gives 3. Seven characters
                // always fit, but eight characters starting with 1 exceed the byte range and throw
                // NumberFormatException.
                byte binary = Byte.parseByte(healthMuteRemindDaysStr.toString(), 2);

                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "syncAlarmSetting: " + healthMuteRemindDaysStr.toString() + "  " + binary);

                // Minute of day splits into hour and minute: 450 gives hour 7 and minute 30.
                FcSchedule mFcAlarm = toFcSchedule(i, mAlarmEntity, binary, (int) (mAlarmEntity.getMinuteOfDay() / 60), (int) (mAlarmEntity.getMinuteOfDay() % 60));
                fcSchedules.add(mFcAlarm);
            }
        }
        return fcSchedules;
    }

    /**
     * The same index i is used both as the constructor argument and as the id.
     */
    public final FcSchedule toFcSchedule(int i, AlarmEntity2 mAlarmEntity, byte binary, int hour, int min) {
        FcSchedule mFcAlarm = new FcSchedule(i);
        mFcAlarm.setId(i);
        mFcAlarm.setHour(hour);
        mFcAlarm.setMinute(min);
        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(System.currentTimeMillis());
        // The calendar ends up holding the entity's timestamp. Year, month and day come from it in
        // the default time zone.
        cal.setTimeInMillis(mAlarmEntity.getTimestamp());
        mFcAlarm.setYear(cal.get(Calendar.YEAR));
        // Calendar months are zero-based, so adding 1 sends 1 to 12.
        mFcAlarm.setMonth(cal.get(Calendar.MONTH) + 1);
        mFcAlarm.setDay(cal.get(Calendar.DATE));
        mFcAlarm.setEnabled(mAlarmEntity.isEnabled());
        mFcAlarm.setRepeat(binary);

        // Only type 1 keeps its label; every other type is sent with an empty label.
        if (mAlarmEntity.getType() == 1) {
            mFcAlarm.setLabel(mAlarmEntity.getLabel());
        } else {
            mFcAlarm.setLabel("");
        }
        mFcAlarm.setType(mAlarmEntity.getType());
        return mFcAlarm;
    }

    @Override
    public boolean isDialPushSupported() {
        boolean isDialPush = false;
        if (AppContext.getInstance().getFcSdk() == null)
            return false;
        // Returns the device info's support flag for feature 284, the same check that
        // getStatusBytes uses before asking for dial info.
        isDialPush = AppContext.getInstance().getFcSdk().getConnector().configFeature().getDeviceInfo().isSupportFeature(284);
        return isDialPush;
    }

    @Override
    public boolean needsClassicBond() {
        if (AppContext.getInstance().getFcSdk() != null) {
            // Reports the settings feature's audio-device support. False when no SDK instance
            // exists.
            return AppContext.getInstance().getFcSdk().getConnector().settingsFeature().isAudioDeviceSupport();
        }
        return false;

    }

    @Override
    public void unbindAudioDevice2(ResultCallback mAppConfig1) {

        // Work is moved to a new thread and the method returns at once. The callback fires later
        // from the SDK's completion or from the catch below.
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppContext.getInstance().getFcSdk() != null) {
                        // Success reports (0, true) and a failed request reports (0, false). With
                        // no SDK no callback fires at all.
                        AppContext.getInstance().getFcSdk().getConnector().settingsFeature().unbindAudioDevice().subscribe(() -> {
                                    if (mAppConfig1 != null)
                                        mAppConfig1.onResult(0, true);
                                }
                                , e -> {
                                    if (mAppConfig1 != null)
                                        mAppConfig1.onResult(0, false);
                                });
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A synchronous exception reports (1, false), unlike the (0, false) of an
                    // asynchronous failure.
                    if (mAppConfig1 != null)
                        mAppConfig1.onResult(1, false);
                    AppContext.getInstance().log("test11", "unpair run: false");

                }
            }
        });
        mThread.start();
    }

    @Override
    public void setGoal(ExerciseGoal exerciseGoal) {
        // Distance, steps, calories and timestamp are copied into the manager's target model and
        // sent.
        ExerciseTarget target = new ExerciseTarget();
        target.setDistance(exerciseGoal.getDistance());
        target.setStep(exerciseGoal.getStep());
        target.setCalorie(exerciseGoal.getCalorie());
        target.setTimestamp(exerciseGoal.getTimestamp());
        WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk())
                .setExerciseTarget(target).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success setExerciseTarget");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail setExerciseTarget");
            }
        });
    }

    @Override
    public void setUnits(boolean isFahrenheit, boolean isMile, boolean isLeft, int style) {
        // Same flag layout as setFunctionSwitches, but without the email flag, the notification
        // switches or the language.
        boolean is24Hours = style == 0;

        WristbandConfig mWristbandConfig = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig();

        if (mWristbandConfig != null) {
            FunctionConfig functionConfig = mWristbandConfig.getFunctionConfig();
            functionConfig.setFlagEnable(0, !isLeft);
            functionConfig.setFlagEnable(1, false);
            functionConfig.setFlagEnable(2, is24Hours);
            functionConfig.setFlagEnable(3, isMile);
            functionConfig.setFlagEnable(4, isFahrenheit);

            WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setFunctionConfig(functionConfig)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                                                                            @Override
                                                                            public void run() throws Exception {
                                                                                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success functionConfig");
                                                                            }
                                                                        },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail functionConfig");
                                }
                            });

        }
    }

    @Override
    public void setContactsList(List<StringPair> list) {
        // A null list or a missing config returns early without a request.
        if (list == null)
            return;

        if (WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig() == null)
            return;

        ArrayList<WristbandContacts> contactsList = new ArrayList<>();
        for (StringPair pair : list) {
            WristbandContacts contacts = new WristbandContacts();
            contacts.setName(pair.getFirst());
            contacts.setNumber(pair.getSecond());
            contactsList.add(contacts);
        }
        // The list is built before the connection check, and a disconnected manager drops it.
        if (WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).isConnected()) {
            WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setContactsList(contactsList)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                                                                             @Override
                                                                             public void run() throws Exception {
                                                                                 LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "HTWatchIO", "run: success setContactsList ");
                                                                             }
                                                                         },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });
        }

    }

    @Override
    public void readAlarms(ResultCallback mAppConfig) {
        try {
            // Blocks until the watch returns its alarms. Any failure, including a missing SDK,
            // reports (0, "error").
            List<FcAlarm> fcAlarmList = AppContext.getInstance().getFcSdk().getConnector().settingsFeature().requestAlarms().blockingGet();
            List<HTAlarm> htAlarmList = new ArrayList<>();

            if (fcAlarmList != null) {
                for (FcAlarm mFcAlarm : fcAlarmList) {
                    HTAlarm mHTAlarm = new HTAlarm();
                    mHTAlarm.setEnabled(mFcAlarm.isEnabled());
                    mHTAlarm.setHour(mFcAlarm.getHour());
                    mHTAlarm.setLabel(mFcAlarm.getLabel());
                    mHTAlarm.setMinute(mFcAlarm.getMinute());
                    mHTAlarm.setRepeat(mFcAlarm.getRepeat());
                    // Type is always 0 in this reader, while readWatchAlarms copies each
                    // schedule's real type.
                    mHTAlarm.setType(0);
                    htAlarmList.add(mHTAlarm);
                }
            }
            // Success reports code 1 with the converted list. A null SDK result gives an empty
            // list, not an error.
            if (mAppConfig != null) {
                mAppConfig.onResult(1, htAlarmList);
            }
        } catch (Exception ignore) {
            if (mAppConfig != null) {
                mAppConfig.onResult(0, "error");
            }
        }
    }


    /**
     * Builds the manager's alarm model. The label is always empty here, unlike toFcSchedule, which
     * keeps the label for type 1.
     */
    public final WristbandAlarm toWristbandAlarm(int i, AlarmEntity2 mAlarmEntity, byte binary, int hour, int min) {
        WristbandAlarm mFcAlarm = new WristbandAlarm();
        mFcAlarm.setAlarmId(i);
        WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig();
        mFcAlarm.setLabel("");

        mFcAlarm.setHour(hour);
        mFcAlarm.setMinute(min);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(mAlarmEntity.getTimestamp());
        mFcAlarm.setYear(cal.get(Calendar.YEAR));
        // Zero-based Calendar month plus 1 gives 1 to 12, as in toFcSchedule.
        mFcAlarm.setMonth(cal.get(Calendar.MONTH) + 1);
        mFcAlarm.setDay(cal.get(Calendar.DATE));
        mFcAlarm.setEnable(mAlarmEntity.isEnabled());
        mFcAlarm.setRepeat(binary);

        return mFcAlarm;
    }


    /**
     * Same reversal and parse as toFcSchedules, but the list keeps the caller's order and ids come
     * from the unsorted positions.
     */
    public final List<WristbandAlarm> toWristbandAlarms(List<AlarmEntity2> list) {
        List<WristbandAlarm> wristbandAlarms = new ArrayList<>();

        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AlarmEntity2 mAlarmEntity = list.get(i);
                // Keeps the first flag and appends the remaining ones in reverse order
                char[] bitChar = mAlarmEntity.getRepeatDays().toCharArray();
                StringBuilder healthMuteRemindDaysStr = new StringBuilder();
                for (int k = 0; k < bitChar.length; k++) {
                    if (k != 0)
                        healthMuteRemindDaysStr.append(bitChar[(bitChar.length) - k]);
                    else
                        healthMuteRemindDaysStr.append(bitChar[0]);
                }
                // Same example as toFcSchedules: "0110000" becomes "0000011" and parses to 3.
                // Eight characters starting with 1 throw, and nothing here catches it.
                byte binary = Byte.parseByte(healthMuteRemindDaysStr.toString(), 2);

                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "syncAlarmSetting: " + healthMuteRemindDaysStr.toString() + "  " + binary);


                WristbandAlarm mFcAlarm = toWristbandAlarm(i, mAlarmEntity, binary, (int) (mAlarmEntity.getMinuteOfDay() / 60), (int) (mAlarmEntity.getMinuteOfDay() % 60));
                wristbandAlarms.add(mFcAlarm);
            }
        }
        return wristbandAlarms;
    }

    @Override
    public HTSettingConfig readSettingConfig() {

        try {
            // Only a connected manager is read. Otherwise the method falls through to return null.
            if (WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).isConnected()) {
                // The config refresh is started first, and then requestWristbandConfig blocks for
                // a fresh copy instead of using the cached one.
                refreshConfig();
                if (WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()) == null)
                    return null;
                WristbandConfig mWristbandConfig = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).requestWristbandConfig().blockingGet();
                if (mWristbandConfig != null) {
                    HTSettingConfig settingModel = new HTSettingConfig();
                    HTDrinkConfig drinkWaterConfig = new HTDrinkConfig();
                    // Each section is attached only when the watch reported it, so a missing part
                    // leaves the matching field of the setting model unset.
                    if (mWristbandConfig.getDrinkWaterConfig() != null) {
                        drinkWaterConfig.setIntervals(mWristbandConfig.getDrinkWaterConfig().getInterval());
                        drinkWaterConfig.setOpen(mWristbandConfig.getDrinkWaterConfig().isEnable());
                        drinkWaterConfig.setStart(mWristbandConfig.getDrinkWaterConfig().getStart());
                        drinkWaterConfig.setEnd(mWristbandConfig.getDrinkWaterConfig().getEnd());
                        settingModel.setDrinkConfig(drinkWaterConfig);
                    }


                    HTHealthConfig healthyConfig = new HTHealthConfig();
                    if (mWristbandConfig.getHealthyConfig() != null) {
                        healthyConfig.setEnable(mWristbandConfig.getHealthyConfig().isEnable());
                        healthyConfig.setStart(mWristbandConfig.getHealthyConfig().getStart());
                        healthyConfig.setEnd(mWristbandConfig.getHealthyConfig().getEnd());
                        healthyConfig.setInterval(mWristbandConfig.getHealthyConfig().getInterval());
                        settingModel.setHealthConfig(healthyConfig);
                    }


                    HTNotificationConfig mHTNotificationConfig = new HTNotificationConfig();
                    if (mWristbandConfig.getNotificationConfig() != null) {
                        // Notification indices mirror applyNotificationConfig. Index 14 is shared
                        // by mail apps and read only when the version reports ANCS email support.
                        mHTNotificationConfig.setCall(mWristbandConfig.getNotificationConfig().isFlagEnable(0));
                        mHTNotificationConfig.setSms(mWristbandConfig.getNotificationConfig().isFlagEnable(1));
                        mHTNotificationConfig.setQq(mWristbandConfig.getNotificationConfig().isFlagEnable(2));
                        mHTNotificationConfig.setWechat(mWristbandConfig.getNotificationConfig().isFlagEnable(3));
                        mHTNotificationConfig.setFaceBook(mWristbandConfig.getNotificationConfig().isFlagEnable(4));
                        mHTNotificationConfig.setTwitter(mWristbandConfig.getNotificationConfig().isFlagEnable(5));
                        mHTNotificationConfig.setLinkedin(mWristbandConfig.getNotificationConfig().isFlagEnable(6));
                        mHTNotificationConfig.setInstagram(mWristbandConfig.getNotificationConfig().isFlagEnable(7));
                        mHTNotificationConfig.setPinterest(mWristbandConfig.getNotificationConfig().isFlagEnable(8));
                        mHTNotificationConfig.setWhatapp(mWristbandConfig.getNotificationConfig().isFlagEnable(9));
                        mHTNotificationConfig.setLine(mWristbandConfig.getNotificationConfig().isFlagEnable(10));
                        mHTNotificationConfig.setMessenger(mWristbandConfig.getNotificationConfig().isFlagEnable(11));
                        mHTNotificationConfig.setKakao(mWristbandConfig.getNotificationConfig().isFlagEnable(12));
                        mHTNotificationConfig.setSkype(mWristbandConfig.getNotificationConfig().isFlagEnable(13));
                        mHTNotificationConfig.setTelegram(mWristbandConfig.getNotificationConfig().isFlagEnable(15));
                        mHTNotificationConfig.setViber(mWristbandConfig.getNotificationConfig().isFlagEnable(16));
                        mHTNotificationConfig.setSnapchat(mWristbandConfig.getNotificationConfig().isFlagEnable(18));
                        // Gmail and Outlook both come from flag 14, so they always read back
                        // equal. Without ANCS email support both are left at their defaults.
                        if (mWristbandConfig.getWristbandVersion().isExtAncsEmail()) {
                            mHTNotificationConfig.setGmail(mWristbandConfig.getNotificationConfig().isFlagEnable(14));
                            mHTNotificationConfig.setOutlook(mWristbandConfig.getNotificationConfig().isFlagEnable(14));
                        }
                        settingModel.setNotificationConfig(mHTNotificationConfig);
                    }


                    HTFunConfig mHTFunConfig = new HTFunConfig();
                    if (mWristbandConfig.getFunctionConfig() != null) {

                        // Function flags: 4 temperature unit, 3 length unit, 2 hour style, 0 right
                        // hand and 1 strengthen test. These are the same indices setUnits writes.
                        mHTFunConfig.setTemperatureUnit(mWristbandConfig.getFunctionConfig().isFlagEnable(4));
                        mHTFunConfig.setLengthUnit(mWristbandConfig.getFunctionConfig().isFlagEnable(3));
                        mHTFunConfig.setHourStyle(mWristbandConfig.getFunctionConfig().isFlagEnable(2));
                        mHTFunConfig.setRightHand(mWristbandConfig.getFunctionConfig().isFlagEnable(0));
                        mHTFunConfig.setStrengthenTest(mWristbandConfig.getFunctionConfig().isFlagEnable(1));
                        settingModel.setFunctionConfig(mHTFunConfig);
                    }

                    HTSedentaryConfig mHTSedentaryConfig = new HTSedentaryConfig();
                    if (mWristbandConfig.getSedentaryConfig() != null) {
                        mHTSedentaryConfig.setEndTime(mWristbandConfig.getSedentaryConfig().getEnd());
                        mHTSedentaryConfig.setStartTime(mWristbandConfig.getSedentaryConfig().getStart());
                        mHTSedentaryConfig.setInterval(mWristbandConfig.getSedentaryConfig().getInterval());
                        // The sedentary not-disturb flag is reported as the lunch-break setting.
                        mHTSedentaryConfig.setLunchBreak(mWristbandConfig.getSedentaryConfig().isNotDisturbEnable());
                        mHTSedentaryConfig.setOpen(mWristbandConfig.getSedentaryConfig().isEnable());
                        settingModel.setSedentaryConfig(mHTSedentaryConfig);
                    }

                    HTHandWashingConfig mHTHandWashingConfig = new HTHandWashingConfig();
                    if (mWristbandConfig.getHandWashingReminderConfig() != null) {
                        mHTHandWashingConfig.setIntervals(mWristbandConfig.getHandWashingReminderConfig().getInterval());
                        mHTHandWashingConfig.setStart(mWristbandConfig.getHandWashingReminderConfig().getStart());
                        mHTHandWashingConfig.setEnd(mWristbandConfig.getHandWashingReminderConfig().getEnd());
                        mHTHandWashingConfig.setOpen(mWristbandConfig.getHandWashingReminderConfig().isEnable());
                        settingModel.setHandWashingConfig(mHTHandWashingConfig);
                    }

                    ToggleState mHTNotDisturbConfig = new ToggleState();
                    if (mWristbandConfig.getNotDisturbConfig() != null) {
                        mHTNotDisturbConfig.setEnabled(mWristbandConfig.getNotDisturbConfig().isEnablePeriodTime());
                        // The do-not-disturb start is passed to onResult and the end to
                        // onProgress.
                        mHTNotDisturbConfig.onResult(mWristbandConfig.getNotDisturbConfig().getStart());
                        mHTNotDisturbConfig.onProgress(mWristbandConfig.getNotDisturbConfig().getEnd());
                        settingModel.setNotDisturbConfig(mHTNotDisturbConfig);
                    }
                    return settingModel;
                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }


        // Null covers a disconnected manager, a null fresh config and any exception during the
        // blocking reads.
        return null;
    }

    @Override
    public List<Byte> getStatusBytes() {

        try {
            // Null means not connected, no support for feature 284, or a failure. An empty list
            // means the watch has no dial space that qualifies.
            if (WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).isConnected()) {
                FcSettingsFeature fcSettingsFeature = AppContext.getInstance().getFcSdk().getConnector().settingsFeature();
                if (AppContext.getInstance().getFcSdk().getConnector().configFeature().getDeviceInfo().isSupportFeature(284)) {
                    FcDialPushInfo info = fcSettingsFeature.requestDialPushInfo().blockingGet();
                    List<FcDialSpace> fcDialSpace = info.getDialSpaces();
                    List<Byte> list = new ArrayList<>();
                    for (int i = 0; i < fcDialSpace.size(); i++) {
                        // Only spaces with a non-zero dial type and a positive size contribute
                        // their bin flag, in the watch's order.
                        if (fcDialSpace.get(i).getDialType() != 0
                                && fcDialSpace.get(i).getSpaceSize() > 0) {
                            list.add(fcDialSpace.get(i).getBinFlag());
                        }
                    }
                    return list;
                } else {
                    return null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }


    /**
     * Copies game type, skin count, bin flag and space size of each space. Null input yields an
     * empty list, returned as Object for the callback.
     */
    public final Object convertGameSpaces(List<FcGameSpace> gameSpaces) {
        List<HTGameSpace> list = new ArrayList<>();
        if (gameSpaces != null) {
            for (FcGameSpace space : gameSpaces) {
                list.add(new HTGameSpace(space.getGameType(), space.getSkinNum(), space.getBinFlag(), space.getSpaceSize()));
            }
        }
        return list;
    }

    @Override
    public void requestGameSpaces(ResultCallback mAppConfig) {
        try {
            // Blocks for the game push info. Success reports code 1 with the converted list, and
            // any failure reports (0, "error").
            List<FcGameSpace> fcGameSpaces = AppContext.getInstance().getFcSdk().getConnector().settingsFeature().requestGamePushInfo().blockingGet();
            if (mAppConfig != null) {
                mAppConfig.onResult(1, convertGameSpaces(fcGameSpaces));
            }
        } catch (Exception ignore) {
            if (mAppConfig != null) {
                mAppConfig.onResult(0, "error");
            }
        }
    }


    @Override
    public void readDialUiInfo(ResultCallback mAppConfig) {
        try {
            // Blocks for the dial UI info, copies count, style index and serial, and reports code
            // 1. A failure or a null result reports (0, "error").
            DialUiInfo mDialUiInfo = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).requestDialUiInfo().blockingGet();
            HTDialUIInfo htDialUIInfo = new HTDialUIInfo();
            htDialUIInfo.setUiNum(mDialUiInfo.getUiNum());
            htDialUIInfo.setStyleIndex(mDialUiInfo.getStyleIndex());
            htDialUIInfo.setUiSerial(mDialUiInfo.getUiSerial());
            if (mAppConfig != null) {
                mAppConfig.onResult(1, htDialUIInfo);
            }
        } catch (Exception ignore) {
            if (mAppConfig != null) {
                mAppConfig.onResult(0, "error");
            }
        }
    }

    @Override
    public void readWatchAlarms(ResultCallback mAppConfig) {
        try {
            // Reads the connector's schedules, the same store setAlarms writes, and keeps each
            // entry's type.
            List<FcSchedule> fcSchedules = AppContext.getInstance().getFcSdk().getConnector()
                    .settingsFeature().requestSchedules().blockingGet();
            List<HTAlarm> htAlarmList = new ArrayList<>();

            if (fcSchedules != null) {
                for (FcSchedule mFcAlarm : fcSchedules) {
                    HTAlarm mHTAlarm = new HTAlarm();
                    mHTAlarm.setEnabled(mFcAlarm.isEnabled());
                    mHTAlarm.setHour(mFcAlarm.getHour());
                    mHTAlarm.setLabel(mFcAlarm.getLabel());
                    mHTAlarm.setMinute(mFcAlarm.getMinute());
                    mHTAlarm.setRepeat(mFcAlarm.getRepeat());
                    mHTAlarm.setType(mFcAlarm.getType());
                    htAlarmList.add(mHTAlarm);
                }
            }
            if (mAppConfig != null) {
                mAppConfig.onResult(1, htAlarmList);
            }
        } catch (Exception ignore) {
            if (mAppConfig != null) {
                mAppConfig.onResult(0, "error");
            }
        }
    }

    @Override
    public ExerciseGoal readGoal() {
        // Null is returned when there is no SDK or when the blocking request fails.
        ExerciseGoal mExerciseGoal = null;
        try {
            if (AppContext.getInstance().getFcSdk() != null) {
                FcExerciseGoal mTarget = AppContext.getInstance().getFcSdk().getConnector().settingsFeature().requestExerciseGoal().blockingGet();
                // The ExerciseGoal constructor takes step, calorie, distance and timestamp, in
                // that order.
                mExerciseGoal = new ExerciseGoal(mTarget.getStep(), mTarget.getCalorie(), mTarget.getDistance(), mTarget.getTimestamp());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mExerciseGoal;
    }

    @Override
    public void setHeartRateMonitor(boolean enable) {
        // Monitoring always covers the whole day, 0 to 1439. A missing config skips the write.
        if (WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig() != null) {
            HealthyConfig healthyConfig = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig().getHealthyConfig();

            healthyConfig.setEnable(enable);
            healthyConfig.setStart(0);
            healthyConfig.setEnd(1439);
            WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk())
                    .setHealthyConfig(healthyConfig).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(() -> {
                        AppContext.getInstance().log("BLE", "syncHeartRate: success " + enable);
                        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success healthyConfig");
                    }, throwable -> {
                        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail healthyConfig");
                    });
        }
    }

    @Override
    public int getConnectionState() {

        // Returns 2 when connected, 1 while SdkClient reports a connection in progress, and 3
        // otherwise. Connected is checked first.
        if (WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).isConnected()) {
            return 2;
        } else if (SdkClient.getInstance().isConnecting()) {
            return 1;
        } else {
            return 3;
        }
    }

    @Override
    public void setAppAlarmMode(boolean isAllow) {

        // Sends the flag that lets the wristband change schedules; the outcome is only logged.
        WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setAllowWristbandChangeSchedule(isAllow).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action() {
                              @Override
                              public void run() throws Exception {
                                  AppContext.getInstance().log("wbsdkM1", ("run: success setAllowWristbandChangeSchedule"));
                              }
                          },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e("sample", "", throwable);
                                AppContext.getInstance().log("wbsdkM1", ("run: fail setAllowWristbandChangeSchedule"));
                            }
                        });
    }

    // Maps a DFU failure to {error group, error code}
    @Override
    public int[] parseErrorCodes(Throwable throwable) {
        // The defaults are group 3 and code Integer.MAX_VALUE, and each branch below overwrites
        // one or both.
        int[] error = new int[2];
        error[0] = 3;
        error[1] = Integer.MAX_VALUE;
        // Any throwable other than FcDfuException goes to the else branch and becomes {4,
        // MAX_VALUE}.
        if (throwable instanceof FcDfuException) {
            FcDfuException mFcDfuException = ((FcDfuException) throwable);
            switch (mFcDfuException.getErrorType()) {
                // Type 1: code 1 gives {0, 0} and code 2 gives {0, 1}. Any other code gives group
                // 1 with the default MAX_VALUE code.
                case 1:
                    switch (mFcDfuException.getErrorCode()) {
                        case 1:
                            error[0] = 0;
                            error[1] = 0;
                            break;
                        case 2:
                            error[0] = 0;
                            error[1] = 1;
                            break;
                        default:
                            error[0] = 1;
                            break;
                    }
                    break;
                // Type 2 is group 1, with codes 2, 3, 4 and 5 mapped to 4, 1, 2 and 3. For
                // example, an exception of type 2 and code 3 returns {1, 1}.
                case 2:
                    error[0] = 1;
                    switch (mFcDfuException.getErrorCode()) {
                        case 2:
                            error[1] = 4;
                            break;
                        case 3:
                            error[1] = 1;
                            break;
                        case 4:
                            error[1] = 2;
                            break;
                        case 5:
                            error[1] = 3;
                            break;
                        default:
                            error[1] = Integer.MAX_VALUE;
                            break;
                    }
                    break;
                // Type 3 is group 2, and codes 1 to 4 keep their values. Any other code becomes
                // MAX_VALUE.
                case 3:
                    error[0] = 2;
                    switch (mFcDfuException.getErrorCode()) {
                        case 1:
                            error[1] = 1;
                            break;
                        case 2:
                            error[1] = 2;
                            break;
                        case 3:
                            error[1] = 3;
                            break;
                        case 4:
                            error[1] = 4;
                            break;
                        default:
                            error[1] = Integer.MAX_VALUE;
                            break;
                    }
                    break;
                // Type 4 keeps the default group 3 and maps code 1 to 0 and code 2 to 1. Any other
                // code keeps MAX_VALUE.
                case 4:
                    switch (mFcDfuException.getErrorCode()) {
                        case 1:
                            error[1] = 0;
                            break;
                        case 2:
                            error[1] = 1;
                            break;
                        default:
                            break;
                    }
                    break;
                // Type 5 is group 4, and the SDK's own code is passed through unchanged.
                case 5:
                    error[0] = 4;
                    error[1] = mFcDfuException.getErrorCode();
                    break;
                // Unknown types become group 4 with the default MAX_VALUE code.
                default:
                    error[0] = 4;

                    break;
            }
        } else {

            error[0] = 4;
        }
        return error;
    }


    @Override
    public void initSdk() {

        // Start-up is delegated to ConnectionHelper, which receives this instance.
        ConnectionHelper.onStart(this);
    }

    public final void applyNotificationConfig(NotificationSwitch notifySwitchModel) {
        // Serialising the switch model is only for the log. A failure there is printed and does
        // not stop the update.
        try {

            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "setNotification: " + new com.google.gson.Gson().toJson(notifySwitchModel)
                    + " ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing config logs "fail" and sends nothing. A null switch model would throw on its
        // first getter.
        WristbandConfig mWristbandConfig = WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig();

        if (mWristbandConfig != null) {
            boolean isSms = notifySwitchModel.isSms();
            boolean isCall = notifySwitchModel.isCall();
            boolean isEmail = notifySwitchModel.isGmail();
            boolean isQQ = notifySwitchModel.isQq();
            boolean isSkype = notifySwitchModel.isSkype();
            boolean isTwitter = notifySwitchModel.isTwitter();
            boolean isWhatApp = notifySwitchModel.isWhatapp();
            boolean isWechat = notifySwitchModel.isWechat();
            boolean isfacebook = notifySwitchModel.isFaceBook();
            boolean isOutlook = notifySwitchModel.isOutlook();
            boolean isInstagram = notifySwitchModel.isInstagram();
            boolean isLinkedin = notifySwitchModel.isLinkedin();
            boolean isSnapchat = notifySwitchModel.isSnapchat();
            boolean isPinterest = notifySwitchModel.isPinterest();
            boolean isLine = notifySwitchModel.isLine();
            boolean isKakao = notifySwitchModel.isKakao();
            boolean isTelegram = notifySwitchModel.isTelegram();
            boolean isViber = notifySwitchModel.isViber();
            boolean isMail = notifySwitchModel.isMail();
            boolean isMessenger = notifySwitchModel.isMessenger();


            // The cached notification config is changed in place. Indices not written here keep
            // their cached values.
            NotificationConfig mNotificationConfig = mWristbandConfig.getNotificationConfig();
            mNotificationConfig.setFlagEnable(0, isCall);
            mNotificationConfig.setFlagEnable(1, isSms);
            mNotificationConfig.setFlagEnable(2, isQQ);
            mNotificationConfig.setFlagEnable(3, isWechat);
            mNotificationConfig.setFlagEnable(4, isfacebook);

            mNotificationConfig.setFlagEnable(5, isTwitter);
            mNotificationConfig.setFlagEnable(6, isLinkedin);
            mNotificationConfig.setFlagEnable(7, isInstagram);
            mNotificationConfig.setFlagEnable(8, isPinterest);
            mNotificationConfig.setFlagEnable(9, isWhatApp);
            mNotificationConfig.setFlagEnable(10, isLine);
            mNotificationConfig.setFlagEnable(11, isMessenger);
            mNotificationConfig.setFlagEnable(12, isKakao);
            mNotificationConfig.setFlagEnable(13, isSkype);
            mNotificationConfig.setFlagEnable(15, isTelegram);

            mNotificationConfig.setFlagEnable(16, isViber);
            mNotificationConfig.setFlagEnable(18, isSnapchat);
            // Flag 14 is on when any of Gmail, Outlook or mail is on, but only on watches with
            // ANCS email support. Otherwise it is forced off.
            if (mWristbandConfig.getWristbandVersion().isExtAncsEmail()) {

                mNotificationConfig.setFlagEnable(14, isEmail || isOutlook || isMail);
            } else {
                mNotificationConfig.setFlagEnable(14, false);
            }

            // Index 31 is always written as off.
            mNotificationConfig.setFlagEnable(31, false);
            WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setNotificationConfig(mNotificationConfig).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                                                                            @Override
                                                                            public void run() throws Exception {
                                                                                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "success ");
                                                                            }
                                                                        },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "fail ");
                                }
                            });

        } else {
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "fail ");
        }
    }


    public void syncLanguage() {
        // Locale.getLanguage returns only the language part, and the checks below test it
        // upper-cased with contains.
        String languageCode = Locale.getDefault().getLanguage();
        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "language =" + languageCode);
        // Zero is left when no check matches.
        byte language = 0;
        int type = AppContext.getInstance().getDeviceHelper().getLanguageType();

        // The checks run in order and each match overwrites language, so the last match wins. For
        // example, English with type 2 becomes 3 and then 2, and nothing later matches.
        if (languageCode.toUpperCase().contains("EN")) {
            language = 3;
        }
        if (languageCode.toUpperCase().contains("ZH")) {
            language = 1;
        }

        // Besides the language check, a DeviceHelper language type of 2 selects 2, unless a later
        // check matches.
        if (languageCode.toUpperCase().contains("ZH-TW") || type == 2) {
            language = 2;
        }
        if (languageCode.toUpperCase().contains("DE")) {
            language = 4;
        }
        if (languageCode.toUpperCase().contains("ES")) {
            language = 6;
        }
        if (languageCode.toUpperCase().contains("IT")) {
            language = 12;
        }

        if (languageCode.toUpperCase().contains("PT")) {
            language = 7;

        }
        if (languageCode.toUpperCase().contains("RU")) {
            language = 5;
        }
        if (languageCode.toUpperCase().contains("FR")) {
            language = 8;
        }
        if (languageCode.toUpperCase().contains("CS")) {
            language = 15;
        }
        if (languageCode.toUpperCase().contains("HU")) {
            language = 20;
        }
        if (languageCode.toUpperCase().contains("PL")) {
            language = 25;
        }
        if (languageCode.toUpperCase().contains("RO")) {
            language = 26;
        }
        if (languageCode.toUpperCase().contains("JA")) {
            language = 9;
        }
        if (languageCode.toUpperCase().contains("TR")) {
            language = 30;
        }
        if (languageCode.toUpperCase().contains("SK")) {
            language = 37;
        }
        if (languageCode.toUpperCase().contains("HR")) {
            language = 14;
        }
        if (languageCode.toUpperCase().contains("RO")) {
            language = 26;
        }
        if (languageCode.toUpperCase().contains("NL")) {
            language = 11;
        }
        if (languageCode.toUpperCase().contains("EL")) {
            language = 17;
        }
        if (languageCode.toUpperCase().contains("VI")) {
            language = 32;
        }
        if (languageCode.toUpperCase().contains("MS")) {
            language = 23;
        }
        if (languageCode.toUpperCase().contains("DA")) {
            language = 16;
        }
        if (languageCode.toUpperCase().contains("HI")) {
            language = 19;
        }
        // This check is last, so a language type of 25 overrides every earlier match.
        if (languageCode.toUpperCase().contains("IN-ID") || type == 25) {
            language = 21;
        }


        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "language = " + language);
        // Copied into a separate variable so the value handed to setLanguage is effectively final.
        byte finalLanguage = language;
        WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).setLanguage(finalLanguage).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                                                                        @Override
                                                                        public void run() throws Exception {
                                                                            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: success setLanguage");

                                                                        }
                                                                    },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "run: fail setLanguage");

                            }
                        });

    }


    @Override
    public void resetWatch(ResultCallback callback) {

        // Success reports (1, true) and failure (0, false), both on the main thread. A null
        // callback only gets the log lines.
        WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).resetWristband()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", " reset success");
                if (callback != null) callback.onResult(1, true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "HTWatchIO", "reset fail");
                if (callback != null) callback.onResult(0, false);
            }
        });
    }

    /**
     * Drops the link to the watch; the connector may reconnect later.
     */
    @Override
    public void disconnect() {
        // Does nothing without an SDK instance.
        if (AppContext.getInstance().getFcSdk() != null) {
            AppContext.getInstance().getFcSdk().getConnector().disconnect();
        }
    }

    /**
     * Closes the link and forgets the watch, so nothing reconnects until the next connect.
     */
    @Override
    public void flush() {
        // Like disconnect, this does nothing when no SDK instance exists.
        if (AppContext.getInstance().getFcSdk() != null) {
            AppContext.getInstance().getFcSdk().getConnector().close();
        }
    }

    /**
     * The HT watch's gesture is turning the wrist to light the screen, all day.
     */
    @Override
    public void setGesture(boolean enabled) {
        // A 0-to-0 window makes setGestureControl send 0 to 1439.
        setGestureControl(enabled, 0, 0);
    }

    @Override
    public void setGestureAndHeartRate(boolean gesture, boolean heartRate) {
        // The two settings go out as separate requests, and a failure in one does not stop the
        // other.
        setGesture(gesture);
        setHeartRateMonitor(heartRate);
    }

    @Override
    public void bondDevice(BluetoothDevice bluetoothDevice) {
        if (AppContext.getInstance().getFcSdk() != null) {
            // The bond is created only when an SDK instance exists, even though BondHelper is
            // called directly with the device.
            BondHelper.createBond(bluetoothDevice);
        }
    }

}
