package app.devicesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.guide.Flow;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.MainScreenTest;
import com.dorlebex.hitfitpro.main.side.FeedBackActivity;
import com.dorlebex.hitfitpro.main.side.SideActivity;
import com.dorlebex.hitfitpro.main.side.SideReportActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.deviceinfo.DeviceInformationActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.entity.ModuleType;
import com.dorlebex.hitfitpro.main.side.devicesetting.disturb.NoDisturbActivity;
import com.dorlebex.hitfitpro.main.skin.ChangeSkinShowActivity;
import com.dorlebex.hitfitpro.main.skin.PreviewActivity;
import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.mobosmart.R;
import com.pritezo.fitcloud.sdk.v2.model.config.FcHealthMonitorConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.devices.DeviceListAdapter;
import app.devices.item.WatchConfigItem;
import app.util.DialogHelper;
import app.util.TimeUtils;
import ble.watch.controller.BleController;
import devicesettings.DeviceSettingsManager;
import standin.StandInServer;
import standin.watch.StandInWatch;

/**
 * The personal tab in the skins packed with the app whose user preference asks for side panel
 * mode 2 and mode 3: the stand-in watch is bound, the user picks the skin on the main screen's
 * styles tab, and the main screen that opens in the new theme shows that mode's panel.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinModePanelsTest {

    /**
     * Static so that the static helpers and SkinModeOnePanelTest can reach the bound watch.
     */
    static StandInWatch watch;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    /** The end of the app's process: the link, and the skin state that the app holds in memory. */
    @After
    public void tearDown() {
        Fixture.close();
    }

    @Test
    public void modeTwoShowsTheCardPanel() {
        MainActivity main = wearSkin(2).get();
        PersonalHolder panel = (PersonalHolder) main.fourthPage.sidePanel;
        // the skin's second colour names the user; the panel sits in the main screen, without close
        assertEquals(Color.parseColor("#FFEB3B"), panel.nameText.getCurrentTextColor());
        assertEquals(View.GONE, panel.closeIcon.getVisibility());
        assertEquals("FitWatch S1", panel.deviceNameText.getText().toString());
        // the watch's level, shown by the server's battery rule for its project
        assertEquals(View.VISIBLE, panel.batteryView.getVisibility());
        // the watch's app entries: daily rank, game rank (for a bound watch), weekly report, feedback,
        // permissions, family, about us
        assertEquals(7, panel.appItems.size());
        Fixture.shown(panel.appList);
        shadowOf(main).clearNextStartedActivities();
        // Zeroed before each tap so that the 800 ms repeat guard does not drop it.
        TimeUtils.checkMillis = 0;
        // Position 3 is feedback, in the order listed above.
        panel.appList.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the skin has a device tab (function 6): the watch's row opens its information
        TimeUtils.checkMillis = 0;
        panel.deviceLayout.performClick();
        assertEquals(DeviceInformationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the side menu shows the same panel as a screen of its own, which its close button ends
        main.sideShow();
        SideActivity side = Robolectric.buildActivity(SideActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        PersonalHolder menu = (PersonalHolder) side.sidePanel;
        assertEquals(View.VISIBLE, menu.closeIcon.getVisibility());
        menu.closeIcon.performClick();
        assertTrue(side.isFinishing());
    }

    @Test
    public void modeThreeShowsTheWatchSettingsPanel() {
        ActivityController<MainActivity> controller = wearSkin(3);
        MainActivity main = controller.get();
        SidePanel2 panel = (SidePanel2) main.fourthPage.sidePanel;
        assertEquals(Color.parseColor("#6A1B9A"), panel.personalName.getCurrentTextColor());
        // the skin's side bar entry 1 puts the device icon on its colour
        assertNotNull(panel.deviceIcon.getBackground());
        // the watch's setting rows that its functions cover (the time display, 24, among them),
        // without the device information; five until the arrow opens them
        assertEquals(16, panel.deviceEntries.size());
        assertEquals(ModuleType.TIME_DISPLAY.value(), ((WatchConfigItem) panel.deviceEntries.get(0)).getIndex());
        // Collapsed, the panel shows 5 of the 16 rows; the arrow opens all of them and turns by
        // 180 degrees.
        assertEquals(5, panel.deviceAdapter.getItemCount());
        panel.expandArrow.performClick();
        assertEquals(16, panel.deviceAdapter.getItemCount());
        assertEquals(180f, panel.expandArrow.getRotation(), 0f);

        Fixture.shown(panel.deviceRecycler);
        shadowOf(main).clearNextStartedActivities();
        TimeUtils.checkMillis = 0;
        // Position 2 is do not disturb.
        panel.deviceRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(NoDisturbActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // back on the main screen the panel is built again, and the rows stay open as the arrow shows
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(16, panel.deviceAdapter.getItemCount());
        Fixture.shown(panel.appRecycler);
        TimeUtils.checkMillis = 0;
        // Position 2 of the app entries opens the weekly report.
        panel.appRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(SideReportActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // with the watch gone a setting row only says that the app reconnects
        watch.switchOff();
        Fixture.await("the disconnection", () -> !BleController.getInstance().isConnected());
        TimeUtils.checkMillis = 0;
        panel.deviceRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Reconnecting...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Mode 3's heart-rate switch: off applies at once; on asks first, and a cancel leaves it off
     * on the phone and the watch.
     */
    @Test
    public void modeThreeAsksBeforeHeartRateGoesOn() {
        MainActivity main = wearSkin(3).get();
        SidePanel2 panel = (SidePanel2) main.fourthPage.sidePanel;
        panel.expandArrow.performClick();
        Fixture.shown(panel.deviceRecycler);
        assertTrue(heartRateSwitch(panel).isChecked());
        Fixture.tap(heartRateSwitch(panel));
        assertEquals("Closed", ShadowToast.getTextOfLatestToast());
        // Turning off needs no confirmation; the test waits only for the asynchronous write to the
        // watch.
        Fixture.await("heart rate off on the watch", () -> !heartRateOnWatch());

        Fixture.tap(heartRateSwitch(panel));
        // Turning on shows a confirmation dialog first, and nothing is sent until its action is
        // tapped.
        assertEquals("Turn on heart rate monitoring on the watch?", Fixture.tip());
        DialogHelper.getInstance().commonDialog.findViewById(R.id.tv_cancel).performClick();
        Fixture.shown(panel.deviceRecycler);
        assertFalse(heartRateSwitch(panel).isChecked());
        // Cancel leaves the stored setting off as well as the switch.
        assertFalse(DeviceSettingsManager.getInstance().getSettingEntity().isHeartRateOpen());

        Fixture.tap(heartRateSwitch(panel));
        DialogHelper.getInstance().commonDialog.findViewById(R.id.tv_action).performClick();
        assertEquals("Opened", ShadowToast.getTextOfLatestToast());
        Fixture.await("heart rate on on the watch", () -> heartRateOnWatch());
    }

    private boolean heartRateOnWatch() {
        return new FcHealthMonitorConfig(watch.getState().getConfig(36)).isEnabled();
    }

    private static CustomSwitchButton heartRateSwitch(SidePanel2 panel) {
        for (int i = 0; i < panel.deviceEntries.size(); i++) {
            // Matched by module index, since positions depend on the watch's functions.
            if (((WatchConfigItem) panel.deviceEntries.get(i)).getIndex() == ModuleType.HEART_RATE_DETECTION.value()) {
                return ((ColorIconDeviceAdapter.ColorIconDeviceViewHolder) panel.deviceRecycler.findViewHolderForAdapterPosition(i)).switchView;
            }
        }
        throw new AssertionError("no heart-rate row");
    }

    /** The main screen, in the first skin, for a signed-in user with the watch bound. */
    static MainActivity withTheWatch() {
        MainScreenTest.signedIn();
        watch = Fixture.connect();
        // Fixture.connect did what the scan screen does once the watch is bound: the server's
        // battery rule, the level
        Fixture.await("the battery", () -> BleController.getInstance().getBatteryInfo().getPower() == 80);
        return Flow.launch();
    }

    /**
     * The bound watch, the skin of the given mode picked on the styles tab, and the personal tab of
     * the main screen that opens in its theme.
     */
    static ActivityController<MainActivity> wearSkin(int mode) {
        return wear(withTheWatch(), mode);
    }

    /** The skin of the given mode picked on the main screen's styles tab, and its personal tab. */
    static ActivityController<MainActivity> wear(MainActivity main, int mode) {
        // the styles tab lists the three skins packed with the app, in the order the watch names them
        Fixture.tab(main, 1).performClick();
        ShadowLooper.idleMainLooper();
        // One entry per mode, and mode n sits at position n - 1.
        assertEquals(3, main.firstPage.styleEntities.size());
        shadowOf(main).clearNextStartedActivities();
        TimeUtils.checkMillis = 0;
        main.firstPage.onItemClick(mode - 1);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TimeUtils.checkMillis = 0;
        preview.findViewById(R.id.tv_set_up).performClick();
        Intent change = shadowOf(preview).getNextStartedActivity();
        assertEquals(ChangeSkinShowActivity.class.getName(), change.getComponent().getClassName());
        ChangeSkinShowActivity changing = Robolectric.buildActivity(ChangeSkinShowActivity.class, change).setup().get();
        // Advances the looper by 1000 ms so that the skin change screen's delayed work runs and
        // starts the themed main screen.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        ActivityController<MainActivity> themed = Robolectric.buildActivity(MainActivity.class, shadowOf(changing).getNextStartedActivity()).setup();
        // the personal tab ("me")
        Fixture.tab(themed.get(), 3).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(themed.get().fourthPage.isVisible());
        return themed;
    }
}
