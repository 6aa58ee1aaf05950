/*
 * Picks the bottom choice on the unit screen and saves, then checks the user record and, after the
 * screen is destroyed, the watch's length-unit flag. It mirrors the temperature test with the two
 * choices swapped.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.mobosmart.R;
import com.pritezo.fitcloud.sdk.v2.model.config.FcFunctionConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.data.DataManager;
import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 13: imperial units, chosen and saved, reach the watch as its length unit. */
@RunWith(RobolectricTestRunner.class)
public class SettingUnitActivityTest {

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
    public void imperialUnitsReachTheWatch() {
        Fixture.signIn();
        watch = Fixture.connect();
        ActivityController<SettingUnitActivity> controller = Robolectric.buildActivity(SettingUnitActivity.class).setup();
        SettingUnitActivity screen = controller.get();
        assertEquals("Unit of measure", Fixture.text(screen, R.id.tv_title));
        // The top icon is shown, so the unit starts on the top choice and tapping the bottom one
        // is a change.
        assertTrue(screen.topSelectIcon.isShown());

        screen.bottomUnitView.performClick();
        screen.saveButton.performClick();
        assertTrue(screen.isFinishing());
        // Save stores 1 as the user's metric unit.
        assertEquals(1, DataManager.getInstance().getCurrentUser().getMetricUnit());
        // Destroying the screen is what sends the units, so the await below comes after it.
        controller.pause().stop().destroy();

        Fixture.await("miles on the watch", () -> new FcFunctionConfig(watch.getState().getConfig(26)).isFlagEnabled(FcFunctionConfig.Flag.LENGTH_UNIT));
    }
}
