package com.dorlebex.hitfitpro.main.side.devicesetting;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.AppContext;
import app.data.DataManager;
import app.device.info.BleInfoManager;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;
import standin.watch.StandInWatch;

/**
 * Test set-up for the device-setting screens: a signed-in user and the stand-in watch, found by
 * the app's scanner and bound through BleController as the scan screen does.
 */
final class WatchSession {
    static final String ADDRESS = "C0:11:22:33:44:88";
    static final String USER = "u1";

    final StandInWatch watch = new StandInWatch(ADDRESS, "FitWatch S1");

    /** Signs a user in (with no server account, so profile changes stay on the phone). */
    WatchSession signIn() {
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
    WatchSession connect() {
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
        return this;
    }

    void close() {
        AppContext.getInstance().getSdkImpl().flush();
        watch.switchOff();
    }

    static void await(String what, BooleanSupplier condition) {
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
