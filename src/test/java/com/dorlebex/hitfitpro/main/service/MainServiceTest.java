package com.dorlebex.hitfitpro.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
 * the watch it links reach the app's data: WatchLinkJourneyTest, where no other hand sets where they go;
 * the notification-bar switch that stops and starts it: PermissionSettingActivityTest).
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
        // Before sign-in and connect, the foreground notice shows disconnected.
        Notification notice = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.notification_disconnected), shadowOf(notice).getContentTitle());

        Fixture.signIn();
        Fixture.connect();

        // The event makes the service post its notice again; it is read back from the
        // NotificationManager by the id 0x123 it is posted under.
        EventBus.getDefault().post(new NotificationUpdate());
        notice = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(0x123);
        assertEquals(app.getString(R.string.notification_connected), shadowOf(notice).getContentTitle());
    }

    /** Back from the background (a second away) the service is started again; a change of screens is no return. */
    @Test
    public void aReturnFromTheBackgroundStartsTheServiceAgain() {
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        ActivityController<NotificationBarActivity> screen = Robolectric.buildActivity(NotificationBarActivity.class).setup();
        // Clears the start caused by setup, so only the return below counts.
        shadow.clearStartedServices();
        screen.pause();
        // Half a second away is too short to count as the background, so the resume starts
        // nothing.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        screen.resume();
        assertNull(shadow.getNextStartedService());

        screen.pause();
        // After a second away, the background broadcast is the last one sent.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("com.dorlebex.app.background", shadow.getBroadcastIntents().get(shadow.getBroadcastIntents().size() - 1).getAction());
        screen.resume();
        // The resume after that broadcast starts the main service again.
        assertEquals(MainService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
    }
}
