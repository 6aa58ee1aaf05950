package com.dorlebex.hitfitpro.main.side.devicesetting.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.mobosmart.R;
import com.pritezo.fitcloud.sdk.v2.model.config.FcNotificationConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 12: the WhatsApp switch reaches the watch; without notification access the app asks for it. */
@RunWith(RobolectricTestRunner.class)
public class MessagePushActivityTest {

    private StandInWatch watch;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    @Test
    public void theWhatsAppSwitchReachesTheWatch() {
        Fixture.signIn();
        watch = Fixture.connect();
        MessagePushActivity screen = Robolectric.buildActivity(MessagePushActivity.class).setup().get();
        assertEquals("Message push", Fixture.text(screen, R.id.tv_title));
        // The dialog is up right after setup, before any tap.
        assertTrue(screen.notificationDialog.isShowing());
        assertEquals("Allow notification access so that messages can be sent to the watch.",
                ((TextView) screen.notificationDialog.findViewById(R.id.tv_tipMessageMain)).getText().toString());

        boolean on = !screen.whatsappSwitch.isChecked();
        Fixture.tap(screen.whatsappSwitch);
        // The change is sent later, so each check parses the watch's config anew until flag 9
        // matches.
        Fixture.await("WhatsApp on the watch", () -> new FcNotificationConfig(watch.getState().getConfig(20)).isFlagEnabled(9) == on);
    }

    @Test
    public void theMessengerSwitchReachesTheWatchAndStays() {
        Fixture.signIn();
        watch = Fixture.connect();
        MessagePushActivity screen = Robolectric.buildActivity(MessagePushActivity.class).setup().get();
        boolean on = !screen.messengerSwitch.isChecked();
        boolean facebook = screen.facebookSwitch.isChecked();
        Fixture.tap(screen.messengerSwitch);
        Fixture.await("Messenger on the watch", () -> new FcNotificationConfig(watch.getState().getConfig(20)).isFlagEnabled(11) == on);
        // A new instance after finish shows the stored state, not the state held by this screen.
        screen.finish();

        MessagePushActivity again = Robolectric.buildActivity(MessagePushActivity.class).setup().get();
        assertEquals(on, again.messengerSwitch.isChecked());
        // The Facebook switch, which was not touched, keeps its state, so the tap changed only
        // Messenger.
        assertEquals(facebook, again.facebookSwitch.isChecked());
    }
}
