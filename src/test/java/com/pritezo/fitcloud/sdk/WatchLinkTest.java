/*
 * Drives the SDK's FcConnector against a StandInWatch. Before each test, setUp switches on a new
 * watch and connects with bind true for user-1, and tearDown later closes the connector and
 * switches the watch off. Tests block on the connector's RxJava streams with timeouts and call
 * awaitConnected before anything else. They then check both what the SDK returns and the watch's
 * own state. Two tests close the setUp connector and connect again without binding, to see what
 * the watch kept or refused.
 */
package com.pritezo.fitcloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.pritezo.fitcloud.sdk.connector.FcConnectorError;
import com.pritezo.fitcloud.sdk.connector.FcConnectorState;
import com.pritezo.fitcloud.sdk.exception.FcAuthException;
import com.pritezo.fitcloud.sdk.v2.FcConnector;
import com.pritezo.fitcloud.sdk.v2.FcSDK;
import com.pritezo.fitcloud.sdk.v2.features.FcBuiltInFeatures;
import com.pritezo.fitcloud.sdk.v2.model.config.FcFunctionConfig;
import com.pritezo.fitcloud.sdk.v2.model.data.FcHeartRateData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSleepData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSleepItem;
import com.pritezo.fitcloud.sdk.v2.model.data.FcStepData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSyncData;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.watch.StandInWatch;
import standin.watch.WatchState;

