/*
 * Tests do not disturb against a connected StandInWatch. The screen opens on 22:00 - 07:00, the
 * switch turns it on, a range of 23:00 to 06:30 is picked, and closing the screen saves it with a
 * Success toast. The test then waits for the watch's config 78 to enable the period and checks its
 * start and end.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.disturb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.mobosmart.R;
import com.pritezo.fitcloud.sdk.v2.model.config.FcDNDConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 8: do not disturb, switched on over a window past midnight, reaches the watch. */
@RunWith(RobolectricTestRunner.class)
public class NoDisturbActivityTest {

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
    public void aNightWindowReachesTheWatch() {
        Fixture.signIn();
        watch = Fixture.connect();
        ActivityController<NoDisturbActivity> controller = Robolectric.buildActivity(NoDisturbActivity.class).setup();
        NoDisturbActivity screen = controller.get();
        assertEquals("Do not disturb", Fixture.text(screen, R.id.tv_title));
        // This is the window shown before any change.
        assertEquals("22:00 - 07:00", screen.timeValueView.getText().toString());

        // The switch must be on for the window to be sent as enabled.
        Fixture.tap(screen.switchButton);
        screen.timeValueView.performClick();
        // 23:00 to 06:30
        Fixture.pickRange(46, 12);
        assertEquals("23:00 - 06:30", screen.timeValueView.getText().toString());
        // the screen saves as it closes
        controller.pause().stop().destroy();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        Fixture.await("the window on the watch", () -> new FcDNDConfig(watch.getState().getConfig(78)).isEnabledPeriodTime());
        FcDNDConfig onWatch = new FcDNDConfig(watch.getState().getConfig(78));
        // Start and end are in minutes from midnight: 23 × 60 = 1380 and 6 × 60 + 30 = 390, so the
        // end comes before the start and the window crosses midnight.
        assertEquals(1380, onWatch.getStart());
        assertEquals(390, onWatch.getEnd());
        // The window is a period, not all day.
        assertTrue(!onWatch.isEnabledAllDay());
    }
}
