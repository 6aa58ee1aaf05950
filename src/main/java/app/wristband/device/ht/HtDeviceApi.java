/*
 * Declares what a wristband device client offers: reading battery, charging, firmware, MAC address
 * and connection, pairing and binding state; pushing settings such as locale, time format,
 * raise-to-wake, step goals, sedentary reminders, alarms, notification switches, message filters,
 * contacts and game rankings; and registering ResultCallback listeners for messages, calls, music,
 * games and incoming data. Callers can use isConnected, isReady and isSyncing to check the device
 * before sending commands. parseErrorCodes turns a failure into an int array of codes.
 */
package app.wristband.device.ht;

import android.bluetooth.BluetoothDevice;

import com.dorlebex.ble.entity.cmd.NotificationSwitch;
import com.dorlebex.ble.sdk.ht.entity.GameRankEntity;
import com.dorlebex.ble.sdk.ht.entity.HTSettingConfig;

import ble.watch.controller.ResultCallback;
import app.wristband.core.data.model.AlarmEntity2;
import app.wristband.core.data.model.ExerciseGoal;
import app.wristband.core.data.model.MenstruationInfo;

import model.StringPair;

import java.util.List;

public interface HtDeviceApi {

    boolean isSupportGame();

    int getBatteryLevel();

    boolean isCharging();

    boolean isBound();

    int getMtu();

    void setRaiseToWake(boolean enabled);

    void setLocale(boolean followSystem, String localeTag);

    void setTimeFormat(int format);

    void setMessageListener(ResultCallback listener);

    void setPhoneCallListener(ResultCallback listener);

    void setMusicListener(ResultCallback listener);

    void setNotificationSwitch(NotificationSwitch appStatus, boolean includePhone, boolean includeSms,
                               boolean followPhoneDnd, boolean vibration, int option, boolean timeSync);

    void setGameRanking(List<GameRankEntity> rankEntities);

    /**
     * Contacts come back as a flat list of raw bytes rather than parsed entries.
     */
    List<Byte> getRawContacts();

    ExerciseGoal getConnectState();

    void setGameListener(ResultCallback listener);

    void setDebugMode(boolean enabled);

    HTSettingConfig getSettingConfig();

    void setMessageFilters(String[] packageNames);

    void setGoalSteps(int step);

    void setSedentaryRemind(boolean enabled, boolean autoFilterSteps, boolean followDnd,
                            int minSteps);

    void setWriteCallback(MenstruationInfo callback);

    void sendAlarm(boolean enable, String time, int features, int timezoneOffset);

    void setCommandCallback(AlarmEntity2 callback);

    String getFirmwareVersion();

    String getMacAddress();

    void disconnect();

    boolean isConnected();

    boolean isReady();

    boolean isPaired();

    boolean isBluetoothOn();

    void setAutoConnect(boolean autoReconnect);

    boolean isSyncing();

    void setOnDataListener(ResultCallback listener);

    int[] parseErrorCodes(Throwable throwable);

    /**
     * Each contact is given as a StringPair of two strings.
     */
    void setContactsList(List<StringPair> contacts);

    void bindDevice(BluetoothDevice device);
}
