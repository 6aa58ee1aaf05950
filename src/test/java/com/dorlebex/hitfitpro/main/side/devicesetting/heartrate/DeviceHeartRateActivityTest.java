/*
 * Checks that the heart-rate switch changes the stored setting only through Save. The test reads
 * the stored value first, then opens the screen, toggles the switch and leaves with Back. It then
 * opens a fresh screen, toggles again and saves. Comparing against the value read at the start
 * keeps the test independent of whether monitoring begins on or off.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import devicesettings.DeviceSettingsManager;
import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 14: heart-rate monitoring, switched and saved, is kept in the watch's settings; back drops it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHeartRateActivityTest {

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
    public void aSavedSwitchIsKeptAndBackDropsIt() {
        Fixture.signIn();
        watch = Fixture.connect();
        boolean before = DeviceSettingsManager.getInstance().getSettingEntity().isHeartRateOpen();
        DeviceHeartRateActivity screen = Robolectric.buildActivity(DeviceHeartRateActivity.class).setup().get();
        assertEquals("Heart rate", Fixture.text(screen, R.id.tv_title));
        assertEquals(before, screen.switchButton.isChecked());

        Fixture.tap(screen.switchButton);
        screen.backBtn.performClick();
        // Back finishes without saving, so the stored value is still the one read at the start.
        assertEquals(before, DeviceSettingsManager.getInstance().getSettingEntity().isHeartRateOpen());

        screen = Robolectric.buildActivity(DeviceHeartRateActivity.class).setup().get();
        Fixture.tap(screen.switchButton);
        screen.saveBtn.performClick();
        assertTrue(screen.isFinishing());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // Save stores the flipped value, shows Success and finishes the screen.
        assertEquals(!before, DeviceSettingsManager.getInstance().getSettingEntity().isHeartRateOpen());
    }
}
