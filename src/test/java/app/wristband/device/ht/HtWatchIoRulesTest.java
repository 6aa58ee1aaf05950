package app.wristband.device.ht;

import static org.junit.Assert.assertEquals;

import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.wristband.core.data.model.AlarmEntity2;

/** How the app's alarms become the watch's schedules. */
@RunWith(RobolectricTestRunner.class)
public class HtWatchIoRulesTest {

    /**
     * minuteOfDay counts from midnight, so 450 is 07:30 and 360 is 06:00.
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
        // The schedules come out sorted by time of day, so the 06:00 alarm comes before the 07:30
        // one. Ids follow that order, 0 and 1.
        List<FcSchedule> schedules = new HtWatchIo().toFcSchedules(alarms);
        assertEquals(6, schedules.get(0).getHour());
        assertEquals(0, schedules.get(0).getId());
        // Character i of the repeat string sets bit (i − 1) mod 7. So "0000011" sets bits 4 and 5,
        // and "1100000" sets bits 6 and 0.
        assertEquals(0b0110000, schedules.get(0).getRepeat());
        // The type 0 alarm's message is not sent and its label is empty. The type 1 alarm keeps
        // "Gym".
        assertEquals("", schedules.get(0).getLabel());
        assertEquals(7, schedules.get(1).getHour());
        assertEquals(30, schedules.get(1).getMinute());
        assertEquals(1, schedules.get(1).getId());
        assertEquals(0b1000001, schedules.get(1).getRepeat());
        assertEquals("Gym", schedules.get(1).getLabel());
    }
}
