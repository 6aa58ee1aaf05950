/*
 * Drives WristbandManagerImpl over an FcSDK built in test strict mode, against a StandInWatch that
 * is switched on before each test and off after it, with the connector closed first. connect asks
 * the connector to connect and blocks until it reports CONNECTED, for at most 20 seconds. The
 * tests set function, drink-water, alarm and body settings through the manager. They read the
 * settings back from the manager and from the watch's stored state, and check that sending body
 * data leaves the connection as it was.
 */
package com.garmetor.wristband2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garmetor.wristband2.bean.WristbandAlarm;
import com.garmetor.wristband2.bean.WristbandConfig;
import com.garmetor.wristband2.bean.config.DrinkWaterConfig;
import com.garmetor.wristband2.bean.config.FunctionConfig;
import com.garmetor.wristband2.internal.WristbandManagerImpl;
import com.pritezo.fitcloud.sdk.connector.FcConnectorState;
import com.pritezo.fitcloud.sdk.v2.FcSDK;
import com.pritezo.fitcloud.sdk.v2.features.FcBuiltInFeatures;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.TestObserver;

import standin.watch.StandInWatch;

/** The older front end over the SDK, against the stand-in watch: what the app sets reaches the watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WristbandManagerTest {

    /**
     * The watch is created with this address and the connector connects to it, so the two must
     * match.
     */
    private static final String ADDRESS = "C0:11:22:33:44:66";

    private StandInWatch watch;
    private FcSDK sdk;
    private WristbandManager manager;

    @Before
    public void setUp() {
        // switchOn returns the watch, so the watch is made and switched on in one step.
        watch = new StandInWatch(ADDRESS, "FitWatch S1").switchOn();
        Application app = RuntimeEnvironment.getApplication();
        // A new SDK and a new manager are built for every test.
        sdk = new FcSDK.Builder(app).setTestStrictMode(true)
                .setBuiltInFeatures(new FcBuiltInFeatures(true, false, true, false, true, null, null, 0)).build();
        manager = new WristbandManagerImpl(sdk);
    }

    @After
    public void tearDown() {
        // The connector is closed before the watch is switched off.
        sdk.getConnector().close();
        watch.switchOff();
    }

    private void connect() {
        // The filter and firstOrError wait for the first CONNECTED state; if none comes within 20
        // seconds, the timeout makes blockingGet throw.
        sdk.getConnector().connect(ADDRESS, "2", true, true, 30, 175f, 70f);
        sdk.getConnector().observerConnectorState().filter(s -> s == FcConnectorState.CONNECTED)
                .firstOrError().timeout(20, TimeUnit.SECONDS).blockingGet();
    }

    @Test
    public void noConfigBeforeTheWatchWasRead() {
        // Without connect nothing has been read from the watch, so there is no config yet.
        assertFalse(manager.isConnected());
        assertNull(manager.getWristbandConfig());
    }

    @Test
    public void changedSettingsReachTheWatchAndKeepTheOthers() {
        connect();
        assertTrue(manager.isConnected());
        WristbandConfig config = manager.getWristbandConfig();
        assertNotNull(config);
        FunctionConfig function = config.getFunctionConfig();
        // Flag 0 starts on and flag 2 starts off; the test turns on flag 2 alone.
        assertTrue(function.isFlagEnable(0));
        assertFalse(function.isFlagEnable(2));
        function.setFlagEnable(2, true);
        // blockingAwait with a timeout returns false instead of failing when time runs out, so a
        // set that never finishes is caught by the checks further down.
        manager.setFunctionConfig(function).blockingAwait(10, TimeUnit.SECONDS);
        // The drink-water config is fetched from the manager again after the first set has
        // finished.
        DrinkWaterConfig drink = manager.getWristbandConfig().getDrinkWaterConfig();
        drink.setEnable(true);
        drink.setInterval(90);
        manager.setDrinkWaterConfig(drink).blockingAwait(10, TimeUnit.SECONDS);

        // the watch answers in order, so once it has answered the settings are stored
        WristbandConfig back = manager.requestWristbandConfig().timeout(10, TimeUnit.SECONDS).blockingGet();
        // bit 0 (right hand) kept, bit 2 (24-hour) set
        assertEquals(0x05, watch.getState().getConfig(26)[1]);
        // Config 42 holds the drink-water values: byte 0 is the enable flag, byte 2 the interval,
        // and bytes 3 and 4 a big-endian number that must be 540.
        byte[] stored = watch.getState().getConfig(42);
        assertEquals(1, stored[0]);
        assertEquals(90, stored[2]);
        // Each byte is masked with 0xFF to drop sign extension before the high byte is shifted;
        // for example 0x02 and 0x1C give 2 * 256 + 28 = 540.
        assertEquals(540, ((stored[3] & 0xFF) << 8) | (stored[4] & 0xFF));
        assertTrue(back.getFunctionConfig().isFlagEnable(2));
        assertTrue(back.getDrinkWaterConfig().isEnable());
        assertEquals(80, manager.requestBattery().timeout(10, TimeUnit.SECONDS).blockingGet().getPercentage());
    }

    @Test
    public void alarmsAndBodyDataKeepTheLogin() {
        connect();
        WristbandAlarm alarm = new WristbandAlarm();
        alarm.setAlarmId(1);
        alarm.setHour(7);
        alarm.setMinute(30);
        alarm.setRepeat(0x1F);
        alarm.setEnable(true);
        manager.setAlarmList(Collections.singletonList(alarm)).blockingAwait(10, TimeUnit.SECONDS);
        // The alarms are read back through the SDK's settings feature rather than the manager, so
        // the check covers what the watch holds.
        List<FcAlarm> back = sdk.getConnector().settingsFeature().requestAlarms().timeout(10, TimeUnit.SECONDS).blockingGet();
        assertEquals(1, back.size());
        assertEquals(7, back.get(0).getHour());
        assertEquals(0x1F, back.get(0).getRepeat());

        // the body data goes over the live link: it is neither dropped nor connected again
        TestObserver<FcConnectorState> states = sdk.getConnector().observerConnectorState().test();
        manager.setUserInfo(false, 41, 160f, 55f).blockingAwait(10, TimeUnit.SECONDS);
        // Polls the watch state every 50 ms; a missing setting, or one whose byte 1 is not yet 41,
        // maps to an empty array that the filter drops, until the first match or the 10-second
        // timeout.
        byte[] body = Observable.interval(50, TimeUnit.MILLISECONDS).map(i -> {
            byte[] b = watch.getState().getSetting(0x05);
            return b != null && b[1] == 41 ? b : new byte[0];
        }).filter(b -> b.length > 0).firstOrError().timeout(10, TimeUnit.SECONDS).blockingGet();
        // Byte 1 carries the age of 41 that was passed in, and the whole array must match byte for
        // byte.
        assertArrayEquals(new byte[]{0, 41, 0x06, 0x40, 0x02, 0x26}, body);
        // Exactly one value, CONNECTED, and no completion or error, means the link was neither
        // dropped nor rebuilt during the send.
        states.assertValuesOnly(FcConnectorState.CONNECTED);
        // The bound user is still "2", the id that connect passed.
        assertEquals("2", watch.getState().getBoundUser());
    }
}
