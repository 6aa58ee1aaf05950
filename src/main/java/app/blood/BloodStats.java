/*
 * Computes blood-oxygen statistics from readings that DataManager returns. It gives the newest
 * reading as minute-of-day plus value, a one-day summary with per-hour averages, and a one-week
 * summary with per-day averages. Zero readings are skipped in both summaries. Results come back as
 * maps with string keys. Each list holds value pairs whose two fields carry the same average.
 */
package app.blood;

import com.dorlebex.hitfitpro.common.entity.Blood;
import com.dorlebex.hitfitpro.common.entity.Device;

import app.model.IntPair;
import app.data.DataManager;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BloodStats {

    // 低于此值的血氧读数计入低血氧次数
    public int lowBloodOxygenLevel = 90;

    /**
     * Returns {minuteOfDay, value} for the newest reading, or {0, 0} when there is none. A
     * non-numeric value string makes Integer.parseInt throw NumberFormatException.
     */
    public int[] getLatestReading() {
        int[] result = new int[2];
        Device device = DataManager.getInstance().getCurrentDevice();
        String deviceId = "";
        if(device!=null){
            deviceId =  device.getDeviceId();
        }
        Blood latestBlood = DataManager.getInstance().getLatestBloodType2();
        if (latestBlood != null ) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(latestBlood.getCreateTime());
            // Minutes since midnight in the default time zone, e.g. a reading at 14:05 gives 5 +
            // 14*60 = 845.
            result[0] = calendar.get(Calendar.MINUTE) + calendar.get(Calendar.HOUR_OF_DAY)*60;
            result[1] = Integer.parseInt(latestBlood.getValue());
        } else {
            result[0] = 0;
            result[1] = 0;
        }
        return result;
    }

    /**
     * Expects whichDay as "yyyy-MM-dd". The query range runs from the parsed start of that day to
     * one unit before the start of the next day, so readings exactly at the next midnight are
     * excluded.
     */
    public Map getDayStats(String whichDay){
        Device device = DataManager.getInstance().getCurrentDevice();
        String deviceId = "";
        if(device!=null){
            deviceId =  device.getDeviceId();
        }
        Long timestamp1 =  TimeUtils.parseDateWithFormat(whichDay, "yyyy-MM-dd");
        Long timestamp2 = TimeUtils.parseDateWithFormat(TimeUtils.nextDayIso(whichDay), "yyyy-MM-dd") - 1;

        int total = 0;
        int count = 0;
        int totalMin = 0;
        // Zero means "not set yet" for max and min. Zero readings are skipped, so MAX and MIN stay
        // 0 only when the day has no non-zero reading.
        int max = 0;
        int min = 0;
        Map map = new HashMap();


        List<Blood> bloodList = DataManager.getInstance().listBloodType2InRange(timestamp1,timestamp2);
        // One slot per hour of the day, indexed 0 to 23; hours without readings stay (0, 0).
        List<IntPair> bloodListList = new ArrayList();
        for (int i = 0; i < 24; i++) {
            IntPair integerIntegerPair = new IntPair();
            integerIntegerPair.setFirst(0);
            integerIntegerPair.setSecond(0);
            bloodListList.add(integerIntegerPair);
        }

        // hour and recordList hold the current run of readings from one hour. Runs break whenever
        // the hour changes, so the grouping relies on the list being ordered by time; a later run
        // for the same hour overwrites the earlier slot.
        int hour = 0;
        List<Integer> recordList = new ArrayList();
        for (int i = 0; i < bloodList.size(); i++) {
            Blood latestBlood = (Blood) bloodList.get(i);
            int bloodValue = Integer.parseInt(latestBlood.getValue());
            if (bloodValue != 0) {
                // Strict comparison: with the default of 90, a reading of exactly 90 is not
                // counted as low.
                if (lowBloodOxygenLevel > bloodValue) {
                    totalMin++;
                }
                total += bloodValue;
                count++;
                if(max==0 || max < bloodValue) {
                    max = bloodValue;
                }
                if(min==0 || min > bloodValue ) {
                    min = bloodValue;
                }
                Calendar c1 = Calendar.getInstance();
                c1.setTimeInMillis(latestBlood.getCreateTime());
                int hourTmp = c1.get(Calendar.HOUR_OF_DAY);

                // Trace with readings 08:10=95, 08:40=97, 09:05=96. 08:10 differs from the initial
                // hour 0 and the run is empty, so no flush; the run becomes [95] and hour 8. 08:40
                // appends, giving [95,97]. 09:05 flushes 96 into slot 8 and starts [96], which is
                // flushed into slot 9 after the loop.
                if (hour != hourTmp) {
                    if (recordList.size() > 0) {
                        int value = average(recordList);
                        IntPair pair = bloodListList.get(hour);
                        pair.setFirst(value);
                        pair.setSecond(value);

                        bloodListList.remove(hour);
                        bloodListList.add(hour, pair);
                    }

                    recordList.clear();
                    recordList.add(bloodValue);
                    hour = hourTmp;
                } else {
                    recordList.add(bloodValue);
                }
            }
        }
        // Flushes the last run, which the loop never closes itself.
        if (recordList.size() > 0) {
            int value = average(recordList);
            IntPair integerIntegerPair = bloodListList.get(hour);
            integerIntegerPair.setFirst(value);
            integerIntegerPair.setSecond(value);

            bloodListList.remove(hour);
            bloodListList.add(hour, integerIntegerPair);
        }

        // Integer average, truncated, e.g. 95 and 96 give 95. BLOOD_OXYGEN_COUNT holds the number
        // of low readings, not the number of all readings.
        map.put("BLOOD_OXYGEN_AVG", (count != 0 ? (total / count) : 0));
        map.put("BLOOD_OXYGEN_MAX", max);
        map.put("BLOOD_OXYGEN_MIN", min);
        map.put("BLOOD_OXYGEN_COUNT", totalMin);
        map.put("BLOOD_OXYGEN_LIST", bloodListList);
        return map;

    }

    /**
     * Truncating integer mean of the list; returns 0 for an empty list instead of dividing by
     * zero.
     */
    private int average(List<Integer> list) {
        int result = 0;
        int total = 0;
        Iterator<Integer> iter = list.iterator();
        while (iter.hasNext()) {
            Integer cur = iter.next();
            total += cur;
        }
        if (list.size() == 0) {
            result = 0;
        } else {
            result = total/list.size();
        }
        return result;
    }






    /**
     * Fills one slot per date returned by weekDatesOfWeek, so that list must hold at most seven
     * dates or get(i) goes out of range.
     */
    public Map getWeekStats(String whichday) {
        Map map = new HashMap();
        Device device = DataManager.getInstance().getCurrentDevice();
        String deviceId = "";
        if(device!=null){
            deviceId =  device.getDeviceId();
        }
        List<String> weekDayList = TimeUtils.weekDatesOfWeek(whichday, "yyyy-MM-dd");
        List<IntPair> bloodListList = new ArrayList();
        for (int i = 0; i < 7; i++) {
            IntPair integerIntegerPair = new IntPair();
            integerIntegerPair.setFirst(0);
            integerIntegerPair.setSecond(0);
            bloodListList.add(integerIntegerPair);
        }

        int total = 0;
        int count = 0;

        for (int i = 0; i < weekDayList.size(); i++) {
            String day = weekDayList.get(i);
            int totalValue = 0;
            int countValue = 0;
            int maxValue = 0;
            int minValue = 0;
            Long startTime = TimeUtils.parseDateWithFormat(day, "yyyy-MM-dd");
            Long endTime = TimeUtils.parseDateWithFormat(TimeUtils.nextDayIso(day), "yyyy-MM-dd") - 1;
            List<Blood> bloodList = DataManager.getInstance().listBloodType2InRange(startTime,  endTime);
            for (int j = 0; j < bloodList.size(); j++) {
                Blood latestBlood = bloodList.get(j);
                int bloodValue = Integer.parseInt(latestBlood.getValue());
                if (bloodValue != 0) {
                    // total and count gather every non-zero reading of the week for the overall
                    // average, while totalValue and countValue are reset for each day.
                    total += bloodValue;
                    count++;
                    if (maxValue == 0 || maxValue < bloodValue) {
                        maxValue = bloodValue;
                    }
                    if (minValue == 0 || minValue > bloodValue) {
                        minValue = bloodValue;
                    }

                    totalValue += bloodValue;
                    countValue++;
                }
            }

            // Days without a non-zero reading keep (0, 0) in their slot.
            if (countValue != 0) {
                int value = totalValue / countValue;
                IntPair pair = bloodListList.get(i);
                pair.setFirst(value);
                pair.setSecond(value);

                bloodListList.remove(i);
                bloodListList.add(i, pair);
            }

        }

        // Only the average and the list are returned here; the week map has no MAX, MIN or COUNT
        // keys.
        map.put("BLOOD_OXYGEN_AVG", (count != 0 ? (total / count) : 0));

        map.put("BLOOD_OXYGEN_LIST", bloodListList);
        return map;
    }



}
