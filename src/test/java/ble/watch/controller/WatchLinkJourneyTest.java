package ble.watch.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppContext;
import app.core.sdk.DeviceCallback;
import app.data.DataManager;
import app.util.TimeUtils;
import standin.StandInServer;
import standin.watch.StandInWatch;

/**
 * The watch as the app joins it, from its start: the scan finds the stand-in watch, the controller
 * binds and connects it, and the sync the app starts stores the watch's steps, sleep and heart rate,
 * handed on by the main service as the app starts it
 * (the time screen's setting, stored by the watch and read back: TimeSettingActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkJourneyTest {

    @BeforeClass
    public static void server() throws Exception {
        // The server is started once for the class, before Robolectric creates the Application
        // that reads its hosts.
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        // Dropping the app's singletons makes the next test start from a fresh app.
        Fixture.close();
    }

    @Test
    public void theWatchIsFoundBoundAndSynced() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric created the Application class named in the manifest.
        assertTrue(app instanceof HitFitApplication);
        assertNotNull(AppContext.getInstance().getFcSdk());
        Fixture.signIn();
        // the scan finds the watch, and the controller binds it as the scan screen asks
        StandInWatch watch = Fixture.connect();
        assertEquals(Fixture.ADDRESS, DataManager.getInstance().getCurrentDevice().getDeviceId());
        DeviceCallback watchIo = AppContext.getInstance().getSdkImpl();
        assertEquals(2, watchIo.getConnectionState());
        assertEquals("2", watch.getState().getBoundUser());

        // the app syncs a few seconds after the watch connected
        String yesterday = TimeUtils.formatMillis(System.currentTimeMillis() - 24 * 3600_000L, "yyyy-MM-dd");
        // The sync starts some seconds after the connection. await moves the main thread's clock
        // with real time, so the sync's delayed start comes due here.
        Fixture.await("the synced day", () -> DataManager.getInstance().findHeartRateOfDay("u1", yesterday) != null
                && DataManager.getInstance().findSleepByUserAndDate("u1", yesterday) != null);
        DailySteps steps = DataManager.getInstance().findDailySteps("u1", yesterday);
        // 3 × (300 + 550 + 800 + 1050) = 3 × 2700 = 8100 steps.
        assertEquals(3 * (300 + 550 + 800 + 1050), steps.getTotalSteps());
        Sleep sleep = DataManager.getInstance().findSleepByUserAndDate("u1", yesterday);
        assertTrue(sleep.getDeepSleepTime() > 0 && sleep.getLightSleepTime() > 0);
        assertEquals(0, watch.getState().pendingRecords(1));
    }
}
