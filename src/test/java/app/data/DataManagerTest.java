/*
 * Robolectric tests of DataManager over a real database file. Before each test, the previous
 * singleton's database is closed and the instance dropped, u1 is set as the current user, and a
 * User u1 with web id w1 is saved. Each test saves records of one kind and checks what comes back:
 * update-in-place rules, derived statistics, filtering by user and date, and switches set on save.
 * reopen() closes the database and builds a new instance, so reads come from the file.
 */
package app.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.DailyStepsSegment;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.GameScore;
import com.dorlebex.hitfitpro.common.entity.HeartRate;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.util.TimeUtils;
import app.util2.PrefsHelper;
import device.model.DeviceInfo2;

/**
 * The local database as the app opens it: the Application from the manifest, then DataManager,
 * for the signed-in user "u1".
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private static final String DAY = "2024-03-05";
    /**
     * Milliseconds in a day, 86,400,000, used to date scores and alarms some days back.
     */
    private static final long DAY_MS = 24 * 3600 * 1000L;

    private Application app;
    private DataManager dm;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // The instance is a static that outlives a test, so it is closed and dropped before
        // getInstance() builds one for this test's app.
        if (DataManager.instance != null) { // each test has a fresh app and database file
            DataManager.instance.daoSession.getDatabase().close();
            DataManager.instance = null;
        }
        PrefsHelper.putString2(app, "CURRENT_USER_ID", "u1");
        dm = DataManager.getInstance();
        User user = new User();
        user.setUserId("u1");
        // The web id w1 comes back as the mac of game-score upload records.
        user.setWebId("w1");
        dm.saveUser(user);
    }

    private DataManager reopen() {
        dm.daoSession.getDatabase().close();
        DataManager.instance = null;
        return DataManager.getInstance();
    }

    @Test
    public void storesDayOfStepsSleepAndHeartRateAndReadsThemBack() {
        assertTrue(app instanceof HitFitApplication);
        long dailyId = dm.saveDailySteps(new DailySteps("u1", "dev", DAY, 2024, 3, 5, 8000, 320.5f, 5600, 90));
        // The int cast gives the segment its parent day id; 480 to 540 and 1020 to 1050 are start
        // and end minutes of the day, with durations 60 and 30.
        dm.saveDailyStepsSegment(new DailyStepsSegment((int) dailyId, 3000, 120f, 2100, 480, 540, 60));
        dm.saveDailyStepsSegment(new DailyStepsSegment((int) dailyId, 5000, 200.5f, 3500, 1020, 1050, 30));
        // The night's parts 200, 250 and 30 add up to its total of 480.
        long sleepId = dm.saveSleep(new Sleep("u1", "dev", 1380, 420, 480, 200, 250, 30, DAY, 2024, 3, 5));
        dm.saveSleepSegment(new SleepSegment(sleepId, 1380, 1500, 1));
        dm.saveSleepSegment(new SleepSegment(sleepId, 1500, 1860, 2));
        int[] rates = {70, 60, 90, 80};
        for (int i = 0; i < rates.length; i++) {
            // Readings run from 08:00 to 11:00, with the second-of-day field matching the time
            // text, e.g. 9 * 3600 = 32400 for 09:00.
            dm.saveHeartRateIfNew(new HeartRate("u1", "dev", false, String.format("%s %02d:00:00", DAY, 8 + i), (8 + i) * 3600, rates[i], ""));
        }

        assertTrue(app.getDatabasePath("dorlebex.db").exists());
        dm = reopen(); // read back through a newly opened DataManager
        DailySteps steps = dm.findDailySteps("u1", DAY);
        assertEquals(8000, steps.getTotalSteps());
        assertEquals(320.5f, steps.getTotalCalorie(), 0.001f);
        // Totals are looked up by the day record's id as text and come back as a raw map of boxed
        // ints.
        HashMap totals = dm.getDailyTotals(String.valueOf(dailyId));
        assertEquals(8000, totals.get("TOTAL_STEPS"));
        assertEquals(5600, totals.get("TOTAL_DISTANCE"));
        assertEquals(90, totals.get("TOTAL_SPORT_TIME"));
        Sleep sleep = dm.findSleepOfDate(DAY);
        assertEquals(480, sleep.getTotalTime());
        assertEquals(200, sleep.getDeepSleepTime());
        assertEquals(2, dm.listSleepSegments(sleep.getSleepId()).size());
        // The stats are average, highest, lowest and last: (70+60+90+80)/4 = 75, then 90, 60, and
        // 80 from 11:00.
        assertArrayEquals(new int[]{75, 90, 60, 80}, dm.getHeartRateStats(DAY));
        assertEquals(Arrays.asList(DAY), dm.listDailyDates());
        assertEquals(Arrays.asList(DAY), dm.listSleepDates());
        assertEquals(Arrays.asList(DAY), dm.listHeartRateDates());
    }

    @Test
    public void savingTheSameDayAgainUpdatesInPlace() {
        long id = dm.saveDailySteps(new DailySteps("u1", "dev", DAY, 2024, 3, 5, 100, 4f, 70, 1));
        // A second save for the same user and date returns the first id and overwrites the totals,
        // leaving one row with 900 steps.
        assertEquals(id, dm.saveDailySteps(new DailySteps("u1", "dev", DAY, 2024, 3, 5, 900, 36f, 630, 9)));
        assertEquals(1, dm.listDailySteps("u1").size());
        assertEquals(900, dm.findDailySteps("u1", DAY).getTotalSteps());

        dm.saveDailyStepsSegment(new DailyStepsSegment((int) id, 10, 1f, 7, 60, 70, 10));
        // Same parent and the same minutes 60 to 70, so this segment replaces the first and only
        // its 25 steps remain.
        dm.saveDailyStepsSegment(new DailyStepsSegment((int) id, 25, 1f, 7, 60, 70, 10));
        List<DailyStepsSegment> segments = dm.listDailyStepsSegments(id);
        assertEquals(1, segments.size());
        assertEquals(25, segments.get(0).getStepsCount());

        // A night is only replaced by one at least as long.
        long sleepId = dm.saveSleep(new Sleep("u1", "dev", 1380, 420, 480, 200, 250, 30, DAY, 2024, 3, 5));
        // 460 minutes is shorter than the stored 480, so the save returns the old id and keeps the
        // old night.
        assertEquals(sleepId, dm.saveSleep(new Sleep("u1", "dev", 1400, 420, 460, 100, 300, 60, DAY, 2024, 3, 5)));
        assertEquals(480, dm.findSleepOfDate(DAY).getTotalTime());
        // 540 minutes is longer, so this night replaces it.
        dm.saveSleep(new Sleep("u1", "dev", 1320, 420, 540, 220, 280, 40, DAY, 2024, 3, 5));
        assertEquals(540, dm.findSleepOfDate(DAY).getTotalTime());

        // Heart rate is keyed by its time text: a repeat is dropped, not added.
        dm.saveHeartRateIfNew(new HeartRate("u1", "dev", false, DAY + " 08:00:00", 28800, 70, ""));
        dm.saveHeartRateIfNew(new HeartRate("u1", "dev", false, DAY + " 08:00:00", 28800, 99, ""));
        assertEquals(1, dm.listHeartRates("u1").size());
        // The first value, 70, is the one kept.
        assertEquals(70, dm.listHeartRates("u1").get(0).getHeartRate());
    }

    @Test
    public void hourlyStatsSpreadEachSegmentOverItsHours() {
        long id = dm.saveDailySteps(new DailySteps("u1", "dev", DAY, 2024, 3, 5, 0, 0f, 0, 0));
        // 80 steps over minutes 50 to 130 is one step a minute: hour 0 gets minutes 50 to 60 (10),
        // hour 1 all 60, and hour 2 minutes 120 to 130 (10).
        dm.saveDailyStepsSegment(new DailyStepsSegment((int) id, 80, 8f, 160, 50, 130, 80));
        // A segment with no duration puts all 7 of its steps into the hour of minute 300, which is
        // hour 5.
        dm.saveDailyStepsSegment(new DailyStepsSegment((int) id, 7, 1f, 5, 300, 300, 0));
        // This segment ends at minute 1440, and the assert on hour 23 shows it adds nothing there.
        dm.saveDailyStepsSegment(new DailyStepsSegment((int) id, 500, 1f, 5, 1430, 1440, 10));
        List<Float> steps = dm.getHourlyStats(id, 0);
        assertEquals(24, steps.size());
        assertEquals(10f, steps.get(0), 0.001f);
        assertEquals(60f, steps.get(1), 0.001f);
        assertEquals(10f, steps.get(2), 0.001f);
        assertEquals(7f, steps.get(5), 0.001f);
        assertEquals(0f, steps.get(23), 0.001f);
        // Field 2 spreads the distance of 160 the same way, 2 a minute, so hour 1 gets 120.
        assertEquals(120f, dm.getHourlyStats(id, 2).get(1), 0.001f);
    }

    @Test
    public void rangeAggregatesSkipEmptyDaysAndOtherUsers() {
        dm.saveDailySteps(new DailySteps("u1", "dev", "2024-03-04", 2024, 3, 4, 1000, 40f, 700, 10));
        dm.saveDailySteps(new DailySteps("u1", "dev", "2024-03-05", 2024, 3, 5, 0, 0f, 0, 0));
        dm.saveDailySteps(new DailySteps("u1", "dev", "2024-03-06", 2024, 3, 6, 3000, 120f, 2100, 30));
        dm.saveDailySteps(new DailySteps("u2", "dev", "2024-03-06", 2024, 3, 6, 9000, 360f, 6300, 90));
        List<String> week = Arrays.asList("2024-03-04", "2024-03-05", "2024-03-06", "2024-03-07");
        // Only u1's days with steps count: (1000 + 3000) / 2 = 2000. The empty day, the missing
        // 03-07 and u2's 9000 are left out.
        assertEquals(2000f, dm.getAverageDailyField(week, 0), 0.001f);
        assertEquals(4000f, dm.sumDailyField(week, 0), 0.001f);
        // Distance averages (700 + 2100) / 2 = 1400.
        assertEquals(1400f, dm.getAverageDailyField(week, 2), 0.001f);
        // The highest is u1's 3000, not u2's 9000.
        assertEquals(3000, dm.getHighestDailyRecords().get("HIGH_STEPS"));
        assertEquals(Arrays.asList("2024-03-04", "2024-03-06"), dm.listDailyDates());
    }

    @Test
    public void heartRateOfTodayStopsAtNowAndIgnoresExercise() {
        String today = TimeUtils.todayDateString();
        String now = TimeUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        dm.saveHeartRateIfNew(new HeartRate("u1", "dev", false, today + " 00:00:00", 0, 61, ""));
        dm.saveHeartRateIfNew(new HeartRate("u1", "dev", true, now, 86000, 150, ""));
        dm.saveHeartRateIfNew(new HeartRate("u1", "dev", false, today + " 23:59:59", 86399, 72, ""));
        // The day's reading up to now, leaving out exercise, is the 00:00 one, since the 23:59:59
        // one lies ahead of now.
        assertEquals(61, dm.findHeartRateOfDay("u1", today).getHeartRate());
        // The highest of the day's non-exercise readings is the later 72, so the stats take in the
        // whole day but leave out the exercise 150.
        assertEquals(72, dm.getHeartRateStats(today)[1]);
        assertNull(dm.findHeartRateOfDay("u1", "2000-01-01"));
    }

    @Test
    public void gameScoresCountThisWeekAndUploadTheBestNewOnes() {
        long now = System.currentTimeMillis();
        String today = TimeUtils.todayDateString();
        dm.saveGameScoreIfNew(new GameScore("u1", "dev", today, 1, 60, 1, 50, now, now, 0, 0));
        dm.saveGameScoreIfNew(new GameScore("u1", "dev", today, 1, 60, 1, 80, now - 1, now, 0, 0));
        dm.saveGameScoreIfNew(new GameScore("u1", "dev", TimeUtils.formatMillis(now - 8 * DAY_MS, "yyyy-MM-dd"), 1, 60, 1, 95, now - 8 * DAY_MS, now, 0, 0));
        dm.saveGameScoreIfNew(new GameScore("u1", "dev", TimeUtils.formatMillis(now - 40 * DAY_MS, "yyyy-MM-dd"), 1, 60, 1, 70, now - 40 * DAY_MS, now, 0, 0));
        dm.saveGameScoreIfNew(new GameScore("u1", "dev", today, 2, 60, 1, 30, now, now, 0, 7));
        // Today's best of type 1 is 80, while the best of all time is the 95 from eight days back.
        assertEquals(80, dm.getMaxScoreToday(1));
        assertEquals(95, dm.getMaxScoreOfType(1));

        List<DeviceInfo2> upload = dm.listGameScoreRecords();
        // Two records go up, the scores 80 and 95. The 50, the 70 from 40 days back and the type-2
        // score are not among them.
        assertEquals(2, upload.size());
        for (DeviceInfo2 item : upload) {
            assertEquals(1, item.getRssi());
            assertEquals("w1", item.getMac());
            assertTrue(item.getType() == 80 || item.getType() == 95);
            // Upload items reuse DeviceInfo2: the game type 1 in rssi, the web id in mac, the
            // score in type, and the score's record id in time, which findGameScoreById turns back
            // into the score.
            assertEquals(item.getType(), dm.findGameScoreById(item.getTime()).getScore());
        }
    }

    @Test
    public void devicesGetNextIdAndAnEmptyMacIsDropped() {
        dm.saveDevice(new Device("AA:BB:CC:DD:EE:01", "u1", "Watch", "W1", "1.0", false, null, null, "", 0, 1, 0));
        dm.saveDevice(new Device("AA:BB:CC:DD:EE:02", "u1", "Watch", "W1", "1.0", true, null, null, "", 0, 2, 0));
        // An empty MAC is dropped, so only two devices are stored.
        dm.saveDevice(new Device("", "u1", "Watch", "W1", "1.0", true, null, null, "", 0, 3, 0));
        List<Device> devices = dm.listDevices();
        assertEquals(2, devices.size());
        // Ids are given from 0 in save order.
        assertEquals(0L, (long) devices.get(0).getDId());
        assertEquals(1L, (long) devices.get(1).getDId());
        // The current device is the one saved with the true flag; the third also had it but was
        // dropped.
        assertEquals("AA:BB:CC:DD:EE:02", dm.getCurrentDeviceId());

        dm.unbindDevices("u1");
        assertNull(dm.getCurrentDevice());
        dm.saveDevice(new Device("00:00:00:00:00:00", "u1", "", "", "", true, null, null, "", 0, 4, 0));
        assertNull(dm.getCurrentDevice());
        assertNull(dm.findDevice("00:00:00:00:00:00", "u1"));
    }

    @Test
    public void dueOneShotAlarmsAreSwitchedOff() {
        long twoDaysAgo = System.currentTimeMillis() - 2 * DAY_MS;
        dm.saveAlarm(new Alarm("u1", "dev", "once", 7 * 3600L, 1, true, "0000000", "", "", twoDaysAgo, twoDaysAgo, 0, 0));
        dm.saveAlarm(new Alarm("u1", "dev", "daily", 8 * 3600L, 1, true, "1111111", "", "", twoDaysAgo + 1, twoDaysAgo, 0, 0));
        // The same kind of one-shot alarm, but its second date is now.
        dm.saveAlarm(new Alarm("u1", "dev", "later", 9 * 3600L, 1, true, "0000000", "", "", twoDaysAgo + 2, System.currentTimeMillis(), 0, 0));
        List<Alarm> alarms = dm.listAlarmsByType(1);
        assertEquals(3, alarms.size());
        // Listing switches the due one-shot off, while the repeating alarm and the later one stay
        // on.
        assertFalse(alarms.get(0).getStatus());
        assertTrue(alarms.get(1).getStatus());
        assertTrue(alarms.get(2).getStatus());
        // After reopening, the switched-off state is read from the file, so listing also stored
        // it.
        List<Alarm> stored = reopen().listAlarmsByTypeSorted("dev", 1);
        assertEquals("once", stored.get(0).getName());
        assertFalse(stored.get(0).getStatus());
        assertTrue(stored.get(2).getStatus());
    }
}
