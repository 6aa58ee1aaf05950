package app.devicesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dorlebex.hitfitpro.main.side.devicesetting.WatchSession;
import com.dorlebex.hitfitpro.main.side.devicesetting.deviceinfo.DeviceInformationActivity;
import com.dorlebex.hitfitpro.personal.DeviceSettingActivity;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** Job 1: the settings tab shows the bound watch, and its card opens the watch's information. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingFragmentTest {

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
    public void theBoundWatchIsShownAndItsCardOpensItsInformation() {
        session.signIn().connect();
        DeviceSettingActivity host = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        DeviceSettingFragment tab = (DeviceSettingFragment) host.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertEquals("FitWatch S1", tab.deviceNameText.getText().toString());

        tab.deviceLayout.performClick();
        assertEquals(DeviceInformationActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
