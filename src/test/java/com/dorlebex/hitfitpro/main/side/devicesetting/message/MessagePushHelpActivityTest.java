/*
 * Opens the message-push help screen, clicks its two buttons and checks the start requests they
 * make. It needs no server or sign-in because only the intents are checked.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dorlebex.hitfitpro.backgroup.RunBackgroundActivity;
import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.mobosmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 12: the message-push help leads to running in the background and to the notification access settings. */
@RunWith(RobolectricTestRunner.class)
public class MessagePushHelpActivityTest {

    @Test
    public void theHelpLeadsToTheSettingsThatPushNeeds() {
        MessagePushHelpActivity screen = Robolectric.buildActivity(MessagePushHelpActivity.class).setup().get();
        assertEquals("Quick help", Fixture.text(screen, R.id.tv_title));
        ShadowActivity shadow = shadowOf(screen);

        screen.runBackgroundButton.performClick();
        // getNextStartedActivity returns requests in order, so each call sees the request from the
        // click just before it.
        assertEquals(RunBackgroundActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        screen.notificationButton.performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadow.getNextStartedActivity().getAction());
    }
}
