/*
 * Reads and writes per-day sleep records for the current user through the DataManager singleton
 * and turns them into chart and summary maps for display. Two setters record the bedtime and
 * wake-up states, creating an empty record for the date when none exists. The readers work in
 * minutes of the day (0 to 1439): heart rate is binned into 30-minute slots over a sleep window, a
 * 0–100 score is computed from stage shares, duration and timing, and day and week views build
 * lists of ClockTime spans. getSleepDetail calls getSleepScore, so each detail request loads the
 * same record twice.
 */
package app.sleep.data;

import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.HeartRate;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;

import app.constants.PreferenceKeys;
import app.data.DataManager;
import app.sport.model.ClockTime;
import app.sport.model.LapSummary;
import app.sport.model.Size2;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 睡眠数据分析
 */

public class SleepDataAnalyzer {



    /**
     * 记录入睡状态
     */
    public void recordBedtimeState(String date, int value){
        Device currentDevice = DataManager.getInstance().getCurrentDevice();
        String device_id = "";
        if (currentDevice != null)
            device_id = currentDevice.getDeviceId();
        String user_id = DataManager.getInstance().getCurrentUserId();
        Sleep sleep = DataManager.getInstance().findSleepByUserAndDate(user_id, date);
        if (sleep == null){
            // 新建睡眠记录
            Calendar cal = Calendar.getInstance();
            // The date string is turned into millis and then into calendar fields. Calendar.MONTH
            // is zero-based, hence the +1 below.
            cal.setTimeInMillis(TimeUtils.parseDateToMillis(date));
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // A new record starts with all six time and stage values at zero. The saveSleep call
            // below stores it whether it is new or already existed.
            sleep = new Sleep(user_id, device_id, 0, 0, 0, 0, 0, 0, date, year, month, day);
        }
        sleep.setBedtimeState(value);
        DataManager.getInstance().saveSleep(sleep);

    }

    /**
     * 记录起床状态
     */
    public void recordWakeUpState(String date, int value){
        Device currentDevice = DataManager.getInstance().getCurrentDevice();
        String device_id = "";
        if (currentDevice != null)
            device_id = currentDevice.getDeviceId();
        String user_id = DataManager.getInstance().getCurrentUserId();
        Sleep sleep = DataManager.getInstance().findSleepByUserAndDate(user_id, date);
        if (sleep == null){
            // 新建睡眠记录
            Calendar cal = Calendar.getInstance();
            // Same create-if-absent path as recordBedtimeState; only the field set afterwards
            // differs.
            cal.setTimeInMillis(TimeUtils.parseDateToMillis(date));
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            sleep = new Sleep(user_id, device_id, 0, 0, 0, 0, 0, 0, date, year, month, day);
        }
        sleep.setWakeUpState(value);
        DataManager.getInstance().saveSleep(sleep);

    }

    /**
     * 获取睡眠记录
     */
    public Sleep getSleep(String date){
        String device_id = "";
        Device currentDevice = DataManager.getInstance().getCurrentDevice();
        if (currentDevice != null){
            device_id = currentDevice.getDeviceId();
        }
        String user_id = DataManager.getInstance().getCurrentUserId();
        Sleep sleep = DataManager.getInstance().findSleepByUserAndDate(user_id, date);
        return sleep;
    }

