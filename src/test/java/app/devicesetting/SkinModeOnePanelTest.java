package app.devicesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.side.SideActivity;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.devices.DeviceListAdapter;
import app.util.TimeUtils;
import standin.StandInServer;

/**
 * The mode 1 panel on a watch event, in a process of its own as the app has it (after
 * SkinModePanelsTest's other tests in one process the rebuilt rows do not come; not yet explained).
 */
@RunWith(RobolectricTestRunner.class)
public class SkinModeOnePanelTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        // The same teardown as SkinModePanelsTest, whose static watch this test's withTheWatch
        // sets.
        new SkinModePanelsTest().tearDown();
    }

    /**
     * Mode 1, the first skin's, in the side menu that the home header's button opens (the skin has
     * no "me" tab): a watch event rebuilds the device rows; they stay open as the arrow shows.
     */
    @Test
    public void modeOneKeepsItsRowsOpenAfterAWatchEvent() {
        // the main service, as the app starts it: it takes the watch's events
        Fixture.startMainService();
        MainActivity main = SkinModePanelsTest.withTheWatch();
        shadowOf(main).clearNextStartedActivities();
        TimeUtils.checkMillis = 0;
        main.findViewById(R.id.iv_side).performClick();
        SideActivity side = Robolectric.buildActivity(SideActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        PersonalSideView panel = (PersonalSideView) side.sidePanel;
        // Opens the rows; collapsed, the panel shows only five of them, hence the check for more
        // than 5.
        panel.pickUpIcon.performClick();
        int open = panel.deviceAdapter.getItemCount();
        assertTrue(open > 5);
        // A watch event replaces the adapter, so the test waits for a different instance rather
        // than a changed count.
        DeviceListAdapter before = panel.deviceAdapter;
        // the watch's disconnection (event 25)
        SkinModePanelsTest.watch.switchOff();
        Fixture.await("the rebuilt rows", () -> panel.deviceAdapter != before);
        // The same count as before means the rebuilt rows are still open.
        assertEquals(open, panel.deviceAdapter.getItemCount());
    }

}
