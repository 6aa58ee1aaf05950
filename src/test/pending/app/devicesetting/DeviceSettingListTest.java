package app.devicesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorlebex.hitfitpro.main.side.devicesetting.WatchSession;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.devices.item.WatchConfigItem;
import app.util.DialogHelper;
import standin.StandInServer;

/**
 * Held here until the watch has a skin in runs: the tab lists its rows only once the skin set-up
 * has installed a skin with a user preference for the watch (SkinManager.getEntityByProjectId).
 * Job 1: the settings tab lists what the watch supports, and its heart-rate switch reaches the watch. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingListTest {

    private final WatchSession session = new WatchSession();

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private static DeviceSettingFragment open() {
        DeviceSettingActivity host = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        DeviceSettingFragment tab = (DeviceSettingFragment) host.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        tab.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        tab.recyclerView.layout(0, 0, 1080, 10000);
        return tab;
    }

    private static int rowOf(DeviceSettingFragment tab, ModuleType type) {
        for (int i = 0; i < tab.modules.size(); i++) {
            if (((WatchConfigItem) tab.modules.get(i)).getIndex() == type.value()) {
                return i;
            }
        }
        throw new AssertionError(type + " is not listed");
    }

    @Test
    public void theWatchsSettingsAreListedAndHeartRateReachesIt() {
        session.signIn().connect();
        DeviceSettingFragment tab = open();
        assertEquals("FitWatch S1", tab.deviceNameText.getText().toString());
        List<String> labels = new ArrayList<>();
        for (Object row : tab.modules) {
            labels.add(((WatchConfigItem) row).getLabel());
        }
        assertTrue(labels.toString(), labels.contains("Heart rate") && labels.contains("Do not disturb") && labels.contains("Child lock"));

        // switching heart rate on asks first; the watch gets it once confirmed
        LimitedDeviceAdapter.LimitedDeviceViewHolder row = (LimitedDeviceAdapter.LimitedDeviceViewHolder)
                tab.recyclerView.findViewHolderForAdapterPosition(rowOf(tab, ModuleType.HEART_RATE_DETECTION));
        WatchSession.tap(row.switchView);
        DialogHelper.getInstance().commonDialog.findViewById(R.id.tv_action).performClick();
        assertEquals("Opened", ShadowToast.getTextOfLatestToast());
        WatchSession.await("heart rate on the watch", () -> new FcHealthMonitorConfig(session.watch.getState().getConfig(36)).isEnabled());
    }

    @Test
    public void aRowTappedWithNoWatchOnlySaysSo() {
        session.signIn().connect();
        DeviceSettingFragment tab = open();
        session.watch.switchOff();
        WatchSession.await("the link down", () -> !ble.watch.controller.BleController.getInstance().isConnected());
        tab.recyclerView.findViewHolderForAdapterPosition(rowOf(tab, ModuleType.DO_NOT_DISTURB)).itemView.performClick();
        assertEquals("Reconnecting...", ShadowToast.getTextOfLatestToast());
    }
}
