/*
 * Drives a single bound watch through the SDK object returned by
 * AppContext.getInstance().getSdkImpl(). It turns the phone's stored user, goal, alarm, reminder
 * and device settings into SDK calls, and copies the watch's own alarms, goal and configuration
 * back into local storage. startSync is the main entry: it stamps the sync window and, on a new
 * thread, picks a branch by SDK type and by whether a full sync was requested, then calls the sync
 * helpers in a fixed order. Most helpers read the shared DeviceSettingsManager entity and
 * DataManager records at call time, so those must already be loaded. The instance also holds
 * firmware-check flags and sync timestamps that gate repeated work, plus two static managers that
 * getInstance creates lazily.
 */
package ble.watch.controller;

import org.greenrobot.eventbus.EventBus;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.dorlebex.ble.entity.cmd.NotificationSwitch;
import com.dorlebex.ble.entity.cmd.WeatherBean;
import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.ble.sdk.ht.entity.HTAlarm;
import com.dorlebex.ble.sdk.ht.entity.HTDialUIInfo;
import com.dorlebex.ble.sdk.ht.entity.HTSettingConfig;
import com.dorlebex.hitfitpro.ble.entity.BatteryEntity;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.ble.entity.ModuleOtherType;
import com.dorlebex.hitfitpro.ble.entity.ModuleWatchType;
import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.Goal;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.entity.ModuleType;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.ChildLockEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DrinkEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.FemaleCareEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.GameLockEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.HandWashEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.NoDisturbEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.SedentaryEntity;
import com.dorlebex.hitfitpro.skin.layout.SkinEntity;
import com.dorlebex.hitfitpro.skin.layout.SkinSideEntity;
import com.dorlebex.hitfitpro.skin.layout.UserPreference;
import com.dorlebex.hitfitpro.weather.WeatherEntity;
import com.dorlebex.http.utils.ble.entity.WatchFirmwareInfo2;
import com.dorlebex.http.utils.ble.entity.WatchFirmwareMessage;
import com.dorlebex.http.utils.ble.entity.WatchFirmwareMessage2;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.mobosmart.R;

