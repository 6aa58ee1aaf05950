package com.dorlebex.hitfitpro.main.side.devicesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.core.AppContext;
import app.core.sdk.DeviceCallback;
import devicesettings.DeviceSettingsManager;
import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 2: the time display is read, shown, changed and stored by the watch. */
@RunWith(RobolectricTestRunner.class)
public class TimeSettingActivityTest {

    private StandInWatch watch;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    @Test
    public void aFixedTwelveHourClockReachesTheWatch() {
        Fixture.signIn();
        watch = Fixture.connect();
        ActivityController<TimeSettingActivity> controller = Robolectric.buildActivity(TimeSettingActivity.class).setup();
        TimeSettingActivity screen = controller.get();
        assertEquals("Time setting", Fixture.text(screen, R.id.tv_title));
        assertTrue(screen.syncSwitch.isChecked());

        // the second switch fixes the time, so the format can be chosen
        Fixture.tap(screen.formatSwitch);
        assertTrue(screen.timeDisplay.isLocked());
        assertFalse(screen.syncSwitch.isChecked());
        screen.displayTitleView.performClick();
        ShadowLooper.idleMainLooper();
        // the format dialog: the bottom row (12 hour), then confirm
        app.util.DialogHelper.getInstance().bottomDialog.findViewById(R.id.tv_bottom).performClick();
        app.util.DialogHelper.getInstance().bottomDialog.findViewById(R.id.tv_action).performClick();
        assertEquals("12 hour", screen.displayValueView.getText().toString());

        Fixture.await("the time format on the watch", () -> (watch.getState().getConfig(26)[1] & 0x04) != 0);
        controller.pause().stop().destroy();
        assertEquals(0, DeviceSettingsManager.getInstance().getSettingEntity().getTimeDisplayEntity().getLevel());
        // and the app reads it back from the watch
        DeviceCallback watchIo = AppContext.getInstance().getSdkImpl();
        Fixture.await("the link", () -> watchIo.getConnectionState() == 2);
        assertTrue(watchIo.readSettingConfig().getFunctionConfig().isHourStyle());
    }
}
