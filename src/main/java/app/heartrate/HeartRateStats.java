/*
 * Turns the current device's stored heart-rate readings into zone totals, chart segments with axis
 * labels, a latest-reading display and a max/min/average summary. Each method finds the current
 * device through DataManager and reads the readings between two date strings, or only the latest
 * one. Zone totals rely on getZoneIndex, which reads the current user's birthday on every call. No
 * state is kept between calls.
 */
package app.heartrate;

import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.HeartRate;
import com.dorlebex.hitfitpro.common.entity.User;

import app.data.DataManager;
import app.model.pair.IntPair;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeartRateStats {

    /**
     * Each reading above 0 adds 5 to its zone's slot, so the slots are five times the number of
     * readings per zone. Readings of 0 or less are skipped, and with no current device all six
     * slots stay 0.
     */
    public int[] getZoneCounts(String startDate, String endDate) {
        int[] data = new int[6];
        data[0] = 0;
        data[1] = 0;
        data[2] = 0;
        data[3] = 0;
        data[4] = 0;
        data[5] = 0;

        Device device = DataManager.getInstance().getCurrentDevice();
        if (device != null) {
            List<HeartRate> heartRates = DataManager.getInstance().listHeartRatesBetween(device.getDeviceId(), startDate, endDate);
            for (int i = 0; i < heartRates.size(); i++) {
                HeartRate rate = heartRates.get(i);
                if (rate.getHeartRate() > 0) {
                    data[getZoneIndex(rate.getHeartRate())] += 5;
                }
            }
        }
        return data;
    }

    /**
     * Returns a map holding one max/min pair per time segment under data_list and four axis labels
     * under text_list.
     */
    public Map getChartData(String startDate, String endDate, boolean showHour) {
        int segmentCount = 12;
        Map map = new HashMap();
        List<IntPair> dataList = new ArrayList<>();
        // Hour mode gives one segment per hour of the day; otherwise there are twelve 5-minute
        // slots within an hour.
        if (showHour) {
            segmentCount = 24;
        } else {
            segmentCount = 12;
        }

        for (int i = 0; i < segmentCount; i++) {
            IntPair intPair = new IntPair();
            intPair.setFirst(0);
            intPair.setSecond(0);
            dataList.add(intPair);
        }

        int maxRate = 0;
        int minRate = 0;

        // With no current device the lookup still runs, using an empty device id.
        String deviceId = "";
        Device device = DataManager.getInstance().getCurrentDevice();
        if (device != null) {
            deviceId = device.getDeviceId();
        }

        List<HeartRate> heartRates = DataManager.getInstance().listHeartRatesBetween(deviceId, startDate, endDate);
        for (HeartRate rate : heartRates) {
            // Both trackers start at 0, so the first reading seeds them; a 0 reading leaves them
            // at 0, and the next reading seeds them again.
            if (maxRate == 0 && minRate == 0) {
                maxRate = rate.getHeartRate();
                minRate = rate.getHeartRate();
            }

            if (maxRate < rate.getHeartRate()) {
                maxRate = rate.getHeartRate();
            }

            if (minRate > rate.getHeartRate()) {
                minRate = rate.getHeartRate();
            }

            int index = 0;
            if (showHour) {
                // For example, 3,900 seconds is hour 1 in hour mode; otherwise 3900 % 3600 = 300 s
                // is minute 5, and minute 5 / 5 gives slot 1.
                index = rate.getSecondsOfTime() / 3600;
            } else {
                index = (rate.getSecondsOfTime() % 3600 / 60) / 5;
            }

            // Skips readings whose index is past the last segment, such as 86,400 seconds or more
            // in hour mode.
            if (index >= dataList.size()) continue;

            IntPair data = dataList.get(index);
            // First holds the segment's highest reading and second its lowest, and 0 means unset.
            // So the first reading in a segment fills both values.
            if (data.getSecond() == 0 || data.getSecond() > rate.getHeartRate()) {
                data.setSecond(rate.getHeartRate());
            }

            if (data.getFirst() == 0 || data.getFirst() < rate.getHeartRate()) {
                data.setFirst(rate.getHeartRate());
            }

            dataList.remove(index);
            dataList.add(index, data);
        }

        // Widens the range for the axis. For example, max 100 and min 60 become 120 and 55, and
        // the step (120 - 55) / 3 = 21 gives labels 55, 76, 97, 120.
        maxRate = (int) (maxRate * 1.2f);
        minRate = minRate - 5;
        List<Integer> timeList = new ArrayList<>();
        // With no readings, or a widened minimum of 0 or less, all four labels are 0.
        if (maxRate > 0 && minRate > 0) {
            timeList.add(minRate);
            int xx = (maxRate - minRate) / 3;
            timeList.add(xx + minRate);
            timeList.add(xx * 2 + minRate);
            timeList.add(maxRate);
        } else {
            timeList.add(0);
            timeList.add(0);
            timeList.add(0);
            timeList.add(0);
        }

        map.put("data_list", dataList);
        map.put("text_list", timeList);
        return map;
    }

    /**
     * Returns the time text and the rate text. The defaults 00:00 and -- stay when there is no
     * device or no reading. The time passed to TimeUtils is the reading's seconds of the day
     * divided into whole minutes.
     */
    public String[] getLatestReading() {
        String[] data = new String[2];
        data[0] = "00:00";
        data[1] = "--";
        Device device = DataManager.getInstance().getCurrentDevice();
        if (device != null) {
            HeartRate rate = DataManager.getInstance().findLatestHeartRate(device.getDeviceId());
            if (rate != null) {
                data[0] = TimeUtils.formatMinutesClockOrDash(rate.getSecondsOfTime() / 60);
                data[1] = String.valueOf(rate.getHeartRate());
            }
        }
        return data;
    }

    /**
     * Returns max, min and a whole-number average, in that order. All three are 0 when there is no
     * device or no reading. The first reading seeds max and min, so a 0 reading counts here,
     * unlike in getChartData.
     */
    public int[] getHeartRateSummary(String startDate, String endDate) {
        int[] data = new int[3];
        data[0] = 0;
        data[1] = 0;
        data[2] = 0;
        Device device = DataManager.getInstance().getCurrentDevice();
        if (device != null) {
            List<HeartRate> heartRates = DataManager.getInstance().listHeartRatesBetween(device.getDeviceId(), startDate, endDate);
            int size = 0;
            int total = 0;
            int maxVal = 0;
            int minVal = 0;

            for (int i = 0; i < heartRates.size(); i++) {
                HeartRate rate = heartRates.get(i);
                if (i == 0) {
                    maxVal = rate.getHeartRate();
                    minVal = rate.getHeartRate();
                }

                if (maxVal < rate.getHeartRate()) {
                    maxVal = rate.getHeartRate();
                }

                if (minVal > rate.getHeartRate()) {
                    minVal = rate.getHeartRate();
                }

                total += rate.getHeartRate();
                size++;
            }

            if (size != 0) {
                data[2] = total / size;
            }

            data[0] = maxVal;
            data[1] = minVal;
        }
        return data;
    }

    // zones are fractions of 220 minus the user's age
    public int getZoneIndex(int rate) {
        // Age defaults to 20 when there is no current user. Otherwise it is the difference in
        // calendar years, whether or not this year's birthday has passed.
        int age = 20;
        User user = DataManager.getInstance().getCurrentUser();
        if (user != null) {
            Calendar now = Calendar.getInstance();
            int year = now.get(Calendar.YEAR);
            now.setTimeInMillis(user.getBirthday().getTime());
            age = year - now.get(Calendar.YEAR);
        }

        // For example, age 30 gives a max of 190. A rate of 95 is then zone 1, since it is not
        // below 95 but is below 114, and a rate of 171 or more is zone 5.
        float max = 220 - age;
        if (rate < max * 0.5f) {
            return 0;
        } else if (rate < max * 0.6f) {
            return 1;
        } else if (rate < max * 0.7f) {
            return 2;
        } else if (rate < max * 0.8f) {
            return 3;
        } else if (rate < max * 0.9f) {
            return 4;
        } else {
            return 5;
        }
    }
}
