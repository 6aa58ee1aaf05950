package ble.watch.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.TimeSettingActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.hitfitpro.common.entity.HeartRate;
import com.dorlebex.hitfitpro.main.service.entity.StepEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.catalog.TimerState;
import app.config.AppConfig;
import app.core.AppContext;
import app.core.sdk.DeviceCallback;
import app.data.DataManager;
import app.util2.PrefsHelper;
import devicesettings.DeviceSettingsManager;
import standin.watch.StandInWatch;

/**
 * The watch link as the app joins it, from its start: the scan finds the stand-in watch, the
 * controller binds and connects it, a sync hands the watch's records to the app's listener, and a
 * setting the app sends is stored by the watch and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkJourneyTest {

    private static final String ADDRESS = "C0:11:22:33:44:88";

    private final StandInWatch watch = new StandInWatch(ADDRESS, "FitWatch S1").switchOn();
    private final Map<Integer, List<String>> events = new ConcurrentHashMap<>();

    @After
    public void tearDown() {
        AppContext.getInstance().getSdkImpl().flush();
        watch.switchOff();
    }

    private static void await(String what, BooleanSupplier condition) {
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

    @Test
    public void theWatchIsFoundBoundSyncedAndSetUp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof HitFitApplication);
        assertNotNull(AppContext.getInstance().getFcSdk());
        PrefsHelper.putString2(app, "CURRENT_USER_ID", "u1");
        User user = new User();
        user.setUserId("u1");
        DataManager.getInstance().saveUser(user);
        AppContext.getInstance().setAppConfig(new AppConfig((code, json) ->
                events.computeIfAbsent(code, c -> new CopyOnWriteArrayList<>()).add(json)));

        List<BluetoothDevice> found = new CopyOnWriteArrayList<>();
        AppContext.getInstance().getBleScanner(app).setListener((rssi, device) -> found.add(device));
        AppContext.getInstance().getBleScanner(app).startScan(app);
        await("the scan", () -> found.stream().anyMatch(d -> ADDRESS.equals(d.getAddress())));
        AppContext.getInstance().getBleScanner(app).stopScan();

        // what the scan screen does with the chosen watch
        AppContext.getInstance().getDeviceHelper().setMac(ADDRESS);
        AppContext.getInstance().getDeviceHelper().setUserId("u1");
        BleController.getInstance().startConnect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS));
        await("the connection", () -> events.containsKey(32));
        DeviceCallback watchIo = AppContext.getInstance().getSdkImpl();
        assertEquals(2, watchIo.getConnectionState());
        assertTrue(BleController.getInstance().isConnected());
        assertEquals("2", watch.getState().getBoundUser());

        watchIo.startSync();
        await("the end of the sync", () -> events.containsKey(1));
        StepEntity day = new Gson().fromJson(events.get(4097).get(0), StepEntity.class);
        assertEquals(3 * (300 + 550 + 800 + 1050), day.getDailySteps().getTotalSteps());
        assertEquals("u1", day.getDailySteps().getUserId());
        List<HeartRate> rates = new Gson().fromJson(events.get(4098).get(0), new TypeToken<List<HeartRate>>() { }.getType());
        assertEquals(72, rates.size());
        assertTrue(events.containsKey(4100));
        assertEquals(0, watch.getState().pendingRecords(1));

        // the time screen: a fixed time on a 12-hour clock, sent when the screen closes
        TimerState timeDisplay = DeviceSettingsManager.getInstance().getSettingEntity().getTimeDisplayEntity();
        timeDisplay.setActive(false);
        timeDisplay.setLocked(true);
        timeDisplay.setLevel(0);
        Robolectric.buildActivity(TimeSettingActivity.class).setup().pause().stop().destroy();
        await("the time format on the watch", () -> (watch.getState().getConfig(26)[1] & 0x04) != 0);
        assertTrue(watchIo.readSettingConfig().getFunctionConfig().isHourStyle());
    }
}
