package com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorlebex.hitfitpro.main.side.devicesetting.WatchSession;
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

import java.util.List;

import standin.StandInServer;

/** Job 11: a schedule added from the list, at the time picked, reaches the watch. */
@RunWith(RobolectricTestRunner.class)
public class WatchScheduleListActivityTest {

    private final WatchSession session = new WatchSession();

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void aScheduleAddedAtHalfPastSevenReachesTheWatch() {
        session.signIn().connect();
        WatchScheduleListActivity list = Robolectric.buildActivity(WatchScheduleListActivity.class).setup().get();
        assertEquals("Alarm", WatchSession.text(list, R.id.tv_title));

        list.addButton.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WatchScheduleSettingActivity.class.getName(), next.getComponent().getClassName());
        WatchScheduleSettingActivity setting = Robolectric.buildActivity(WatchScheduleSettingActivity.class, next).setup().get();
        WatchSession.pick(setting.hourPicker, 7);
        WatchSession.pick(setting.minutePicker, 30);
        setting.saveText.performClick();
        assertTrue(setting.isFinishing());

        WatchSession.await("the schedule on the watch", () -> session.watch.getState().getSetting(0x6A) != null);
        List<FcSchedule> onWatch = ProtocolCodec.parseScheduleList(new FcProtocolPacket((byte) 2, (byte) 0x6A, session.watch.getState().getSetting(0x6A)));
        assertEquals(1, onWatch.size());
        assertEquals(7, onWatch.get(0).getHour());
        assertEquals(30, onWatch.get(0).getMinute());
        assertTrue(onWatch.get(0).isEnabled());
    }

    @Test
    public void withNoWatchAScheduleCannotBeAdded() {
        session.signIn();
        WatchScheduleListActivity list = Robolectric.buildActivity(WatchScheduleListActivity.class).setup().get();
        list.addButton.performClick();
        assertEquals("Please connect the watch first.", WatchSession.tipText());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
