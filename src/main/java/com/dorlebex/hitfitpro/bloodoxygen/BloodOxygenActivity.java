/*
 * Shows blood oxygen readings for one day or one week, with a chart, summary boxes and the latest
 * reading. onCreate binds and styles the views, takes the date from the launching intent or uses
 * today, and calls refreshData. refreshData fills the latest-reading texts at once, then queries
 * BloodStats on a worker thread and posts the result map to a main-looper handler with what 101
 * (day) or 102 (week). The handler passes it to showDayData or showWeekData only while isActive is
 * set. The shared fields viewType, date and records decide what refreshData loads and what the
 * chart-touch and calendar-result callbacks display.
 */
package com.dorlebex.hitfitpro.bloodoxygen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.bloodoxygen.view.BloodOxygenChartView;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.calendar.CalendarActivity;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.TimeUtils;
import app.blood.BloodStats;
import app.model.IntPair;
import app.track.TrackEvents;
import app.log.upload.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

/**
 * Acts as the click listener for the back button, date label and day/week tabs, and as the chart's
 * touch-select callback; all are registered in onCreate.
 */
public class BloodOxygenActivity extends BaseActivity implements View.OnClickListener, BloodOxygenChartView.TouchSelectCallBack {
    public TextView dateText;
    public TextView hourText;
    public ImageView backButton;
    /**
     * Created in onCreate; every reading query goes through it, the day and week queries from
     * worker threads.
     */
    public BloodStats dataManager;

    /**
     * 血氧最后测试
     */
    public TextView lastTimeText;
    public TextView lastValueText;
    /**
     * 血氧范围
     */
    public TextView bloodValueText;
    /**
     * 血氧最低正常值
     */
    public TextView minNormalText;
    /**
     * 血氧最高正常值
     */
    public TextView maxNormalText;
    /**
     * 血氧报警值
     */
    public TextView alarmValueText;
    /**
     * 血氧平均值
     */
    public TextView avgValueText;

    /**
     * 日
     */
    public TextView dayTab;
    /**
     * 周
     */
    public TextView weekTab;

    /**
     * 图表
     */
    public BloodOxygenChartView chartView;

    public TextView totalText;
    /**
     * Replaced by showDayData or showWeekData from the map's BLOOD_OXYGEN_LIST entry and read by
     * onCallBack with the chart's selected index: one hour per index in day mode, one day of the
     * week in week mode.
     */
    public List<IntPair> records;

    public View dayIndicator;
    public View weekIndicator;

    public ConstraintLayout lastValueLayout;
    public ConstraintLayout rangeLayout;
    public ConstraintLayout alarmLayout;
    public ConstraintLayout averageLayout;
    public ConstraintLayout blogLayout;
    public ConstraintLayout tipLayout;

    /**
     * 类型
     */
    public String viewType = "DAY";
    /**
     * Selected date string, passed unchanged to BloodStats and TimeUtils; set in onCreate from the
     * "DATE" extra or today, and replaced by the calendar result.
     */
    public String date = null;

    /**
     * Bound to the main looper so the view updates in showDayData and showWeekData run on the UI
     * thread even though the queries run on worker threads.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Drops results that arrive after onDestroy has cleared isActive, so a slow query
            // never touches a destroyed activity's views.
            if (!isActive) return;
            switch (msg.what) {
                // 101 is sent by the day query in refreshData and 102 by the week query.
                case 101:
                    handleDayMessage(BloodOxygenActivity.this, msg);
                    break;
                case 102:
                    handleWeekMessage(BloodOxygenActivity.this, msg);
                default:
                    break;
            }
        }
    };

    public static void handleDayMessage(BloodOxygenActivity activity, Message msg) {
        activity.showDayData(msg);
    }

    public static void handleWeekMessage(BloodOxygenActivity activity, Message msg) {
        activity.showWeekData(msg);
    }

    /**
     * True from onCreate until the end of onDestroy; only the handler reads it.
     */
    public boolean isActive;

