package com.pritezo.fitcloud.sdk.v2.features;

import com.pritezo.fitcloud.sdk.v2.model.data.FcGameData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcHealthDataResult;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcBatteryStatus;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcContacts;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcGSensorData;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcHabit;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcMedal;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcMedalAndSupport;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcPowerSaveMode;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcQrCodeType;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcUiInfo;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcWeatherException;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcWeatherForecast;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcWeatherToday;
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcDialPushInfo;
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcLcdShape;
import com.pritezo.fitcloud.sdk.v2.model.settings.game.FcGameRankingTrend;
import com.pritezo.fitcloud.sdk.v2.model.settings.game.FcGameSpace;
import com.pritezo.fitcloud.sdk.v2.model.settings.sport.FcSportSpace;
import com.pritezo.fitcloud.sdk.v2.model.special.FcExerciseGoal;
import com.pritezo.fitcloud.sdk.v2.utils.Optional;
import com.pritezo.fitcloud.sdk.v2.utils.annotation.IndeterminateApi;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Device settings exchanged over the connection. Read methods return Single and writes return
 * Completable, so nothing is sent until subscribed.
 */
public interface FcSettingsFeature {
    //<editor-fold desc="Schedule">

    /**
     * Reading the Timing
     */
    @NotNull
    Single<List<FcSchedule>> requestSchedules();

    /**
     * Set Schedule
     */
    @NotNull
    Completable setSchedules(@Nullable List<FcSchedule> schedules);

    /**
     * Supported schedule types
     */
    @NotNull
    Single<List<Integer>> requestSupportScheduleTypes();

    /**
     * Allow devices to modify schedules
     */
    @NotNull
    Completable setAllowDeviceModifySchedule(boolean allow);
    //</editor-fold>

    //<editor-fold desc="Contacts">
    @NotNull
    Single<List<FcContacts>> requestContacts();

    /**
     * A null list is accepted, the same as the other list setters in this interface.
     */
    @NotNull
    Completable setContacts(@Nullable List<FcContacts> contacts);
    //</editor-fold>

    //<editor-fold desc="Alarm">

    /**
     * Reading the Alarm
     */
    @NotNull
    Single<List<FcAlarm>> requestAlarms();

    /**
     * Setting up the Alarm
     */
    @NotNull
    Completable setAlarms(@Nullable List<? extends FcAlarm> alarms);
    //</editor-fold>

    //<editor-fold desc="Habit">

    /**
     * Reading Habits
     */
    @NotNull
    Single<List<FcHabit>> requestHabits();

    /**
     * Setting habits
     */
    @NotNull
    Completable setHabits(@Nullable List<FcHabit> habits);
    //</editor-fold>

    //<editor-fold desc="Setting">

    @NotNull
    Completable setLanguage(byte language);

    /**
     * Marked IndeterminateApi, so it may not be available on every device.
     */
    @IndeterminateApi
    @NotNull
    Single<Byte> requestLanguage();

    /**
     * Sync exercise goals
     */
    @NotNull
    Completable setExerciseGoal(@NotNull FcExerciseGoal goal);

    /**
     * Use only where the {@link FcExerciseGoal} class is inconvenient
     */
    @NotNull
    Completable setExerciseGoal(int goalType, int time, int energy);

    /**
     * Marked IndeterminateApi, so it may not be available on every device.
     */
    @IndeterminateApi
    @NotNull
    Single<FcExerciseGoal> requestExerciseGoal();

    @NotNull
    Single<List<FcSportSpace>> requestSportPushInfo();

    /**
     * Supported sports priorities
     */
    @NotNull
    Single<int[]> requestSupportSportUiTypes();
    //</editor-fold>

    //<editor-fold desc="Device Setting">
    @NotNull
    Completable deviceReboot();

    /**
     * deviceReboot, deviceReset and deviceShutdown each send a single request, so the connection
     * may end after the call.
     */
    @NotNull
    Completable deviceReset();

    @NotNull
    Completable deviceShutdown();
    //</editor-fold>

    //<editor-fold desc="LCD">
    @NotNull
    Single<FcLcdShape> requestLcdShape();
    //</editor-fold>

    //<editor-fold desc="Power">
    @NotNull
    Single<FcPowerSaveMode> requestPowerSaveMode();

    @NotNull
    Completable setPowerSaveMode(@NotNull FcPowerSaveMode mode);

    @NotNull
    Single<FcBatteryStatus> requestBattery();
    //</editor-fold>