    /**
     * 获取睡眠心率
     */
    public Map getSleepHeartRate(String date, int start, int end){
        Map map = new HashMap();

        int maxHeart = 0;
        int minHeart = 0;
        List<Size2> heartRateData = new ArrayList<Size2>();

        String startDate = date;
        String endDate = date;

        // Minute-of-day values above 960 (16:00) are read as the evening before the given date.
        // For example, start 1380 (23:00) queries the previous day from 23:00:00.
        if (start  > 960){
            startDate = TimeUtils.previousDayIso(date);
        }
        if (end  > 960){
            endDate = TimeUtils.previousDayIso(date);
        }
        String startTime = startDate + " " + TimeUtils.padTwoDigitsLong(start/60) + ':' + TimeUtils.padTwoDigitsLong(start%60) + ":00";
        // The end time ends in ":59" so readings inside the last minute are included.
        String endTime = endDate + " " +  TimeUtils.padTwoDigitsLong(end/60) + ':' + TimeUtils.padTwoDigitsLong(end%60) + ":59";
        String format = "yyyy-Mm-dd HH:mm:ss";
        Device currentDevice = DataManager.getInstance().getCurrentDevice();
        String device_id = "";
        if (currentDevice != null)
            device_id = currentDevice.getDeviceId();
        List<HeartRate> heartRates = DataManager.getInstance().listHeartRatesBetween(device_id, startTime, endTime);
        // A window that crosses midnight wraps by a day. For example, start 1380 and end 420 give
        // -960 + 1440 = 480 minutes.
        int sleepTime = end - start;
        if (sleepTime < 0){
            sleepTime = sleepTime + 1440;
        }
        if (sleepTime != 0 && heartRates.size() > 0){
            // One slot per 30 minutes plus one for the end minute itself, so 480 minutes gives 17
            // slots. Each slot starts as an empty Size2 with min and max at zero.
            int sectionCount = (sleepTime/30)+1;
            for (int i=0; i<sectionCount; i++){
                heartRateData.add(new Size2());
            }
            for (int j=0; j<heartRates.size(); j++){
                int heart = heartRates.get(j).getHeartRate();
                // The first reading seeds both the overall max and the overall min; after that
                // they widen as readings arrive.
                if (j == 0 || maxHeart < heart){
                    maxHeart = heart;
                }
                if (j == 0 || minHeart > heart){
                    minHeart = heart;
                }
                long heartTime = TimeUtils.parseDateWithPattern(heartRates.get(j).getDate(), format);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(heartTime);
                int minute = cal.get(Calendar.MINUTE) + cal.get(Calendar.HOUR_OF_DAY)*60;
                // Offset from the window start, wrapped past midnight. For example, a 02:15
                // reading (135) with start 1380 gives 135 - 1380 + 1440 = 195, which is slot 6.
                int minuteOffset = minute - start;
                if (minuteOffset < 0){
                    minuteOffset = minuteOffset + 1440;
                }
                int minuteIdx = minuteOffset/30;
                Size2 size = heartRateData.get(minuteIdx);
                // A slot min of 0 means no reading yet, so the first heart value always replaces
                // it.
                if (size.getMin() == 0 || heart < size.getMin()){
                    size.setMin(heart);
                }
                if (heart > size.getMax()){
                    size.setMax(heart);
                }
                // Removing and re-inserting at the same index keeps the slot order unchanged.
                heartRateData.remove(minuteIdx);
                heartRateData.add(minuteIdx, size);
            }
            // The overall range is padded by 5 on each side, but only when readings exist. With no
            // readings both values stay 0 and the list is empty.
            maxHeart = maxHeart+5;
            minHeart = minHeart-5;
        }
        map.put("SLEEP_HEART_START", start);
        map.put("SLEEP_HEART_END", end);
        map.put("SLEEP_HEART_MAX", maxHeart);
        map.put("SLEEP_HEART_MIN", minHeart);
        map.put("SLEEP_HEART_LIST", heartRateData);
        return map;
    }

