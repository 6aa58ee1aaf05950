package com.dorlebex.hitfitpro.main.side.devicesetting.drinking;

import static org.junit.Assert.assertEquals;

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

import app.util.DialogHelper;
import devicesettings.DeviceSettingsManager;
import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 6: the drink reminder (the screen the settings list opens for this watch) reaches the watch. */
@RunWith(RobolectricTestRunner.class)
public class DrinkingWaterActivityTest {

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
    public void aReminderEveryNinetyMinutesReachesTheWatch() {
        Fixture.signIn();
        watch = Fixture.connect();
        ActivityController<DrinkingWaterActivity> controller = Robolectric.buildActivity(DrinkingWaterActivity.class).setup();
        DrinkingWaterActivity screen = controller.get();
        assertEquals("Drink water reminder", Fixture.text(screen, R.id.tv_title));
        assertEquals("08:00 - 22:00", screen.timeValueView.getText().toString());
        assertEquals("60min", screen.intervalsView.getText().toString());

        // The switch is tapped before the interval changes so that the reminder is enabled, which
        // the await below checks through index 0.
        Fixture.tap(screen.switchButton);
        screen.intervalsView.performClick();
        // Picking item 2 in the bottom dialog's picker makes the label read 90min; tv_action
        // confirms the pick.
        Fixture.pick(DialogHelper.getInstance().bottomDialog.findViewById(R.id.picker_view), 2);
        DialogHelper.getInstance().bottomDialog.findViewById(R.id.tv_action).performClick();
        assertEquals("90min", screen.intervalsView.getText().toString());
        // The config reaches the watch only after the screen closes, so the await comes after
        // destroy.
        controller.pause().stop().destroy();

        com.garmetor.wristband2.bean.WristbandConfig wc = com.garmetor.wristband2.WristbandApplication.getWristbandManager(app.core.AppContext.getInstance().getFcSdk()).getWristbandConfig();
        // Polls until index 0 of config 42 on the watch is 1; index 2 then holds the interval in
        // minutes.
        Fixture.await("the reminder on the watch", () -> watch.getState().getConfig(42)[0] == 1);
        assertEquals(90, watch.getState().getConfig(42)[2]);
    }

    @Test
    public void aWindowEndingBeforeItStartsIsNotSaved() {
        Fixture.signIn();
        ActivityController<DrinkingWaterActivity> controller = Robolectric.buildActivity(DrinkingWaterActivity.class).setup();
        DrinkingWaterActivity screen = controller.get();
        // with no watch bound, the reminder that the server's settings give every watch
        assertEquals("60min", screen.intervalsView.getText().toString());
        screen.timeValueView.performClick();
        Fixture.pickRange(40, 10);
        assertEquals("20:00 - 05:30", screen.timeValueView.getText().toString());
        screen.backView.performClick();
        controller.pause().stop().destroy();
        assertEquals("The end time must be later than the start time.", ShadowToast.getTextOfLatestToast());
        // 1320 minutes is 22:00, the end of the original 08:00 - 22:00 window, so the refused
        // 05:30 end was never stored.
        assertEquals(1320, DeviceSettingsManager.getInstance().getSettingEntity().getDrinkEntity().getEnd());
    }
}
