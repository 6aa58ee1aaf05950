package ble.watch.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.TimeSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.catalog.TimerState;
import app.config.AppConfig;
import app.core.AppContext;
import app.core.sdk.DeviceCallback;
import app.data.DataManager;
import app.dial.dfu.SleepDataSyncManager;
import app.util.TimeUtils;
import app.util2.PrefsHelper;
import devicesettings.DeviceSettingsManager;
import standin.watch.StandInWatch;

/**
 * The watch as the app joins it, from its start: the scan finds the stand-in watch, the controller
 * binds and connects it, the sync the app starts stores the watch's steps, sleep and heart rate,
 * and the time screen's setting is stored by the watch and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkJourneyTest {

    private static final String ADDRESS = "C0:11:22:33:44:88";

    private final StandInWatch watch = new StandInWatch(ADDRESS, "FitWatch S1").switchOn();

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
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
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
        // the theme config the app keeps from its server (none of its watch settings)
        PrefsHelper.putString2(app, "SKIN_CONFIG_JSON", "{}");
        User user = new User();
        user.setUserId("u1");
        DataManager.getInstance().saveUser(user);
        // what the main service hands the watch's events to
        AppContext.getInstance().setAppConfig(new AppConfig((code, json) -> SleepDataSyncManager.getInstance().parseServiceData(code, json)));

        List<BluetoothDevice> found = new CopyOnWriteArrayList<>();
        AppContext.getInstance().getBleScanner(app).setListener((rssi, device) -> found.add(device));
        AppContext.getInstance().getBleScanner(app).startScan(app);
        await("the scan", () -> found.stream().anyMatch(d -> ADDRESS.equals(d.getAddress())));
        AppContext.getInstance().getBleScanner(app).stopScan();

        // what the scan screen does with the chosen watch
        AppContext.getInstance().getDeviceHelper().setMac(ADDRESS);
        AppContext.getInstance().getDeviceHelper().setUserId("u1");
        BleController.getInstance().startConnect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS));
        await("the bound watch", () -> {
            Device device = DataManager.getInstance().getCurrentDevice();
            return device != null && ADDRESS.equals(device.getDeviceId());
        });
        DeviceCallback watchIo = AppContext.getInstance().getSdkImpl();
        assertEquals(2, watchIo.getConnectionState());
        assertEquals("2", watch.getState().getBoundUser());

        // the app syncs a few seconds after the watch connected
        String yesterday = TimeUtils.formatMillis(System.currentTimeMillis() - 24 * 3600_000L, "yyyy-MM-dd");
        await("the synced day", () -> DataManager.getInstance().findHeartRateOfDay("u1", yesterday) != null
                && DataManager.getInstance().findSleepByUserAndDate("u1", yesterday) != null);
        DailySteps steps = DataManager.getInstance().findDailySteps("u1", yesterday);
        assertEquals(3 * (300 + 550 + 800 + 1050), steps.getTotalSteps());
        Sleep sleep = DataManager.getInstance().findSleepByUserAndDate("u1", yesterday);
        assertTrue(sleep.getDeepSleepTime() > 0 && sleep.getLightSleepTime() > 0);
        assertEquals(0, watch.getState().pendingRecords(1));

        // the time screen: a fixed time on a 12-hour clock, sent when the screen closes
        TimerState timeDisplay = DeviceSettingsManager.getInstance().getSettingEntity().getTimeDisplayEntity();
        timeDisplay.setActive(false);
        timeDisplay.setLocked(true);
        timeDisplay.setLevel(0);
        Robolectric.buildActivity(TimeSettingActivity.class).setup().pause().stop().destroy();
        await("the time format on the watch", () -> (watch.getState().getConfig(26)[1] & 0x04) != 0);
        assertEquals(2, watchIo.getConnectionState());
        assertTrue(watchIo.readSettingConfig().getFunctionConfig().isHourStyle());
    }
}
