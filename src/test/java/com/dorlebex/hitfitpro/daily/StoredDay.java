package com.dorlebex.hitfitpro.daily;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.entity.Blood;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.DailyStepsSegment;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.HeartRate;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;
import com.dorlebex.hitfitpro.common.entity.Stress;
import com.dorlebex.hitfitpro.common.entity.User;

import java.util.Calendar;

import app.data.DataManager;
import app.util.TimeUtils;

/**
 * The signed-in user "u1" (born 1990) with a bound watch, and a day of the watch's data stored through
 * DataManager the way the sync stores it: steps in hourly segments, a night's sleep with its
 * stages, heart rate, stress, blood pressure ("dbp,sbp"), blood oxygen and temperature.
 */
public final class StoredDay {
    /**
     * Every stored record names this watch, whether or not the watch is bound.
     */
    public static final String WATCH = "C0:FF:EE:00:00:01";

    /** The signed-in user (Fixture.signIn) born 1990, with the watch bound when withWatch. */
    public static DataManager signIn(boolean withWatch) {
        User user = Fixture.signIn();
        user.setWebId("w1");
        Calendar born = Calendar.getInstance();
        // Only the date matters here; the time of day is left at the current time.
        born.set(1990, Calendar.JANUARY, 1);
        user.setBirthday(born.getTime());
        DataManager dm = DataManager.getInstance();
        dm.saveUser(user);
        if (withWatch) {
            long now = System.currentTimeMillis();
            dm.saveDevice(new Device(WATCH, "u1", "Band", "HT", "1.0", true, null, null, "", now, now, 0));
        }
        return dm;
    }

    public static String today() {
        return TimeUtils.todayDateString();
    }

    public static String daysBefore(String date, int days) {
        // The 1000L makes the product a long before it can overflow an int. For example, 7 days is
        // 604,800,000 ms.
        return TimeUtils.formatMillis(TimeUtils.parseDateToMillis(date) - days * 24 * 3600 * 1000L, "yyyy-MM-dd");
    }

    /** 8,000 steps (3,000 at 08:00, 5,000 at 17:00), 320 kcal, 5.6 km. */
    public static void steps(DataManager dm, String date, int scale) {
        int[] ymd = ymd(date);
        // Scale multiplies every amount. Scale 2 gives 16,000 steps, 640 kcal and 11,200 m.
        long id = dm.saveDailySteps(new DailySteps("u1", WATCH, date, ymd[0], ymd[1], ymd[2], 8000 * scale, 320f * scale, 5600 * scale, 90));
        // Segment bounds are minutes of the day: 480-540 is 08:00-09:00, and 1020-1080 is
        // 17:00-18:00.
        dm.saveDailyStepsSegment(new DailyStepsSegment((int) id, 3000 * scale, 120f * scale, 2100 * scale, 480, 540, 60));
        dm.saveDailyStepsSegment(new DailyStepsSegment((int) id, 5000 * scale, 200f * scale, 3500 * scale, 1020, 1080, 30));
    }

    /** The night before date: 23:00 to 07:00, 200 min deep, 250 light, 30 awake. */
    public static void sleep(DataManager dm, String date) {
        int[] ymd = ymd(date);
        // 1380 and 420 are 23:00 and 07:00 in minutes of the day. The night lasts 480 min, which
        // is 200 + 250 + 30.
        long id = dm.saveSleep(new Sleep("u1", WATCH, 1380, 420, 480, 200, 250, 30, date, ymd[0], ymd[1], ymd[2]));
        // The first segment wraps midnight: 1380 to 60 is 120 min. Type 1 then totals 120 + 130 =
        // 250 (light), type 2 totals 200 (deep) and type 0 totals 30 (awake).
        dm.saveSleepSegment(new SleepSegment(id, 1380, 60, 1));
        dm.saveSleepSegment(new SleepSegment(id, 60, 260, 2));
        dm.saveSleepSegment(new SleepSegment(id, 260, 290, 0));
        dm.saveSleepSegment(new SleepSegment(id, 290, 420, 1));
    }

    /** Heart rate 70, 60, 90, 80 bpm at 08:00..11:00. */
    public static void heartRate(DataManager dm, String date) {
        int[] rates = {70, 60, 90, 80};
        for (int i = 0; i < rates.length; i++) {
            // Each reading carries both the "date HH:00:00" string and its seconds of the day, for
            // example 08:00 is 28,800.
            dm.saveHeartRateIfNew(new HeartRate("u1", WATCH, false, String.format("%s %02d:00:00", date, 8 + i), (8 + i) * 3600, rates[i], ""));
        }
    }

    /** Stress 20, 45, 70 at 09:00, 10:00, 11:00. */
    public static void stress(DataManager dm, String date) {
        int[] values = {20, 45, 70};
        for (int i = 0; i < values.length; i++) {
            int seconds = (9 + i) * 3600;
            dm.saveStress(new Stress(null, "u1", WATCH, false, String.format("%s %02d:00:00", date, 9 + i), seconds, values[i], "", 0, 0, 0));
        }
    }

    /** type 1 pressure "dbp,sbp", 2 oxygen, 3 temperature "body,def"; one reading an hour from 08:00. */
    public static void blood(DataManager dm, String date, int type, String... values) {
        for (int i = 0; i < values.length; i++) {
            // Readings are one hour apart from 08:00 on the given date, for example the third is
            // at 10:00.
            long time = TimeUtils.parseDateToMillis(date) + (8 + i) * 3600 * 1000L;
            dm.saveBloodIfNew(new Blood("u1", WATCH, type, values[i], date, time, time, time));
        }
    }

    /** Runs the main looper while the screens' worker threads finish their loads. */
    public static void settle() {
        // Settling runs at most 15 rounds of 20 ms, about 300 ms. An interrupt returns at once and
        // skips the last idle.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int[] ymd(String date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(TimeUtils.parseDateToMillis(date));
        // Calendar months start at 0, so 1 is added to make January 1.
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    private StoredDay() {
    }
}