/** The SDK against the stand-in watch, over the RxAndroidBle stand-in: connect, config, settings, sync. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchLinkTest {

    private static final String ADDRESS = "C0:11:22:33:44:55";

    private StandInWatch watch;
    private FcConnector connector;

    @Before
    public void setUp() {
        watch = new StandInWatch(ADDRESS, "FitWatch S1").switchOn();
        connector = connect("user-1", true);
    }

    @After
    public void tearDown() {
        connector.close();
        watch.switchOff();
    }

    /**
     * Each call builds a new SDK with strict test mode and fixed built-in features, then starts
     * the connection. Only the user and the bind flag vary; the other connect arguments are the
     * same in every test.
     */
    private FcConnector connect(String user, boolean bind) {
        Application app = RuntimeEnvironment.getApplication();
        // the built-in features and strict mode the app's SdkManager sets
        FcConnector c = new FcSDK.Builder(app).setTestStrictMode(true)
                .setBuiltInFeatures(new FcBuiltInFeatures(true, false, true, false, true, null, null, 0))
                .build().getConnector();
        c.connect(ADDRESS, user, bind, true, 30, 175f, 70f);
        return c;
    }

    /**
     * Waits at most 20 s for the first CONNECTED state. A timeout, or the stream ending without
     * CONNECTED, makes blockingGet throw and fails the test.
     */
    private static void awaitConnected(FcConnector c) {
        c.observerConnectorState().filter(s -> s == FcConnectorState.CONNECTED)
                .firstOrError().timeout(20, TimeUnit.SECONDS).blockingGet();
    }

    @Test
    public void connectBindsAndReadsTheWatchConfig() {
        awaitConnected(connector);
        // setUp connected with bind true, so the watch records user-1 as its bound user.
        assertEquals("user-1", watch.getState().getBoundUser());
        assertTrue(connector.configFeature().getDeviceInfo().isSupportFeature(282));
        assertFalse(connector.configFeature().getDeviceInfo().isSupportFeature(5));
        assertFalse(connector.configFeature().getDeviceInfo().isSimulated());
        assertEquals(80, connector.settingsFeature().requestBattery().blockingGet().getPercent());
    }

    @Test
    public void settingIsStoredByTheWatchAndReadBackOnTheNextConnection() {
        awaitConnected(connector);
        FcFunctionConfig before = connector.configFeature().getFunctionConfig();
        assertFalse(before.isFlagEnabled(FcFunctionConfig.Flag.TIME_FORMAT));
        // Starting the builder from a copy of the current bytes keeps every other flag as the
        // watch had it, so only TIME_FORMAT changes.
        FcFunctionConfig twelveHour = new FcFunctionConfig.Builder(before.copyBytes())
                .setFlagEnabled(FcFunctionConfig.Flag.TIME_FORMAT, true).create();
        // When time runs out, blockingAwait with a timeout returns false instead of throwing, so
        // the read-back on the next connection is what shows the write landed.
        connector.configFeature().setFunctionConfig(twelveHour).blockingAwait(10, TimeUnit.SECONDS);
        connector.close();

        // bind is false because user-1 is already bound. A flag still enabled after this fresh
        // connection shows that the watch kept it.
        FcConnector again = connect("user-1", false);
        try {
            awaitConnected(again);
            assertTrue(again.configFeature().getFunctionConfig().isFlagEnabled(FcFunctionConfig.Flag.TIME_FORMAT));
        } finally {
            again.close();
        }
    }

    @Test
    public void alarmsAreStoredAndReadBack() {
        awaitConnected(connector);
        FcAlarm alarm = new FcAlarm(3);
        alarm.setHour(6);
        alarm.setMinute(45);
        alarm.setRepeat(0x1F);
        alarm.setEnabled(true);
        alarm.setLabel("Run");
        connector.settingsFeature().setAlarms(Collections.singletonList(alarm)).blockingAwait(10, TimeUnit.SECONDS);
        List<FcAlarm> back = connector.settingsFeature().requestAlarms().timeout(10, TimeUnit.SECONDS).blockingGet();
        assertEquals(1, back.size());
        assertEquals(3, back.get(0).getId());
        assertEquals(6, back.get(0).getHour());
        assertEquals(45, back.get(0).getMinute());
        assertEquals(0x1F, back.get(0).getRepeat());
        assertEquals("Run", back.get(0).getLabel());
    }

    @Test
    public void syncBringsStepsSleepAndHeartRateAndEmptiesTheWatch() {
        awaitConnected(connector);
        // toList waits for the sync stream to complete, so the 60 s timeout covers the whole sync.
        // The loop reads items of type 1, 2 and 3 as steps, sleep and heart rate, and a later item
        // of a type replaces an earlier one.
        List<FcSyncData> synced = connector.dataFeature().syncData().toList().timeout(60, TimeUnit.SECONDS).blockingGet();
        List<FcStepData> steps = null;
        List<FcSleepData> sleep = null;
        List<FcHeartRateData> rates = null;
        for (FcSyncData d : synced) {
            if (d.getType() == 1) steps = d.toStep();
            if (d.getType() == 2) sleep = d.toSleep();
            if (d.getType() == 3) rates = d.toHeartRate();
        }
        assertNotNull(steps);
        assertEquals(12, steps.size());
        assertEquals(300, steps.get(0).getStep());
        assertEquals(0.21f, steps.get(0).getDistance(), 0.001f);
        assertEquals(3600_000L, steps.get(1).getTimestamp() - steps.get(0).getTimestamp());
        assertNotNull(sleep);
        assertEquals(1, sleep.size());
        List<FcSleepItem> night = sleep.get(0).getItems();
        assertEquals(FcSleepItem.STATUS_LIGHT, night.get(0).getStatus());
        assertEquals(FcSleepItem.STATUS_DEEP, night.get(night.size() - 1).getStatus());
        // The night spans 92 × 300,000 ms = 27,600,000 ms (460 minutes), from the start of its
        // first item to the end of its last.
        assertEquals(92 * 300_000L, night.get(night.size() - 1).getEndTime() - night.get(0).getStartTime());
        assertNotNull(rates);
        assertEquals(72, rates.size());
        assertEquals(62, rates.get(0).getHeartRate());
        // The sync must leave no step or heart-rate records on the watch. Pending sleep records
        // are not checked.
        assertEquals(0, watch.getState().pendingRecords(WatchState.TYPE_STEP));
        assertEquals(0, watch.getState().pendingRecords(WatchState.TYPE_HEART_RATE));
    }

    @Test
    public void loginOfAnotherUserIsRefusedWithoutRetrying() {
        awaitConnected(connector);
        connector.close();
        // user-1 stays bound on the watch while user-2 connects without binding.
        FcConnector stranger = connect("user-2", false);
        try {
            FcConnectorError error = stranger.observerConnectorError().firstOrError().timeout(20, TimeUnit.SECONDS).blockingGet();
            assertTrue(error.getThrowable() instanceof FcAuthException);
            assertFalse(error.getRetryContinue());
            assertEquals(FcConnectorState.DISCONNECTED, stranger.getConnectorState());
        } finally {
            stranger.close();
        }
    }
}