    /**
     * 获取睡眠评分
     */
    public int getSleepScore(String date){
        int score = 0;

        String user_id = DataManager.getInstance().getCurrentUserId();
        String device_id = "";
        Device currentDevice = DataManager.getInstance().getCurrentDevice();
        if (currentDevice != null){
            device_id = currentDevice.getDeviceId();
        }

        Sleep sleep = DataManager.getInstance().findSleepByUserAndDate(user_id, date);
        if (sleep != null){
            int wakeCount=0, deepPre=0, lightPre=0, awakePre=0, start=0, end=0;
            List<SleepSegment> segments = DataManager.getInstance().listSleepSegments(sleep.getSleepId());
            // This is the share of total time not counted as deep, light or awake. It alone picks
            // which of the two scoring branches below is used.
            int awakeTime = sleep.getTotalTime() - sleep.getDeepSleepTime() -sleep.getLightSleepTime() -sleep.getAwakeSleepTime();
            for (int i=0; i<segments.size(); i++){
                if (segments.get(i).getSleepStatus() == 0){
                    wakeCount++;
                }
                // Start comes from the first segment and end from the last one. With only one
                // segment the else-if never runs, so end stays 0.
                if(i == 0){
                    start = segments.get(i).getStartTime();
                } else if(i == segments.size()-1){
                    end = segments.get(i).getEndTime();
                }
            }

            if (sleep.getTotalTime() != 0){
                // Integer percentages of total time. For example, 90 deep of 420 total gives 21.
                deepPre = sleep.getDeepSleepTime() * 100/sleep.getTotalTime();
                lightPre = sleep.getLightSleepTime() * 100/sleep.getTotalTime();
                awakePre = awakeTime * 100/sleep.getTotalTime();
            }

            // Duration as a percentage of 8 hours (480 minutes). For example, 420 minutes gives
            // 87.
            int hour = sleep.getTotalTime()*100/(60*8);

            // This branch awards at most 20 for deep, 20 for light, 10 for the remainder share, 10
            // for fewer than two status-0 segments and 40 for duration, which totals 100.
            if(awakeTime > 0){
                if (sleep.getTotalTime() == 0){
                    return 0;
                }

                // 深睡相关
                // 深睡评分
                if (deepPre < 20){
                    // 20以下（0~20）
                    score = score + deepPre;
                } else if (deepPre > 60){
                    // 60以上（0~20）
                    int diff = 20 - (deepPre - 60);
                    score = score + (diff < 0 ? 0 : diff);
                } else {
                    // 20~60分
                    score = score + 20;
                }
                // 深睡扣分
                // 深睡过低、过高都扣分

                // 轻睡相关
                // 轻睡评分
                // 轻睡超过 50%，扣减
                if (lightPre > 50){
                    int diff = 20 - (lightPre - 50);
                    score = score + (diff < 0 ? 0 : diff);
                } else {
                    // 50分以下
                    score = score + 20;
                }

                // 醒睡相关
                // 醒睡<10%
                if (awakePre < 10){
                    score = score + awakePre;
                } else if(awakePre > 30){
                    int diff = 10 - (awakePre - 30);
                    score = score + (diff < 0 ? 0 : diff);
                } else {
                    score = score + 10;
                }

                // 醒睡次数加分
                if (wakeCount < 2){
                    score = score + 10;
                }

                // 睡眠时长评分
                // 以 8 小时为满分，偏离越多扣分越多
                int hourScore = 40 - Math.abs(hour - 100);
                score = score + (hourScore < 0 ? 0 : hourScore);
            } else {
                if (sleep.getTotalTime() == 0){
                    return 0;
                }

                // 深睡相关
                // 深睡评分
                if (deepPre < 20){
                    score = score + deepPre;
                } else if (deepPre > 60){
                    int diff = 20 - (deepPre - 60);
                    score = score + (diff < 0 ? 0 : diff);
                } else {
                    score = score + 20;
                }
                // 深睡扣分
                // 深睡过高扣分

                // 醒睡相关
                // 醒睡次数扣分
                // 醒睡大于两次，每次 10 分
                if (wakeCount > 2){
                    // Each status-0 segment beyond two costs 10; for example, 3 segments gives 10.
                    // This value is added without clamping at zero.
                    score = score + (20 - Math.abs((wakeCount - 2)*10));
                } else {
                    score = score + 20;
                }

                // 睡眠时长评分
                // 以 8 小时为满分，偏离越多扣分越多
                int hourSorce = 40 - Math.abs((hour - 100));
                score = score + (hourSorce < 0 ?  0:hourSorce);

                // 入睡时间评分
                int startScore = 0;
                // Bedtimes before 21:00 lose a point per 10 minutes past midnight; for example,
                // 00:30 (30) gives 7. Exactly 21:00 gives 10. Later bedtimes lose a point per 10
                // minutes before midnight; for example, 23:00 (1380) gives 4.
                if (start < 21*60){
                    startScore = 10 - Math.abs(0 - start)/10;
                } else if(start <= 21*60){
                    startScore = 10;
                } else {
                    startScore = 10 - (24*60-start)/10;
                }
                score = score + startScore;
                // 起床时间评分
                int endScore = 10;
                // Wake times before 21:00 lose a point per 10 minutes away from 08:00; for
                // example, 07:30 (450) gives 7. Times after 21:00 are measured against 32*60,
                // which is 08:00 of the next day. Exactly 21:00 keeps 10.
                if (end < 21*60){
                    endScore = 10 - Math.abs((480-end))/10;
                } else if(end > 21*60){
                    endScore = 10 - (32*60-end)/10;
                }
                score = score + (endScore < 0 ? 0:endScore);
            }
        }
        return score;
    }

