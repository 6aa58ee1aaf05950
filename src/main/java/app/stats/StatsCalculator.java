/*
 * Builds weekly figures for a stats screen from the DataManager's daily records: averages, goal
 * percentages, daily maximums, totals and sleep summaries. Each method takes a week's first date
 * as yyyy-MM-dd and expands it to the week's dates with TimeUtils. The dataType follows the daily
 * fields: 0 steps, 1 calories, 2 distance. Distances are divided by 1000 and converted to imperial
 * before formatting.
 */
package app.stats;

import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.util.RoundType;

import app.data.DataManager;
import app.goal.GoalConfig;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util.UnitUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatsCalculator {

    /**
     * Returns this week's daily average at index 0 and the previous week's at index 1; an unknown
     * dataType leaves both as "0".
     */
    public String[] getWeeklyDistanceTexts(String weekFirstDate, int dataType) {
        String[] result = new String[]{"0", "0"};
        List<String> currentWeekDates =
                TimeUtils.weekDatesOfWeek(weekFirstDate, "yyyy-MM-dd");

        long millis = TimeUtils.parseDateToMillis(weekFirstDate);
        // The previous week is found by taking exactly seven days of milliseconds off the parsed
        // first date.
        long oneWeekMillis = 7L * 24 * 3600 * 1000;
        String lastWeekFirstDate =
                TimeUtils.formatMillis(millis - oneWeekMillis, "yyyy-MM-dd");

        List<String> lastWeekDates =
                TimeUtils.weekDatesOfWeek(lastWeekFirstDate, "yyyy-MM-dd");

        float currentAvg = DataManager.getInstance()
                .getAverageDailyField(currentWeekDates, dataType);

        float lastAvg = DataManager.getInstance()
                .getAverageDailyField(lastWeekDates, dataType);

        if (dataType == 0 ||
                dataType == 1) {

            // Steps and calories are cut to whole numbers before grouping, so an average of 1234.9
            // shows as "1,234".
            result[0] = FormatUtils.addThousandSeparators((int) currentAvg);
            result[1] = FormatUtils.addThousandSeparators((int) lastAvg);

        } else if (dataType == 2) {

            // The tiny 0.00001 added before conversion keeps float error from losing a hundredth
            // when the result is rounded down.
            double currentImp =
                    UnitUtils.convertToImperial((currentAvg / 1000) + 0.00001f,
                            7);

            double lastImp =
                    UnitUtils.convertToImperial((lastAvg / 1000) + 0.00001f,
                            7);

            // Rounded down to two places and grouped, so 1234.567 becomes "1,234.56".
            result[0] = FormatUtils.formatRounded(
                    2,
                    currentImp,
                    RoundType.ROUND_DOWN,
                    "#,##0.00");

            result[1] = FormatUtils.formatRounded(
                    2,
                    lastImp,
                    RoundType.ROUND_DOWN,
                    "#,##0.00");
        }

        return result;
    }

    /**
     * Returns the percentage of the daily goal reached by this week's average at index 0 and by
     * the previous week's at index 1; an unknown dataType leaves both at 0.
     */
    public int[] getWeeklyProgressPercents(String weekFirstDate, int dataType) {
        int[] result = new int[]{0, 0};

        List<String> currentWeek =
                TimeUtils.weekDatesOfWeek(weekFirstDate, "yyyy-MM-dd");

        long millis = TimeUtils.parseDateToMillis(weekFirstDate);
        long oneWeek = 7L * 24 * 3600 * 1000;

        String lastWeekFirstDate =
                TimeUtils.formatMillis(millis - oneWeek, "yyyy-MM-dd");

        List<String> lastWeek =
                TimeUtils.weekDatesOfWeek(lastWeekFirstDate, "yyyy-MM-dd");

        float currentAvg = DataManager.getInstance()
                .getAverageDailyField(currentWeek, dataType);

        float lastAvg = DataManager.getInstance()
                .getAverageDailyField(lastWeek, dataType);

        float target;

        switch (dataType) {
            case 0:
                target = GoalConfig.getInstance().getStepTarget();

                // The cast cuts off the fraction, so an average of 7500 against a target of 10000
                // gives 75.
                result[0] = (int) ((currentAvg / target) * 100);
                result[1] = (int) ((lastAvg / target) * 100);
                break;

            case 1:
                // The calorie target is divided by 1000 before it is compared with the average.
                target = GoalConfig.getInstance().getKcalTarget() / 1000;

                result[0] = (int) ((currentAvg / target) * 100f);
                result[1] = (int) ((lastAvg / target) * 100f);
                break;

            case 2:

                float targetMeters =
                        GoalConfig.getInstance().getDistanceTarget();

                // The average is scaled by 100 before dividing by the target, so an average of 30
                // against a target of 6000 gives 3000/6000 × 100 = 50.
                result[0] =
                        (int) (((currentAvg * 100f) / targetMeters) * 100);

                result[1] =
                        (int) (((lastAvg * 100f) / targetMeters) * 100);
                break;
        }

        return result;
    }

    /**
     * Finds the largest single-day value in the week; days with no record are skipped, and a week
     * with none returns "0".
     */
    public String getDailyMaxText(String weekFirstDate, int dataType) {

        String uid =
                DataManager.getInstance().getCurrentUserId();

        String out = "0";
        float maxValue = 0;

        List<String> dates =
                TimeUtils.weekDatesOfWeek(weekFirstDate, "yyyy-MM-dd");

        for (String date : dates) {

            DailySteps data =
                    DataManager.getInstance()
                            .findDailySteps(uid, date);

            if (data == null) continue;

            // The text is rebuilt after each day from the running maximum, so it always reflects
            // the largest value seen so far.
            if (dataType == 0) {

                if (data.getTotalSteps() > maxValue)
                    maxValue = data.getTotalSteps();

                out = String.valueOf((int) maxValue);
            }

            else if (dataType == 1) {

                if (data.getTotalCalorie() > maxValue)
                    maxValue = data.getTotalCalorie();

                out = String.valueOf((int) maxValue);
            }

            else {

                if (data.getTotalDistance() > maxValue)
                    maxValue = data.getTotalDistance();

                double imp =
                        UnitUtils.convertToImperial(
                                (maxValue / 1000) + 0.00001f,
                                7);

                out = FormatUtils.formatRounded(
                        2,
                        imp,
                        RoundType.ROUND_DOWN,
                        "#,##0.00");
            }
        }

        return out;
    }

    /**
     * Sums the week's daily field and formats it for display; an unknown dataType gives "0".
     */
    public String getWeeklyTotalText(String weekFirstDate, int dataType) {

        long millis = TimeUtils.parseDateToMillis(weekFirstDate);

        // The date is parsed and formatted again, giving weekDatesOfWeek a date in its own
        // pattern.
        List<String> weekDates =
                TimeUtils.weekDatesOfWeek(
                        TimeUtils.formatMillis(millis, "yyyy-MM-dd"),
                        "yyyy-MM-dd");

        float sum =
                DataManager.getInstance().sumDailyField(weekDates, dataType);

        switch (dataType) {

            case 0:
                return FormatUtils.addThousandSeparators((int) sum);

            case 1:
                return FormatUtils.formatIntegerPart(String.valueOf(sum));

            case 2:

                double imp =
                        UnitUtils.convertToImperial((sum / 1000) + 0.00001f,
                                7);

                return String.valueOf(
                        FormatUtils.formatRounded(
                                2,
                                imp,
                                RoundType.ROUND_DOWN,
                                "#,##0.00"));
        }

        return "0";
    }

    /**
     * Gives the same weekly sums as getWeeklyTotalText, unformatted: steps and distance are cut to
     * whole numbers, while calories keep the float text, such as "1234.5".
     */
    public String getWeeklyTotalValue(String weekFirstDate, int dataType) {

        long millis = TimeUtils.parseDateToMillis(weekFirstDate);

        List<String> dates =
                TimeUtils.weekDatesOfWeek(
                        TimeUtils.formatMillis(millis, "yyyy-MM-dd"),
                        "yyyy-MM-dd");

        float sum =
                DataManager.getInstance().sumDailyField(dates, dataType);

        if (dataType == 0)
            return String.valueOf((int) sum);

        if (dataType == 1)
            return String.valueOf(sum);

        if (dataType == 2)
            return String.valueOf((int) sum);

        return "0";
    }

    /**
     * Returns SLEEP_WEEK_TOTAL, SLEEP_WEEK_COUNT and SLEEP_WEEK_AVG for the week. Days with no
     * record or a total of zero are not counted, and the average uses integer division, so 1250
     * over three days gives 416. With no counted days the average is 0 rather than a division by
     * zero.
     */
    public Map getSleepWeekStats(String weekFirstDate) {

        Map map = new HashMap();

        List<String> week =
                TimeUtils.weekDatesOfWeek(
                        weekFirstDate,
                        "yyyy-MM-dd");

        Device dev =
                DataManager.getInstance().getCurrentDevice();

        if (dev != null)
            dev.getDeviceId();

        String uid =
                DataManager.getInstance().getCurrentUserId();

        int count = 0;
        int totalSleep = 0;

        for (String date : week) {

            Sleep sleep =
                    DataManager.getInstance()
                            .findSleepByUserAndDate(uid, date);

            if (sleep == null ||
                    sleep.getTotalTime() == 0) continue;

            totalSleep += sleep.getTotalTime();
            count++;
        }

        if (count != 0)
            map.put("SLEEP_WEEK_AVG",
                    totalSleep / count);
        else
            map.put("SLEEP_WEEK_AVG", 0);

        map.put("SLEEP_WEEK_TOTAL", totalSleep);
        map.put("SLEEP_WEEK_COUNT", count);

        return map;
    }

    /**
     * A main user whose account contains "tourist:" is a tourist; a missing user or account counts
     * as not a tourist.
     */
    public boolean isTouristAccount() {

        User user =
                DataManager.getInstance().getMainUser();

        if (user != null &&
                user.getAccount() != null)
            return user.getAccount().contains("tourist:");

        return false;
    }
}
