package com.dorlebex.hitfitpro.main.side.devicesetting.sedentary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.mobosmart.R;
import com.pritezo.fitcloud.sdk.v2.model.config.FcSedentaryConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ble.watch.controller.BleController;
import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 9: the sedentary reminder with its lunch break (the screen this watch's settings open) reaches the watch. */
@RunWith(RobolectricTestRunner.class)
public class SedentaryAlertActivityTest {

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
    public void theReminderAndItsLunchBreakReachTheWatch() {
        Fixture.signIn();
        watch = Fixture.connect();
        // the settings list opens this screen for a watch of none of the first three SDKs
        assertTrue(!BleController.getInstance().isSdk1Device() && !BleController.getInstance().isSdk2Device() && !BleController.getInstance().isSdk3Device());
        ActivityController<SedentaryAlertActivity> controller = Robolectric.buildActivity(SedentaryAlertActivity.class).setup();
        SedentaryAlertActivity screen = controller.get();
        assertEquals("Sedentary reminder", Fixture.text(screen, R.id.tv_title));
        assertEquals("09:00 - 18:00", screen.timeSettingView.getText().toString());

        Fixture.tap(screen.switchButton);
        Fixture.tap(screen.lunchSwitch);
        // The test expects Back, not a save button, to keep the changes; they reach the watch only
        // after the screen is destroyed.
        screen.backButton.performClick();
        controller.pause().stop().destroy();

        Fixture.await("the reminder on the watch", () -> new FcSedentaryConfig(watch.getState().getConfig(39)).isEnabled());
        FcSedentaryConfig onWatch = new FcSedentaryConfig(watch.getState().getConfig(39));
        // The lunch-break switch shows on the watch as the config's DND flag.
        assertTrue(onWatch.isDNDEnabled());
        // 540 and 1080 minutes are 09:00 and 18:00, the window shown on the screen, which the two
        // switches leave unchanged.
        assertEquals(540, onWatch.getStart());
        assertEquals(1080, onWatch.getEnd());
    }
}
