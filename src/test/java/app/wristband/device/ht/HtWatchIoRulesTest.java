package app.wristband.device.ht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorlebex.ble.entity.cmd.NotificationSwitch;
import com.dorlebex.ble.sdk.ht.entity.HTNotificationConfig;
import com.dorlebex.hitfitpro.Fixture;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.AppContext;
import app.wristband.core.data.model.AlarmEntity2;
import standin.StandInServer;
import standin.watch.StandInWatch;

/** How the app's alarms become the watch's schedules, and how the watch's settings are read back. */
@RunWith(RobolectricTestRunner.class)
public class HtWatchIoRulesTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    /**
     * Builds an enabled alarm from a minute of the day, a seven-character repeat string, a message
     * type, and a label.
     */
    private static AlarmEntity2 alarm(long minuteOfDay, String repeat, int type, String label) {
        AlarmEntity2 alarm = new AlarmEntity2();
        alarm.setReminderMinutes(minuteOfDay);
        alarm.setRepeat(repeat);
        alarm.setMessageType(type);
        alarm.setMessage(label);
        alarm.setOpen(true);
        return alarm;
    }

    @Test
    public void schedulesTakeTheirIdsFromTheTimeOfDayAndTheirWeekdaysReversed() {
        List<AlarmEntity2> alarms = new ArrayList<>(Arrays.asList(
                alarm(450, "1100000", 1, "Gym"), alarm(360, "0000011", 0, "Pills")));
        // The list order in is Gym then Pills, yet the assertions expect the output sorted by time
        // of day, with ids 0 and 1 following that order.
        List<FcSchedule> schedules = new HtWatchIo().toFcSchedules(alarms);
        assertEquals(6, schedules.get(0).getHour());
        assertEquals(0, schedules.get(0).getId());
        // The first repeat character maps to bit 6 and each later character i to bit i-1:
        // "0000011" sets bits 4 and 5, giving 0b0110000, and "1100000" gives 0b1000001.
        assertEquals(0b0110000, schedules.get(0).getRepeat());
        // Message type 0 comes out with an empty label even though "Pills" was set; type 1 keeps
        // "Gym".
        assertEquals("", schedules.get(0).getLabel());
        assertEquals(7, schedules.get(1).getHour());
        assertEquals(30, schedules.get(1).getMinute());
        assertEquals(1, schedules.get(1).getId());
        assertEquals(0b1000001, schedules.get(1).getRepeat());
        assertEquals("Gym", schedules.get(1).getLabel());
    }

    @Test
    public void notificationSwitchesAreReadBackUnderTheirOwnApps() {
        try {
            Fixture.signIn();
            StandInWatch watch = Fixture.connect();
            // Snapshot of config 20 on the watch, so the wait below can tell when the new switches
            // have landed.
            byte[] before = watch.getState().getConfig(20);
            NotificationSwitch switches = new NotificationSwitch();
            switches.setWechat(false);
            HtWatchIo watchIo = (HtWatchIo) AppContext.getInstance().getSdkImpl();
            watchIo.applyNotificationConfig(switches);
            Fixture.await("the switches on the watch", () -> !Arrays.equals(before, watch.getState().getConfig(20)));

            HTNotificationConfig read = watchIo.readSettingConfig().getNotificationConfig();
            // Only WeChat was turned off, so WhatsApp still reading on shows that each flag is
            // read under its own app.
            assertTrue(read.isWhatapp());
            assertFalse(read.isWechat());
        } finally {
            // Closes the connection even when an assertion fails, so later tests start without it.
            Fixture.close();
        }
    }
}
