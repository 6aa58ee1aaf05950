/*
 * Builds blood-temperature figures from Blood records fetched through DataManager: the latest
 * reading, a per-hour day chart and a per-day week chart. The first comma-separated field of each
 * record's value is parsed as the temperature. When isChangUnit is set, every non-zero reading
 * goes through UnitUtils.toTemperatureDisplay before use. Readings of 0 are skipped, and 0 also
 * marks an unset extreme or an empty bucket. The chart methods return raw Maps keyed by string
 * constants, holding boxed numbers and a list of BloodTempRange buckets.
 */
package app.blood2;

import app.blood.model.BloodTempRange;
import app.data.DataManager;
import app.util.TimeUtils;
import app.util.UnitUtils;

import com.dorlebex.hitfitpro.common.entity.Blood;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodTempStats {

    /**
     * 获取最近1次体温值
     */
    public String[] getLatestBloodTemp(boolean isChangUnit) {
        // Index 0 holds the reading's local hour and minute as zero-padded HH:mm and index 1 holds
        // its first value field; with no record they are 00:00 and 0.
        String[] bloodTempTop = new String[2];
        Blood blood = DataManager.getInstance().getLatestBloodType3();
        if (blood != null) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(blood.getCreateTime());
            bloodTempTop[0] = TimeUtils.formatTwoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":" + TimeUtils.formatTwoDigits(c.get(Calendar.MINUTE));

            bloodTempTop[1] = blood.getValue().split(",")[0] + "";
            // The field is parsed only when isChangUnit is true, so a non-numeric field throws
            // NumberFormatException only then, and a 0 is left unconverted.
            if (isChangUnit && Float.parseFloat(bloodTempTop[1]) != 0) {
                bloodTempTop[1] = UnitUtils.toTemperatureDisplay(Float.parseFloat(bloodTempTop[1])) + "";
            }
        } else {
            bloodTempTop[0] = "00:00";
            bloodTempTop[1] = "0";
        }
        return bloodTempTop;
    }

    /**
     * 获取天数据
     */
    public Map getBloodTempDayChart(String dateEnd, boolean isChangUnit) {
        Map bloodTempMap = new HashMap();
        // Only the records for the single date dateEnd are read; each non-zero reading feeds both
        // the whole-day figures and the bucket for its hour.
        List<Blood> list = DataManager.getInstance().listBloodType3ByDate(dateEnd);
        // 使用24小时
        List<BloodTempRange> hourlyList = new ArrayList();
        // The bucket index is the hour of day, and 0/0 means the hour has no reading.
        for (int i = 0; i < 24; i++) {
            BloodTempRange range = new BloodTempRange();
            range.setMax(0);
            range.setMin(0);
            hourlyList.add(range);
        }
        int validCount = 0;
        float spanCount = 0;
        int periodHighCount = 0; // 高温次数
        float spanMax = 0;
        float spanMin = 0;
        float defaultValue = 0;
        // The 37.3 threshold is converted like the readings so that the high-count comparison is
        // made in one unit.
        if (isChangUnit) {
            float value = 37.3f;
            defaultValue = Float.parseFloat((UnitUtils.toTemperatureDisplay(value) + ""));
        } else {
            defaultValue = 37.3f;
        }
        // 统计最大、最小、平均值
        for (int i = 0; i < list.size(); i++) {
            Blood blood = list.get(i);
            float value = Float.parseFloat(blood.getValue().split(",")[0]);
            if (isChangUnit && value != 0) {
                value = Float.parseFloat((UnitUtils.toTemperatureDisplay(value) + ""));
            }
            if (value == 0) {
                continue;
            }
            // The comparison is strict, so a reading of exactly the threshold is not counted as
            // high.
            if (defaultValue < value) {
                periodHighCount++;
            }
            spanCount += value;
            validCount++;
            if (spanMax == 0 || spanMax < value) {
                spanMax = value;
            }
            if (spanMin == 0 || spanMin > value) {
                spanMin = value;
            }
            // 统计24小时最大、最小值
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(blood.getCreateTime());
            // The hour comes from createTime in the default time zone of Calendar; a reading at
            // 23:59 lands in bucket 23.
            int hour = c.get(Calendar.HOUR_OF_DAY);
            BloodTempRange range = hourlyList.get(hour);
            if (range.getMax() == 0 || range.getMax() < value) {
                range.setMax(value);
            }
            if (range.getMin() == 0 || range.getMin() > value) {
                range.setMin(value);
            }
            // The range has already been changed in place; removing it and re-inserting the same
            // object keeps the list at 24 entries in the same order.
            hourlyList.remove(hour);
            hourlyList.add(hour, range);
        }

        // The ternary promotes the int 0 to float, so the average is always a Float and is not
        // rounded here; readings of 36.5 and 37.0 give 36.75.
        bloodTempMap.put("BLOOD_TEMP_AVG", validCount != 0 ? spanCount / validCount : 0);
        bloodTempMap.put("BLOOD_TEMP_MAX", spanMax);
        bloodTempMap.put("BLOOD_TEMP_MIN", spanMin);
        bloodTempMap.put("BLOOD_TEMP_COUNT", periodHighCount);
        // The hourly buckets go under this key, which the week chart also uses for its daily list.
        bloodTempMap.put("BLOOD_OXYGEN_LIST", hourlyList);
        return bloodTempMap;
    }

    /**
     * 获取周数据
     */
    public Map getBloodTempWeekChart(String dateEnd, boolean isChangUnit) {
        Map bloodTempMap = new HashMap();
        // Date i of the returned yyyy-MM-dd list fills bucket i of dailyList, and each date runs
        // its own DataManager query.
        List<String> list = TimeUtils.weekDatesOfWeek(dateEnd, "yyyy-MM-dd");
        int validCount = 0;
        float spanCount = 0;
        float spanMax = 0;
        float spanMin = 0;
        // 使用7天
        List<BloodTempRange> dailyList = new ArrayList();
        for (int i = 0; i < 7; i++) {
            BloodTempRange range = new BloodTempRange();
            range.setMax(0);
            range.setMin(0);
            dailyList.add(range);
        }
        for (int i = 0; i < list.size(); i++) {
            String date = list.get(i);
            List<Blood> divList = DataManager.getInstance().listBloodType3ByDate(date);
            float dailyTotalBloodTemp = 0;
            int dailyValidCount = 0;
            for (int k = 0; k < divList.size(); k++) {
                Blood blood = divList.get(k);
                float bloodTemp = Float.parseFloat(blood.getValue().split(",")[0]);
                if (isChangUnit && bloodTemp != 0) {
                    bloodTemp = Float.parseFloat(UnitUtils.toTemperatureDisplay(bloodTemp) + "");
                }
                if (bloodTemp != 0) {
                    // The week total takes every non-zero reading, so BLOOD_TEMP_AVG is weighted
                    // by reading count rather than being a mean of the daily means.
                    spanCount += bloodTemp;
                    validCount++;
                    dailyTotalBloodTemp += bloodTemp;
                    dailyValidCount++;
                }
            }
            if (dailyValidCount != 0) {
                // The int cast truncates to one decimal rather than rounding: 36.58 becomes 365.8,
                // then 365, then 36.5.
                float dailyBloodTemp = (int) ((dailyTotalBloodTemp / dailyValidCount) * 10) / 10f;
                BloodTempRange range = dailyList.get(i);
                // A day's bucket holds its mean as both max and min, and days without readings
                // stay 0/0.
                range.setMax(dailyBloodTemp);
                range.setMin(dailyBloodTemp);
                dailyList.remove(i);
                dailyList.add(i, range);

                // The week extremes are taken over the truncated daily means, not over single
                // readings.
                if (spanMax == 0 || spanMax < dailyBloodTemp) {
                    spanMax = dailyBloodTemp;
                }
                if (spanMin == 0 || spanMin > dailyBloodTemp) {
                    spanMin = dailyBloodTemp;
                }
            }
        }
        // The overall average is truncated to one decimal like the daily means, and the week map
        // has no BLOOD_TEMP_COUNT key.
        bloodTempMap.put("BLOOD_TEMP_AVG", validCount != 0 ? (int) ((spanCount / validCount) * 10) / 10f : 0);
        bloodTempMap.put("BLOOD_TEMP_MIN", spanMin);
        bloodTempMap.put("BLOOD_TEMP_MAX", spanMax);
        bloodTempMap.put("BLOOD_OXYGEN_LIST", dailyList);
        return bloodTempMap;
    }
}
