/*
 * Tests the raise-to-wake screen in two cases. With a watch bound, switching raise to wake off and
 * closing the screen must show Success, reach the watch and be stored in the settings entity.
 * Without a watch, a time window whose end comes before its start is refused at once. Both tests
 * start signed in, and each ends with Fixture.close.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.gesture;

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
import org.robolectric.shadows.ShadowToast;

import devicesettings.DeviceSettingsManager;
import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 4: raise to wake is read from the project's settings, changed, and stored by the watch. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGestureActivityTest {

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
    public void turningRaiseToWakeOffReachesTheWatch() {
        Fixture.signIn();
        watch = Fixture.connect();
        ActivityController<DeviceGestureActivity> controller = Robolectric.buildActivity(DeviceGestureActivity.class).setup();
        DeviceGestureActivity screen = controller.get();
        assertEquals("Gesture control", Fixture.text(screen, R.id.tv_title));
        assertTrue(screen.gestureSwitch.isChecked());
        assertEquals("All day", screen.timeSettingText.getText().toString());
        // Index 0 of the watch's config 45 starts at 1, matching the checked switch, so the later
        // change to 0 is the test's own doing.
        assertEquals(1, watch.getState().getConfig(45)[0]);

        Fixture.tap(screen.gestureSwitch);
        // the screen saves as it closes
        controller.pause().stop().destroy();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // The send to the watch is asynchronous and the toast appears first, so the test polls
        // until index 0 becomes 0.
        Fixture.await("raise to wake off on the watch", () -> watch.getState().getConfig(45)[0] == 0);
        assertFalse(DeviceSettingsManager.getInstance().getSettingEntity().isGestureControl());
    }

    @Test
    public void aWindowEndingBeforeItStartsIsRefused() {
        Fixture.signIn();
        DeviceGestureActivity screen = Robolectric.buildActivity(DeviceGestureActivity.class).setup().get();
        screen.timeSettingText.performClick();
        // 10:00 to 09:00
        Fixture.pickRange(20, 17);
        assertEquals("The end time must be later than the start time.", ShadowToast.getTextOfLatestToast());
        // Unlike the drink reminder, this screen refuses the window as soon as it is picked, so
        // the label stays at All day.
        assertEquals("All day", screen.timeSettingText.getText().toString());
    }
}
