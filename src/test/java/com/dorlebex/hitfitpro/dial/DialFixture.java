package com.dorlebex.hitfitpro.dial;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dorlebex.hitfitpro.common.entity.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import app.core.AppContext;
import app.data.DataManager;
import app.dial.dfu.SleepDataSyncManager;
import app.http.ApiClient;
import app.util.AppInfo2;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;
import standin.StandInServer;
import standin.watch.StandInWatch;

/**
 * What the dial screens stand on: the stand-in server (servers() from @BeforeClass), a signed-in user (server user 1), the
 * app's cached list of the watches it knows with the stand-in watch (project 4431) as a 240x280
 * square, and that watch found, bound and connected as the scan screen does it.
 */
public final class DialFixture {
    public static final String ADDRESS = "C0:11:22:33:44:99";
    public static final String NAME = "FitWatch S1";

    private DialFixture() {
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The stand-in server, started before the app reads its hosts (a test's @BeforeClass). */
    public static void servers() throws java.io.IOException {
        StandInServer.ensureStarted();
    }

    /** The user and the watch list; no watch bound yet. */
    public static void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString2(app, "CURRENT_USER_ID", "u1");
        PrefsHelper.putString2(app, "SKIN_CONFIG_JSON", "{}");
        User user = new User();
        user.setUserId("u1");
        user.setLastName("Ann");
        DataManager.getInstance().saveUser(user);
        ApiClient.getInstance().setUserId("1", AppInfo2.getVersionName());
        PrefsHelper.saveData2File(app, "SAVE_BLE_MSG1", "{\"data\":{\"bles\":[{\"name\":\"FitWatch\",\"sdkId\":4}],"
                + "\"devices\":{\"4431\":{\"id\":7,\"scn\":{\"width\":240,\"height\":280},\"scnId\":4,\"sdkId\":4,\"uiId\":1,\"pjAddl\":[]}}}}");
    }

    /** Signs in, switches the stand-in watch on and binds and connects it. */
    public static StandInWatch connect() {
        signIn();
        StandInWatch watch = new StandInWatch(ADDRESS, NAME).switchOn();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().setAppConfig(new AppConfig((code, json) -> SleepDataSyncManager.getInstance().parseServiceData(code, json)));
        List<BluetoothDevice> found = new CopyOnWriteArrayList<>();
        AppContext.getInstance().getBleScanner(app).setListener((rssi, device) -> found.add(device));
        AppContext.getInstance().getBleScanner(app).startScan(app);
        await("the scan", () -> found.stream().anyMatch(d -> ADDRESS.equals(d.getAddress())));
        AppContext.getInstance().getBleScanner(app).stopScan();
        AppContext.getInstance().getDeviceHelper().setMac(ADDRESS);
        AppContext.getInstance().getDeviceHelper().setDeviceName(NAME);
        AppContext.getInstance().getDeviceHelper().setUserId("u1");
        BleController.getInstance().startConnect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS));
        await("the bound watch", () -> BleController.getInstance().isConnected() && BleController.getInstance().getBoundWebInfo() != null);
        return watch;
    }

    public static void disconnect(StandInWatch watch) {
        AppContext.getInstance().getSdkImpl().flush();
        watch.switchOff();
    }
}