    /**
     * 获取某天睡眠细节数据
     */
    public Map getSleepDetail(String date){
        Map map = new HashMap();
        List<ClockTime> splits = new ArrayList<ClockTime>();

        String user_id = DataManager.getInstance().getCurrentUserId();
        Sleep sleep = DataManager.getInstance().findSleepByUserAndDate(user_id, date);
        int deepPre = 0,lightPre = 0, startTime = 0, endTime = 0, wakeCount = 0;

        if (sleep != null){

            if (sleep.getTotalTime() > 0){
                deepPre = sleep.getDeepSleepTime() * 100/sleep.getTotalTime();
                lightPre = sleep.getLightSleepTime() * 100/sleep.getTotalTime();

            }
            List<SleepSegment> segments = DataManager.getInstance().listSleepSegments(sleep.getSleepId());
            ClockTime preValue = null;
            // startTime and endTime follow the same first/last rule as getSleepScore, so a single
            // segment leaves endTime at 0. wakeCount counts only stored status-0 segments, not the
            // gaps filled in below.
            for (int i=0; i<segments.size(); i++){
                SleepSegment segment = segments.get(i);
                if (i == 0){
                    startTime = segment.getStartTime();
                } else if(i == segments.size()-1){
                    endTime = segment.getEndTime();
                }
                if (segment.getSleepStatus() == 0){
                    wakeCount++;
                }
                // 两段之间有断层时插入一段醒睡，避免影响显示
                if (preValue != null && Math.abs(segment.getStartTime() - preValue.getEndTime()) > 1 && Math.abs(segment.getStartTime() - preValue.getEndTime()) < 1000){
                    ClockTime wakeTime = new ClockTime();
                    wakeTime.setStartTime(preValue.getEndTime());
                    wakeTime.setEndTime(segment.getStartTime());
                    wakeTime.setStatus(0);
                    splits.add(wakeTime);
                }
                preValue = new ClockTime();
                preValue.setStartTime(segment.getStartTime());
                preValue.setEndTime(segment.getEndTime());
                preValue.setStatus(segment.getSleepStatus());
                splits.add(preValue);
            }

        }

        // The score is computed from storage separately rather than from the values gathered here.
        int score = getSleepScore(date);// 质量评分
        map.put("SLEEP_STATE_LIST", splits);
        map.put("SLEEP_START_TIME", startTime);
        map.put("SLEEP_END_TIME", endTime);
        map.put("SLEEP_DEEP_PRE", deepPre);
        map.put("SLEEP_LIGHT_PRE", lightPre);
        map.put("SLEEP_AWAKE_COUNT", wakeCount);
        map.put("SLEEP_SCORE", score);

        return map;
    }

