package com.dorlebex.hitfitpro.main.side.devicesetting;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.mobosmart.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.AppContext;
import app.core.SdkManager;
import app.wristband.core.device.ht.client.SdkClient;
import com.garmetor.wristband2.WristbandApplication;
import app.data.DataManager;
import app.device.info.BleInfoManager;
import app.util.DialogHelper;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;
import devicesettings.DeviceSettingsManager;
import standin.watch.StandInWatch;

/**
 * Test set-up for the device-setting screens: a signed-in user and the stand-in watch, found by
 * the app's scanner and bound through BleController as the scan screen does.
 */
public final class WatchSession {
    public static final String ADDRESS = "C0:11:22:33:44:88";
    public static final String USER = "u1";

    public final StandInWatch watch = new StandInWatch(ADDRESS, "FitWatch S1");

    /** Signs a user in (with no server account, so profile changes stay on the phone). */
    public WatchSession signIn() {
        Application app = RuntimeEnvironment.getApplication();
        // the app's settings from the server, as the scan screen loads them
        BleInfoManager.getInstance().loadAppInfo(app);
        await("the app info", () -> !PrefsHelper.readData2String(app, "SAVE_BLE_MSG1", "").isEmpty());
        PrefsHelper.putString2(app, "CURRENT_USER_ID", USER);
        User user = new User();
        user.setUserId(USER);
        user.setHeight(170);
        user.setWeight(65);
        user.setMetricUnit(2);
        user.setTempUnit(2);
        DataManager.getInstance().saveUser(user);
        return this;
    }

    /** Puts the watch in range, lets the app find it and bind it, and waits for the connection. */
    public WatchSession connect() {
        Application app = RuntimeEnvironment.getApplication();
        watch.switchOn();
        List<BluetoothDevice> found = new ArrayList<>();
        AppContext.getInstance().getBleScanner(app).setListener((rssi, device) -> found.add(device));
        AppContext.getInstance().getBleScanner(app).startScan(app);
        await("the scan", () -> found.stream().anyMatch(d -> ADDRESS.equals(d.getAddress())));
        AppContext.getInstance().getBleScanner(app).stopScan();
        AppContext.getInstance().getDeviceHelper().setMac(ADDRESS);
        AppContext.getInstance().getDeviceHelper().setDeviceName("FitWatch S1");
        AppContext.getInstance().getDeviceHelper().setUserId(USER);
        // the binding the scan screen stores for the chosen watch
        DataManager.getInstance().saveDevice(new Device(ADDRESS, USER, "FitWatch S1", "DemoBand", "", true, null, null, "", 0, 0, 0));
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        BleController.getInstance().startConnect(device);
        await("the connection", () -> BleController.getInstance().isConnected());
        // the settings are sent only once the app has read the watch's own
        await("the watch's settings", () -> WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig() != null);
        // the watch's project on the bound device, as the sync manager stores it on connection
        Device bound = DataManager.getInstance().getCurrentDevice();
        bound.setProjectId(AppContext.getInstance().getSdkImpl().getProjectId());
        DataManager.getInstance().saveDevice(bound);
        DeviceSettingsManager.getInstance().refreshSettings();
        return this;
    }

    /**
     * Takes the watch away and closes the app's link. Robolectric starts the app afresh for each
     * test, but the app's singletons live on in the test JVM; the ones that hold the link and the
     * watch's settings are dropped here, as the end of the app's process would drop them.
     */
    public void close() {
        // the app's dialogs close with the screens that showed them
        DialogHelper.getInstance().dismissAll();
        watch.switchOff();
        AppContext.getInstance().getSdkImpl().flush();
        forget(AppContext.class, "instance");
        forget(SdkManager.class, "instance");
        forget(SdkClient.class, "instance");
        forget(WristbandApplication.class, "INSTANCE");
        forget(BleController.class, "instance");
        forget(DeviceSettingsManager.class, "instance");
        forget(BleInfoManager.class, "instance");
    }

    private static void forget(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap on a view that reacts to touches (the settings switches). */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A scroll of a picker to the value, as the user's finger makes it (the listener hears it). */
    public static void pick(NumberPicker picker, int value) {
        try {
            Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            set.setAccessible(true);
            set.invoke(picker, value, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks start and end in the two-column picker of the open bottom dialog and confirms. */
    public static void pickRange(int startIndex, int endIndex) {
        Dialog dialog = DialogHelper.getInstance().bottomDialog;
        pick(dialog.findViewById(R.id.picker_view_left), startIndex);
        pick(dialog.findViewById(R.id.picker_view_right), endIndex);
        dialog.findViewById(R.id.tv_action).performClick();
    }

    /** The text of the app's tip dialog on screen, or null when none is showing. */
    public static String tipText() {
        Dialog dialog = DialogHelper.getInstance().commonDialog;
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.tv_tipMessageMain)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
