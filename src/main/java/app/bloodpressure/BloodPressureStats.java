/*
 * Turns stored blood pressure readings into chart data for one day or one week. Both methods ask
 * DataManager for type-1 Blood readings between two time bounds, split each comma-separated value
 * into two integers, and track overall maxima and minima, with 0 meaning "not set yet". Each
 * returns a raw Map with four extreme values and a list of HourlyBloodPressure slots, 24 for a day
 * or 7 for a week. In each slot the high object carries the first field of the value and the low
 * object the second.
 */
package app.bloodpressure;

import com.dorlebex.hitfitpro.common.entity.Blood;
import com.dorlebex.hitfitpro.common.entity.Device;

import app.data.DataManager;
import app.bloodpressure.model.BloodPressureValue;
import app.bloodpressure.model.HourlyBloodPressure;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodPressureStats {
    /**
     * Fills slot h with the last reading, in list order, whose create time falls in hour h; hours
     * with no reading keep high and low values of 0.
     */
    public Map dailyBloodPressure(String date) {
        Device device = DataManager.getInstance().getCurrentDevice();
        if (device != null) {
            device.getDeviceId();
        }

        // 0 stands for no value, so the first reading always replaces it; with no readings all
        // four extremes are returned as 0.
        int MAX_SBP = 0;
        int MIN_SBP = 0;
        int MAX_DBP = 0;
        int MIN_DBP = 0;

        Map map = new HashMap();
        Long start = TimeUtils.parseDateWithFormat(date, "yyyy-MM-dd");
        // The end bound is one unit before the next day's start, so a reading stamped exactly at
        // the next midnight falls outside this day.
        Long end = TimeUtils.parseDateWithFormat(TimeUtils.nextDayIso(date), "yyyy-MM-dd") - 1L;
        List<Blood> listBloodInRange = DataManager.getInstance().listBloodType1InRange(start, end);
        List list2 = new ArrayList();
        int i = 0;

        // one entry per hour of the day
        while(i < 24) {
            HourlyBloodPressure bloodPressure = new HourlyBloodPressure();
            BloodPressureValue high = new BloodPressureValue();
            bloodPressure.setHigh(high);
            BloodPressureValue low = new BloodPressureValue();
            bloodPressure.setLow(low);
            list2.add(bloodPressure);
            ++i;
        }

        for(i = 0; i < listBloodInRange.size(); ++i) {
            Blood blood = listBloodInRange.get(i);
            // A value such as "80,120" gives dbp 80 from index 0 and sbp 120 from index 1; a value
            // without a comma throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
            // NumberFormatException.
            int sbp = Integer.parseInt(blood.getValue().split(",")[1]);
            int dbp = Integer.parseInt(blood.getValue().split(",")[0]);
            if (MAX_SBP == 0 || MAX_SBP < sbp) {
                MAX_SBP = sbp;
            }

            if (MAX_DBP == 0 || MAX_DBP < dbp) {
                MAX_DBP = dbp;
            }

            // Because 0 means unset, a reading of 0 never sticks as a minimum: sbp readings 120,
            // 0, 110 move MIN_SBP to 120, then 0, then 110.
            if (MIN_SBP == 0 || MIN_SBP > sbp) {
                MIN_SBP = sbp;
            }

            if (MIN_DBP == 0 || MIN_DBP > dbp) {
                MIN_DBP = dbp;
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(blood.getCreateTime());
            // Field 11 is Calendar.HOUR_OF_DAY, 0 to 23 in the default time zone, so it indexes
            // the 24 slots directly.
            int hour = calendar.get(11);
            HourlyBloodPressure hourly = (HourlyBloodPressure)list2.get(hour);
            BloodPressureValue high = hourly.getHigh();
            BloodPressureValue low = hourly.getLow();
            // The slot's high object gets the dbp value for both bounds and its low object gets
            // the sbp value, so each hourly slot shows a single reading.
            high.setHigh(dbp);
            high.setLow(dbp);
            low.setLow(sbp);
            low.setHigh(sbp);
            list2.remove(hour);
            list2.add(hour, hourly);
        }

        map.put("BLOOD_PRESSURE_MAX_SBP", MAX_SBP);
        map.put("BLOOD_PRESSURE_MIN_SBP", MIN_SBP);
        map.put("BLOOD_PRESSURE_MAX_DBP", MAX_DBP);
        map.put("BLOOD_PRESSURE_MIN_DBP", MIN_DBP);
        map.put("BLOOD_PRESSURE_LIST", list2);
        return map;
    }

    public Map weeklyBloodPressure(String date) {
        Map map = new HashMap();
        Device device = DataManager.getInstance().getCurrentDevice();
        if (device != null) {
            device.getDeviceId();
        }

        int MAX_SBP = 0;
        int MIN_SBP = 0;
        int MAX_DBP = 0;
        int MIN_DBP = 0;

        // Each date is queried on its own; list2 holds 7 slots, so days must have at most 7
        // entries or get(i) below throws.
        List<String> days = TimeUtils.weekDatesOfWeek(date, "yyyy-MM-dd");
        List list2 = new ArrayList();
        int j = 0;
        while(j < 7) {
            HourlyBloodPressure bloodPressure = new HourlyBloodPressure();
            BloodPressureValue high = new BloodPressureValue();
            bloodPressure.setHigh(high);
            BloodPressureValue low = new BloodPressureValue();
            bloodPressure.setLow(low);
            list2.add(bloodPressure);
            ++j;
        }

        for(int i = 0; i < days.size(); ++i) {
            String day = days.get(i);
            Long start = TimeUtils.parseDateWithFormat(day, "yyyy-MM-dd");
            Long end = TimeUtils.parseDateWithFormat(TimeUtils.nextDayIso(day), "yyyy-MM-dd") - 1L;
            List<Blood> listBloodInRange = DataManager.getInstance().listBloodType1InRange(start, end);
            // Per-day extremes are kept apart from the weekly totals so each weekday slot shows
            // only that day's range; they follow the same 0-means-unset rule.
            int letMaxDBP = 0;
            int letMaxSBP = 0;
            int letMinDBP = 0;
            int letMinSBP = 0;
            for(int j2 = 0; j2 < listBloodInRange.size(); ++j2) {
                Blood blood = listBloodInRange.get(j2);
                int sbp = Integer.parseInt(blood.getValue().split(",")[1]);
                int dbp = Integer.parseInt(blood.getValue().split(",")[0]);
                if (MAX_SBP == 0 || MAX_SBP < sbp) {
                    MAX_SBP = sbp;
                }

                if (MAX_DBP == 0 || MAX_DBP < dbp) {
                    MAX_DBP = dbp;
                }

                if (MIN_SBP == 0 || MIN_SBP > sbp) {
                    MIN_SBP = sbp;
                }

                if (MIN_DBP == 0 || MIN_DBP > dbp) {
                    MIN_DBP = dbp;
                }

                if (letMaxSBP == 0 || letMaxSBP < sbp) {
                    letMaxSBP = sbp;
                }

                if (letMaxDBP == 0 || letMaxDBP < dbp) {
                    letMaxDBP = dbp;
                }

                if (letMinSBP == 0 || letMinSBP > sbp) {
                    letMinSBP = sbp;
                }

                if (letMinDBP == 0 || letMinDBP > dbp) {
                    letMinDBP = dbp;
                }
            }

            HourlyBloodPressure bloodPressure = (HourlyBloodPressure)list2.get(i);
            BloodPressureValue high = bloodPressure.getHigh();
            BloodPressureValue low = bloodPressure.getLow();

            // Slots start at 0 and each is visited once, so these checks always store the day's
            // values: high gets the day's max and min dbp, low gets the max and min sbp. A day
            // with no readings stays at 0.
            if (high.getHigh() == 0 || high.getHigh() < letMaxDBP) {
                high.setHigh(letMaxDBP);
            }

            if (low.getHigh() == 0 || low.getHigh() < letMaxSBP) {
                low.setHigh(letMaxSBP);
            }

            if (high.getLow() == 0 || high.getLow() > letMinDBP) {
                high.setLow(letMinDBP);
            }

            if (low.getLow() == 0 || low.getLow() > letMinSBP) {
                low.setLow(letMinSBP);
            }

            list2.remove(i);
            list2.add(i, bloodPressure);
        }
        map.put("BLOOD_PRESSURE_MAX_SBP", MAX_SBP);
        map.put("BLOOD_PRESSURE_MIN_SBP", MIN_SBP);
        map.put("BLOOD_PRESSURE_MAX_DBP", MAX_DBP);
        map.put("BLOOD_PRESSURE_MIN_DBP", MIN_DBP);
        map.put("BLOOD_PRESSURE_LIST", list2);
        return map;
    }
}
