package app.devicesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.side.devicesetting.deviceinfo.DeviceInformationActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.entity.ModuleType;
import com.dorlebex.hitfitpro.personal.DeviceSettingActivity;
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

import java.util.ArrayList;
import java.util.List;

import app.devices.item.WatchConfigItem;
import ble.watch.controller.BleController;
import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 1: the settings tab shows the bound watch and lists what it supports; its heart-rate switch reaches the watch; with no watch a row only says so. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingFragmentTest {

    private StandInWatch watch;
    private ActivityController<DeviceSettingActivity> screen;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        Fixture.close();
    }

    private DeviceSettingFragment open() {
        screen = Robolectric.buildActivity(DeviceSettingActivity.class).setup();
        ShadowLooper.idleMainLooper();
        DeviceSettingFragment tab = (DeviceSettingFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The fixed 1080 by 10000 layout gives every row room to be bound, so rowOf() can get a
        // view holder for any listed module.
        tab.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        tab.recyclerView.layout(0, 0, 1080, 10000);
        return tab;
    }

    private static View rowOf(DeviceSettingFragment tab, ModuleType type) {
        for (int i = 0; i < tab.modules.size(); i++) {
            // Matches the item's index against the type's value, and relies on the modules list
            // and the adapter sharing positions.
            if (((WatchConfigItem) tab.modules.get(i)).getIndex() == type.value()) {
                return tab.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // A module missing from the list fails the test with its type named.
        throw new AssertionError(type + " is not listed");
    }

    @Test
    public void theWatchsSettingsAreListedAndHeartRateReachesIt() {
        Fixture.signIn();
        watch = Fixture.connect();
        DeviceSettingFragment tab = open();
        assertEquals("FitWatch S1", tab.deviceNameText.getText().toString());
        List<String> labels = new ArrayList<>();
        for (Object row : tab.modules) {
            labels.add(((WatchConfigItem) row).getLabel());
        }
        // The labels go into the failure message, so a missing one shows the whole list.
        assertTrue(labels.toString(), labels.contains("Heart rate") && labels.contains("Do not disturb") && labels.contains("Child lock"));

        // the project has heart-rate monitoring on; switched off, it is off on the watch at once
        LimitedDeviceAdapter.LimitedDeviceViewHolder heartRate = (LimitedDeviceAdapter.LimitedDeviceViewHolder)
                tab.recyclerView.getChildViewHolder(rowOf(tab, ModuleType.HEART_RATE_DETECTION));
        assertTrue(heartRate.switchView.isChecked());
        Fixture.tap(heartRate.switchView);
        // The tap shows the "Closed" toast at once, and the watch side is awaited next.
        assertEquals("Closed", ShadowToast.getTextOfLatestToast());
        Fixture.await("heart rate off on the watch", () -> !new FcHealthMonitorConfig(watch.getState().getConfig(36)).isEnabled());

        // the watch's card opens its information
        Fixture.pauseBeforeTap(800);
        tab.deviceLayout.performClick();
        // Tapping the card must start DeviceInformationActivity, and the shadow keeps the started
        // intent for checking.
        assertEquals(DeviceInformationActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowTappedWithNoWatchOnlySaysSo() {
        Fixture.signIn();
        watch = Fixture.connect();
        DeviceSettingFragment tab = open();
        watch.switchOff();
        // The tap waits until BleController sees the link down, so the row takes its no-watch
        // path.
        Fixture.await("the link down", () -> !BleController.getInstance().isConnected());
        rowOf(tab, ModuleType.DO_NOT_DISTURB).performClick();
        assertEquals("Reconnecting...", ShadowToast.getTextOfLatestToast());
        // No screen is started, only the toast.
        assertEquals(null, shadowOf(screen.get()).getNextStartedActivity());
    }
}
