package com.dorlebex.hitfitpro.main.side.devicesetting.handwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.mobosmart.R;
import com.pritezo.fitcloud.sdk.v2.model.config.FcHandWashingReminderConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.util.DialogHelper;
import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 7: the hand-wash reminder, switched on at another interval, reaches the watch. */
@RunWith(RobolectricTestRunner.class)
public class HandWashActivityTest {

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
    public void aReminderEveryHourReachesTheWatch() {
        Fixture.signIn();
        watch = Fixture.connect();
        ActivityController<HandWashActivity> controller = Robolectric.buildActivity(HandWashActivity.class).setup();
        HandWashActivity screen = controller.get();
        assertEquals("Hand wash reminder", Fixture.text(screen, R.id.tv_title));
        // The defaults before any change: 08:00 to 22:00 every 120 minutes.
        assertEquals("08:00 - 22:00", screen.timeSettingText.getText().toString());
        assertEquals("120min", screen.intervalsText.getText().toString());

        Fixture.tap(screen.washSwitch);
        screen.intervalsText.performClick();
        // Picks index 1 in the interval picker; the screen is expected to show 60min once the
        // dialog's action is tapped.
        Fixture.pick(DialogHelper.getInstance().bottomDialog.findViewById(R.id.picker_view), 1);
        DialogHelper.getInstance().bottomDialog.findViewById(R.id.tv_action).performClick();
        assertEquals("60min", screen.intervalsText.getText().toString());
        // the screen saves as it closes
        controller.pause().stop().destroy();

        // The config is written only once the screen has closed, so the test waits for it.
        Fixture.await("the reminder on the watch", () -> watch.getState().getConfig(100) != null);
        FcHandWashingReminderConfig onWatch = new FcHandWashingReminderConfig(watch.getState().getConfig(100));
        assertTrue(onWatch.isEnabled());
        assertEquals(60, onWatch.getInterval());
        // Times are kept as minutes since midnight: 8 × 60 = 480 for 08:00 and 22 × 60 = 1320 for
        // 22:00.
        assertEquals(480, onWatch.getStart());
        assertEquals(1320, onWatch.getEnd());
    }

    @Test
    public void anEndBeforeTheStartIsRefusedAndTheOtherChangesKept() {
        Fixture.signIn();
        watch = Fixture.connect();
        ActivityController<HandWashActivity> controller = Robolectric.buildActivity(HandWashActivity.class).setup();
        HandWashActivity screen = controller.get();
        Fixture.tap(screen.washSwitch);
        screen.timeSettingText.performClick();
        // 20:00 to 05:30
        Fixture.pickRange(40, 10);
        assertEquals("The end time must be later than the start time.", ShadowToast.getTextOfLatestToast());
        // The refused range leaves the shown times as they were.
        assertEquals("08:00 - 22:00", screen.timeSettingText.getText().toString());
        controller.pause().stop().destroy();

        Fixture.await("the reminder on the watch", () -> watch.getState().getConfig(100) != null);
        FcHandWashingReminderConfig onWatch = new FcHandWashingReminderConfig(watch.getState().getConfig(100));
        // The switch tapped before the refusal still reaches the watch as enabled, with the
        // default times.
        assertTrue(onWatch.isEnabled());
        assertEquals(480, onWatch.getStart());
        assertEquals(1320, onWatch.getEnd());
    }
}