    //<editor-fold desc="Medal">

    /**
     * Read the device to support medals, all support medals and obtained medals
     */
    @NotNull
    Single<FcMedalAndSupport> requestMedals();

    /**
     * Set Medal Information
     */
    @NotNull
    Completable setMedals(@Nullable List<FcMedal> medals);
    //</editor-fold>

    //<editor-fold desc="Game">

    /**
     * Getting supported GAMES
     */
    @NotNull
    Single<int[]> requestSupportGameTypes();

    /**
     * Get the highest score history for games
     *
     * @param gameType Required Gaming Type
     */
    @NotNull
    Single<List<FcGameData>> requestHighestGameRecords(int gameType);

    /**
     * Set the length of time to show the ranking
     */
    @NotNull
    Completable setGameRankingTrends(@NotNull List<FcGameRankingTrend> trends);

    /**
     * Unlike the other setters this returns a Boolean result instead of a Completable.
     */
    @NotNull
    Single<Boolean> setLockGame(boolean lock, @NotNull byte[] dataV, int gameType, int mode);

    /**
     * Ranking Information on Devices That Produce Leaderboard Push
     */
    @NotNull
    Single<List<FcGameSpace>> requestGamePushInfo();
    //</editor-fold>

    //<editor-fold desc="Others">
    @NotNull
    Completable setTime();

    /**
     * The no-argument setTime takes no time values; this overload sends the given fields instead.
     */
    @NotNull
    Completable setTime(int year, int month, int day, int hour, final int minute, int second);

    /**
     * Step data, sleep data, heart rate, blood oxygen
     */
    @NotNull
    Single<FcHealthDataResult> requestLatestHealthData();

    @NotNull
    Single<FcUiInfo> requestUiInfo();

    /**
     * Only when using update gps hot start
     */
    @NotNull
    Completable updateGpsHotStart(boolean check);

    @NotNull
    Observable<Integer> observerGpsHotStartUpdateState();

    /**
     * The forecast list may be null, while the city and today's weather are required.
     */
    @NotNull
    Completable setWeather(@NotNull String city, long weatherTime, @NotNull FcWeatherToday today, @Nullable List<FcWeatherForecast> forecasts);

    /**
     * The weather exception will show only the city name after exiting, and the weather cannot be seen
     *
     * @see com.pritezo.fitcloud.sdk.v2.model.settings.FcWeatherException
     */
    @NotNull
    Completable setWeatherException(@FcWeatherException int exception);

    @NotNull
    Completable unbindAudioDevice();

    @NotNull
    Completable setCustomLabels(@Nullable List<String> labels);

    @NotNull
    Single<List<Integer>> requestSupportQrCodes();

    @NotNull
    Completable setQrCode(@FcQrCodeType int type, @NotNull String content);

    /**
     * Returns an Integer result, not a Completable.
     */
    @NotNull
    Single<Integer> requestEnterDfu();

    /**
     * The component data may be null.
     */
    @NotNull
    Completable setDialComponent(int componentId, @Nullable byte[] data);

    @NotNull
    Single<FcDialPushInfo> requestDialPushInfo();

    /**
     * Returns a Boolean result instead of a Completable.
     */
    @NotNull
    Single<Boolean> unbindUser();

    /**
     * The byte array is required even when the lock flag is false.
     */
    @NotNull
    Single<Boolean> setLockScreen(boolean lock, @NotNull byte[] data);

    /**
     * An Observable that emits a series of readings for as long as it is subscribed.
     */
    @NotNull
    Observable<FcGSensorData> openGSensorData();

    @NotNull
    Completable setAliAgentData(@NotNull byte[] data);

    @NotNull
    Observable<byte[]> observerAliAgentData();
    //</editor-fold>

    //<editor-fold desc="AudioDevices">
    boolean isAudioDeviceSupport();

    /**
     * Emits changes of the value isAudioDeviceSupport returns.
     */
    @NotNull
    Observable<Boolean> observerAudioDeviceSupport();

    boolean isAudioDeviceAutoBond();

    /**
     * A local flag that is read back by isAudioDeviceAutoBond; it returns no Completable.
     */
    void setAudioDeviceAutoBond(boolean autoBond);

    @Nullable
    String getAudioDeviceAddress();

    /**
     * Optional wraps the address, since getAudioDeviceAddress may return null.
     */
    @NotNull
    Observable<Optional<String>> observerAudioDeviceAddress();
    //</editor-fold>
}
