/*
 * The app drives a watch through this interface: connection control, settings and reminders sent
 * to it, sync, and game and dial data read back. Six default methods only forward to an abstract
 * one, so an implementation supplies the abstract method and gets the alias for free. Reads that
 * take a ResultCallback answer through it rather than by return value.
 */
package app.core.sdk;

import android.bluetooth.BluetoothDevice;

import com.dorlebex.ble.entity.cmd.NotificationSwitch;
import com.dorlebex.ble.entity.cmd.WeatherBean;
import com.dorlebex.ble.sdk.ht.entity.GameRankEntity;
import com.dorlebex.ble.sdk.ht.entity.HTSettingConfig;

import app.wristband.core.data.model.AlarmEntity2;
import app.common.device.DeviceHelper;
import app.wristband.core.data.model.ExerciseGoal;
import app.wristband.core.data.model.MenstruationInfo;
import ble.watch.controller.ResultCallback;
import model.StringPair;

import java.util.List;

/**
 * The current watch, as AppContext.getSdkImpl() hands it out: one implementation for each watch
 * SDK. Callbacks report code 1 with the result, or 0 on failure.
 */
public interface DeviceCallback {

    String getName();

    String getFirmwareVersion();

    String getProjectId();

    int getRetryCount();

    void setRetryCount(int retryCount);

    void initSdk();

    void connect(BluetoothDevice device);

    void reconnect(String macAddress);

    /**
     * A MAC string goes through reconnect, not connect(BluetoothDevice).
     */
    default void connect(String macAddress) {
        reconnect(macAddress);
    }

    /**
     * Another name for reconnect by MAC address.
     */
    default void connectDevice(String macAddress) {
        reconnect(macAddress);
    }

    void bondDevice(BluetoothDevice device);

    void disconnect();

    void flush();

    /**
     * 2 connected, 1 connecting, 3 otherwise.
     */
    int getConnectionState();

    /**
     * Returns the same values as getConnectionState.
     */
    default int getConnectState() {
        return getConnectionState();
    }

    void notifyStateChanged(boolean connected);

    void notifyConnectionChange(boolean connected);

    void notifyFlagsChanged(boolean isSupportFindPhone, boolean isClearFeature);

    int[] parseErrorCodes(Throwable throwable);

    boolean isConnected();

    boolean isBusy();

    boolean isTransferring();

    boolean isDialPushSupported();

    boolean supportsContacts();

    boolean supportsOutlook();

    boolean supportsSocialApps();

    boolean needsClassicBond();

    void startSync();

    void resyncToday();

    void refreshConfig();

    /**
     * By default, coming to the foreground only refreshes the config; an implementation may
     * override it.
     */
    default void onForeground() {
        refreshConfig();
    }

    void setTime();

    void setFixedTime(long time);

    void sendMessage(int kind, Object... data);

    void setWeather(List<WeatherBean> weatherList);

    int getBatteryPower();

    void setAlarms(List<AlarmEntity2> list);

    void setWatchAlarms(List<AlarmEntity2> list);

    void readAlarms(ResultCallback callback);

    void readWatchAlarms(ResultCallback callback);

    void setAppAlarmMode(boolean isAllow);

    void setHandWash(AlarmEntity2 alarm);

    void setDrinkReminder(AlarmEntity2 alarm);

    void setNoDisturb(AlarmEntity2 alarm);

    void setSedentary(AlarmEntity2 alarm);

    void setGestureControl(boolean enabled, int start, int end);

    void setGesture(boolean enabled);

    void setGestureAndHeartRate(boolean gesture, boolean heartRate);

    void setHeartRateMonitor(boolean enable);

    void setLeftHand(boolean leftHand);

    void setUnits(boolean isFahrenheit, boolean isMile, boolean isLeft, int style);

    void setFunctionSwitches(NotificationSwitch notificationSwitch, boolean reserved, boolean isFahrenheit,
                             boolean isMile, boolean isLeft, int style, boolean isEmail);

    void applyUserInfo(DeviceHelper deviceHelper);

    void setGoal(ExerciseGoal goal);

    ExerciseGoal readGoal();

    void setMenstruation(MenstruationInfo info);

    /**
     * Forwards to setMenstruation unchanged.
     */
    default void saveMenstruationInfo(MenstruationInfo info) {
        setMenstruation(info);
    }

    void setGameLock(boolean enabled, String password, int start, int end);

    void setChildLock(boolean enabled, String password);

    void setIceContacts(String[] contacts);

    void setContactsList(List<StringPair> list);

    void setCameraActive(boolean enabled);

    void clearQueue();

    void sendGameRanks(List<GameRankEntity> ranks);

    void setCurrentGame(int gameType);

    /**
     * The answer comes through the callback; ColorNameMap treats code 1 with a List of HTGameSpace
     * as the spaces and anything else as an error.
     */
    void requestGameSpaces(ResultCallback callback);

    void readDialUiInfo(ResultCallback callback);

    List<Byte> getStatusBytes();

    /**
     * Returns the same list as getStatusBytes.
     */
    default List<Byte> getPositionValues() {
        return getStatusBytes();
    }

    HTSettingConfig readSettingConfig();

    void unbindAudioDevice2(ResultCallback callback);

    void resetWatch(ResultCallback callback);
}
