package app.devicesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dorlebex.hitfitpro.main.side.devicesetting.WatchSession;
import com.dorlebex.hitfitpro.main.side.devicesetting.deviceinfo.DeviceInformationActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.entity.ModuleType;
import com.dorlebex.hitfitpro.personal.DeviceSettingActivity;
import com.dorlebex.http.utils.skin.entity.SkinListEntity;
import com.dorlebex.http.utils.skin.entity.SkinListItemEntity;
import com.dorlebex.mobosmart.R;
import com.pritezo.fitcloud.sdk.v2.model.config.FcHealthMonitorConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.devices.item.WatchConfigItem;
import app.http2.ApiRequester.ResultCallback;
import app.skin.AutoSkinManager;
import app.skin.SkinDownloadManager;
import app.skin.SkinStyleManager;
import app.skin2.SkinApi;
import ble.watch.controller.BleController;
import standin.StandInServer;

/** Job 1: the settings tab shows the bound watch and lists what it supports; its heart-rate switch reaches the watch; with no watch a row only says so. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingFragmentTest {

    private final WatchSession session = new WatchSession();
    private ActivityController<DeviceSettingActivity> screen;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        session.close();
    }

    /** The server's skin, downloaded by the app's skin downloader and picked as the style (the tab's rows need a skin). */
    private static void pickServerSkin() {
        SkinListItemEntity[] item = new SkinListItemEntity[1];
        new SkinApi().loadSkinList(new ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                item[0] = ((SkinListEntity) data).getList().get(0);
            }

            @Override
            public <T> void onError(T err) {
            }
        });
        WatchSession.await("the skin list", () -> item[0] != null);
        AutoSkinManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        boolean[] done = new boolean[1];
        SkinDownloadManager.getInstance().setProgressListener(new SkinDownloadManager.ProgressListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int errorCode) {
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }
        });
        SkinDownloadManager.getInstance().enqueue(List.of(item[0]));
        WatchSession.await("the skin installed", () -> done[0]);
        new SkinStyleManager().applyStyleEntity(AutoSkinManager.getInstance().getStyleEntities().get(item[0].getMd5()));
    }

    private DeviceSettingFragment open() {
        screen = Robolectric.buildActivity(DeviceSettingActivity.class).setup();
        ShadowLooper.idleMainLooper();
        DeviceSettingFragment tab = (DeviceSettingFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
        tab.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        tab.recyclerView.layout(0, 0, 1080, 10000);
        return tab;
    }

    private static View rowOf(DeviceSettingFragment tab, ModuleType type) {
        for (int i = 0; i < tab.modules.size(); i++) {
            if (((WatchConfigItem) tab.modules.get(i)).getIndex() == type.value()) {
                return tab.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(type + " is not listed");
    }

    @Test
    public void theWatchsSettingsAreListedAndHeartRateReachesIt() {
        session.signIn().connect();
        pickServerSkin();
        DeviceSettingFragment tab = open();
        assertEquals("FitWatch S1", tab.deviceNameText.getText().toString());
        List<String> labels = new ArrayList<>();
        for (Object row : tab.modules) {
            labels.add(((WatchConfigItem) row).getLabel());
        }
        assertTrue(labels.toString(), labels.contains("Heart rate") && labels.contains("Do not disturb") && labels.contains("Child lock"));

        // the project has heart-rate monitoring on; switched off, it is off on the watch at once
        LimitedDeviceAdapter.LimitedDeviceViewHolder heartRate = (LimitedDeviceAdapter.LimitedDeviceViewHolder)
                tab.recyclerView.getChildViewHolder(rowOf(tab, ModuleType.HEART_RATE_DETECTION));
        assertTrue(heartRate.switchView.isChecked());
        WatchSession.tap(heartRate.switchView);
        assertEquals("Closed", ShadowToast.getTextOfLatestToast());
        WatchSession.await("heart rate off on the watch", () -> !new FcHealthMonitorConfig(session.watch.getState().getConfig(36)).isEnabled());

        // the watch's card opens its information
        tab.deviceLayout.performClick();
        assertEquals(DeviceInformationActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowTappedWithNoWatchOnlySaysSo() {
        session.signIn().connect();
        pickServerSkin();
        DeviceSettingFragment tab = open();
        session.watch.switchOff();
        WatchSession.await("the link down", () -> !BleController.getInstance().isConnected());
        rowOf(tab, ModuleType.DO_NOT_DISTURB).performClick();
        assertEquals("Reconnecting...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen.get()).getNextStartedActivity());
    }
}
