package app.wristband.core.device.ht.client;

import com.dorlebex.hitfitpro.common.entity.Blood;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.DailyStepsSegment;
import com.dorlebex.hitfitpro.common.entity.HeartRate;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;
import com.dorlebex.hitfitpro.common.entity.Sport;
import com.dorlebex.hitfitpro.common.entity.SportSegment;
import com.dorlebex.hitfitpro.common.entity.Stress;
import com.dorlebex.hitfitpro.main.service.entity.SleepEntity;
import com.dorlebex.hitfitpro.main.service.entity.SportEntity;
import com.dorlebex.hitfitpro.main.service.entity.StepEntity;
import com.pritezo.fitcloud.sdk.v2.model.data.FcBloodPressureData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcBloodPressureMeasureData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcGpsData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcGpsItem;
import com.pritezo.fitcloud.sdk.v2.model.data.FcHeartRateData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcOxygenData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcPressureData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSleepData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSleepItem;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSportData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSportItem;
import com.pritezo.fitcloud.sdk.v2.model.data.FcStepData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcTemperatureData;
import com.pritezo.fitcloud.sdk.v2.utils.SleepCalculateHelper;

import app.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Turns the records synced from the watch into the app's entities, in the shapes the data sink
 * reads: one StepEntity a day, one SleepEntity a night, lists of heart rates, blood records and
 * stress, and a SportEntity a sport (and one of its route's points).
 */
public class SyncDataConverter {

    /** The app's sleep states: awake, deep and light. */
    public static final int SLEEP_AWAKE = 0;
    public static final int SLEEP_DEEP = 1;
    public static final int SLEEP_LIGHT = 2;

    /** The app's blood records: pressure "dbp,sbp", oxygen in percent, temperature "body,wrist" in C. */
    public static final int BLOOD_PRESSURE = 1;
    public static final int BLOOD_OXYGEN = 2;
    public static final int BLOOD_TEMPERATURE = 3;

    public final String userId;
    public final String deviceId;

    public SyncDataConverter(String userId, String deviceId) {
        this.userId = userId;
        this.deviceId = deviceId;
    }

    public static String dateOf(long time) {
        // A new formatter each call, because SimpleDateFormat is not thread-safe. It uses the
        // default time zone, the same one minuteOfDay reads. Locale.US keeps the digits ASCII in
        // any phone language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time);
    }

    /**
     * Local hour and minute; 13:45 gives 825.
     */
    public static int minuteOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * Groups the step records by day. Distance comes in kilometres and is kept in metres; each
     * record is as long as its interval (ms, as the watch sent it, intervals in the order of the
     * records), which it counts as active time when it has steps.
     */
    public List<StepEntity> toStepEntities(List<FcStepData> records, List<Long> intervals) {
        Map<String, StepEntity> days = new LinkedHashMap<>();
        if (records == null) {
            return new ArrayList<>();
        }
        // The index i also reads intervals, which needs an entry for every record.
        for (int i = 0; i < records.size(); i++) {
            FcStepData record = records.get(i);
            // Milliseconds to whole minutes, rounded down: 300000 ms is a 5-minute slot, and 90000
            // ms counts as 1.
            int slot = (int) (intervals.get(i) / 60000);
            // Records are grouped by local date. The map keeps days in the order they first
            // appear.
            String date = dateOf(record.getTimestamp());
            StepEntity entity = days.get(date);
            if (entity == null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(record.getTimestamp());
                entity = new StepEntity();
                // Totals start at zero and grow with each record of that day. Calendar months
                // count from 0, hence the + 1.
                entity.setDailySteps(new DailySteps(userId, deviceId, date, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0f, 0, 0));
                entity.setList(new ArrayList<>());
                days.put(date, entity);
            }
            int start = minuteOfDay(record.getTimestamp());
            // Kilometres to whole metres; 0.8 km gives 800.
            int distance = Math.round(record.getDistance() * 1000);
            // A record without steps adds no active time, though its segment still spans the slot.
            int active = record.getStep() > 0 ? slot : 0;
            entity.getList().add(new DailyStepsSegment(0, record.getStep(), record.getCalories(), distance,
                    start, Math.min(start + slot, 24 * 60), active));
            DailySteps total = entity.getDailySteps();
            total.setTotalSteps(total.getTotalSteps() + record.getStep());
            total.setTotalCalorie(total.getTotalCalorie() + record.getCalories());
            total.setTotalDistance(total.getTotalDistance() + distance);
            total.setTotalActiveTime(total.getTotalActiveTime() + active);
        }
        return new ArrayList<>(days.values());
    }

    public List<HeartRate> toHeartRates(List<FcHeartRateData> records) {
        List<HeartRate> list = new ArrayList<>();
        if (records == null) {
            return list;
        }
        for (FcHeartRateData record : records) {
            // Readings of zero or below are skipped.
            if (record.getHeartRate() <= 0) {
                continue;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(record.getTimestamp());
            // Seconds since local midnight; 08:05:30 gives 29130.
            int seconds = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
                    + calendar.get(Calendar.SECOND);
            // The stored date is the measuring time to the second, which also keeps readings apart.
            list.add(new HeartRate(userId, deviceId, false,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(record.getTimestamp()), seconds,
                    record.getHeartRate(), ""));
        }
        return list;
    }

    /**
     * One night each: the night belongs to the day it ends on; times are minutes of the day and
     * the totals minutes of deep, light and awake sleep between falling asleep and waking up.
     */
    public List<SleepEntity> toSleepEntities(List<FcSleepData> nights) {
        List<SleepEntity> list = new ArrayList<>();
        if (nights == null) {
            return list;
        }
        for (FcSleepData night : nights) {
            // A copy, so the trimming below leaves the record's own list untouched.
            List<FcSleepItem> items = new ArrayList<>(night.getItems());
            // Being awake before falling asleep and after waking up is not part of the night.
            while (!items.isEmpty() && items.get(0).getStatus() == FcSleepItem.STATUS_SOBER) {
                items.remove(0);
            }
            while (!items.isEmpty() && items.get(items.size() - 1).getStatus() == FcSleepItem.STATUS_SOBER) {
                items.remove(items.size() - 1);
            }
            // A night made only of awake items is dropped.
            if (items.isEmpty()) {
                continue;
            }
            // The three values are read below as deep, light and awake seconds, in that order.
            int[] seconds = SleepCalculateHelper.calculateDuration(items);
            if (items.isEmpty()) {
                continue;
            }
            // Whole minutes, rounded down; 5430 s of deep sleep is 90 minutes.
            int deep = seconds[0] / 60;
            int light = seconds[1] / 60;
            int awake = seconds[2] / 60;
            // Both ends come from the trimmed list, so they span falling asleep to waking up.
            long end = items.get(items.size() - 1).getEndTime();
            long start = items.get(0).getStartTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(end);
            // Across midnight, start is larger than end, as in 1380 to 420. The date and its year,
            // month and day are those of the end.
            Sleep sleep = new Sleep(userId, deviceId, minuteOfDay(start), minuteOfDay(end), deep + light + awake,
                    deep, light, awake, dateOf(end), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
            List<SleepSegment> segments = new ArrayList<>();
            for (FcSleepItem item : items) {
                // Segment times are minutes of the day too, so a segment that crosses midnight
                // ends before it starts.
                segments.add(new SleepSegment(null, minuteOfDay(item.getStartTime()), minuteOfDay(item.getEndTime()),
                        toSleepState(item.getStatus())));
            }
            SleepEntity entity = new SleepEntity();
            entity.setSleep(sleep);
            entity.setList(segments);
            list.add(entity);
        }
        return list;
    }

    public Blood toBlood(int type, String value, long time) {
        // The reading's time fills both time fields; the date is its local day.
        return new Blood(userId, deviceId, type, value, dateOf(time), time, time, 0);
    }

    public List<Blood> toOxygens(List<FcOxygenData> records) {
        List<Blood> list = new ArrayList<>();
        if (records == null) {
            return list;
        }
        for (FcOxygenData record : records) {
            list.add(toBlood(BLOOD_OXYGEN, String.valueOf(record.getOxygen()), record.getTimestamp()));
        }
        return list;
    }

    public List<Blood> toBloodPressures(List<FcBloodPressureData> records) {
        List<Blood> list = new ArrayList<>();
        if (records == null) {
            return list;
        }
        for (FcBloodPressureData record : records) {
            // Diastolic first: 80 over 120 is stored as "80,120".
            list.add(toBlood(BLOOD_PRESSURE, record.getDbp() + "," + record.getSbp(), record.getTimestamp()));
        }
        return list;
    }

    public List<Blood> toMeasuredBloodPressures(List<FcBloodPressureMeasureData> records) {
        List<Blood> list = new ArrayList<>();
        if (records == null) {
            return list;
        }
        for (FcBloodPressureMeasureData record : records) {
            list.add(toBlood(BLOOD_PRESSURE, record.getDbp() + "," + record.getSbp(), record.getTimestamp()));
        }
        return list;
    }

    public List<Blood> toTemperatures(List<FcTemperatureData> records) {
        List<Blood> list = new ArrayList<>();
        if (records == null) {
            return list;
        }
        for (FcTemperatureData record : records) {
            // Body first, then wrist, joined by a comma.
            list.add(toBlood(BLOOD_TEMPERATURE, record.getBody() + "," + record.getWrist(), record.getTimestamp()));
        }
        return list;
    }

    /** The watch's stress readings, dated to the second as the stress screens look them up. */
    public List<Stress> toStresses(List<FcPressureData> records) {
        List<Stress> list = new ArrayList<>();
        if (records == null) {
            return list;
        }
        for (FcPressureData record : records) {
            long time = record.getTimestamp();
            list.add(new Stress(null, userId, deviceId, false,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time),
                    minuteOfDay(time) * 60 + (int) (time / 1000 % 60), record.getPressure(), "", time, time, 0));
        }
        return list;
    }

    /**
     * One SportEntity a sport the watch recorded, its watch id the sport's id on the watch (which
     * its route also names) and its type the watch's number for the sport, kept as the sport's
     * type (SportType). Times are local seconds, distances metres and paces seconds a km, as
     * the sports recorded on the phone keep them; each of the sport's items (the interval up to its
     * elapsed time) becomes a segment that starts where the one before ended.
     */
    public List<SportEntity> toSports(List<FcSportData> records) {
        List<SportEntity> list = new ArrayList<>();
        if (records == null) {
            return list;
        }
        for (FcSportData record : records) {
            // Local seconds, so start plus an item's elapsed time is that segment's start on the
            // same clock.
            long start = TimeUtils.addTimeZoneOffset(record.getTimestamp()) / 1000;
            List<SportSegment> segments = new ArrayList<>();
            int elapsed = 0;
            int heartRates = 0;
            int heartRateSum = 0;
            int maxHeartRate = 0;
            // A sport without items still gets reported, with no segments.
            for (FcSportItem item : record.getItems() == null ? new ArrayList<FcSportItem>() : record.getItems()) {
                // An item's duration is the time elapsed at its end. Items at 60 and 150 give 60
                // and 90 seconds of their own.
                float seconds = item.getDuration() - elapsed;
                segments.add(new SportSegment(null, start + elapsed, item.getSteps(), item.getCalories(),
                        item.getDistance() * 1000, item.getDistance() > 0 ? seconds / item.getDistance() : 0,
                        item.getHeartRate(), 0, 0, 0));
                // Each next segment starts where this one ended.
                elapsed = item.getDuration();
                // Items without a heart rate are left out of the average and the maximum.
                if (item.getHeartRate() > 0) {
                    heartRates++;
                    heartRateSum += item.getHeartRate();
                    maxHeartRate = Math.max(maxHeartRate, item.getHeartRate());
                }
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(record.getTimestamp());
            Sport sport = new Sport(userId, deviceId, record.getSteps(), record.getCalories(), record.getDistance() * 1000,
                    0, record.getDistance() > 0 ? record.getDuration() / record.getDistance() : 0,
                    heartRates == 0 ? 0 : heartRateSum / heartRates, maxHeartRate, record.getDuration(), start,
                    start + record.getDuration(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), dateOf(record.getTimestamp()), record.getType());
            sport.setWatchId(record.getSportId());
            SportEntity entity = new SportEntity();
            entity.setSport(sport);
            entity.setList(segments);
            list.add(entity);
        }
        return list;
    }

    /**
     * The routes of sports: the points of each as segments of the sport its watch id names, dated
     * by the seconds since the sport's start that each point carries.
     */
    public List<SportEntity> toRoutes(List<FcGpsData> records) {
        List<SportEntity> list = new ArrayList<>();
        if (records == null) {
            return list;
        }
        for (FcGpsData record : records) {
            // The same clock as toSports, so each point's time lines up with that sport's
            // segments.
            long start = TimeUtils.addTimeZoneOffset(record.getTimestamp()) / 1000;
            List<SportSegment> points = new ArrayList<>();
            for (FcGpsItem item : record.getItems()) {
                points.add(new SportSegment(null, start + item.getDuration(), 0, 0, 0, 0, 0, item.getAltitude(),
                        (float) item.getLat(), (float) item.getLng()));
            }
            // Only the watch id is set; it tells which sport the points belong to.
            Sport sport = new Sport();
            sport.setWatchId(record.getSportId());
            SportEntity entity = new SportEntity();
            entity.setSport(sport);
            entity.setList(points);
            list.add(entity);
        }
        return list;
    }

    public static int toSleepState(int watchStatus) {
        switch (watchStatus) {
            case FcSleepItem.STATUS_DEEP:
                return SLEEP_DEEP;
            case FcSleepItem.STATUS_LIGHT:
                return SLEEP_LIGHT;
            // Awake, and any status not listed here, maps to awake.
            default:
                return SLEEP_AWAKE;
        }
    }
}
