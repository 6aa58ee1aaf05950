/*
 * All the work is in showReport, which runs only from onCreate. It steps a Calendar over seven
 * local days, from six days ago to today. For each day it looks up steps and sleep in DataManager
 * by the "yyyy-MM-dd" date, adds a row and adds to the totals. It then counts the sports started
 * since the first day's midnight and fills the summary texts.
 */
package com.dorlebex.hitfitpro.main.side;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.Goal;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.common.entity.Sport;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.track.TrackEvents;
import app.util.TimeUtils;

import java.util.Calendar;

import skin.support.content.res.SkinCompatResources;

/**
 * The weekly report of the side panel: the last seven days of the current user, from the data the
 * watch synced. Each day's steps and sleep, the week's total and average steps, the days that
 * reached the step goal, the average sleep and the number of sports.
 */
public class SideReportActivity extends BaseActivity {

    public ImageView backIcon;
    public TextView titleText, totalStepsText, avgStepsText, goalDaysText, avgSleepText, sportCountText;
    public LinearLayout daysLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_side_report);
        backIcon = findViewByIds(R.id.iv_back);
        titleText = findViewByIds(R.id.tv_title);
        totalStepsText = findViewByIds(R.id.tv_total_steps);
        avgStepsText = findViewByIds(R.id.tv_avg_steps);
        goalDaysText = findViewByIds(R.id.tv_goal_days);
        avgSleepText = findViewByIds(R.id.tv_avg_sleep);
        sportCountText = findViewByIds(R.id.tv_sport_count);
        daysLayout = findViewByIds(R.id.layout_days);

        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        backIcon.setOnClickListener(v -> finish());
        titleText.setText(getString(R.string.report_report));
        showReport();
        sendFirebase(TrackEvents.weekReportPage);
    }

    public final void showReport() {
        DataManager data = DataManager.getInstance();
        String userId = data.getCurrentUserId();
        Goal goal = data.getCurrentGoal();
        // Without a stored goal, 8000 steps count as the daily goal.
        int stepGoal = goal != null ? goal.getDayStep() : 8000;
        Calendar day = Calendar.getInstance();
        // The start goes back six days and then to midnight, so with today the loop covers seven
        // days: on the 10th it shows the 4th to the 10th. weekStart is that first midnight and is
        // the lower bound for sports.
        day.add(Calendar.DAY_OF_MONTH, -6);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long weekStart = day.getTimeInMillis();
        int totalSteps = 0, goalDays = 0, sleepMinutes = 0, sleepNights = 0;
        // Clearing first keeps a second call from doubling the rows.
        daysLayout.removeAllViews();
        for (int i = 0; i < 7; i++) {
            String date = TimeUtils.formatMillis(day.getTimeInMillis(), "yyyy-MM-dd");
            DailySteps steps = data.findDailySteps(userId, date);
            Sleep sleep = data.findSleepByUserAndDate(userId, date);
            // A missing record counts as 0 steps or no sleep. The day still gets a row and lowers
            // the step average, and it only reaches the goal if the goal is 0 or below.
            int daySteps = steps != null ? steps.getTotalSteps() : 0;
            int daySleep = sleep != null ? sleep.getTotalTime() : 0;
            totalSteps += daySteps;
            if (daySteps >= stepGoal) {
                goalDays++;
            }
            // Only nights with sleep go into the sleep average, so a day without a record does not
            // pull it down; its row shows "--".
            if (daySleep > 0) {
                sleepMinutes += daySleep;
                sleepNights++;
            }
            View row = LayoutInflater.from(this).inflate(R.layout.item_report_day, daysLayout, false);
            ((TextView) row.findViewById(R.id.tv_day)).setText(date);
            ((TextView) row.findViewById(R.id.tv_day_steps)).setText(daySteps + " " + getString(R.string.unit_steps));
            ((TextView) row.findViewById(R.id.tv_day_sleep)).setText(daySleep > 0 ? formatMinutes(daySleep) : "--");
            daysLayout.addView(row);
            // The day moves forward only after the row has used its date.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        int sports = 0;
        // Every sport of the user is checked; any that started at or after weekStart counts, with
        // no upper bound.
        for (Sport sport : data.listSportsByUser(userId)) {
            // Sports keep their start in seconds, shifted into local time.
            if (TimeUtils.removeTimeZoneOffset(sport.getStartTime() * 1000L) >= weekStart) {
                sports++;
            }
        }
        totalStepsText.setText(getString(R.string.report_totalSteps, totalSteps));
        // The step average always divides by 7, counting days without records: 35000 steps over
        // three recorded days show 5000. Integer division drops the remainder.
        avgStepsText.setText(getString(R.string.report_avgSteps, totalSteps / 7));
        goalDaysText.setText(getString(R.string.report_goalDays, goalDays));
        // Average sleep is minutes over nights with sleep: 900 minutes over 2 nights gives 450,
        // shown as 7 h 30 min. With no such night the text shows "--" and nothing is divided by
        // zero.
        avgSleepText.setText(getString(R.string.report_avgSleep, sleepNights > 0 ? formatMinutes(sleepMinutes / sleepNights) : "--"));
        sportCountText.setText(getString(R.string.report_sportCount, sports));
    }

    /**
     * Splits the minutes by integer division into hours and the minutes left over: 450 gives 7 and
     * 30. The unit words come from the string resources.
     */
    public final String formatMinutes(int minutes) {
        return minutes / 60 + " " + getString(R.string.unit_hour) + " " + minutes % 60 + " " + getString(R.string.unit_min);
    }
}
