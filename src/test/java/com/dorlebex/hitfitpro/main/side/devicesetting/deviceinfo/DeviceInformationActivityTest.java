package com.dorlebex.hitfitpro.main.side.devicesetting.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.side.devicesetting.firmwareversion.FirmwareVersionActivity;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.watch.StandInWatch;

/**
 * Job 5: the watch's name, address and firmware version are shown, the firmware page opens, and
 * unbinding resets the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInformationActivityTest {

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
    public void theWatchIsShownAndUnbound() {
        Fixture.signIn();
        watch = Fixture.connect();
        // Connecting binds a user on the watch, and the unbind below must clear it.
        assertNotNull(watch.getState().getBoundUser());
        DeviceInformationActivity screen = Robolectric.buildActivity(DeviceInformationActivity.class).setup().get();
        assertEquals("Device information", Fixture.text(screen, R.id.tv_title));
        // The name and address come from the watch the fixture connects.
        assertEquals("FitWatch S1", screen.bluetoothNameText.getText().toString());
        assertEquals(Fixture.ADDRESS, screen.macAddressText.getText().toString());
        // the app version in the watch's device info
        assertEquals("00000003", screen.firmwareVersionText.getText().toString());

        // The version text itself opens the firmware page.
        screen.firmwareVersionText.performClick();
        assertEquals(FirmwareVersionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.bandLayout.performClick();
        // Unbinding goes through a confirm dialog.
        screen.unbindDialog.findViewById(R.id.tv_action).performClick();
        // The watch is reset first, and then the screen closes.
        Fixture.await("the watch reset", () -> watch.getState().getBoundUser() == null);
        Fixture.await("the screen closed", screen::isFinishing);
    }
}
