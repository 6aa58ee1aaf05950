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
import org.robolectric.RuntimeEnvironment;

import app.data.DataManager;
import app.device.config.HealthRecord;
import app.util2.PrefsHelper;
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
        assertNotNull(watch.getState().getBoundUser());
        DeviceInformationActivity screen = Robolectric.buildActivity(DeviceInformationActivity.class).setup().get();
        assertEquals("Device information", Fixture.text(screen, R.id.tv_title));
        assertEquals("FitWatch S1", screen.bluetoothNameText.getText().toString());
        assertEquals(Fixture.ADDRESS, screen.macAddressText.getText().toString());
        // the app version in the watch's device info
        assertEquals("00000003", screen.firmwareVersionText.getText().toString());

        screen.firmwareVersionText.performClick();
        assertEquals(FirmwareVersionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.bandLayout.performClick();
        screen.unbindDialog.findViewById(R.id.tv_action).performClick();
        Fixture.await("the watch reset", () -> watch.getState().getBoundUser() == null);
        Fixture.await("the screen closed", screen::isFinishing);
    }

    /** Whether the watch's settings, stored as a restart reads them, have it on the right wrist. */
    private static boolean keptOnTheRightWrist(String address) {
        DataManager.getInstance().daoSession.clear();
        return DataManager.getInstance().getDeviceConfig(address).getExtra().contains("\"leftHand\":false");
    }

    @Test
    public void aSecondWatchBoundInPlaceOfTheFirstKeepsTheSettingsReadFromIt() {
        Fixture.signIn();
        // both watches' settings as stored before, at their defaults (the left wrist), and brought
        // up to date on an earlier start
        String second = "C0:11:22:33:44:77";
        for (String address : new String[]{Fixture.ADDRESS, second}) {
            long id = DataManager.getInstance().saveDeviceConfig(new HealthRecord(address, Fixture.USER, "", "", "", "{}", 0L, 0L, 0L));
            PrefsHelper.putInt2(RuntimeEnvironment.getApplication(), "DEVICE_SETTING_VERSION" + id, 1);
        }
        watch = Fixture.connect();
        // each watch's own settings, read as the connection syncs: worn on the right wrist
        Fixture.await("the settings kept", () -> keptOnTheRightWrist(Fixture.ADDRESS));
        DeviceInformationActivity screen = Robolectric.buildActivity(DeviceInformationActivity.class).setup().get();
        screen.bandLayout.performClick();
        screen.unbindDialog.findViewById(R.id.tv_action).performClick();
        Fixture.await("the watch reset", () -> watch.getState().getBoundUser() == null);
        watch.switchOff();
        Fixture.connect(new StandInWatch(second, Fixture.NAME));
        Fixture.await("the second's settings kept", () -> keptOnTheRightWrist(second));
    }
}
