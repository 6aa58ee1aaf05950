/*
 * Reads daily and hourly activity records through DataManager and turns them into what the daily
 * screen shows. That covers formatted week averages with a trend flag, goal-progress percentages,
 * per-day values for a week, hourly values for a day, and a day's total. Every method takes a
 * yyyy-MM-dd date and, apart from getDailySteps, a display code (0 steps, 1 calories, 2 distance),
 * and each call queries DataManager again. The only state is average, the weekly chart's scale
 * top, which getDailyValues writes and getAverage returns, so they must be called in that order.
 */
package daily.stats;

import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.util.RoundType;

import app.data.DataManager;
import app.goal.GoalConfig;
import app.log.upload.LogHelper;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util.UnitUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DailyStatsHelper {
    /**
     * The weekly chart's scale top; it is 0 until getDailyValues runs and then reflects the last
     * week that call processed.
     */
    public int average = 0;


    public DailyStatsHelper() {
    }


    /**
     * 获取周数据的显示数据
     */
    public String[] getDisplayTexts(String date, int display) {
        String[] texts = {"0","0","0"};
        final String FORMAT = "yyyy-MM-dd";
        List<String> weekDatesOne = TimeUtils.weekDatesOfWeek(date, FORMAT);

        // Seven days earlier (604,800,000 ms) falls in the previous week.
        String dateTwo = TimeUtils.formatMillis(TimeUtils.parseDateToMillis(date) - 7 * 24 * 60 * 60 * 1000, FORMAT);
        List<String> weekDatesTwo = TimeUtils.weekDatesOfWeek(dateTwo, FORMAT);

        //获取主数据
        float trendValue = DataManager.getInstance().getAverageDailyField(weekDatesOne, display);
        //获取对比数据
        float lastValue = DataManager.getInstance().getAverageDailyField(weekDatesTwo, display);
        //判断趋势
        texts[2] = trendValue >= lastValue ? "0" : "1";
        //如果为卡路里或步数，则进行格式化
        switch (display) {
            case 0:
            case 1:
                // A zero average shows as "--"; otherwise it is truncated to an int and grouped by
                // thousands.
                if (trendValue == 0) {
                    texts[0] = "--";
                } else {
                    texts[0] = FormatUtils.addThousandSeparators((int) trendValue);
                }

                if (lastValue == 0) {
                    texts[1] = "--";
                } else {
                    texts[1] = FormatUtils.addThousandSeparators((int) lastValue);
                }
                break;
            case 2:
                if (trendValue == 0) {
                    texts[0] = "--";
                } else {
                    // Distance averages are divided by 1000, given a 0.001 addition, converted and
                    // rounded down to two decimals, e.g. 5,230 becomes 5.231 before conversion.
                    texts[0] = FormatUtils.formatRounded(2, UnitUtils.convertToImperial((trendValue / 1000) + 0.001f, 7), RoundType.ROUND_DOWN, "#,##0.00");
                }

                if (lastValue == 0) {
                    texts[1] = "--";
                } else {
                    texts[1] = FormatUtils.formatRounded(2, UnitUtils.convertToImperial((lastValue / 1000) + 0.001f, 7), RoundType.ROUND_DOWN, "#,##0.00");
                }
                break;
        }

        return texts;
    }

    /**
     * Returns each week's daily average as a truncated int percentage of the goal, e.g. 7,500
     * steps against a 10,000 target gives 75; values above 100 are not capped.
     */
    public int[] getProgressPercents(String date, int display) {
        int[] values = {0, 0};
        final String FORMAT = "yyyy-MM-dd";
        List<String> weekDatesOne = TimeUtils.weekDatesOfWeek(date, FORMAT);

        String dateTwo = TimeUtils.formatMillis(TimeUtils.parseDateToMillis(date) - 7 * 24 * 60 * 60 * 1000, FORMAT);
        List<String> weekDatesTwo = TimeUtils.weekDatesOfWeek(dateTwo, FORMAT);

        //获取主数据
        float curValue = DataManager.getInstance().getAverageDailyField(weekDatesOne, display);
        //获取对比数据
        float lastValue = DataManager.getInstance().getAverageDailyField(weekDatesTwo, display);

        float target;
        switch (display) {
            case 0:
                target = GoalConfig.getInstance().getStepTarget();
                values[0] = (int)(curValue / target * 100);
                values[1] = (int)(lastValue / target * 100);
                break;
            case 1:
                // The calorie goal is divided by 1000 with integer division, which drops the
                // remainder, e.g. 300,000 becomes 300.
                int calorieTarget = GoalConfig.getInstance().getKcalTarget() / 1000;
                LogHelper.logLevel3("tag","getAvgProgressByWeekDate: " + calorieTarget);
                target = calorieTarget;
                values[0] = (int)(curValue / target * 100);
                values[1] = (int)(lastValue / target * 100);
                LogHelper.logLevel3("tag","getAvgProgressByWeekDate: " + values[0] + "  " + values[1]);
                break;
            case 2:
                target = GoalConfig.getInstance().getDistanceTarget();
                // Distance is scaled by 10,000 over the target, e.g. an average of 3,000 with a
                // target of 600,000 gives 3,000 × 100 / 600,000 × 100 = 50.
                values[0] = (int)((curValue * 100) / target * 100);
                values[1] = (int)((lastValue * 100) / target * 100);
                break;
        }
        return values;
    }

    /**
     * 获取每一天的数据
     * 返回一周的数据（米为单位）
     */
    public List getDailyValues(String date, int display) {
        List values = new ArrayList();

        String userId = DataManager.getInstance().getUserId();
        Device device = DataManager.getInstance().getCurrentDevice();
        String deviceId = device != null ? device.getDeviceId() : "";

        float max = 0;
        List<String> dateList = TimeUtils.weekDatesOfWeek(date,"yyyy-MM-dd");
        DailySteps dailySteps;
        for (String str : dateList) {
            dailySteps = DataManager.getInstance().findDailySteps(userId, str);
            if (dailySteps == null) {
                values.add(0);
                continue;
            }
            switch (display) {
                case 0:
                    values.add(dailySteps.getTotalSteps());
                    if (dailySteps.getTotalSteps() > max) max = dailySteps.getTotalSteps();
                    break;
                case 1:
                    values.add((int)dailySteps.getTotalCalorie());
                    if (dailySteps.getTotalCalorie() > max) max = dailySteps.getTotalCalorie();
                    break;
                default:
                    //换算后不足10的距离按0显示
                    if (UnitUtils.convertToImperial(dailySteps.getTotalDistance(), 7)>=10) {
                        values.add(dailySteps.getTotalDistance());

                        if (dailySteps.getTotalDistance() > max) max = dailySteps.getTotalDistance();
                    } else {
                        values.add(0);
                    }
                    break;
            }
        }

        // Sets the scale top 20% above the week's largest value. Steps and calories add 1, so an
        // empty week still gets a scale of 1; e.g. a max of 8,000 steps gives 9,601.
        if (display == 2) {
            average = (int)(max * 1.2f);
        } else {
            average = (int)(max * 1.2f) + 1;
        }
        return values;
    }


    /**
     * 获取一天的数据列表
     */
    public List<Integer> getChartValues(String date, int display) {
        List<Float> dailyRecordValues = getDailyRecordValues(date, display);
        float total = getTotalValue(date,display);
        if (dailyRecordValues == null) {
            dailyRecordValues = new ArrayList<>();
        }

        int count = 0;
        int max = 0;
        List<Integer> values = new ArrayList<>();
        int index = -1;
        for (int i = 0; i < dailyRecordValues.size(); i++) {

            int value;
            if (display == 2) {
                value = (int) (dailyRecordValues.get(i) / 10 ) * 10;
            } else {
                value = (int) (dailyRecordValues.get(i) * 1);
            }
            values.add(value);
            count += value;
            if (value > 0)
                index = i;
            if (max < value) max = value;
        }

        //用来补齐大盘总和对不上的问题
        if (count < total) {
            if (display == 2) {
                if (UnitUtils.convertToImperial(total,7)>=10) {
                    if (index == -1) {
                        index = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    }

                    if (index != -1) {
                        if (index < values.size()) {
                            int add = values.remove(index) + (int)(total - count);
                            if (max < add) {
                                max = add;
                            }
                            values.add(index, add);
                        }
                    }
                }
            } else {
                if (index == -1) {
                    index = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                }

                if (index != -1) {
                    if (index < values.size()) {
                        int add = values.remove(index) + (int)(total - count);
                        if (max < add) {
                            max = add;
                        }
                        values.add(index, add);
                    }
                }
            }
        }

        return values;
    }

    /**
     * 获取一天的数据列表
     */
    public List<Float> getDailyRecordValues(String date, int display) {
        DailySteps dailySteps = getDailySteps(date);
        if (dailySteps != null) {
            return DataManager.getInstance().getHourlyStats(dailySteps.getId(),display);
        }
        return null;
    }

    /**
     * 获取图表的最大刻度
     */
    public int getAverage() {
        return average;
    }

    /**
     * Looks up the record for the current user id, which is fetched again on every call.
     */
    public DailySteps getDailySteps(String date) {
        String userId = DataManager.getInstance().getUserId();
        return DataManager.getInstance().findDailySteps(userId, date);
    }

    /**
     * 获取总值
     */
    public float getTotalValue(String date, int display) {
        DailySteps dailySteps = getDailySteps(date);
        if (dailySteps == null) return 0;
        switch (display) {
            case 0:
                return dailySteps.getTotalSteps();
            case 1:
                return dailySteps.getTotalCalorie();
            case 2:
                return dailySteps.getTotalDistance() + 0.00001f;
        }
        return 0;
    }

    /**
     * 获取总值
     */
    public String getTotalText(String date, int display) {
        DailySteps dailySteps = getDailySteps(date);
        if (dailySteps == null) return "0";
        switch (display) {
            case 0:
                return FormatUtils.addThousandSeparators(dailySteps.getTotalSteps());
            case 1:
                return FormatUtils.formatIntegerPart(String.valueOf(dailySteps.getTotalCalorie()));
            case 2:
                return String.valueOf(FormatUtils.formatRounded(2, UnitUtils.convertToImperial((dailySteps.getTotalDistance() / 1000.0f) + 0.00001f, 7), RoundType.ROUND_DOWN, "#,##0.00"));
        }
        return "0";
    }

}