    /**
     * Synchronous part first (latest reading and date label), then one background query whose
     * result arrives later through the handler; calling it again simply starts another query.
     */
    public final void refreshData() {
        int[] last = dataManager.getLatestReading();
        // last[1] is the reading and last[0] the minutes value formatted as a clock time; a
        // reading of 0 counts as no data and shows a fixed 00:00 and 0 placeholder.
        if (last[1] == 0) {
            lastTimeText.setText(getString(R.string.bloodOxygen_last) + ": 00:00 ");
            lastValueText.setText(" 0 ");
        } else {
            lastTimeText.setText(getString(R.string.bloodOxygen_last) + ": " + TimeUtils.formatMinutesClockOrDash(last[0]));
            lastValueText.setText(String.valueOf(last[1]));
        }
        if (viewType.equals("DAY")) {
            // The day range and alarm boxes are shown again here because showWeekData hides them.
            dateText.setText(TimeUtils.formatMonthDayYear(TimeUtils.parseDateToMillis(date)));
            rangeLayout.setVisibility(View.VISIBLE);
            alarmLayout.setVisibility(View.VISIBLE);
            // The stats query runs off the main thread; its map travels to the UI thread in
            // msg.obj.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> map = dataManager.getDayStats(date);
                    Message msg = Message.obtain();
                    msg.what = 101;
                    msg.obj = map;
                    handler.sendMessage(msg);
                }
            }).start();
        } else {//周
            List<String> weekDates = TimeUtils.weekDatesOfWeek(date, "yyyy-MM-dd");
            // Label runs from the week's first date to its last, the end formatted with the "MMM.
            // dd yyyy" pattern.
            String string = TimeUtils.formatMonthDayYear(TimeUtils.parseDateToMillis(weekDates.get(0))) + "-" + TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(weekDates.get(weekDates.size() - 1)), "MMM. dd yyyy");
            dateText.setText(string);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> map = dataManager.getWeekStats(date);
                    Message msg = Message.obtain();
                    msg.what = 102;
                    msg.obj = map;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * The map must hold AVG, MAX, MIN and COUNT as Integer values; a missing key fails when cast
     * to int.
     */
    public final void showDayData(Message msg) {
        Map<String, Object> map = (Map<String, Object>) msg.obj;
        int avgValue = (int) map.get("BLOOD_OXYGEN_AVG");
        int maxValue = (int) map.get("BLOOD_OXYGEN_MAX");
        int minValue = (int) map.get("BLOOD_OXYGEN_MIN");
        int countValue = (int) map.get("BLOOD_OXYGEN_COUNT");
        records = (List<IntPair>) map.get("BLOOD_OXYGEN_LIST");
        minNormalText.setText(String.valueOf(minValue));
        // 90 is the alarm line for all three colored values: minimum 88 gets the alarm color,
        // maximum 97 the normal color, and an average of exactly 90 stays normal.
        if (minValue < 90) {
            minNormalText.setTextColor(SkinCompatResources.getColor(this, R.color.blood_alarm_color));
        } else {
            minNormalText.setTextColor(SkinCompatResources.getColor(this, R.color.blood_value_color));
        }
        maxNormalText.setText(String.valueOf(maxValue));
        if (maxValue >= 90) {
            maxNormalText.setTextColor(SkinCompatResources.getColor(this, R.color.blood_value_color));
        } else {
            maxNormalText.setTextColor(SkinCompatResources.getColor(this, R.color.blood_alarm_color));
        }
        // The alarm box shows the COUNT value from the day stats.
        alarmValueText.setText(String.valueOf(countValue));
        avgValueText.setText(String.valueOf(avgValue));
        if (avgValue < 90) {
            avgValueText.setTextColor(SkinCompatResources.getColor(this, R.color.blood_alarm_color));
        } else {
            avgValueText.setTextColor(SkinCompatResources.getColor(this, R.color.blood_value_color));
        }
        totalText.setText(getString(R.string.bloodOxygen_range));
        // Headline shows the day's span, e.g. minimum 92 and maximum 99 give "92% - 99%".
        bloodValueText.setText(minValue + "% - " + maxValue + "%");
        // Axis labels 85 to 100 in steps of 5 match the chart range set on the next lines.
        List<String> normal = new ArrayList<>();
        normal.add(String.valueOf(85));
        normal.add(String.valueOf(90));
        normal.add(String.valueOf(95));
        normal.add(String.valueOf(100));
        chartView.setRange(100, 85);
        chartView.setAvgList(normal);
        chartView.setDatas(records);
    }

    public final void showWeekData(Message msg) {
        Map<String, Object> map = (Map<String, Object>) msg.obj;
        // Week stats are read only for AVG and LIST, so the range and alarm boxes are hidden.
        rangeLayout.setVisibility(View.GONE);
        alarmLayout.setVisibility(View.GONE);
        int avgValue = (int) map.get("BLOOD_OXYGEN_AVG");
        records = (List<IntPair>) map.get("BLOOD_OXYGEN_LIST");
        // In week mode the headline shows the average instead of a min-max span.
        bloodValueText.setText(avgValue + "%");
        totalText.setText(getString(R.string.bloodOxygen_average));
        avgValueText.setText(String.valueOf(avgValue));
        List<String> normal = new ArrayList<>();
        normal.add(String.valueOf(85));
        normal.add(String.valueOf(90));
        normal.add(String.valueOf(95));
        normal.add(String.valueOf(100));
        chartView.setRange(100, 85);
        chartView.setAvgList(normal);
        chartView.setDatas(records);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used when opening the calendar; a result without data leaves
        // the date unchanged.
        if (requestCode == 1001 && data != null) {
            date = data.getStringExtra("date");
            refreshData();
        }
    }

    @Override
    public void onCallBack(int index) {
        // An index past the end of records changes nothing; each entry's first value is shown as a
        // percentage.
        if (index < records.size()) {
            if (viewType.equals("DAY")) {
                totalText.setText(getString(R.string.bloodOxygen_average));
                IntPair pair = records.get(index);
                bloodValueText.setText(pair.getFirst() + "%");
                // In day mode the index is the hour, so index 9 labels the 9:00 to 10:00 slot
                // after the date, both hours passed through padTwoDigitsLong.
                dateText.setText(TimeUtils.formatMonthDayYear(TimeUtils.parseDateToMillis(date)) + " " + TimeUtils.padTwoDigitsLong(index) + ":00 - " + TimeUtils.padTwoDigitsLong((index + 1)) + ":00");
            } else {
                totalText.setText(getString(R.string.bloodOxygen_average));
                IntPair pair = records.get(index);
                List<String> weekDates = TimeUtils.weekDatesOfWeek(date, "yyyy-MM-dd");
                // In week mode the index picks the same position from the week's date list.
                dateText.setText(TimeUtils.formatMonthDayYear(TimeUtils.parseDateToMillis(weekDates.get(index))));
                bloodValueText.setText(pair.getFirst() + "%");
            }
        }
        LogHelper.logLevel3("jorin", "onCallBack: " + index);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; ids other than these four are ignored.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_time_day) {
            //选择时间
            Intent dateIntent = new Intent(this, CalendarActivity.class);
            // Opens the calendar with type 4 and the current date; the picked date comes back
            // through onActivityResult under request code 1001.
            dateIntent.putExtra("DAILY_TYPE", 4);
            dateIntent.putExtra("DAILY_DATE", date);
            startActivityForResult(dateIntent, 1001);
        } else if (v.getId() == R.id.tv_day) {
            //日
            viewType = "DAY";
            // Chart type 1 is used for day mode and 2 for week mode.
            chartView.setType(1);
            dayIndicator.setVisibility(View.VISIBLE);
            weekIndicator.setVisibility(View.GONE);
            alarmLayout.setVisibility(View.VISIBLE);
            rangeLayout.setVisibility(View.VISIBLE);
            // The latest-reading box is shown only in day mode.
            lastValueLayout.setVisibility(View.VISIBLE);
            refreshData();
        } else if (v.getId() == R.id.tv_week) {
            //周
            viewType = "WEEK";
            chartView.setType(2);
            dayIndicator.setVisibility(View.GONE);
            weekIndicator.setVisibility(View.VISIBLE);
            alarmLayout.setVisibility(View.GONE);
            rangeLayout.setVisibility(View.GONE);
            lastValueLayout.setVisibility(View.GONE);
            refreshData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_blood_oxygen);
        // Set before the first refreshData so that its posted result is accepted by the handler.
        isActive = true;
        dataManager = new BloodStats();

        lastValueLayout = (ConstraintLayout) findViewByIds(R.id.layout_last_value);
        rangeLayout = (ConstraintLayout) findViewByIds(R.id.layout_rang);
        alarmLayout = (ConstraintLayout) findViewByIds(R.id.layout_bloodAlarm);
        averageLayout = (ConstraintLayout) findViewByIds(R.id.layout_average);
        blogLayout = (ConstraintLayout) findViewByIds(R.id.layout_blog);
        tipLayout = (ConstraintLayout) findViewByIds(R.id.layout_tip);

        bloodValueText = (TextView) findViewByIds(R.id.tv_blood_value);
        minNormalText = (TextView) findViewByIds(R.id.tv_minNormalValue);
        maxNormalText = (TextView) findViewByIds(R.id.tv_maxNormalValue);
        alarmValueText = (TextView) findViewByIds(R.id.tv_bloodAlarmValue);
        avgValueText = (TextView) findViewByIds(R.id.tv_bloodAvgValue);

        dateText = (TextView) findViewByIds(R.id.tv_time_day);
        hourText = (TextView) findViewByIds(R.id.tv_time_hour);
        dayTab = (TextView) findViewByIds(R.id.tv_day);
        weekTab = (TextView) findViewByIds(R.id.tv_week);
        lastTimeText = (TextView) findViewByIds(R.id.tv_last_time);
        lastValueText = (TextView) findViewByIds(R.id.tv_last_value);
        totalText = (TextView) findViewByIds(R.id.tv_total);

        // The blog list and title are looked up but not used further; their container is hidden at
        // the end of onCreate.
        RecyclerView blogView = (RecyclerView) findViewByIds(R.id.recycler_blog);
        TextView blogText = (TextView) findViewByIds(R.id.tv_blog_title);
        dayIndicator = (View) findViewByIds(R.id.view_tv_day);
        weekIndicator = (View) findViewByIds(R.id.view_tv_week);
        backButton = (ImageView) findViewByIds(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        chartView = (BloodOxygenChartView) findViewByIds(R.id.view_chart);

        // The latest-reading box gets its own background arguments; the other five boxes below
        // share one set, and the two date/hour labels use the same set but with 18 dp in place of
        // 11.
        lastValueLayout.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        rangeLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 11), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_bg_color)));
        alarmLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 11), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_bg_color)));
        averageLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 11), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_bg_color)));
        blogLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 11), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_bg_color)));
        tipLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 11), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_bg_color)));

        hourText.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 18), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_bg_color)));
        dateText.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 18), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_bg_color)));

        backButton.setOnClickListener(this);
        dateText.setOnClickListener(this);
        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        // Chart touches call onCallBack with the selected index.
        chartView.setOnTouchSelectCallBack(this);

        // Falls back to today when the launching intent carries no "DATE" extra.
        date = getIntent().getStringExtra("DATE");
        if (date == null) {
            date = TimeUtils.todayDateString();
        }
        refreshData();
        blogLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Sends the page-stay event before the base teardown; isActive is cleared last so queued
        // results are ignored.
        sendFirebaseTime(TrackEvents.bloodOxygenPageStay);
        super.onDestroy();
        isActive = false;
    }
}
