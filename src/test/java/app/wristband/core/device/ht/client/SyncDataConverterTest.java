/*
 * Checks how SyncDataConverter turns the watch SDK's sleep and heart rate records into the app's
 * entities for user u1 and device AA:BB. The sleep case feeds one night that opens with a wake
 * stage and checks its date, stage totals, start and end minutes and kept stages. The heart rate
 * case checks that a zero reading is dropped and how the kept reading's time is written.
 */
package app.wristband.core.device.ht.client;

import static org.junit.Assert.assertEquals;

import com.dorlebex.hitfitpro.common.entity.HeartRate;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.main.service.entity.SleepEntity;
import com.pritezo.fitcloud.sdk.v2.model.data.FcHeartRateData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSleepData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSleepItem;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The watch's synced records turned into the app's night and heart rate entities. */
public class SyncDataConverterTest {

    /**
     * Local time in March 2024 with seconds and milliseconds zeroed, so every stage length comes
     * out in whole minutes.
     */
    private static long at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, day, hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private final SyncDataConverter converter = new SyncDataConverter("u1", "AA:BB");

    @Test
    public void aNightBelongsToTheDayItEndsOnAndSkipsLeadingWake() {
        List<SleepEntity> nights = converter.toSleepEntities(Arrays.asList(new FcSleepData(at(4, 23, 0), Arrays.asList(
                new FcSleepItem(FcSleepItem.STATUS_SOBER, at(4, 22, 30), at(4, 23, 0)),
                new FcSleepItem(FcSleepItem.STATUS_LIGHT, at(4, 23, 0), at(5, 1, 0)),
                new FcSleepItem(FcSleepItem.STATUS_SOBER, at(5, 1, 0), at(5, 1, 20)),
                new FcSleepItem(FcSleepItem.STATUS_DEEP, at(5, 1, 20), at(5, 6, 0))))));
        Sleep sleep = nights.get(0).getSleep();
        assertEquals("2024-03-05", sleep.getDate());
        assertEquals(280, sleep.getDeepSleepTime());
        assertEquals(120, sleep.getLightSleepTime());
        assertEquals(20, sleep.getAwakeSleepTime());
        // Light 120 + awake 20 + deep 280 = 420 minutes, from 23:00 to 06:00; the 30 wake minutes
        // from 22:30 count nowhere, so the start is 1380 and not 1350.
        assertEquals(420, sleep.getTotalTime());
        assertEquals(23 * 60, sleep.getStartTime());
        assertEquals(360, sleep.getEndTime());
        // With the leading wake dropped the list starts at the light stage, so index 1 is the
        // middle wake and index 2 the deep stage.
        assertEquals(SyncDataConverter.SLEEP_AWAKE, nights.get(0).getList().get(1).getSleepStatus());
        assertEquals(SyncDataConverter.SLEEP_DEEP, nights.get(0).getList().get(2).getSleepStatus());
    }

    @Test
    public void heartRatesWithoutAValueAreDropped() {
        List<HeartRate> rates = converter.toHeartRates(Arrays.asList(
                new FcHeartRateData(at(4, 8, 10), 72), new FcHeartRateData(at(4, 8, 20), 0)));
        assertEquals(1, rates.size());
        // 08:10 is 8 * 3600 + 10 * 60 = 29,400 seconds into the day.
        assertEquals(8 * 3600 + 600, rates.get(0).getSecondsOfTime());
        assertEquals("2024-03-04 08:10:00", rates.get(0).getDate());
    }
}
