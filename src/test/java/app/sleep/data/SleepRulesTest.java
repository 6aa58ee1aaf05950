/*
 * Stores nights in the database through DataManager and reads them back through SleepDataAnalyzer.
 * The tests check the stage list and the half-hour heart-rate bars that the analyzer builds.
 * Minutes are counted from midnight, so a start of 1380 is 23:00 on the evening before and an end
 * of 60 is 01:00.
 */
package app.sleep.data;

import static org.junit.Assert.assertEquals;

import com.dorlebex.hitfitpro.common.entity.HeartRate;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;
import com.dorlebex.hitfitpro.daily.StoredDay;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import app.data.DataManager;
import app.sport.model.ClockTime;
import app.sport.model.Size2;

/** How a stored night becomes the day chart's stages and the night's heart-rate bars. */
@RunWith(RobolectricTestRunner.class)
public class SleepRulesTest {

    @BeforeClass
    public static void servers() throws Exception {
        standin.StandInServer.ensureStarted();
    }

    @Test
    public void aGapBetweenStagesIsShownAsAwakeAndTouchingStagesAreNot() {
        DataManager dm = StoredDay.signIn(true);
        String day = "2024-03-05";
        long id = dm.saveSleep(new Sleep("u1", StoredDay.WATCH, 1380, 300, 360, 150, 180, 30, day, 2024, 3, 5));
        dm.saveSleepSegment(new SleepSegment(id, 1380, 60, 1));   // over midnight
        dm.saveSleepSegment(new SleepSegment(id, 60, 180, 2));    // touches the one before
        dm.saveSleepSegment(new SleepSegment(id, 210, 240, 0));   // 30 minutes after it
        dm.saveSleepSegment(new SleepSegment(id, 240, 300, 1));
        // The four stored segments plus one filler for the 180 to 210 gap give five stages; the
        // minute 60 that ends the first segment and starts the second adds no filler.
        Map detail = new SleepDataAnalyzer().getSleepDetail(day);
        List<ClockTime> stages = (List<ClockTime>) detail.get("SLEEP_STATE_LIST");
        assertEquals(5, stages.size());
        ClockTime gap = stages.get(2);
        assertEquals(180, gap.getStartMinute());
        assertEquals(210, gap.getEndMinute());
        assertEquals(0, gap.getSleepType());
        assertEquals(2, stages.get(1).getSleepType());
        // Start and end come from the stored night: 1380 is 23:00 and 300 is 05:00.
        assertEquals(1380, detail.get("SLEEP_START_TIME"));
        assertEquals(300, detail.get("SLEEP_END_TIME"));
        assertEquals(1, detail.get("SLEEP_AWAKE_COUNT"));
        assertEquals(41, detail.get("SLEEP_DEEP_PRE"));
    }

    @Test
    public void theNightsHeartRateFallsInHalfHoursFromBedtimeAcrossMidnight() {
        DataManager dm = StoredDay.signIn(true);
        // bedtime 23:00 the evening before, up at 01:00
        dm.saveHeartRateIfNew(new HeartRate("u1", StoredDay.WATCH, false, "2024-03-04 23:10:00", 0, 62, ""));
        dm.saveHeartRateIfNew(new HeartRate("u1", StoredDay.WATCH, false, "2024-03-04 23:20:00", 0, 58, ""));
        dm.saveHeartRateIfNew(new HeartRate("u1", StoredDay.WATCH, false, "2024-03-05 00:40:00", 0, 70, ""));
        // The 08:00 reading lies outside the 23:00 to 01:00 window asked for below, so it is left
        // out of the bars.
        dm.saveHeartRateIfNew(new HeartRate("u1", StoredDay.WATCH, false, "2024-03-05 08:00:00", 0, 99, ""));
        // The window from 1380 to 60 spans 120 minutes. The five bars start at 23:00, 23:30,
        // 00:00, 00:30 and 01:00, so 62 and 58 share bar 0 and 70 falls in bar 3.
        Map heart = new SleepDataAnalyzer().getSleepHeartRate("2024-03-05", 1380, 60);
        List<Size2> bars = (List<Size2>) heart.get("SLEEP_HEART_LIST");
        assertEquals(5, bars.size());
        assertEquals(58, bars.get(0).getMin());
        assertEquals(62, bars.get(0).getMax());
        assertEquals(70, bars.get(3).getMin());
        // A half hour with no reading still gets a bar, with a max of 0.
        assertEquals(0, bars.get(1).getMax());
        // The asserted range runs 5 above the highest reading (70) and 5 below the lowest (58).
        assertEquals(75, heart.get("SLEEP_HEART_MAX"));
        assertEquals(53, heart.get("SLEEP_HEART_MIN"));
    }
}
