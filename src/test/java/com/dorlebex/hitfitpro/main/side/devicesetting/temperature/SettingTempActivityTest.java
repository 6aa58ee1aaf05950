/*
 * Picks the top choice on the temperature-unit screen and saves, then checks the user record and,
 * once the screen has closed, the watch. Saving and sending happen at different points. Save
 * updates the user and finishes the screen, while destroying the screen sends the units to the
 * watch.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.temperature;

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

/** Job 13: Fahrenheit, chosen and saved, is kept with the user and reaches the watch. */
@RunWith(RobolectricTestRunner.class)
public class SettingTempActivityTest {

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
    public void fahrenheitReachesTheWatch() {
        Fixture.signIn();
        watch = Fixture.connect();
        ActivityController<SettingTempActivity> controller = Robolectric.buildActivity(SettingTempActivity.class).setup();
        SettingTempActivity screen = controller.get();
        assertEquals("Temperature unit", Fixture.text(screen, R.id.tv_title));
        // The bottom icon is shown, so the unit starts on the bottom choice and the top choice is
        // the change under test.
        assertTrue(screen.bottomSelectIcon.isShown());

        screen.topUnitView.performClick();
        screen.saveButton.performClick();
        assertTrue(screen.isFinishing());
        // Save stores 1 as the user's temperature unit before the screen closes.
        assertEquals(1, DataManager.getInstance().getCurrentUser().getTempUnit());
        // the screen sends the units to the watch as it closes
        controller.pause().stop().destroy();

        // Polls config 26 until its TEMPERATURE_UNIT flag is set.
        Fixture.await("the unit on the watch", () -> new FcFunctionConfig(watch.getState().getConfig(26)).isFlagEnabled(FcFunctionConfig.Flag.TEMPERATURE_UNIT));
    }
}
