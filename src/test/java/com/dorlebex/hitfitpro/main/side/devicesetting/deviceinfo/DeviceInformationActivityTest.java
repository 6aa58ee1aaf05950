package com.dorlebex.hitfitpro.main.side.devicesetting.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorlebex.hitfitpro.main.side.devicesetting.WatchSession;
import com.dorlebex.hitfitpro.main.side.devicesetting.firmwareversion.FirmwareVersionActivity;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Job 5: the watch's name and address are shown, the firmware page opens, and unbinding resets the watch. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInformationActivityTest {

    private final WatchSession session = new WatchSession();

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void theWatchIsShownAndUnbound() {
        session.signIn().connect();
        assertNotNull(session.watch.getState().getBoundUser());
        DeviceInformationActivity screen = Robolectric.buildActivity(DeviceInformationActivity.class).setup().get();
        assertEquals("Device information", WatchSession.text(screen, R.id.tv_title));
        assertEquals("FitWatch S1", screen.bluetoothNameText.getText().toString());
        assertEquals(WatchSession.ADDRESS, screen.macAddressText.getText().toString());

        screen.firmwareVersionText.performClick();
        assertEquals(FirmwareVersionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.bandLayout.performClick();
        screen.unbindDialog.findViewById(R.id.tv_action).performClick();
        WatchSession.await("the watch reset", () -> session.watch.getState().getBoundUser() == null);
        WatchSession.await("the screen closed", screen::isFinishing);
    }
}
