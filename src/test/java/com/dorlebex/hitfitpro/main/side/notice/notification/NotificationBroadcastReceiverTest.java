/*
 * Calls NotificationBroadcastReceiver.onReceive directly with hand-built intents, then reads
 * Robolectric's record of started activities to see what each broadcast launched.
 */
package com.dorlebex.hitfitpro.main.side.notice.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationBroadcastReceiverTest {

    /** A tap on one of the app's notices (type 1001) opens the start page, in a task of its own. */
    @Test
    public void tapOnANoticeOpensTheStartPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The DATA extra goes along with type 1001, but the assertions look only at the started
        // component and its flag.
        Intent tap = new Intent(app, NotificationBroadcastReceiver.class).putExtra("type", 1001).putExtra("DATA", "value");
        new NotificationBroadcastReceiver().onReceive(app, tap);
        // getNextStartedActivity takes the earliest recorded start, which here is the one made by
        // the receiver.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dorlebex.hitfitpro.start.StartPageAct", started.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_NEW_TASK tests that one bit alone, so other flags the
        // receiver sets do not affect the result.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Broadcasts of other kinds open nothing. */
    @Test
    public void otherBroadcastsOpenNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // One intent carries an unknown type and the next carries no type extra at all; neither
        // may start anything.
        new NotificationBroadcastReceiver().onReceive(app, new Intent(app, NotificationBroadcastReceiver.class).putExtra("type", 7));
        new NotificationBroadcastReceiver().onReceive(app, new Intent(app, NotificationBroadcastReceiver.class));
        // null means that neither call started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
