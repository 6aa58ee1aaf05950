/*
 * Derives stress figures for the current device from DataManager: tallies per level band, a
 * bucketed min/max chart with four axis ticks, the latest reading and a max/min/average summary.
 * Each method runs its own query and keeps no state between calls. Without a device the other
 * methods return zero defaults, while getStressChart still queries with an empty device id.
 */
package app.stress;

import app.data.DataManager;
import app.stress.model.StressRange;
import app.util.TimeUtils;

import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.Stress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StressStats {
    /**
     * 获取正常/中等负荷/高负荷/负荷极高的累计值（每条记录计5）
     */
    public int[] countStressLevels(String dateStart, String dateEnd) {
        // getStressLevel yields only 0 to 3, so slots 4 and 5 stay 0, and slot 0 is the highest
        // band. Readings of 0 or below are skipped; three readings of 65 put 15 in slot 1.
        int[] stressCounts = {0, 0, 0, 0, 0, 0};
        Device device = DataManager.getInstance().getCurrentDevice();
        if (device != null) {
            List<Stress> list = DataManager.getInstance()
                    .listStressBetween(device.getDeviceId(), dateStart, dateEnd);
            for (int i = 0; i < list.size(); i++) {
                Stress stress = list.get(i);
                if (stress.getStress() > 0) {
                    stressCounts[getStressLevel(stress.getStress())] += 5;
                }
            }
        }
        return stressCounts;
    }

    /**
     * @param byHour true:按24小时分段 false:按12个5分钟分段
     */
    public Map getStressChart(String dateStart, String dateEnd, boolean byHour) {
        Map stressMap = new HashMap();
        List<StressRange> list = new ArrayList();

        // 分割时间列表
        int listSize = 0;
        // The chart has 24 buckets by hour of day, or 12 buckets for the 5-minute slots of an
        // hour; 0/0 marks an empty bucket.
        if (byHour) {
            listSize = 24;
        } else {
            listSize = 12;
        }
        for (int i = 0; i < listSize; i++) {
            StressRange range = new StressRange();
            range.setMax(0);
            range.setMin(0);
            list.add(range);
        }
        int maxValue = 0;
        int minValue = 0;
        Device device = DataManager.getInstance().getCurrentDevice();
        String deviceId = device != null ? device.getDeviceId() : "";
        List<Stress> stressList = DataManager.getInstance().listStressBetween(deviceId, dateStart, dateEnd);
        for (int i = 0; i < stressList.size(); i++) {
            Stress stress = stressList.get(i);
            // Both extremes at 0 means unset, so the first reading seeds them; unlike
            // countStressLevels, readings of 0 are kept.
            if (maxValue == 0 && minValue == 0) {
                maxValue = stress.getStress();
                minValue = stress.getStress();
            }
            if (maxValue < stress.getStress()) {
                maxValue = stress.getStress();
            }
            if (minValue > stress.getStress()) {
                minValue = stress.getStress();
            }
            int position = 0;
            if (byHour) {
                // A time of 4500 seconds goes to hour bucket 1. In slot mode, 4500 % 3600 is 900
                // seconds, which is 15 minutes and slot 3, so readings from every hour fold into
                // the same 12 slots.
                position = stress.getSecondsOfTime() / 3600;
            } else {
                position = stress.getSecondsOfTime() % 3600 / 60 / 5;
            }
            // Only hour mode can exceed the list, at 86400 seconds or more; such readings have
            // already counted toward the overall extremes.
            if (position >= list.size()) {
                continue;
            }
            StressRange range = list.get(position);
            if (range.getMin() == 0 || range.getMin() > stress.getStress()) {
                range.setMin(stress.getStress());
            }
            if (range.getMax() == 0 || range.getMax() < stress.getStress()) {
                range.setMax(stress.getStress());
            }
            list.remove(position);
            list.add(position, range);
        }
        float ratio = 1.2f;
        // The max is scaled by 1.2 and truncated, and the min is lowered by 5, so 50 and 20 become
        // 60 and 15. With both positive, the ticks are 15, 30, 45 and 60, using an integer step of
        // (60-15)/3 = 15. With no readings or a minimum of 5 or less, the fixed ticks 0, 50, 100
        // and 150 are used.
        maxValue = (int) (maxValue * ratio);
        minValue = minValue - 5;   // 下限留出间隙
        List timeList = new ArrayList();

        // 刻度列表
        if (maxValue > 0 && minValue > 0) {
            timeList.add(minValue);
            int span = (maxValue - minValue) / 3;
            timeList.add(span + minValue);
            timeList.add(span * 2 + minValue);
            timeList.add(maxValue);

        } else {
            timeList.add(0);
            timeList.add(50);
            timeList.add(100);
            timeList.add(150);
        }
        stressMap.put("data_list", list);
        stressMap.put("text_list", timeList);
        return stressMap;
    }

    /**
     * 获取最近1次压力值
     */
    public String[] getLatestStress() {
        String[] oxygenTop = new String[2];
        oxygenTop[0] = "0:00";
        oxygenTop[1] = "0";
        Device device = DataManager.getInstance().getCurrentDevice();
        if (device != null) {
            Stress stress = DataManager.getInstance().findLatestStress(device.getDeviceId());
            if (stress != null) {
                // 时间
                int min = stress.getSecondsOfTime() / 60;
                // The defaults 0:00 and 0 stay when there is no device or no reading.
                oxygenTop[0] = TimeUtils.formatMinutesClockOrDash(min);
                oxygenTop[1] = String.valueOf(stress.getStress());
            }
        }
        return oxygenTop;
    }

    public int[] getStressSummary(String dateStart, String dateEnd) {
        // The order is max, min, average; all stay 0 with no device or no readings, and readings
        // of 0 are included.
        int[] stressSummary = new int[3]; // 最高,最低,平均
        stressSummary[0] = 0;
        stressSummary[1] = 0;
        stressSummary[2] = 0;
        Device device = DataManager.getInstance().getCurrentDevice();
        if (device != null) {
            int maxValue = 0;
            int minValue = 0;
            int stressTotal = 0;
            int stressCount = 0;
            List<Stress> list = DataManager.getInstance().listStressBetween(device.getDeviceId(), dateStart, dateEnd);
            for (int i = 0; i < list.size(); i++) {
                Stress stress = list.get(i);
                if (i == 0) {
                    maxValue = stress.getStress();
                    minValue = stress.getStress();
                }
                if (maxValue < stress.getStress()) {
                    maxValue = stress.getStress();
                }
                if (minValue > stress.getStress()) {
                    minValue = stress.getStress();
                }
                stressTotal += stress.getStress();
                stressCount++;
            }
            if (stressCount != 0) {
                // Integer division truncates: readings of 40 and 45 give 85 / 2 = 42.
                stressSummary[2] = stressTotal / stressCount;
            }
            stressSummary[0] = maxValue;
            stressSummary[1] = minValue;
        }
        return stressSummary;
    }

    // 获取压力等级分类
    public int getStressLevel(int stress) {
        // The bands run downward: 80 and above is 0, 60 to 79 is 1, 30 to 59 is 2, and below 30,
        // including 0, is 3.
        int p = 0;
        if (stress < 30) {
            p = 3;
        } else if (stress < 60) {
            p = 2;
        } else if (stress < 80) {
            p = 1;
        } else {
            p = 0;
        }
        return p;
    }
}