import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util.DialogHelper;
import app.util.LanguageUtils;
import app.state2.SportGoalManager;
import app.device.info.BleInfoManager;
import app.device.info.BatteryManager;
import app.device.info.FunctionFlags;
import app.state.AppState;
import app.test.config.TestSettings;
import app.onboarding.UserProfiles;
import app.constants.PreferenceKeys;
import app.data.DataManager;
import app.util2.PrefsHelper;
import app.home.component.ColorDialogHelper;
import devicesettings.DeviceSettingsManager;
import app.catalog.Catalog;
import app.catalog.IceEntity;
import app.catalog.TimerState;
import app.rank.cache.RankEntityCache;
import app.model2.ItemIndex;
import app.model2.Size2;
import app.label.extra.Padding;
import app.dial.stats.Placeholder;
import skin.theme.SkinManager;
import app.http.ServerConfig;
import app.http.LogListener;
import app.http.ble.BleApi;
import app.format.SyncTimer;
import app.format.SettingsStore;
import model.StringPair;
import app.wristband.core.data.model.AlarmEntity2;
import app.common.device.DeviceHelper;
import app.wristband.core.data.model.ExerciseGoal;
import app.wristband.core.data.model.MenstruationInfo;
import app.log.upload.LogHelper;
import app.core.AppContext;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class BleController {

    /**
     * Lazily created singleton. getInstance builds it on the first call and returns the same
     * object afterwards. The field is public, so assigning it elsewhere replaces the shared
     * controller.
     */
    public static BleController instance;

    /**
     * Nonzero while a sync started by startSync counts as running. isSyncInProgress only honours
     * it within 30 seconds of syncStartTime, and setSyncMode zeroes that timestamp.
     */
    public int syncMode;
    /**
     * Cached result of getConnectionType, which rewrites it on every call: 1 connected, 4
     * connecting, 2 bound but idle, 3 nothing bound.
     */
    public int connectionType = 3;

    /**
     * Monitor shared by syncAlarmsFromWatch and syncAlarmsToWatch, so their background threads
     * never rewrite the local alarm tables at the same time.
     */
    public String alarmLock = "lock_alarm";
    /**
     * Firmware package described by the server; filled when fetchFirmwareInfo finds a matching
     * entry of type 1. syncSkinConfig and clearFirmwareState set it back to null.
     */
    public WatchFirmwareMessage pendingFirmware;

    public boolean isDeviceBusy() {
        return AppContext.getInstance().getSdkImpl().isBusy();
    }

    /**
     * Treats a sync as running only when syncMode is nonzero and syncStartTime is within 30
     * seconds of now in either direction. Example: startSync at t sets mode 1; a call at t+20 s
     * returns true, and a call at t+31 s returns false even if the mode is still 1. setSyncMode
     * zeroes syncStartTime, so the gap to the epoch is then far over 30 s and this returns false.
     */
    public boolean isSyncInProgress() {
        long now = System.currentTimeMillis();
        if (Math.abs(syncStartTime - now) > 30 * 1000) {
            return false;
        }
        return syncMode != 0;
    }

    /**
     * Time of the last dial-update command, set by setDialUpdate. isCmdSyncRecent blocks startSync
     * for 15 seconds after it. Zero means no recent command.
     */
    public long lastCmdTime;

    public boolean isTransferring() {
        return AppContext.getInstance().getSdkImpl().isTransferring();
    }

    /**
     * Returns true while lastCmdTime is less than 15 seconds away from now. Once the window has
     * passed, it also zeroes lastCmdTime, so later calls compare against the epoch and stay false
     * until setDialUpdate stamps it again. Example: stamped at t, a call at t+10 s returns true; a
     * call at t+16 s returns false and clears the field.
     */
    public boolean isCmdSyncRecent() {
        long now = System.currentTimeMillis();
        long interval = Math.abs(lastCmdTime - now);
        if (interval < 15000) {
            return true;
        } else {
            lastCmdTime = 0;
            return false;
        }
    }

    /**
     * Asks AppContext, not the SDK object, whether it is busy. isDeviceBusy is the SDK-level
     * query.
     */
    public boolean isPaused() {
        return AppContext.getInstance().isBusy();
    }

    /**
     * Returns AppContext's own connected flag, which is separate from the SDK connect state that
     * isConnected reads.
     */
    public boolean isHandshaking() {
        return AppContext.getInstance().isConnected();
    }

    /**
     * Connect state 2 is the only value this class treats as connected. isConnecting uses 1, and
     * getConnectionType maps both to its own codes.
     */
    public boolean isConnected() {
        return AppContext.getInstance().getSdkImpl().getConnectState() == 2;
    }

    public boolean isConnecting() {
        return AppContext.getInstance().getSdkImpl().getConnectState() == 1;
    }

    /**
     * 是否绑定了设备
     */
    public boolean hasBoundDevice() {
        Device device = DataManager.getInstance().getCurrentDevice();
        return device != null;
    }

    /**
     * Static battery manager shared by every controller call. getInstance creates it and asks it
     * to update the battery once; initWatchManager creates it if absent and then fetches from the
     * server.
     */
    public static BatteryManager watchManager;
    /**
     * Set by fetchFirmwareInfo when the server's newest firmware version equals the watch's. While
     * true, fetchDialUiInfo returns at once.
     */
    public boolean firmwareMatched;

    public boolean isFirmwareMatched() {
        return firmwareMatched;
    }

    /**
     * Set together with pendingFirmware when the matched server entry has type 1. It also blocks
     * fetchDialUiInfo until cleared.
     */
    public boolean firmwareUpdating = false;

    public boolean isFirmwareUpdating() {
        return firmwareUpdating;
    }

    /**
     * Static goal manager. updateSportGoal posts to its pair value holder and setWatchMode posts
     * to its int value holder.
     */
    public static SportGoalManager dataManager;

    /**
     * Creates the controller and both static managers only when they are missing, so repeated
     * calls cost three null checks. The battery update runs only on the call that creates
     * watchManager; later calls reuse the manager without refreshing it.
     */
    public static BleController getInstance() {
        if (instance == null) {
            instance = new BleController();
        }

        if (dataManager == null) {
            dataManager = new SportGoalManager();
        }

        if (watchManager == null) {
            watchManager = new BatteryManager();
            watchManager.updateBattery();
        }
        return instance;
    }

    /**
     * Callback target for resetWatch in syncSkinConfig. It clears local device state and then
     * reports (0, true), whatever state code and data the SDK passes in.
     */
    private void resetDeviceSettingsOnMainInternal(ble.watch.controller.ResultCallback connectCallback,int stateCode, Object newdata) {
        resetDeviceSettings();
        if (connectCallback != null) {
            connectCallback.onResult(0, true);
        }
    }

    /**
     * Returns the catalogue device id from the bound device's web info. It returns 0 when nothing
     * is bound or the device name has no catalogue entry.
     */
    public int getDeviceIdInt() {
        DeviceWebInfo webInfo = getBoundWebInfo();
        if (webInfo == null) {
            return 0;
        } else {
            return webInfo.getDevice_id();
        }
    }

    public String getDeviceIdentifier() {
        return getDeviceId();
    }

    /**
     * Returns the stored id of the current device, or an empty string when no device is bound.
     * checkBluetoothConnection compares it with lower-cased bonded addresses, and reconnectDevice
     * upper-cases it before use.
     */
    public String getDeviceId() {
        Device device = DataManager.getInstance().getCurrentDevice();
        if (device != null) {
            return device.getDeviceId();
        } else {
            return "";
        }
    }

    public String getDeviceName() {
        Device device = DataManager.getInstance().getCurrentDevice();
        if (device != null) {
            return device.getDeviceName();
        } else {
            return "";
        }
    }

    /**
     * Wipes the state tied to the bound watch: colour and DIY preferences, the helper's device id,
     * queued SDK data, the module flag, game score, cached status bytes and the settings entity.
     * It then unbinds all devices of the current user and clears the rank cache. Clearing the
     * status-bytes key lets the next cacheStatusBytes store fresh values. The Size2 event is
     * posted last, after storage already reflects the unbound state.
     */
    public final void resetDeviceSettings() {
        PrefsHelper.putInt2(HitFitApplication.getInstance(), "WATCH_COLOR_INDEX", 0);
        PrefsHelper.putBoolean2(HitFitApplication.getInstance(), "FIRST_DEVICE_DIY", true);
        ColorDialogHelper.getInstance().update(HitFitApplication.getInstance(), "");
        DeviceHelper deviceHelper = AppContext.getInstance().getDeviceHelper();
        if (deviceHelper != null) {
            deviceHelper.setDeviceId("00:00:00:00:00:00");
        }
        AppContext.getInstance().getSdkImpl().flush();
        PrefsHelper.putBoolean2(HitFitApplication.getInstance(), "SHOW_MODULES", true);
        PrefsHelper.putInt2(HitFitApplication.getInstance(), "hasGameScore1", 0);
        PrefsHelper.putObject(HitFitApplication.getInstance(), PreferenceKeys.MY_PUSH_WATCH_POSITION_VALUE, null);
        DeviceSettingsManager.getInstance().setSettingEntity(null);
        // Stores the helper back after its id change. When no helper was stored, null is stored
        // again.
        AppContext.getInstance().setDeviceHelper(deviceHelper);

        String id = DataManager.getInstance().getCurrentUserId();
        DataManager.getInstance().unbindDevices(id);
        RankEntityCache.getInstance().clearCache();

        EventBus.getDefault().post(new Size2());
    }

    /**
     * Returns 0 when nothing is bound or the device name is not in the catalogue, and otherwise
     * the catalogue's module bitmask. The other two flag getters skip the bound check but reach
     * the same 0 through getBoundWebInfo.
     */
    public long getModuleFlags() {
        BleController controller = BleController.getInstance();
        if (!controller.hasBoundDevice()) {
            return 0;
        }
        DeviceWebInfo webInfo = getBoundWebInfo();
        if (webInfo != null) {
            return webInfo.getModule();
        }
        return 0;
    }

    public long getOtherModuleFlags() {
        DeviceWebInfo webInfo = getBoundWebInfo();
        if (webInfo != null) {
            return webInfo.getOtherModule();
        }
        return 0;
    }

    public long getAppModuleFlags() {
        DeviceWebInfo webInfo = getBoundWebInfo();
        if (webInfo != null) {
            return webInfo.getAppModule();
        }
        return 0;
    }

    /**
     * Looks up the catalogue entry by the bound device's name, not its id. Every module-flag query
     * and SDK-type check in this class goes through this lookup.
     */
    public DeviceWebInfo getBoundWebInfo() {
        Device device = DataManager.getInstance().getCurrentDevice();
        if (device != null) {
            return BleInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), device.getDeviceName());
        }
        return null;
    }

    /**
     * Chooses the tip from the stored update flags. While a firmware or dial update is recorded,
     * it shows the update-in-progress text; otherwise it shows the connect-watch text.
     */
    public void showBusyToast(Context context) {

        BleController controller = BleController.getInstance();
        if (controller.isFirmwareOrDialUpdating()) {
            DialogHelper.getInstance().showTipDialog(context, context.getString(R.string.toast_dfuUpdatingTip));
        } else {
            DialogHelper.getInstance().showTipDialog(context, context.getString(R.string.toast_connectWatch));
        }
    }

    /**
     * Only stores text in AppContext: the passed string as missed-call text and the localized call
     * label as call text. Nothing is sent to the watch here.
     */
    public void sendCallNotice(String test){
        AppContext.getInstance().setMissedCallText(test);
        AppContext.getInstance().setCallText(HitFitApplication.getInstance().getString(R.string.deviceFunc_msgPush_call));
    }

    /**
     * Converts the stored notification-switch entity to the SDK's NotificationSwitch by a Gson
     * round trip, which copies fields with matching names. A null entity serializes to "null" and
     * parses back to null, so a default switch set is saved instead. Any exception, such as a
     * missing settings entity, is printed and nothing is saved.
     */
    public void syncNotificationSwitch(){
        try {
            DeviceSettingEntity entity = DeviceSettingsManager.getInstance().getSettingEntity();
            Gson gsonHelper = new Gson();
            String str = gsonHelper.toJson(entity.getNotificationSwitchEntity());
            NotificationSwitch notificationSwitch = gsonHelper.fromJson(str, NotificationSwitch.class);
            if (notificationSwitch == null){
                notificationSwitch = new NotificationSwitch();
            }
            AppContext.getInstance().saveNotificationSwitch(notificationSwitch);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the current app language code into the shared helper and stores it back. With no
     * helper stored, nothing happens.
     */
    public void syncLanguage() {
        DeviceHelper deviceHelper = AppContext.getInstance().getDeviceHelper();
        if (deviceHelper != null) {
            deviceHelper.setLanguage(LanguageUtils.getLanguageCode());
            AppContext.getInstance().setDeviceHelper(deviceHelper);
        }
    }

    public WatchFirmwareMessage getPendingFirmware() {
        return pendingFirmware;
    }

    /**
     * Starts the SDK connection and logs the SDK type in use. That type is whatever bindDeviceSdk
     * last set, so this call uses the implementation chosen there.
     */
    public void startConnect(BluetoothDevice device) {
        AppContext.getInstance().getSdkImpl().connect(device);
        app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, "Connect", "startConnect : " + AppContext.getInstance().getSdkType());
    }

    /**
     * Builds a fresh helper from the user and goal, fills in the bound device's id, user id and
     * name, selects the SDK type by that name, and stores the helper. With no device, the helper
     * is stored with user data only and the SDK type is left as it was.
     */
    public void uploadDeviceInfo(){
        DeviceHelper deviceHelper = buildUserSettings();
        Device device = DataManager.getInstance().getCurrentDevice();
        if (null != device){
            deviceHelper.setDeviceId(device.getDeviceId());
            deviceHelper.setUserId(device.getUserId());
            deviceHelper.setDeviceName(device.getDeviceName());
            bindDeviceSdk(deviceHelper.getDeviceName());
        }
        AppContext.getInstance().setDeviceHelper(deviceHelper);

    }

    public BatteryEntity getBatteryStatus() {
        return getBatteryInfo();
    }

    /**
     * Returns an empty BatteryEntity when the static manager was never created, and otherwise the
     * manager's current value. loadBatteryInfo below has no such check.
     */
    public BatteryEntity getBatteryInfo(){
        if (watchManager == null ){
            return new BatteryEntity();
        }else {
            return watchManager.getBattery();
        }
    }

    public BatteryEntity loadBatteryInfo(){
        return watchManager.loadBattery();
    }

    /**
     * Reuses the current pair held by the goal manager, or creates one when it is empty. It sets
     * steps as first and kcal as second, then posts it. An existing object is changed before
     * posting, so observers holding it see the new numbers.
     */
    public void updateSportGoal(int dailyStep, int dailyKcal) {
        SportGoalManager.ConnectionEvent bleConfig = (SportGoalManager.ConnectionEvent) dataManager.getPairValues().getValue();
        if (bleConfig == null) {
            bleConfig = new SportGoalManager.ConnectionEvent(dailyStep, dailyKcal);
        }
        bleConfig.setSecond(dailyKcal);
        bleConfig.setFirst(dailyStep);
        dataManager.getPairValues().postValue(bleConfig);
    }

    /**
     * Entry point for a sync. It returns early if a dial update was stamped in the last 15 seconds
     * or a sync started less than 30 seconds ago; otherwise it stamps the start and runs the work
     * on a new thread so the caller is not blocked. all selects the full branch, and false runs
     * the lighter refresh branch for SDK-4 devices. Non-SDK-4 devices run the same four steps
     * whatever all is.
     */
    public void startSync(boolean all) {
        LogHelper.logLevel3("BLEController", "start CMD_SYNC");

        if (isCmdSyncRecent()) {
            return;
        }
        if (isSyncInProgress()) {
            return;
        }
        // Stamped before the thread starts, so a second call that arrives while the thread spins
        // up is already rejected by isSyncInProgress.
        syncStartTime = System.currentTimeMillis();
        syncMode = 1;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Starts the dial UI and firmware check first. It runs on its own thread and
                // returns at once when its flags block it.
                fetchDialUiInfo();

                AppState.getInstance().prepare();

                SyncTimer.getInstance().markSyncTime();

                app.log.LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "startSync", " ****** ");

                // Pushes the phone time before the SDK sync starts, subject to the rules in
                // applyTimeSetting.
                applyTimeSetting();

                LogHelper.logLevel3("BLEController", "CMD_SYNC_START");
                AppContext.getInstance().getSdkImpl().startSync();

                // isSdk4Device also returns true when no device is bound, so that case takes this
                // branch too.
                if (isSdk4Device()) {
                    // Branch after a new pairing. It pushes goal and full settings, then heart
                    // rate, and clears the band-device flag so the next sync takes the normal
                    // branch. disconnectDevice is called before the two alarm steps.
                    if (HitFitApplication.getInstance().isBandDevice() && all) {
                        LogHelper.logLevel3("settings_log_test", "run: banded  isConnect");
                        cacheStatusBytes();
                        syncAfterBand();
                        syncHeartRate();
                        HitFitApplication.getInstance().setBandDevice(false);
                        disconnectDevice();
                        syncWatchAlarm();
                        syncAlarms();

                    } else {

                        // Full sync. It caches status bytes once, syncs alarms and reads the watch
                        // configuration on a background thread. Weather and the lite settings are
                        // pushed only if a helper exists.
                        if (all) {
                            LogHelper.logLevel3("settings_log_test", "run: isConnect");
                            cacheStatusBytes();
                            syncAlarms();
                            fetchDeviceConfig();
                            DeviceHelper deviceHelper = buildGoalSettings();
                            if (deviceHelper != null) {
                                syncWeather();
                                applyDeviceSettingsLite(deviceHelper);
                            }
                            syncWatchAlarm();
                            syncNotificationSwitch();
                            // When the catalogue marks the watch as holding its own goal, the
                            // newer of the watch and phone goals wins. Otherwise the phone goal
                            // overwrites the watch.
                            if (isSdk4Device() && FunctionFlags.isOtherFuncSupported(ModuleOtherType.GOAL_WATCH.value())) {
                                syncGoalFromWatch();
                            } else {
                                syncGoalToWatch();
                            }
                        } else {
                            // Refresh without all. It sends only the alarm mode and units and
                            // reads the configuration, plus a goal read when the watch owns the
                            // goal. Alarms, weather and settings are not pushed.
                            syncWatchAlarm();
                            LogHelper.logLevel3("settings_log_test", "run: refresh");
                            syncUserUnits();
                            fetchDeviceConfig();
                            if (isSdk4Device() && FunctionFlags.isOtherFuncSupported(ModuleOtherType.GOAL_WATCH.value())) {
                                syncGoalFromWatch();
                            }
                        }

                    }
                    // Runs after either SDK-4 branch. The battery read is only requested when
                    // connected.
                    refreshBatteryStatus();
                } else {
                    // Non-SDK-4 path. syncDeviceSettings pushes goal, weather and the full
                    // settings set.
                    cacheStatusBytes();
                    syncWatchAlarm();
                    syncDeviceSettings();
                    syncAlarms();
                }
            }
        });
        thread.start();
    }

    /**
     * Runs only when a catalogue entry exists and configuration type 6 is not 3. It sets the SDK's
     * app-alarm mode to the inverse of the stored watch-alarm switch, so a switch that is on sends
     * false. With type 3, syncAlarms reads the alarms from the watch instead.
     */
    public void syncWatchAlarm(){
        if (getBoundWebInfo() != null && DeviceSettingsManager.getInstance().getConfigTypeOfId6() != 3) {
            DeviceSettingEntity entity = DeviceSettingsManager.getInstance().getSettingEntity();
            AppContext.getInstance().getSdkImpl().setAppAlarmMode(!entity.isSwitchWatchAlarm());
        }
    }

    /**
     * Picks the direction by configuration type 6: 3 reads the watch alarms into local storage,
     * and any other value runs syncAlarmsToWatch. Both need a catalogue entry; with none, nothing
     * runs. Each runs on its own thread with no callback.
     */
    public final void syncAlarms() {
        if (getBoundWebInfo() != null && DeviceSettingsManager.getInstance().getConfigTypeOfId6() == 3) {
            syncAlarmsFromWatch(null);
        }

        if (getBoundWebInfo() != null && DeviceSettingsManager.getInstance().getConfigTypeOfId6() != 3) {
            syncAlarmsToWatch(null);
        }
    }

    /**
     * Fills the stored helper with the current goal and the user's body data. It returns null
     * without changes when no helper is stored, which makes callers skip weather and settings.
     * Without a goal it uses 8000, 250, 500000. Without a birthday the calendar stays at now, so
     * today's date is sent. The month gets +1 because Calendar.MONTH counts from 0, so March
     * becomes 3.
     */
    public final DeviceHelper buildGoalSettings() {
        DeviceHelper deviceHelper = AppContext.getInstance().getDeviceHelper();
        if (deviceHelper != null) {
            Goal goal = DataManager.getInstance().getCurrentGoal();
            if (goal == null) {
                deviceHelper.setGoal(new ExerciseGoal(8000, 250, 500000));
            } else {
                deviceHelper.setGoal(new ExerciseGoal(goal.getDayStep(), goal.getDayKcals(), goal.getDayDistance()));
            }


            User user = DataManager.getInstance().getCurrentUser();
            if (user != null) {

                deviceHelper.setHeight(user.getHeight());
                deviceHelper.setWeight(user.getWeight());
                deviceHelper.setTempUnit(user.getTempUnit());
                deviceHelper.setMetricUnit(user.getMetricUnit());
                Calendar calendar = Calendar.getInstance();
                if (user.getBirthday() != null) {
                    calendar.setTimeInMillis(user.getBirthday().getTime());
                }
                deviceHelper.setBirthDay(calendar.get(Calendar.DAY_OF_MONTH));
                deviceHelper.setBirthMonth(calendar.get(Calendar.MONTH) + 1);
                deviceHelper.setBirthYear(calendar.get(Calendar.YEAR));
            }
        }
        return deviceHelper;
    }

    /**
     * Full settings push. The time format is 0 when the phone uses a 12-hour clock (or when auto
     * is off and the level is 0), and 1 otherwise. Example: auto active on a 24-hour phone gives
     * timeFormat false and sends 1. Hand mode 0 means left hand. The helper is stored before the
     * individual reminder calls, and applyUserInfo runs last with the same helper.
     */
    public void applyDeviceSettings(DeviceHelper deviceHelper) {
        DeviceSettingEntity entity = DeviceSettingsManager.getInstance().getSettingEntity();
        boolean timeFormat = false;
        if (entity.getTimeDisplayEntity().isActive()) {
            timeFormat = !android.text.format.DateFormat.is24HourFormat(HitFitApplication.getInstance());
        } else {
            timeFormat = entity.getTimeDisplayEntity().getLevel() == 0;
        }
        deviceHelper.setTimeFormat(timeFormat ? 0 : 1);
        deviceHelper.setHandMode(entity.isLeftHand() ? 0 : 1);
        AppContext.getInstance().setDeviceHelper(deviceHelper);
        syncDrinkReminder(entity.getDrinkEntity());
        setLeftHandMode(entity.isLeftHand());
        // Hand-wash settings are sent only when the catalogue lists the hand-washing extra
        // function.
        if (getBoundWebInfo() != null && FunctionFlags.isExtraFuncSupported(ModuleWatchType.HAND_WASHING_SETTING.value())) {
            syncHandWash(entity.getHandWashEntity());
        }
        // Configuration type 4 decides the locks: 0 sends neither, 1 sends only the child lock, 2
        // sends only the game lock, and any other value sends both. Example: 3 passes both checks.
        if (getBoundWebInfo() != null && DeviceSettingsManager.getInstance().getConfigTypeOfId4() != 2 && DeviceSettingsManager.getInstance().getConfigTypeOfId4() != 0) {
            syncChildLock(entity.getChildLockEntity());
        }
        if (getBoundWebInfo() != null && DeviceSettingsManager.getInstance().getConfigTypeOfId4() != 1 && DeviceSettingsManager.getInstance().getConfigTypeOfId4() != 0) {
            syncGameLock(entity.getGameLockEntity());
        }
        syncSedentary(entity.getSedentaryEntity());
        syncNotificationSettings(entity);
        syncContacts(entity);
        syncFemaleCare();

        syncIceSettings(entity);

        AppContext.getInstance().getSdkImpl().applyUserInfo(deviceHelper);

    }

    /**
     * Sends three ICE contact strings in first, second, third order. A missing ICE entity falls
     * back to a new empty one, and a null settings entity sends nothing.
     */
    public void syncIceSettings(DeviceSettingEntity settingEntity){
        if (settingEntity != null) {
            IceEntity iceEntity = settingEntity.getIceEntity();
            if (iceEntity == null) {
                iceEntity = new IceEntity();
            }
            String[] iceTime = {
                    iceEntity.getFirst(),
                    iceEntity.getSecond(),
                    iceEntity.getThird()
            };

            AppContext.getInstance().getSdkImpl().setIceContacts(iceTime);
        }
    }

    /**
     * Subset of applyDeviceSettings used by the SDK-4 full sync. It keeps the same time format
     * rule and lock choice, plus contacts, female care and ICE. It skips hand mode, reminders,
     * hand wash, sedentary and notification switches.
     */
    public void applyDeviceSettingsLite(DeviceHelper deviceHelper) {
        DeviceSettingEntity entity = DeviceSettingsManager.getInstance().getSettingEntity();

        boolean timeFormat = false;
        if (entity.getTimeDisplayEntity().isActive()) {
            timeFormat = !android.text.format.DateFormat.is24HourFormat(HitFitApplication.getInstance());
        } else {
            timeFormat = entity.getTimeDisplayEntity().getLevel() == 0;
        }
        deviceHelper.setTimeFormat(timeFormat ? 0 : 1);
        AppContext.getInstance().setDeviceHelper(deviceHelper);

        if (getBoundWebInfo() != null && DeviceSettingsManager.getInstance().getConfigTypeOfId4() != 2 && DeviceSettingsManager.getInstance().getConfigTypeOfId4() != 0) {
            syncChildLock(entity.getChildLockEntity());
        }
        if (getBoundWebInfo() != null && DeviceSettingsManager.getInstance().getConfigTypeOfId4() != 1 && DeviceSettingsManager.getInstance().getConfigTypeOfId4() != 0) {
            syncGameLock(entity.getGameLockEntity());
        }
        syncContacts(entity);
        syncFemaleCare();
        syncIceSettings(entity);

        AppContext.getInstance().getSdkImpl().applyUserInfo(deviceHelper);
    }

    /**
     * Sends only the stored heart-rate switch, with no connection check.
     */
    public void syncHeartRate() {
        boolean heartRate = DeviceSettingsManager.getInstance().getSettingEntity().isHeartRateOpen();
        setHeartRateEnabled(heartRate);
    }

    /**
     * Builds a new helper from the current user, or from UserProfiles.createUser when none is
     * stored, so it never returns null. A missing birthday falls back to now. Goal defaults are
     * 8000 steps, 250000 heat and 500000 distance. A missing or zero update time becomes the
     * current time, so the goal always carries a timestamp. Distance is truncated to int.
     */
    public DeviceHelper buildUserSettings() {
        User user = DataManager.getInstance().getCurrentUser();
        if (user == null) {
            user = UserProfiles.createUser();
        }
        DeviceHelper deviceHelper = new DeviceHelper();
        deviceHelper.setUserId(user.getUserId());
        Date date = user.getBirthday();
        if (date == null) {
            date = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        deviceHelper.setBirthYear(calendar.get(Calendar.YEAR));
        deviceHelper.setBirthMonth(calendar.get(Calendar.MONTH) + 1);
        deviceHelper.setBirthDay(calendar.get(Calendar.DAY_OF_MONTH));
        deviceHelper.setWeight(user.getWeight());
        deviceHelper.setHeight(user.getHeight());
        deviceHelper.setMetricUnit(user.getMetricUnit());
        long updateTime = 0;
        int step = 8000;
        double distance = 500000.0;
        int heat = 250000;
        Goal goal = DataManager.getInstance().getCurrentGoal();
        if (goal != null) {
            step = goal.getDayStep();
            heat = goal.getDayKcals();
            distance = goal.getDayDistance();
            updateTime = goal.getUpdateTime();
        }
        if (updateTime == 0) {
            updateTime = System.currentTimeMillis();
        }
        deviceHelper.setGoal(new ExerciseGoal(step, heat, (int) distance, updateTime));
        return deviceHelper;
    }



    /**
     * Resolves the bound device's project id, which also stores it, and loads that project's skin.
     * It returns true only if the skin's side bar holds an entry of type 1 whose id equals the
     * APP_ALERT module. A missing skin, preference or side bar gives false.
     */
    public boolean hasAppAlertSidebar() {
        BleController controller = BleController.getInstance();
        int projectId = controller.loadProjectId(controller.getDeviceName());
        SkinEntity entity = SkinManager.getInstance().getEntityByProjectId(projectId);
        if (entity == null) {
            return false;
        }

        UserPreference userPreference = entity.getUserPreference();
        if (userPreference == null) {
            return false;
        }
        List<SkinSideEntity> sideBar = userPreference.getSideBar();
        if (sideBar != null) {
            for (SkinSideEntity obj : sideBar) {
                if (obj.getType() == 1) {
                    if (obj.getId() == ModuleType.APP_ALERT.value()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * With the test switch on, a non-blank test firmware value wins. Otherwise it returns the
     * bound device's stored firmware version, or an empty string when none is bound.
     */
    public String getFirmwareVersionText() {
        if (TestSettings.getInstance().isTestSwitchOn()) {
            String fakeVersion = TestSettings.getInstance().getTestBleFirmware();
            if (!FormatUtils.isBlank(fakeVersion)) {
                return fakeVersion;
            }
        }

        Device device = DataManager.getInstance().getCurrentDevice();
        String version = "";
        if (device != null) {
            version += device.getFirmwareVersion();
        }
        return version;
    }

    public String getDeviceFirmware(){
        Device device = DataManager.getInstance().getCurrentDevice();
        if (device != null) {
            return device.getFirmwareVersion();
        }
        return "";
    }

    /**
     * Applies the same test override as above, then returns the bound device's project id
     * lower-cased, dropping one leading zero when it is four characters long. Example: "0A3F"
     * becomes "0a3f" and then "a3f", while "12AB" becomes "12ab". With no device or project id it
     * returns an empty string.
     */
    public String getProjectIdLower() {
        if (TestSettings.getInstance().isTestSwitchOn()) {
            String testProjectId = TestSettings.getInstance().getTestProjectId();
            if (!FormatUtils.isBlank(testProjectId)) {
                return testProjectId;
            }
        }

        Device device = DataManager.getInstance().getCurrentDevice();
        String currentProjectId = "";
        if (device != null && device.getProjectId() != null) {
            currentProjectId = device.getProjectId().toLowerCase();
            if (currentProjectId.length() == 4 && currentProjectId.startsWith("0")) {
                currentProjectId = currentProjectId.substring(1);
            }
        }
        return currentProjectId;
    }

    /**
     * Asks the SDK for the version the watch reported. fetchFirmwareInfo parses it as an integer.
     */
    public String getWatchVersion() {
        return AppContext.getInstance().getSdkImpl().getFirmwareVersion();
    }

    /**
     * Returns the catalogue project id for the given name, or 0 when the name is not found. A
     * nonzero id is also saved under LAST_PROJECT_ID_SKIN_AD.
     */
    public int loadProjectId(String hardName) {
        DeviceWebInfo deviceInfo = BleInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), hardName);
        if (deviceInfo != null) {
            if (deviceInfo.getProjectId() != 0) {
                PrefsHelper.putInt2(HitFitApplication.getInstance(), "LAST_PROJECT_ID_SKIN_AD", deviceInfo.getProjectId());
            }

            return deviceInfo.getProjectId();
        }
        return 0;
    }

    /**
     * Selects the SDK implementation from the catalogue's sdk id for this name. It returns false
     * and leaves the type unchanged when the name has no entry.
     */
    public boolean bindDeviceSdk(String hardName) {
        DeviceWebInfo deviceInfo = BleInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), hardName);
        if (deviceInfo != null) {
            int sdkId = deviceInfo.getSdkId();
            AppContext.getInstance().setSdkType(sdkId);
            return true;
        }
        return false;
    }

    /**
     * Sends temperature unit, metric unit, hand and time format in one call; a value of 1 in the
     * user's unit fields maps to true. It returns without sending when no user is stored.
     */
    public final void syncUserUnits() {
        DeviceSettingEntity entity = DeviceSettingsManager.getInstance().getSettingEntity();
        User user = DataManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        boolean timeFormat = false;
        if (entity.getTimeDisplayEntity().isActive()) {
            timeFormat = !android.text.format.DateFormat.is24HourFormat(HitFitApplication.getInstance());
        } else {
            timeFormat = entity.getTimeDisplayEntity().getLevel() == 0;
        }
        AppContext.getInstance().getSdkImpl().setUnits(user.getTempUnit() == 1, user.getMetricUnit() == 1, entity.isLeftHand(), timeFormat ? 0 : 1);
    }

    /**
     * Returns unless connected and a user exists. For SDK type 5 the first block sends nothing.
     * Other types convert the notification switches by a Gson round trip, send them with heart
     * rate, units, hand and time format, and save them, then send gesture control. A conversion
     * failure is printed, but gesture control is still sent. Types 2 and 3 then get their own
     * heart-rate and gesture calls.
     */
    public void syncNotificationSettings(DeviceSettingEntity entity) {
        if (!isConnected()) {
            return;
        }
        if (AppContext.getInstance().getSdkType() == 5) {
            if (DataManager.getInstance().getCurrentUser() == null) {
                return;
            }
        } else {
            User user = DataManager.getInstance().getCurrentUser();
            if (user == null) {
                return;
            }
            boolean timeFormat = false;
            if (entity.getTimeDisplayEntity().isActive()) {
                timeFormat = !android.text.format.DateFormat.is24HourFormat(HitFitApplication.getInstance());
            } else {
                timeFormat = entity.getTimeDisplayEntity().getLevel() == 0;
            }

            try {
                Gson gsonHelper = new Gson();
                String str = gsonHelper.toJson(entity.getNotificationSwitchEntity());
                NotificationSwitch notificationSwitch = gsonHelper.fromJson(str, NotificationSwitch.class);
                AppContext.getInstance().getSdkImpl().setFunctionSwitches(notificationSwitch,
                        entity.isHeartRateOpen(), user.getTempUnit() == 1,
                        user.getMetricUnit() == 1, entity.isLeftHand(), timeFormat ? 0 : 1, false);

                AppContext.getInstance().saveNotificationSwitch(notificationSwitch);
            } catch (Exception e) {
                e.printStackTrace();
            }

            AppContext.getInstance().getSdkImpl().setGestureControl(entity.isGestureControl(), entity.getGestureControlStart(), entity.getGestureControlEnd());
        }

        if (AppContext.getInstance().getSdkType() == 2) {
            AppContext.getInstance().getSdkImpl().setGestureAndHeartRate(entity.isGestureControl(), entity.isHeartRateOpen());
        }
        if (AppContext.getInstance().getSdkType() == 3) {
            AppContext.getInstance().getSdkImpl().setHeartRateMonitor(entity.isHeartRateOpen());
            AppContext.getInstance().getSdkImpl().setGesture(entity.isGestureControl());
        }
    }

    /**
     * After a unit change, it notifies listeners with a Size2 event and resends the notification
     * settings, which carry the units. It then uploads the units to the server.
     */
    public void onUnitChanged() {
        LogHelper.logLevel3("settings_log", "changeUnit: change ");

        EventBus.getDefault().post(new Size2());
        DeviceSettingEntity entity = DeviceSettingsManager.getInstance().getSettingEntity();
        getInstance().syncNotificationSettings(entity);
        syncUserToCloud();
    }

    /**
     * Uploads units when the current user has a non-blank web id: 1 is sent as "1" and any other
     * value as "2". The result callbacks ignore both outcomes. Any exception, including a missing
     * user or a non-numeric id, is swallowed.
     */
    public final void syncUserToCloud() {
        try {
            User user = DataManager.getInstance().getCurrentUser();
            String id = DataManager.getInstance().getWebIdByUserId(String.valueOf(user.getUserId()));
            if (!FormatUtils.isBlank(id)) {
                UserUtils userUtils = new UserUtils();
                userUtils.updateUnits(user.getMetricUnit() == 1 ? "1" : "2",
                        user.getTempUnit() == 1 ? "1" : "2", Integer.parseInt(id),
                        HitFitApplication.getInstance(), new app.http2.ApiRequester.ResultCallback() {
                            @Override
                            public <T> void onSuccess(T bean) {
                            }

                            @Override
                            public <T> void onError(T bean) {
                            }
                        });
            }
        } catch (Exception e) {

        }
    }

    /**
     * A closed lock with a blank password is sent with "000000"; otherwise the stored password is
     * used. The SDK call happens only for exactly six characters, so a five-character password
     * sends nothing. syncChildLock below follows the same rule.
     */
    public void syncGameLock(GameLockEntity entity) {
        String pwd = "";
        if (!entity.isOpen() && FormatUtils.isBlank(entity.getPwd())) {
            pwd = "000000";
        } else {
            pwd = entity.getPwd();
        }

        if (pwd.length() == 6) {
            AppContext.getInstance().getSdkImpl().setGameLock(entity.isOpen(), pwd, entity.getStart(), entity.getEnd());
        }
    }

    public void syncChildLock(ChildLockEntity entity) {
        String pwd = "";
        if (!entity.isOpen() && FormatUtils.isBlank(entity.getPwd())) {
            pwd = "000000";
        } else {
            pwd = entity.getPwd();
        }

        if (pwd.length() == 6) {
            AppContext.getInstance().getSdkImpl().setChildLock(entity.isOpen(), pwd);
        }
    }

    /**
     * Sends the female-care cycle only when a last-period date is set and the period length is
     * nonzero; otherwise it returns silently. getMenstrualLength goes to setMenstrualLength and
     * getPeriodLength goes to setPeriodLength, whatever the local variable names say.
     */
    public void syncFemaleCare() {
        DeviceSettingsManager manager = DeviceSettingsManager.getInstance();
        FemaleCareEntity femaleCareEntity = manager.getSettingEntity().getFemaleCareEntity();
        int periodTime = femaleCareEntity.getMenstrualLength();
        int menstrualTime = femaleCareEntity.getPeriodLength();
        boolean isFemaleOpen = femaleCareEntity.isOpen();
        String startDate = femaleCareEntity.getMenstrualLast();
        if (FormatUtils.isBlank(startDate) || menstrualTime == 0) {
            return;
        }

        MenstruationInfo menstruationInfo = new MenstruationInfo();
        menstruationInfo.setMenstrualLength(periodTime);
        menstruationInfo.setPeriodLength(menstrualTime);
        menstruationInfo.setOpen(isFemaleOpen);
        menstruationInfo.setLastDate(startDate);
        AppContext.getInstance().getSdkImpl().setMenstruation(menstruationInfo);

        LogHelper.logLevel3("settings_log", "setWomenHealth: sync ");
    }

    /**
     * Maps the drink reminder's interval, window and switch onto an AlarmEntity2. syncSedentary
     * and syncHandWash follow the same pattern with their own fields.
     */
    public void syncDrinkReminder(DrinkEntity entity) {
        AlarmEntity2 alarm = new AlarmEntity2();
        alarm.setInterval(entity.getIntervals());
        alarm.setStartTime(entity.getStart());
        alarm.setEndTime(entity.getEnd());
        alarm.setOpen(entity.isOpen());
        AppContext.getInstance().getSdkImpl().setDrinkReminder(alarm);
    }

    /**
     * No-disturb has no interval, so only the window and switch are sent.
     */
    public void syncNoDisturb(NoDisturbEntity entity) {
        AlarmEntity2 alarm = new AlarmEntity2();
        alarm.setStartTime(entity.getStart());
        alarm.setEndTime(entity.getEnd());
        alarm.setOpen(entity.isOpen());
        AppContext.getInstance().getSdkImpl().setNoDisturb(alarm);
    }

    /**
     * Runs only for SDKs that support contacts. Each catalogue item's key becomes first and its
     * value becomes second. A null or empty item list still sends an empty list. Exceptions are
     * printed.
     */
    public void syncContacts(DeviceSettingEntity entity) {
        try {
            if (AppContext.getInstance().getSdkImpl().supportsContacts()) {
                List<Catalog.CatalogItem> items = entity.getContactEntity().getItems();
                List<StringPair> list = new ArrayList<>();
                if (items != null && items.size() > 0) {
                    for (Catalog.CatalogItem item : items) {
                        StringPair stringPair = new StringPair();
                        stringPair.setSecond(item.getValue());
                        stringPair.setFirst(item.getKey());
                        list.add(stringPair);
                    }

                }
                AppContext.getInstance().getSdkImpl().setContactsList(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a background thread, serialized with syncAlarmsToWatch through alarmLock. It reads
     * the watch alarms only when the connect state is 2 and the SDK type is 4. An empty answer
     * keeps the local alarms and pushes the type-1 list instead; a non-empty answer replaces the
     * local type-0 alarms. A failed read reports 0. The final 1 is reported once the request has
     * been issued, and the read's own result comes through the inner callback.
     */
    public void syncAlarmsFromWatch(ble.watch.controller.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (alarmLock) {
                    try {
                        String deviceId = BleController.getInstance().getDeviceId();
                        String userId = DataManager.getInstance().getCurrentUserId();
                        // Snapshot of local type-0 alarms, taken before the read. A successful
                        // answer deletes exactly these.
                        List<Alarm> oldAlarms = DataManager.getInstance().listAlarmsByTypeSorted(deviceId, 0);
                        if (AppContext.getInstance().getSdkImpl().getConnectState() == 2 && AppContext.getInstance().getSdkType() == 4) {
                            AppContext.getInstance().getSdkImpl().readAlarms(new ble.watch.controller.ResultCallback() {
                                @Override
                                public void onResult(int type, Object obj) {
                                    if (type == 1) {
                                        List<HTAlarm> alarms = (List<HTAlarm>) obj;
                                        // A null list is not treated as empty: it skips this
                                        // branch, deletes the old alarms and saves none.
                                        if (alarms != null && alarms.size() == 0) {
                                            refreshAlarms(1);
                                            return;
                                        }
                                        for (Alarm alarm : oldAlarms) {
                                            DataManager.getInstance().deleteAlarm(alarm.getAlarmId());
                                        }
                                        if (alarms != null) {
                                            for (HTAlarm htAlarm : alarms) {
                                                LogHelper.logLevel3("settings_log**", "run: label:" + htAlarm.getLabel()
                                                        + " --- type: " + 0 + " -- : " + htAlarm.getHour()
                                                        + " : " + htAlarm.getMinute() + " --- " + htAlarm.isEnabled()
                                                        + "  ---  " + htAlarm.getRepeat());

                                                // Turns the repeat bitmask into a 7-character
                                                // string: binary, left-padded with zeros, with the
                                                // first character kept and the rest reversed.
                                                // Example: repeat 5 gives "101", padded to
                                                // "0000101"; then '0' followed by characters 6 down
                                                // to 1 gives "0101000". A mask longer than seven
                                                // bits is not padded and keeps all its characters.
                                                StringBuilder builder = new StringBuilder();
                                                String alarmStr = Integer.toBinaryString(htAlarm.getRepeat());
                                                int length = alarmStr.length();
                                                for (int i = 0; i + length < 7; i++) {
                                                    alarmStr = "0" + alarmStr;
                                                }
                                                char[] chars = alarmStr.toCharArray();

                                                for (int i = 0; i < chars.length; i++) {
                                                    if (i == 0) {
                                                        builder.append(chars[i]);
                                                    } else {
                                                        builder.append(chars[chars.length - i]);
                                                    }
                                                }

                                                Alarm android_alarm = new Alarm(userId, deviceId,
                                                        "", 0L, 0,
                                                        htAlarm.isEnabled(), builder.toString(),
                                                        htAlarm.getLabel(), "", System.currentTimeMillis(),
                                                        System.currentTimeMillis(), 0L, 1);
                                                // Reminder time is stored in seconds of the day, so
                                                // 7:30 gives 7*3600 + 30*60 = 27000. toWatchAlarm
                                                // divides by 60 and sends 450 minutes.
                                                android_alarm.setReminderTime(htAlarm.getHour() * 60 * 60L + htAlarm.getMinute() * 60);
                                                DataManager.getInstance().saveAlarm(android_alarm);
                                            }

                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onResult(0, "");
                                        }
                                    }
                                }
                            });
                        }

                        if (callback != null) {
                            callback.onResult(1, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onResult(0, "");
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Start time of the current sync in milliseconds. It is 0 after setSyncMode, which makes
     * isSyncInProgress false.
     */
    public long syncStartTime = 0;

    /**
     * Mirror of syncAlarmsFromWatch for the type-1 list. It reads through readWatchAlarms, and
     * only when connected, with SDK type 4, while the SDK reports transferring. Saved alarms keep
     * the watch's own type from getType, where the other method fixes that argument at 1. The same
     * empty-list, null-list and callback rules apply.
     */
    public void syncAlarmsToWatch(ble.watch.controller.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (alarmLock) {
                    try {
                        String deviceId = BleController.getInstance().getDeviceId();
                        String userId = DataManager.getInstance().getCurrentUserId();
                        List<Alarm> oldAlarms = DataManager.getInstance().listAlarmsByTypeSorted(deviceId, 1);

                        if (isConnected() && AppContext.getInstance().getSdkType() == 4 && isTransferring()) {
                            AppContext.getInstance().getSdkImpl().readWatchAlarms(new ble.watch.controller.ResultCallback() {
                                @Override
                                public void onResult(int type, Object obj) {
                                    if (type == 1) {
                                        List<HTAlarm> alarms = (List<HTAlarm>) obj;
                                        if (alarms != null && alarms.size() == 0) {
                                            refreshAlarms(1);
                                            return;
                                        }
                                        for (Alarm alarm : oldAlarms) {
                                            DataManager.getInstance().deleteAlarm(alarm.getAlarmId());
                                        }
                                        if (alarms != null) {
                                            for (HTAlarm htAlarm : alarms) {
                                                LogHelper.logLevel3("settings_log**", "run: label:" + htAlarm.getLabel()
                                                        + " --- type:" + htAlarm.getType() +" -- : " + htAlarm.getHour()
                                                        + " : " + htAlarm.getMinute() + " --- " + htAlarm.isEnabled()
                                                        + "  ---  " + htAlarm.getRepeat());
                                                StringBuilder builder = new StringBuilder();
                                                String alarmStr = Integer.toBinaryString(htAlarm.getRepeat());
                                                int length = alarmStr.length();
                                                for (int i = 0; i + length < 7; i++) {
                                                    alarmStr = "0" + alarmStr;
                                                }
                                                char[] chars = alarmStr.toCharArray();

                                                for (int i = 0; i < chars.length; i++) {
                                                    if (i == 0) {
                                                        builder.append(chars[i]);
                                                    } else {
                                                        builder.append(chars[chars.length - i]);
                                                    }
                                                }

                                                Alarm android_alarm = new Alarm(userId, deviceId, "", 0L, 1,
                                                        htAlarm.isEnabled(), builder.toString(), htAlarm.getLabel(), "",
                                                        System.currentTimeMillis(), System.currentTimeMillis(),
                                                        0L, htAlarm.getType());
                                                android_alarm.setReminderTime(htAlarm.getHour() * 60 * 60L + htAlarm.getMinute() * 60);
                                                DataManager.getInstance().saveAlarm(android_alarm);
                                            }

                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onResult(0, "");
                                        }
                                    }
                                }
                            });
                        }
                        if (callback != null) {
                            callback.onResult(1, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onResult(0, "");
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * Loads the local alarms of the given type for the bound device, converts each with
     * toWatchAlarm and sends them: type 1 through setAlarms, any other type through
     * setWatchAlarms. Nothing is sent without a bound device, but an empty local list is still
     * sent.
     */
    public void refreshAlarms(int type) {
        Device device = DataManager.getInstance().getCurrentDevice();
        if (device != null) {
            List<Alarm> alarms = DataManager.getInstance().listAlarmsByTypeSorted(device.getDeviceId(), type);
            List<AlarmEntity2> alarm2s = new ArrayList<>();
            for (Alarm alarm : alarms) {
                alarm2s.add(toWatchAlarm(alarm));
            }

            if (type == 1) {
                AppContext.getInstance().getSdkImpl().setAlarms(alarm2s);
            } else {
                AppContext.getInstance().getSdkImpl().setWatchAlarms(alarm2s);
            }
        }
    }

    /**
     * Requests a battery read only when connected and the static manager exists.
     */
    public void refreshBatteryStatus(){
        if (isConnected()){
            if (watchManager !=null){
                watchManager.syncBattery();
            }
        }
    }

    /**
     * Same as refreshBatteryStatus, except that it zeroes the manager's last request time before
     * the call.
     */
    public void resetBatteryStatus(){
        if (isConnected()){
            if (watchManager !=null){
                watchManager.setLastRequestTime(0);
                watchManager.syncBattery();
            }
        }

    }

    /**
     * True when the active SDK type is 1 or the bound device's catalogue entry names SDK 1, and
     * false whenever no device is bound. isSdk2Device, isSdk3Device and isSdk5Device follow the
     * same rule with their numbers.
     */
    public boolean isSdk1Device() {
        if (hasBoundDevice()) {
            Device device = DataManager.getInstance().getCurrentDevice();
            if (device != null) {
                DeviceWebInfo webInfo = BleInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), device.getDeviceName());
                if (AppContext.getInstance().getSdkType() == 1 ||
                        (webInfo != null && webInfo.getSdkId() == 1)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Unlike the other type checks, returns true when no device is bound. In that state startSync,
     * applyTimeSetting, syncDeviceSettings and syncSkinConfig take their SDK-4 paths.
     */
    public boolean isSdk4Device() {
        if (hasBoundDevice()) {
            Device device = DataManager.getInstance().getCurrentDevice();
            if (device != null) {
                DeviceWebInfo webInfo = BleInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), device.getDeviceName());
                if (AppContext.getInstance().getSdkType() == 4 ||
                        (webInfo != null && webInfo.getSdkId() == 4)) {
                    return true;
                }
            }

        } else {
            return true;
        }

        return false;
    }

    public boolean isSdk5Device() {
        if (hasBoundDevice()) {
            Device device = DataManager.getInstance().getCurrentDevice();
            if (device != null) {
                DeviceWebInfo webInfo = BleInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), device.getDeviceName());
                if (AppContext.getInstance().getSdkType() == 5 ||
                        (webInfo != null && webInfo.getSdkId() == 5)) {
                    return true;
                }
            }

        }
        return false;
    }

    public boolean isSdk2Device() {
        if (hasBoundDevice()) {
            Device device = DataManager.getInstance().getCurrentDevice();
            if (device != null) {
                DeviceWebInfo webInfo = BleInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), device.getDeviceName());
                if (AppContext.getInstance().getSdkType() == 2 ||
                        (webInfo != null && webInfo.getSdkId() == 2)) {
                    return true;
                }
            }

        }
        return false;
    }

    public boolean isSdk3Device() {
        if (hasBoundDevice()) {
            Device device = DataManager.getInstance().getCurrentDevice();
            if (device != null) {
                DeviceWebInfo webInfo = BleInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), device.getDeviceName());
                if (AppContext.getInstance().getSdkType() == 3 ||
                        (webInfo != null && webInfo.getSdkId() == 3)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Zeroes the dial-command stamp so the next startSync is not blocked by isCmdSyncRecent.
     */
    public void resetSyncTime() {
        lastCmdTime = 0;
    }

    public void unpairDevice(ble.watch.controller.ResultCallback connectCallback) {
        syncSkinConfig(connectCallback);
    }

    /**
     * Clears the stored skin config and all four firmware flags, so the next connection repeats
     * the firmware check. On a connected SDK-4 watch, the watch is reset first and local state is
     * cleared in its callback, which reports (0, true). Otherwise local state is cleared at once
     * and (0, false) is reported. A null callback is allowed.
     */
    public void syncSkinConfig(ble.watch.controller.ResultCallback connectCallback) {
        SettingsStore.putString(HitFitApplication.getInstance(), "skin_config", "");
        pendingFirmware = null;
        firmwareMatched = false;
        versionFetched = false;
        firmwareUpdating = false;
        if (isSdk4Device() && isConnected()) {

            AppContext.getInstance().getSdkImpl().resetWatch((stateCode1, newdata) -> resetDeviceSettingsOnMainInternal(connectCallback, stateCode1, newdata));
        } else {
            resetDeviceSettings();
            if (connectCallback != null) {
                connectCallback.onResult(0, false);
            }
        }
    }

    /**
     * Zeroing syncStartTime ends the 30-second window at once, so a new startSync can run even if
     * the mode stays nonzero.
     */
    public void setSyncMode(int syncMode) {
        this.syncMode = syncMode;
        syncStartTime = 0;
    }

    /**
     * False when no manager exists; otherwise the manager's configured state.
     */
    public boolean isWatchReady() {
        if (watchManager != null) {
            return watchManager.isConfigured();
        }
        return false;
    }

    /**
     * Creates the manager when it is missing but, unlike getInstance, does not call updateBattery;
     * it fetches from the server instead, on every call.
     */
    public void initWatchManager() {
        if (watchManager == null) {
            watchManager = new BatteryManager();
        }

        watchManager.fetchBatteryFromServer();
    }

    public void releaseWatchManager() {
        if (watchManager != null) {
            watchManager.release();
        }
    }

    public void stopWatchManager() {
        if (watchManager != null) {
            watchManager.reset();
        }
    }

    /**
     * Set once the server answers fetchFirmwareInfo successfully. It blocks fetchDialUiInfo until
     * clearFirmwareState or syncSkinConfig resets it.
     */
    public boolean versionFetched = false;

    /**
     * False while a dial UI read or server request is pending, so overlapping fetchDialUiInfo
     * calls return early. It starts true, so the first check can run.
     */
    public boolean uiInfoReady = true;

    /**
     * Does nothing when the check already succeeded, a request is pending, or a firmware match or
     * update is recorded. Otherwise, on a new thread and only when connected with a catalogue
     * entry, it marks the request pending and asks the SDK for the dial UI info. The answer
     * arrives in handleDialUiInfo.
     */
    public void fetchDialUiInfo() {
        if (versionFetched || !uiInfoReady || firmwareUpdating || firmwareMatched) {
            return;
        }
        new Thread(new Runnable() {

            private void handleDialUiInfo(DeviceWebInfo webInfo, int resultCode, Object obj) {
                if (resultCode == 1) {
                    HTDialUIInfo uiInfo = (HTDialUIInfo) obj;
                    // Builds the UI version from the two-digit padded UI number, a dash and the
                    // serial. It stores the version and sends it to the server together with the
                    // catalogue entry.
                    String uiVersion = TimeUtils.padTwoDigitsLong(uiInfo.getUiNum()) + "-" + uiInfo.getUiSerial();
                    PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_UI_VERSION", uiVersion);
                    fetchFirmwareInfo(uiVersion, webInfo);
                } else {
                    // A failed read clears the pending flag here. After a success, the server's
                    // answer clears it, and versionFetched blocks repeats.
                    uiInfoReady = true;
                }
            }

            @Override
            public void run() {
                try {
                    if (BleController.getInstance().isConnected()) {
                        DeviceWebInfo webInfo = BleController.getInstance().getBoundWebInfo();
                        if (webInfo != null) {
                            uiInfoReady = false;
                            // The lambda captures the catalogue entry looked up here, so the
                            // answer is matched against that same entry.
                            registerDataCallback((resultCode, obj) -> handleDialUiInfo(webInfo, resultCode, obj));

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }


    /**
     * Asks the server for firmware info for the project and the given UI version, in the app
     * language. On success both flags are set, so no new check starts. The first entry's version
     * is compared with the watch version after an integer round trip, which drops leading zeros:
     * watch "0105" becomes "105" and matches a server "105". A match sets firmwareMatched, and an
     * entry of type 1 also fills pendingFirmware and sets firmwareUpdating. Placeholder is posted
     * for any non-empty list; a parse failure skips it silently.
     */
    public final void fetchFirmwareInfo(String oldVersion, DeviceWebInfo webInfo) {
        new BleApi().getFirmwareInfo2(webInfo.getProjectId(), oldVersion,
                LanguageUtils.getLanguageCode(), new app.http2.ApiRequester.ResultCallback() {
                    @Override
                    public <T> void onSuccess(final T bean) {
                        versionFetched = true;
                        uiInfoReady = true;
                        WatchFirmwareInfo2 watchFirmwareInfo = (WatchFirmwareInfo2) bean;
                        if (watchFirmwareInfo != null) {
                            try {
                                List<WatchFirmwareMessage2> list = watchFirmwareInfo.getData2();
                                if (list != null && list.size() > 0) {
                                    String webVersion = list.get(0).getFirmVer();
                                    // This local hides the oldVersion parameter. The comparison
                                    // uses the watch's reported firmware version, not the UI
                                    // version sent to the server.
                                    String oldVersion = getWatchVersion();
                                    if (webVersion != null) {
                                        if (webVersion.equals(String.valueOf(Integer.parseInt(oldVersion)))) {
                                            firmwareMatched = true;
                                            if (list.get(0).getType() == 1) {
                                                pendingFirmware  = new WatchFirmwareMessage();
                                                pendingFirmware.setUrl(list.get(0).getUrl());
                                                pendingFirmware.setMd5(list.get(0).getMd5());
                                                pendingFirmware.setMinVer(list.get(0).getFirmVer());
                                                pendingFirmware.setFinishType(list.get(0).getExecAfterCompletion());
                                                firmwareUpdating = true;
                                            }
                                        }
                                    }
                                    EventBus.getDefault().post(new Placeholder());
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public <T> void onError(T bean) {
                        // A failed request only clears the pending flag, so the next
                        // fetchDialUiInfo can try again.
                        uiInfoReady = true;
                        if (bean != null) {
                            Log.v("DEV_TEST", "bean =" + bean.toString());
                        }
                    }
                });

    }

    /**
     * Reads the cached weather list from preferences, copies each entry field by field into a
     * WeatherBean, logs the JSON and sends the list. No cache or an empty list sends nothing, and
     * send errors are printed.
     */
    public void syncWeather() {
        List<WeatherEntity> weatherEntities = (List<WeatherEntity>) PrefsHelper.getObject(HitFitApplication.getInstance(), "WEATHER_DATA");
        List<WeatherBean> weatherBeans = new ArrayList<>();
        if (weatherEntities != null) {
            for (WeatherEntity weatherEntity : weatherEntities) {
                WeatherBean weatherBean = new WeatherBean();
                weatherBean.setCity(weatherEntity.getCity());
                weatherBean.setCityId(weatherEntity.getCityId());
                weatherBean.setDate(weatherEntity.getDate());
                weatherBean.setMaxTemp(weatherEntity.getMaxTemp());
                weatherBean.setMinTemp(weatherEntity.getMinTemp());
                weatherBean.setNowTemp(weatherEntity.getNowTemp());
                weatherBean.setPress(weatherEntity.getPress());
                weatherBean.setWeatherCode(weatherEntity.getWeatherCode());
                weatherBean.setWeek(weatherEntity.getWeek());
                weatherBeans.add(weatherBean);
            }

            try {
                if (weatherBeans.size() > 0) {
                    app.log.LogHelper.getInstance().logAsync(LogDataType.WEATHER, "weather", "send " + new Gson().toJson(weatherBeans));
                    AppContext.getInstance().getSdkImpl().setWeather(weatherBeans);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the stored goal with its update time. Nothing is sent when no goal is stored.
     */
    public void syncGoalToWatch() {
        Goal goal = DataManager.getInstance().getCurrentGoal();
        if (goal != null) {
            AppContext.getInstance().getSdkImpl().setGoal(new ExerciseGoal(goal.getDayStep(), goal.getDayKcals(),
                    goal.getDayDistance(), goal.getUpdateTime()));
        }
    }

    /**
     * Reads the watch goal on a new thread, and pushes the phone goal when the watch returns none.
     * Otherwise the side with the later update time wins: a watch time of 2000 against a phone
     * time of 1000 overwrites steps, kcal, distance and time locally, saves the goal and posts
     * Padding. With no local goal, a default is built first and then compared. If the phone goal
     * is newer, nothing is pushed here.
     */
    public final void syncGoalFromWatch() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ExerciseGoal exerciseGoal = AppContext.getInstance().getSdkImpl().readGoal();
                Goal goal = DataManager.getInstance().getCurrentGoal();
                if (exerciseGoal == null) {
                    syncGoalToWatch();
                    return;
                } else {
                    LogHelper.logLevel3("TAG", "syncDeviceSetting: 1" + exerciseGoal.getUpdateTime() + " " + exerciseGoal.getStep());
                    if (goal == null) {
                        goal = new Goal(DataManager.getInstance().getCurrentUserId(), null, 1, 8000,
                                1260, 540, 0, 0, 0.0F, 0, 500000, 250000, 480);
                    }

                    if (exerciseGoal.getUpdateTime() > goal.getUpdateTime()) {
                        goal.setUpdateTime(exerciseGoal.getUpdateTime());
                        goal.setDayDistance(exerciseGoal.getDistance());
                        goal.setDayStep(exerciseGoal.getStep());
                        goal.setDayKcals(exerciseGoal.getKcal());
                        DataManager.getInstance().saveGoal(goal);
                        EventBus.getDefault().post(new Padding());
                    }
                }

            }
        });
        thread.start();
    }

    /**
     * Settings path used for non-SDK-4 devices. It picks the goal direction by the GOAL_WATCH
     * flag, then sends weather and the full applyDeviceSettings set when a helper exists.
     */
    public void syncDeviceSettings() {
        if (isSdk4Device() && FunctionFlags.isOtherFuncSupported(ModuleOtherType.GOAL_WATCH.value())) {
            Log.d("TAG", "syncDeviceSetting: 2");

            syncGoalFromWatch();
        } else {
            LogHelper.logLevel3("TAG", "syncDeviceSetting: 1");
            syncGoalToWatch();
        }
        DeviceHelper deviceHelper = buildGoalSettings();
        if (deviceHelper != null) {
            syncWeather();
            applyDeviceSettings(deviceHelper);
        }
    }

    /**
     * Used after pairing. It always pushes the phone goal, then weather and the full settings set.
     */
    public void syncAfterBand() {
        // 目标设置
        syncGoalToWatch();

        DeviceHelper deviceHelper = buildGoalSettings();
        if (deviceHelper != null) {
            syncWeather();
            applyDeviceSettings(deviceHelper);
        }
    }

    /**
     * Reference time for the 10-second check in checkBluetoothConnection.
     */
    public long lastConnectCheck;

    /**
     * When connected and the SDK needs a classic bond, scans the phone's bonded devices for one
     * whose lower-cased address equals the stored device id. If none matches, it asks the SDK to
     * bond with the remote device at the upper-cased id, ignoring any exception. On API level S
     * and later it first returns unless BLUETOOTH_CONNECT is granted, which checkSelfPermission
     * reports as 0.
     */
    public void checkBluetoothConnection() {

        if (!isConnected()) {
            return;
        }
        if (Math.abs(lastConnectCheck - System.currentTimeMillis()) > 10 * 1000) {
            if (AppContext.getInstance().getSdkImpl().needsClassicBond()) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(HitFitApplication.getInstance(),
                            "android.permission.BLUETOOTH_CONNECT") != 0) {
                        return;
                    }
                }
                Set<BluetoothDevice> bluetoothDevices = bluetoothAdapter.getBondedDevices();
                boolean isExit = false;
                for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
                    if (bluetoothDevice != null) {
                        String address = bluetoothDevice.getAddress();
                        if (address != null) {
                            address = address.toLowerCase();
                            if (address.equals(getInstance().getDeviceId())) {
                                isExit = true;
                            }
                        }

                    }
                }

                if (!isExit) {
                    Log.d("test", "checkClassBLEConnect: **** ");
                    try {
                        AppContext.getInstance().getSdkImpl().bondDevice(bluetoothAdapter.getRemoteDevice(getInstance().getDeviceId().toUpperCase()));
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Converts a stored alarm to the SDK form. Reminder time in seconds becomes minutes by integer
     * division, so 27030 s gives 450.
     */
    public final AlarmEntity2 toWatchAlarm(Alarm alarm) {
        AlarmEntity2 alarm2 = new AlarmEntity2();
        alarm2.setRepeat(alarm.getRepeat());
        alarm2.setReminderMinutes(alarm.getReminderTime() / 60);
        alarm2.setOpen(alarm.getStatus());
        alarm2.setMessage(alarm.getMessage());
        alarm2.setMessageType(alarm.getMessageType());
        alarm2.setUpdateTime(alarm.getUpdateTime());
        return alarm2;
    }

    public SportGoalManager getDataManager() {
        return dataManager;
    }

    /**
     * Sedentary adds the lunch-break flag to the usual interval, window and switch.
     */
    public void syncSedentary(SedentaryEntity entity) {
        AlarmEntity2 alarm = new AlarmEntity2();
        alarm.setInterval(entity.getInterval());
        alarm.setStartTime(entity.getStartTime());
        alarm.setEndTime(entity.getEndTime());
        alarm.setOpen(entity.isOpen());
        alarm.setLunchBreak(entity.isLunchBreak());
        AppContext.getInstance().getSdkImpl().setSedentary(alarm);
    }

    public void syncHandWash(HandWashEntity entity) {
        AlarmEntity2 alarm = new AlarmEntity2();
        alarm.setStartTime(entity.getStart());
        alarm.setEndTime(entity.getEnd());
        alarm.setOpen(entity.isOpen());
        alarm.setInterval(entity.getIntervals());
        AppContext.getInstance().getSdkImpl().setHandWash(alarm);
    }

    /**
     * Skips the call when not connected. setHeartRateEnabled below has no such check.
     */
    public void setLeftHandMode(boolean leftHandMode) {
        if (!isConnected()) {
            return;
        }
        AppContext.getInstance().getSdkImpl().setLeftHand(leftHandMode);
    }

    public void setHeartRateEnabled(boolean enabled) {
        AppContext.getInstance().getSdkImpl().setHeartRateMonitor(enabled);
    }

    public void clearWatchQueue() {
        AppContext.getInstance().getSdkImpl().clearQueue();
    }

    /**
     * Posts the mode to the goal manager's int value holder; no SDK call is made.
     */
    public void setWatchMode(int mode) {
        dataManager.getIntValues().postValue(mode);
    }

    /**
     * Saves the flag that isFirmwareOrDialUpdating reads, and stamps lastCmdTime so startSync is
     * suppressed for the next 15 seconds.
     */
    public void setDialUpdate(boolean dialUpdate) {
        PrefsHelper.putBoolean2(HitFitApplication.getInstance(), "DIAL_UPDATE", dialUpdate);
        lastCmdTime = System.currentTimeMillis();
    }

    public void setNotifyEnabled(boolean enabled) {
        AppContext.getInstance().setForeground2(enabled);
    }

    public void flushWatchData() {
        AppContext.getInstance().getSdkImpl().flush();
    }

    /**
     * Passes the callback to the SDK's dial UI read. fetchDialUiInfo expects result code 1 with an
     * HTDialUIInfo on success.
     */
    public void registerDataCallback(ble.watch.controller.ResultCallback callback) {

        AppContext.getInstance().getSdkImpl().readDialUiInfo(callback);
    }

    public void refreshDeviceTime() {
        applyTimeSetting();
    }

    /**
     * SDK-4 watches receive the phone time only when the time display follows the phone; other
     * SDKs always receive it.
     */
    public final void applyTimeSetting() {
        if (isSdk4Device()) {
            if (DeviceSettingsManager.getInstance().getSettingEntity().getTimeDisplayEntity().isActive()) {
                AppContext.getInstance().getSdkImpl().setTime();

            }
        } else {
            AppContext.getInstance().getSdkImpl().setTime();
        }
    }

    /**
     * Returns the catalogue entry id for a device name, or "0" when the name is unknown.
     */
    public String getDeviceIdFromSdk(String deviceName) {
        DeviceWebInfo deviceInfo = BleInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), deviceName);
        if (deviceInfo != null) {
            return deviceInfo.getId();
        }
        return "0";
    }

    /**
     * A locked time display sends its fixed start time instead of the phone time. Either way,
     * notification settings are sent next, and they also carry the time format.
     */
    public void syncTimeDisplay() {
        DeviceSettingEntity entity = DeviceSettingsManager.getInstance().getSettingEntity();
        TimerState timerState = entity.getTimeDisplayEntity();
        if (timerState.isLocked()) {
            AppContext.getInstance().getSdkImpl().setFixedTime(timerState.getStartTime());
        } else {
            AppContext.getInstance().getSdkImpl().setTime();
        }

        syncNotificationSettings(entity);
    }

    /**
     * When connected, deletes today's local steps and sleep and asks the SDK to resync today. Two
     * seconds later, on the main thread, it runs syncSkinConfig(null), which clears the firmware
     * flags and resets the device as described there. Exceptions are printed.
     */
    public void scheduleDailySync() {
        try {
            if (isConnected()) {
                syncDailyData();
                AppContext.getInstance().getSdkImpl().resyncToday();

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncSkinConfig(null);
                    }
                }, 2000);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the current user's daily-steps and sleep records for today, each together with its
     * segments. It returns when no user is stored, and missing records are skipped.
     */
    public void syncDailyData() {

        try {
            User user = DataManager.getInstance().getCurrentUser();
            if (user == null) {
                return;
            }
            DailySteps dailySteps = DataManager.getInstance().findDailySteps(user.getUserId(), TimeUtils.todayDateString());
            if (dailySteps != null) {
                DataManager.getInstance().deleteDailySteps(dailySteps);
                DataManager.getInstance().deleteDailyStepsSegments(dailySteps.getId());
            }
            Sleep sleep = DataManager.getInstance().findSleepByUserAndDate(user.getUserId(), TimeUtils.todayDateString());
            if (sleep != null) {
                DataManager.getInstance().deleteSleep(sleep);
                DataManager.getInstance().deleteSleepSegments(sleep.getSleepId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the same four flags that syncSkinConfig clears, without touching the skin config or
     * the device.
     */
    public void clearFirmwareState() {
        pendingFirmware = null;
        firmwareMatched = false;
        firmwareUpdating = false;
        versionFetched = false;
    }

    /**
     * Reconnects by the stored id, upper-cased, only when not connected and no firmware or dial
     * update flag is stored. Errors are printed.
     */
    public void reconnectDevice() {
        try {
            if (!isConnected() && !isFirmwareOrDialUpdating()) {
                LogHelper.logLevel3("vendor_dfu", "reConnectDevice: ");
                Device device = DataManager.getInstance().getCurrentDevice();
                if (device != null && device.getDeviceId() != null) {
                    app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, "reConnectDevice", device.getDeviceId().toUpperCase() + "");
                    AppContext.getInstance().getSdkImpl().reconnect(device.getDeviceId().toUpperCase());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int resolveConnectionType() {
        return getConnectionType();
    }

    /**
     * Recomputes on every call in priority order: connected gives 1, connecting 4, bound 2,
     * otherwise 3. A bound device that is connecting reports 4, not 2.
     */
    public int getConnectionType() {
        this.connectionType = 3;
        if (isConnected()) {
            connectionType = 1;
        } else if (isConnecting()) {
            connectionType = 4;
        } else if (hasBoundDevice()) {
            connectionType = 2;
        }
        return connectionType;
    }

    /**
     * Reads two persisted flags. A flag that stays true keeps reconnectDevice and needsReconnect
     * from acting until it is cleared.
     */
    public boolean isFirmwareOrDialUpdating() {
        return PrefsHelper.getBoolean2(HitFitApplication.getInstance(), "UPDATE_FIRMWARE", false)
                || PrefsHelper.getBoolean2(HitFitApplication.getInstance(), "DIAL_UPDATE", false);
    }

    /**
     * True only for a bound, idle device with no update in progress. The log line calls
     * getConnectionType separately, so the two calls can see different states.
     */
    public boolean needsReconnect() {
        LogHelper.logLevel3("vendor1", "run: " + getConnectionType() + " --- " + isFirmwareOrDialUpdating());
        return getConnectionType() == 2 && !isFirmwareOrDialUpdating();
    }

    /**
     * These static helpers forward to instance methods. Most share the target's name; the two
     * noted below do not.
     */
    public static void applyTimeSettingStatic(BleController controller) {
        controller.applyTimeSetting();
    }

    public static void cacheStatusBytesStatic(BleController controller) {
        controller.cacheStatusBytes();
    }

    public static void disconnectDeviceStatic(BleController controller) {
        controller.disconnectDevice();
    }

    public static void syncAlarmsStatic(BleController controller) {
        controller.syncAlarms();
    }

    /**
     * Calls fetchDeviceConfig, the watch configuration read, not syncDeviceSettings.
     */
    public static void syncDeviceSettingsStatic(BleController controller) {
        controller.fetchDeviceConfig();
    }

    public static DeviceHelper buildGoalSettingsStatic(BleController controller) {
        return controller.buildGoalSettings();
    }

    public static void syncGoalFromWatchStatic(BleController controller) {
        controller.syncGoalFromWatch();
    }

    /**
     * Calls syncUserUnits, the same step the refresh branch of startSync runs.
     */
    public static void syncAfterRefreshStatic(BleController controller) {
        controller.syncUserUnits();
    }

    public static void fetchFirmwareInfoStatic(BleController controller, String oldVersion, DeviceWebInfo webInfo) {
        controller.fetchFirmwareInfo(oldVersion, webInfo);
    }

    /**
     * Stores the SDK's status bytes only when none are stored yet, so the first value after a
     * reset is kept. saveStatusBytes overwrites them on every call, from a new thread.
     */
    public final void cacheStatusBytes() {
        try {
            if (PrefsHelper.getObject(HitFitApplication.getInstance(), PreferenceKeys.MY_PUSH_WATCH_POSITION_VALUE) == null) {
                List<Byte> statusBytes = AppContext.getInstance().getSdkImpl().getStatusBytes();
                if (statusBytes != null) {
                    PrefsHelper.putObject(HitFitApplication.getInstance(), PreferenceKeys.MY_PUSH_WATCH_POSITION_VALUE, statusBytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveStatusBytes() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Byte> statusBytes = AppContext.getInstance().getSdkImpl().getStatusBytes();
                if (statusBytes != null) {
                    PrefsHelper.putObject(HitFitApplication.getInstance(), PreferenceKeys.MY_PUSH_WATCH_POSITION_VALUE, statusBytes);
                }
            }
        }).start();
    }

    public final void disconnectDevice() {
        AppContext.getInstance().getSdkImpl().disconnect();
    }

    /**
     * Reads the watch configuration on a new thread. Without one, only the stored heart-rate
     * switch is pushed. Otherwise each present section replaces the matching local entity by a
     * Gson round trip. Units map true to 1 and false to 0, and left hand is the inverse of the
     * right-hand flag. The result is saved and announced with an ItemIndex event; absent sections
     * keep their local values.
     */
    public final void fetchDeviceConfig() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HTSettingConfig config = AppContext.getInstance().getSdkImpl().readSettingConfig();
                if (config == null) {
                    DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
                    setHeartRateEnabled(deviceSettingEntity.isHeartRateOpen());
                } else {
                    // Logging only. Both configs must be present because the log lines read from
                    // each.
                    if (config.getHealthConfig() != null && config.getNotDisturbConfig() != null) {
                        app.log.LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "heart rate switch: ", config.getHealthConfig().isEnable()
                                + " " + config.getNotDisturbConfig().isOpen());
                        LogHelper.logLevel3("settings_log", "run: heart rate switch " + config.getHealthConfig().isEnable()
                                + " " + config.getNotDisturbConfig().isOpen());
                        LogHelper.logLevel3("settings_log", "run: heart rate switch 1 " + config.getHealthConfig().getStart()
                                + " " + config.getHealthConfig().getEnd() + "  " + config.getHealthConfig().getInterval());
                    }

                    DeviceSettingEntity entity = DeviceSettingsManager.getInstance().getSettingEntity();
                    if (config.getDrinkConfig() != null) {
                        entity.setDrinkEntity(new Gson().fromJson(new Gson().toJson(config.getDrinkConfig()), DrinkEntity.class));
                    }
                    if (config.getSedentaryConfig() != null) {
                        entity.setSedentaryEntity(new Gson().fromJson(new Gson().toJson(config.getSedentaryConfig()), SedentaryEntity.class));
                    }
                    if (config.getNotDisturbConfig() != null) {
                        entity.setDisturbEntity(new Gson().fromJson(new Gson().toJson(config.getNotDisturbConfig()), NoDisturbEntity.class));
                    }
                    if (config.getFunctionConfig() != null) {
                        User user = DataManager.getInstance().getCurrentUser();
                        if (user != null) {
                            user.setTempUnit(config.getFunctionConfig().isTemperatureUnit() ? 1 : 0);
                            user.setMetricUnit(config.getFunctionConfig().isLengthUnit() ? 1 : 0);
                            DataManager.getInstance().saveUser(user);
                        }
                        entity.setLeftHand(!config.getFunctionConfig().isRightHand());
                    }
                    if (config.getHandWashingConfig() != null) {
                        entity.setHandWashEntity(new Gson().fromJson(new Gson().toJson(config.getHandWashingConfig()), HandWashEntity.class));
                    }
                    if (config.getHealthConfig() != null) {
                        entity.setHeartRateOpen(config.getHealthConfig().isEnable());
                    }
                    DeviceSettingsManager.getInstance().setSettingEntity(entity);
                    DeviceSettingsManager.getInstance().saveSettings();
                    EventBus.getDefault().post(new ItemIndex());
                }
            }
        });
        thread.start();
    }

    /**
     * Routes log messages from the server configuration to LogHelper at level 2.
     */
    public void registerLogListener() {
        ServerConfig.getInstance().setLogListener(new LogListener() {
            @Override
            public void onLog(String tag, String msg) {
                LogHelper.logLevel2(tag, msg);
            }
        });
    }
}
