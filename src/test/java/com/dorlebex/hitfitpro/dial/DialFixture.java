package com.dorlebex.hitfitpro.dial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dorlebex.hitfitpro.common.entity.User;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.service.MainService;
import com.dorlebex.mobosmart.R;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.core.main.dial.DialFragment;
import app.core.AppContext;
import app.data.DataManager;
import app.http.ApiClient;
import app.util.AppInfo2;
import app.util.TimeUtils;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;
import standin.StandInServer;
import standin.watch.StandInWatch;

/**
 * What the dial screens stand on: the stand-in server (servers() from @BeforeClass), a signed-in user (server user 1), the
 * app's cached list of the watches it knows with the stand-in watch (project 4431) as a 240x280
 * square, and that watch found, bound and connected as the scan screen does it.
 */
public final class DialFixture {
    public static final String ADDRESS = "C0:11:22:33:44:99";
    public static final String NAME = "FitWatch S1";

    static MainService service;

    private DialFixture() {
    }

    /** Runs the app's main thread, its clock keeping pace with the real one, until the condition holds. */
    public static void await(String what, BooleanSupplier condition) {
        long start = System.currentTimeMillis();
        long ran = 0;
        while (!condition.getAsBoolean()) {
            long now = System.currentTimeMillis() - start;
            if (now > 30_000) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(Math.max(now - ran, 1), TimeUnit.MILLISECONDS);
            ran = Math.max(now, ran + 1);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The stand-in server, started before the app reads its hosts (a test's @BeforeClass). */
    public static void servers() throws java.io.IOException {
        StandInServer.ensureStarted();
    }

    /** The user and the watch list; no watch bound yet. */
    public static void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString2(app, "CURRENT_USER_ID", "u1");
        PrefsHelper.putString2(app, "SKIN_CONFIG_JSON", "{}");
        User user = new User();
        user.setUserId("u1");
        user.setLastName("Ann");
        DataManager.getInstance().saveUser(user);
        ApiClient.getInstance().setUserId("1", AppInfo2.getVersionName());
        PrefsHelper.saveData2File(app, "SAVE_BLE_MSG1", "{\"data\":{\"bles\":[{\"name\":\"FitWatch\",\"sdkId\":4}],"
                + "\"devices\":{\"4431\":{\"id\":7,\"scn\":{\"width\":240,\"height\":280},\"scnId\":4,\"sdkId\":4,\"uiId\":1,\"pjAddl\":[]}}}}");
    }

    /** Signs in, switches the stand-in watch on and binds and connects it. */
    public static StandInWatch connect() {
        signIn();
        StandInWatch watch = new StandInWatch(ADDRESS, NAME).switchOn();
        Application app = RuntimeEnvironment.getApplication();
        // the main service, as the app starts it: it takes the watch's events and starts pushes
        service = Robolectric.buildService(MainService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        List<BluetoothDevice> found = new CopyOnWriteArrayList<>();
        AppContext.getInstance().getBleScanner(app).setListener((rssi, device) -> found.add(device));
        AppContext.getInstance().getBleScanner(app).startScan(app);
        await("the scan", () -> found.stream().anyMatch(d -> ADDRESS.equals(d.getAddress())));
        AppContext.getInstance().getBleScanner(app).stopScan();
        AppContext.getInstance().getDeviceHelper().setMac(ADDRESS);
        AppContext.getInstance().getDeviceHelper().setDeviceName(NAME);
        AppContext.getInstance().getDeviceHelper().setUserId("u1");
        BleController.getInstance().startConnect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS));
        await("the bound watch", () -> BleController.getInstance().isConnected() && BleController.getInstance().getBoundWebInfo() != null);
        return watch;
    }

    /**
     * The main screen with its dial shop tab open (as the bottom bar opens it) once the shop's tags
     * are in. The app has been open a while, so the shop may be asked for again.
     */
    public static MainActivity openShop() {
        TimeUtils.checkMillis = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.clickPage(3);
        DialFragment shop = main.thirdPage;
        await("the shop's tags", () -> shop.tabLayout != null && shop.tabLayout.getChildCount() > 0
                && shop.tabPage != null && shop.tabPage.adapter != null);
        return main;
    }

    /** Taps face n of the open tab's first class; the intent of the screen that it opens. */
    public static Intent tapFace(MainActivity main, int n) {
        RecyclerView faces = shown(shown(main.thirdPage.tabPage.recyclerView).getChildAt(0).findViewById(R.id.rlv_dial));
        faces.getChildAt(n).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Lays a list out on a phone-sized area so that its rows exist. */
    public static <V extends View> V shown(V v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return v;
    }

    public static void disconnect(StandInWatch watch) {
        if (service != null) {
            service.timer.cancel();
            EventBus.getDefault().unregister(service);
            service = null;
        }
        AppContext.getInstance().getSdkImpl().flush();
        watch.switchOff();
    }
}