    /**
     * 获取一周睡眠的数据
     */
    public Map getSleepWeekSummary(String date) {
        Map sleepDataMap = new HashMap();

        // Each date in the returned week produces exactly one LapSummary, with or without a
        // record. The list therefore lines up one-to-one with the week's dates.
        List<String> listWeek = TimeUtils.weekDatesOfWeek(date, "yyyy-MM-dd");
        String user_id = DataManager.getInstance().getCurrentUserId();
        List sleepList = new ArrayList();
        // 计算数据
        int totalTimeSum = 0, deepSum = 0, wakupSum = 0, lightSum = 0;// 睡眠时间总和，深睡总和，起床时间总和，轻睡总和
        int dayCount = 0, sleepTimeAvg = 0, deepAvg = 0, wakupAvg = 0;// 有数据的天数及平均值
        int remPreSum = 0, awakeSum = 0;// REM 睡眠总时间，清醒总时间

        int earliestSleep = 0, latestWakupTime = 0;
        for (String dateStr : listWeek) {
            LapSummary lapSummary = new LapSummary();
            Sleep sleep = DataManager.getInstance().findSleepByUserAndDate(user_id, dateStr);
            if (sleep != null){
                // LapSummary fields are reused to carry sleep values: heartRate holds the wake-up
                // state and distance holds the bedtime state.
                lapSummary.setHeartRate(sleep.getWakeUpState());// 起床状态
                lapSummary.setDistance(sleep.getBedtimeState());// 上床状态
                lapSummary.setLabel(dateStr);
                // 有总睡眠时间数据
                if (sleep.getTotalTime() != 0){
                    totalTimeSum += sleep.getTotalTime();
                    deepSum += sleep.getDeepSleepTime();
                    // The wake sum comes from the record's own end time, not from the segments.
                    wakupSum += sleep.getEndTime();
                    lightSum += sleep.getLightSleepTime();
                    awakeSum += sleep.getAwakeSleepTime();
                    remPreSum += sleep.getTotalTime() - sleep.getDeepSleepTime() - sleep.getAwakeSleepTime() - sleep.getLightSleepTime();
                    dayCount++;

                    List<ClockTime> splits = new ArrayList<ClockTime>();
                    int start = 0, end = 0;
                    List<SleepSegment> segments = DataManager.getInstance().listSleepSegments(sleep.getSleepId());
                    if (segments.size() > 0){
                        start = segments.get(0).getStartTime();
                        end = segments.get(segments.size() - 1).getEndTime();
                    }

                    int light = sleep.getLightSleepTime();
                    int deep = sleep.getDeepSleepTime();
                    int awake = sleep.getAwakeSleepTime();
                    // The remainder is any time not counted as light, deep or awake. It gets
                    // status 3 below.
                    int rem = sleep.getTotalTime() - light - deep - awake;
                    // The per-day spans are not taken from the segments. They are stacked back to
                    // back from the first segment's start in the order deep(2), awake(0),
                    // remainder(3), light(1). For example, start 1380 with 90/10/60/240 minutes
                    // gives 1380–1470, 1470–1480, 1480–1540 and 1540–1780. Ends can pass 1440.
                    if (deep > 0){
                        ClockTime trip0 = new ClockTime();
                        trip0.setStartTime(start);
                        trip0.setEndTime(start+deep);
                        trip0.setStatus(2);
                        splits.add(trip0);
                    } else {
                        // A negative value is reset to zero so it does not shift the later spans
                        // backwards.
                        deep = 0;
                    }

                    if (awake > 0){
                        ClockTime trip0 = new ClockTime();
                        trip0.setStartTime(start + deep);
                        trip0.setEndTime(start + deep + awake);
                        trip0.setStatus(0);
                        splits.add(trip0);
                    } else {
                        awake = 0;
                    }

                    if (rem > 0){
                        ClockTime trip0 = new ClockTime();
                        trip0.setStartTime(start + deep + awake);
                        trip0.setEndTime(start + deep + awake + rem);
                        trip0.setStatus(3);
                        splits.add(trip0);
                    } else {
                        rem = 0;
                    }

                    if (light > 0){
                        ClockTime trip0 = new ClockTime();
                        trip0.setStartTime(start + deep + awake + rem);
                        trip0.setEndTime(start + deep + awake + rem + light);
                        trip0.setStatus(1);
                        splits.add(trip0);
                    }

                    lapSummary.setSplits(splits);
                    // calories carries the last segment's end and steps carries the first
                    // segment's start. Both are the values before the shift below.
                    lapSummary.setCalories(end);
                    lapSummary.setSteps(start);

                    // Times before 16:00 move into the next day, so 23:00 (1380) sorts ahead of
                    // 00:30 (30 → 1470) when finding the earliest bedtime and the latest wake
                    // time.
                    if (start < 16*60){
                        start+= 24*60;
                    }
                    if (end < 16*60){
                        end+= 24*60;
                    }

                    // Zero marks "not yet set". After the shift a real value is never below 960.
                    if (earliestSleep == 0 || earliestSleep > start){
                        earliestSleep = start;
                    }
                    if (latestWakupTime == 0 || latestWakupTime < end){
                        latestWakupTime = end;
                    }
                    sleepList.add(lapSummary);
                } else {
                    sleepList.add(lapSummary);
                }
            } else {
                sleepList.add(lapSummary);
            }
        }
        if(dayCount != 0){
            // Averages use integer division over days with data only. For example, 1250 minutes
            // over 3 days gives 416.
            sleepTimeAvg = totalTimeSum/dayCount;
            deepAvg = deepSum/dayCount;
            wakupAvg = wakupSum/dayCount;
            sleepDataMap.put("SLEEP_WEEK_AVG", sleepTimeAvg);
            sleepDataMap.put("SLEEP_AVG_DEEP", deepAvg);
            sleepDataMap.put("SLEEP_AVG_WAKE", wakupAvg);
        }else {
            sleepDataMap.put("SLEEP_WEEK_AVG", 0);
            sleepDataMap.put("SLEEP_AVG_DEEP", 0);
            sleepDataMap.put("SLEEP_AVG_WAKE", 0);
        }
        sleepDataMap.put("SLEEP_WEEK_LIST", sleepList);

        // The modulo turns the shifted times back into minute-of-day values. For example, 1470
        // becomes 30.
        sleepDataMap.put("SLEEP_WEEK_START", earliestSleep%1440);
        sleepDataMap.put("SLEEP_WEEK_END", latestWakupTime%1440);
        sleepDataMap.put("SLEEP_WEEK_TOTAL",totalTimeSum);
        sleepDataMap.put("SLEEP_WEEK_COUNT",dayCount);
        sleepDataMap.put(PreferenceKeys.SLEEP_WEEK_SUM_DEEP,deepSum);
        sleepDataMap.put(PreferenceKeys.SLEEP_WEEK_SUM_LIGHT,lightSum);
        // Only the weekly remainder sum is clamped at zero. The other sums are reported as
        // accumulated.
        sleepDataMap.put(PreferenceKeys.SLEEP_WEEK_SUM_REM,Math.max(remPreSum, 0));
        sleepDataMap.put(PreferenceKeys.SLEEP_WEEK_SUM_AWAKE,awakeSum);
        return sleepDataMap;
    }
}
