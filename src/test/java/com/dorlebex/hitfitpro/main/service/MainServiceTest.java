package com.dorlebex.hitfitpro.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.ble.message.NotificationUpdate;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.side.setting.NotificationBarActivity;
import com.dorlebex.mobosmart.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.core.AppContext;
import app.data.DataManager;
import app.util.TimeUtils;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;
import standin.watch.StandInWatch;

/**
 * The main service as the app starts it: it shows the link state in its notice, and the events of
 * the watch it links reach the app's data (no other hand sets where they go).
 */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    private static final String ADDRESS = "C0:11:22:33:44:99";

    private final StandInWatch watch = new StandInWatch(ADDRESS, "FitWatch S1").switchOn();
    private MainService service;

    @After
    public void tearDown() {
        if (service != null) {
            service.timer.cancel();
            EventBus.getDefault().unregister(service);
        }
        AppContext.getInstance().getSdkImpl().flush();
        watch.switchOff();
    }

    private static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void theAppStartsTheServiceAndTheWatchsEventsReachTheData() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1).get();
        Notification notice = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.notification_disconnected), shadowOf(notice).getContentTitle());

        PrefsHelper.putString2(app, "CURRENT_USER_ID", "u1");
        PrefsHelper.putString2(app, "SKIN_CONFIG_JSON", "{}");
        User user = new User();
        user.setUserId("u1");
        DataManager.getInstance().saveUser(user);
        // the chosen watch, as the scan screen binds it
        AppContext.getInstance().getDeviceHelper().setMac(ADDRESS);
        AppContext.getInstance().getDeviceHelper().setUserId("u1");
        BleController.getInstance().startConnect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS));
        String yesterday = TimeUtils.formatMillis(System.currentTimeMillis() - 24 * 3600_000L, "yyyy-MM-dd");
        await("the synced day", () -> DataManager.getInstance().findSleepByUserAndDate("u1", yesterday) != null);
        DailySteps steps = DataManager.getInstance().findDailySteps("u1", yesterday);
        assertTrue(steps.getTotalSteps() > 0);

        EventBus.getDefault().post(new NotificationUpdate());
        notice = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(0x123);
        assertEquals(app.getString(R.string.notification_connected), shadowOf(notice).getContentTitle());
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The notification-bar switch: off stops the service for good, on starts it again. */
    @Test
    public void theNotificationBarSwitchStopsAndStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        shadow.clearStartedServices();
        NotificationBarActivity screen = Robolectric.buildActivity(NotificationBarActivity.class).setup().get();
        assertTrue(screen.switchBtn.isChecked());

        tap(screen.switchBtn);
        assertFalse(screen.switchBtn.isChecked());
        assertEquals(MainService.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
        assertNull(shadow.getNextStartedService());

        // a user's pause (the switch ignores a second tap within 400 ms)
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        tap(screen.switchBtn);
        assertEquals(MainService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
    }

    /** Back from the background (a second away) the service is started again; a change of screens is no return. */
    @Test
    public void aReturnFromTheBackgroundStartsTheServiceAgain() {
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        ActivityController<NotificationBarActivity> screen = Robolectric.buildActivity(NotificationBarActivity.class).setup();
        shadow.clearStartedServices();
        screen.pause();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        screen.resume();
        assertNull(shadow.getNextStartedService());

        screen.pause();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("com.dorlebex.app.background", shadow.getBroadcastIntents().get(shadow.getBroadcastIntents().size() - 1).getAction());
        screen.resume();
        assertEquals(MainService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
    }
}
