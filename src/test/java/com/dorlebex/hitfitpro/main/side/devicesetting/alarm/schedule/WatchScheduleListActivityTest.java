package com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.mobosmart.R;
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule;
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 11: a schedule added from the list, at the time picked, reaches the watch. */
@RunWith(RobolectricTestRunner.class)
public class WatchScheduleListActivityTest {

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
    public void aScheduleAddedAtHalfPastSevenReachesTheWatch() {
        Fixture.signIn();
        watch = Fixture.connect();
        ActivityController<WatchScheduleListActivity> listScreen = Robolectric.buildActivity(WatchScheduleListActivity.class).setup();
        WatchScheduleListActivity list = listScreen.get();
        assertEquals("Alarm", Fixture.text(list, R.id.tv_title));

        list.addButton.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WatchScheduleSettingActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<WatchScheduleSettingActivity> settingScreen = Robolectric.buildActivity(WatchScheduleSettingActivity.class, next).setup();
        WatchScheduleSettingActivity setting = settingScreen.get();
        // The wheels are set directly, so the save reads hour 7 and minute 30.
        Fixture.pick(setting.hourPicker, 7);
        Fixture.pick(setting.minutePicker, 30);
        setting.saveText.performClick();
        // Saving closes the setting screen at once, but the write reaches the watch later, so the
        // test waits for it below.
        assertTrue(setting.isFinishing());

        // Polls because the save returns before the watch's state holds the setting.
        Fixture.await("the schedule on the watch", () -> watch.getState().getSetting(0x6A) != null);
        // The stored bytes are wrapped in a packet and decoded with the SDK's codec, so the
        // assertions check what arrived on the watch and not what the screen holds.
        List<FcSchedule> onWatch = ProtocolCodec.parseScheduleList(new FcProtocolPacket((byte) 2, (byte) 0x6A, watch.getState().getSetting(0x6A)));
        assertEquals(1, onWatch.size());
        assertEquals(7, onWatch.get(0).getHour());
        assertEquals(30, onWatch.get(0).getMinute());
        assertTrue(onWatch.get(0).isEnabled());
        // The setting screen is torn down first, then the list that started it.
        settingScreen.pause().stop().destroy();
        listScreen.pause().stop().destroy();
    }

    @Test
    public void withNoWatchAScheduleCannotBeAdded() {
        Fixture.signIn();
        ActivityController<WatchScheduleListActivity> listScreen = Robolectric.buildActivity(WatchScheduleListActivity.class).setup();
        WatchScheduleListActivity list = listScreen.get();
        list.addButton.performClick();
        assertEquals("Please connect the watch first.", Fixture.tip());
        // No activity was started, so the tip is the only response to the tap.
        assertNull(shadowOf(list).getNextStartedActivity());
        listScreen.pause().stop().destroy();
    }

    /** Saved as opened, the label screen returns the alarm's preset; a custom label with none saved asks for text. */
    @Test
    public void theLabelScreenKeepsItsPresetAndAsksForAMissingLabel() {
        Fixture.signIn();
        Intent preset = new Intent(RuntimeEnvironment.getApplication(), WatchScheduleLableActivity.class)
                .putExtra("MessageType", 8).putExtra("Message", "Wake up");
        WatchScheduleLableActivity label = Robolectric.buildActivity(WatchScheduleLableActivity.class, preset).setup().get();
        label.saveButton.performClick();
        // The preset type 8 comes back in the result unchanged.
        assertEquals(8, shadowOf(label).getResultIntent().getIntExtra("MessageType", 0));

        Intent custom = new Intent(RuntimeEnvironment.getApplication(), WatchScheduleLableActivity.class)
                .putExtra("MessageType", 1).putExtra("Message", "Gym");
        label = Robolectric.buildActivity(WatchScheduleLableActivity.class, custom).setup().get();
        // With type 1, saving shows the empty-label tip even though a Message extra was passed.
        label.saveButton.performClick();
        assertEquals(label.getString(R.string.deviceFunc_alarm_labelEmptyTip), Fixture.tip());
    }
}
