package ble.watch.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.service.MainService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.catalog.TimerState;
import app.core.AppContext;
import app.data.DataManager;
import app.util.TimeUtils;
import app.util2.PrefsHelper;
import devicesettings.DeviceSettingsManager;
import standin.watch.StandInWatch;

/**
 * From the app's start: the scan finds the stand-in watch, the app binds and connects it, a sync
 * stores the watch's steps, sleep and heart rate, and the time display set on the watch is read
 * back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchJourneyTest {

    private static final String ADDRESS = "C0:11:22:33:44:77";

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
        user.setHeight(170);
        user.setWeight(65);
        DataManager.getInstance().saveUser(user);
        Robolectric.buildService(MainService.class).create();

        List<BluetoothDevice> found = new ArrayList<>();
        AppContext.getInstance().getBleScanner(app).setListener((rssi, device) -> found.add(device));
        AppContext.getInstance().getBleScanner(app).startScan(app);
        await("the scan", () -> found.stream().anyMatch(d -> ADDRESS.equals(d.getAddress())));
        AppContext.getInstance().getBleScanner(app).stopScan();

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        // what the scan screen does with the chosen watch
        AppContext.getInstance().getDeviceHelper().setMac(ADDRESS);
        AppContext.getInstance().getDeviceHelper().setDeviceName("FitWatch S1");
        AppContext.getInstance().getDeviceHelper().setUserId("u1");
        BleController.getInstance().startConnect(device);
        await("the bound watch", () -> {
            Device current = DataManager.getInstance().getCurrentDevice();
            return current != null && BleController.getInstance().isConnected();
        });
        assertEquals("2", watch.getState().getBoundUser());

        // the app syncs a few seconds after the watch connected
        String yesterday = TimeUtils.formatMillis(System.currentTimeMillis() - 24 * 3600_000L, "yyyy-MM-dd");
        await("the synced day", () -> {
            DailySteps steps = DataManager.getInstance().findDailySteps("u1", yesterday);
            return steps != null && steps.getTotalSteps() > 0
                    && DataManager.getInstance().findHeartRateOfDay("u1", yesterday) != null;
        });
        DailySteps steps = DataManager.getInstance().findDailySteps("u1", yesterday);
        assertEquals(3 * (300 + 550 + 800 + 1050), steps.getTotalSteps());
        Sleep sleep = DataManager.getInstance().findSleepByUserAndDate("u1", yesterday);
        assertNotNull(sleep);
        assertTrue(sleep.getDeepSleepTime() > 0 && sleep.getLightSleepTime() > 0);

        // the time display screen's choice: a fixed 12-hour clock
        TimerState timeDisplay = DeviceSettingsManager.getInstance().getSettingEntity().getTimeDisplayEntity();
        timeDisplay.setLocked(true);
        timeDisplay.setActive(false);
        timeDisplay.setLevel(0);
        BleController.getInstance().syncTimeDisplay();
        await("the time format on the watch", () -> (watch.getState().getConfig(26)[1] & 0x04) != 0);
        assertTrue(AppContext.getInstance().getSdkImpl().readSettingConfig().getFunctionConfig().isHourStyle());
    }
}
