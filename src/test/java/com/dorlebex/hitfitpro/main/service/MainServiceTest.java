package com.dorlebex.hitfitpro.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;

import com.dorlebex.ble.message.NotificationUpdate;
import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.side.setting.NotificationBarActivity;
import com.dorlebex.mobosmart.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The main service as the app starts it: it shows the link state in its notice (that the events of
 * the watch it links reach the app's data: WatchLinkJourneyTest, where no other hand sets where they go).
 */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    @Test
    public void theAppStartsTheServiceAndItsNoticeShowsTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        MainService service = Fixture.startMainService();
        Notification notice = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.notification_disconnected), shadowOf(notice).getContentTitle());

        Fixture.signIn();
        Fixture.connect();

        EventBus.getDefault().post(new NotificationUpdate());
        notice = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(0x123);
        assertEquals(app.getString(R.string.notification_connected), shadowOf(notice).getContentTitle());
    }

    /** The notification-bar switch: off stops the service for good, on starts it again. */
    @Test
    public void theNotificationBarSwitchStopsAndStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        shadow.clearStartedServices();
        NotificationBarActivity screen = Robolectric.buildActivity(NotificationBarActivity.class).setup().get();
        assertTrue(screen.switchBtn.isChecked());

        Fixture.tap(screen.switchBtn);
        assertFalse(screen.switchBtn.isChecked());
        assertEquals(MainService.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
        assertNull(shadow.getNextStartedService());

        // a user's pause (the switch ignores a second tap within 400 ms)
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Fixture.tap(screen.switchBtn);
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
