/*
 * Shows body temperature statistics for one date, in a day view or a week view. onCreate binds the
 * views, reads the unit setting and the starting date (intent extra "DATE", or today), then calls
 * refreshContent. refreshContent asks BloodTempStats for the latest reading and for a day or week
 * chart map. It fills the summary texts, turns values above the 37.3 threshold to the alarm color,
 * and builds a four-label axis for TempChartView. The day/week tabs rewrite the shared type field
 * and refresh. The date label opens CalendarActivity, whose result replaces date and refreshes.
 * Chart touches reach onCallBack, which reads the datas list left by the latest refresh.
 */
package com.dorlebex.hitfitpro.temperature;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.calendar.CalendarActivity;
import com.dorlebex.hitfitpro.temperature.view.TempChartView;
import com.dorlebex.mobosmart.R;

import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util.UnitUtils;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.track.TrackEvents;
import app.log.upload.LogHelper;
import app.blood2.BloodTempStats;
import app.blood.model.BloodTempRange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

/**
 * Registers itself both as the click listener for the tabs, date label and back button and as the
 * chart's touch-selection callback, so every user action is routed through onClick or onCallBack.
 */
public class TemperatureActivity extends BaseActivity implements View.OnClickListener, TempChartView.TouchSelectCallBack {

    public ImageView iv_back;
    public View view_tv_day, view_tv_week;
    public TextView tv_day, tv_week, tv_time_day, tv_last_time, tv_last_value,
            tv_minNormalValue, tv_maxNormalValue, tv_tempAlarmValue, tv_total, tv_temp_value, tv_turnPoint,
            tv_last_unit, tv_rang,tv_bloodUnit;
    public ConstraintLayout layout_blog, layout_last_value, layout_rang, layout_bloodAlarm, layout_tip;
    public BloodTempStats bloodTempStats;
    public TempChartView view_chart;
    /**
     * Holds "DAY" or "WEEK". refreshContent and onCallBack compare it with equals, and any value
     * other than "DAY" takes the week branch.
     */
    public String type = "DAY";
    /**
     * True only when the stored unit code is 2. It is passed to every stats query and decides
     * whether the alarm threshold is converted.
     */
    public boolean tempUnit;

    /**
     * Replaced on every refreshContent call and indexed by onCallBack. onCreate runs
     * refreshContent before returning, so the list is set before the chart can report a touch.
     */
    public List<BloodTempRange> datas;
    /**
     * Drives every query and header. It comes from the intent, from the calendar result, or from
     * today's date.
     */
    public String date = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_temperature);

        // Must exist before refreshContent runs, since every refresh queries it.
        bloodTempStats = new BloodTempStats();

        view_tv_day = findViewByIds(R.id.view_tv_day);
        view_tv_week = findViewByIds(R.id.view_tv_week);
        iv_back = findViewByIds(R.id.iv_back);
        iv_back.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        ImageView iv_add = findViewByIds(com.lzf.easyfloat.R.id.iv_add);
        tv_time_day = findViewByIds(R.id.tv_time_day);
        tv_week = findViewByIds(R.id.tv_week);
        tv_day = findViewByIds(R.id.tv_day);
        layout_blog = findViewByIds(R.id.layout_blog);
        tv_rang = findViewByIds(R.id.tv_rang);
        layout_last_value = findViewByIds(R.id.layout_last_value);
        layout_rang = findViewByIds(R.id.layout_rang);
        layout_bloodAlarm = findViewByIds(R.id.layout_bloodAlarm);
        layout_tip = findViewByIds(R.id.layout_tip);

        tv_total = findViewByIds(R.id.tv_total);
        tv_temp_value = findViewByIds(R.id.tv_temp_value);
        tv_minNormalValue = findViewByIds(R.id.tv_minNormalValue);
        tv_maxNormalValue = findViewByIds(R.id.tv_maxNormalValue);
        tv_tempAlarmValue = findViewByIds(R.id.tv_tempAlarmValue);
        tv_turnPoint = findViewByIds(R.id.tv_turnPoint);
        tv_bloodUnit = findViewByIds(R.id.tv_bloodUnit);
        tv_last_time = findViewByIds(R.id.tv_last_time);
        tv_last_value = findViewByIds(R.id.tv_last_value);
        tv_last_unit = findViewByIds(R.id.tv_last_unit);

        RecyclerView recycler_blog = findViewByIds(R.id.recycler_blog);
        TextView tv_blog_title = findViewByIds(R.id.tv_blog_title);
        view_chart = findViewByIds(R.id.view_chart);
        // Without this registration, chart touches would never reach onCallBack.
        view_chart.setOnTouchSelectCallBack(this);

        tv_time_day.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_day.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        layout_last_value.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(this, 10), 0, Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.theme_color)));
        layout_blog.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 11), Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_bg_color)));
        layout_rang.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 11), Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_bg_color)));
        layout_bloodAlarm.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 11), Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_bg_color)));
        layout_tip.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 11), Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_bg_color)));

        // Any unit code other than 2 leaves tempUnit false.
        tempUnit = UnitUtils.getTemperatureUnitCode(HitFitApplication.getInstance()) == 2;

        // Both branches set the same degree sign, so this label does not depend on tempUnit.
        if (tempUnit) {
            tv_last_unit.setText("°");
        } else {
            tv_last_unit.setText("°");
        }

        // If the "DATE" extra is absent, getStringExtra gives null and today's date is used
        // instead.
        date = getIntent().getStringExtra("DATE");
        if (date == null) {
            date = TimeUtils.todayDateString();
        }

        // The first refresh runs with type still "DAY".
        refreshContent();

        layout_blog.setVisibility(View.GONE);

        tv_time_day.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 18), Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_bg_color)));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Each tab sets type before calling refreshContent, because
        // refreshContent branches on it.
        if (v.getId() == R.id.tv_day) {
            type = "DAY";
            view_tv_day.setVisibility(View.VISIBLE);
            view_tv_week.setVisibility(View.GONE);
            layout_bloodAlarm.setVisibility(View.VISIBLE);
            layout_rang.setVisibility(View.VISIBLE);
            layout_last_value.setVisibility(View.VISIBLE);
            tv_rang.setText(getString(R.string.temperature_rang));
            refreshContent();

        } else if (v.getId() == R.id.tv_week) {
            // The week view hides the alarm count and the latest-value card and relabels the range
            // card as an average.
            type = "WEEK";
            view_tv_day.setVisibility(View.GONE);
            view_tv_week.setVisibility(View.VISIBLE);
            layout_bloodAlarm.setVisibility(View.GONE);
            layout_last_value.setVisibility(View.GONE);
            layout_rang.setVisibility(View.VISIBLE);
            tv_rang.setText(getString(R.string.temperature_average));
            refreshContent();

        } else if (v.getId() == R.id.iv_back) {
            finish();

        } else if (v.getId() == R.id.tv_time_day) {
            // Passes the current date so the calendar opens on it. Request code 1001 is the one
            // onActivityResult matches.
            Intent intent = new Intent(this, CalendarActivity.class);
            intent.putExtra("DAILY_TYPE", 5);
            intent.putExtra("DAILY_DATE", date);
            startActivityForResult(intent, 1001);

        } else {
            v.getId();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1001 result that carries data replaces date. A cancelled calendar with no data
        // intent leaves the view unchanged.
        if (requestCode == 1001 && data != null) {
            date = data.getStringExtra("date");
            refreshContent();
        }
    }


    /**
     * Rebuilds the whole screen from date, type and tempUnit. The header and latest reading are
     * set first, then the day or week branch fills the range texts and configures the chart.
     */
    public final void refreshContent() {
        tv_time_day.setText(TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(date), "MMM. dd yyyy"));
        // The array is read as element 0 for the time and element 1 for the value, so it must hold
        // at least two entries.
        String[] bloodTempNew = bloodTempStats.getLatestBloodTemp(tempUnit);
        tv_last_time.setText(getString(R.string.temperature_last) + ": " + bloodTempNew[0]);
        tv_last_value.setText("" + bloodTempNew[1]);

        if (type.equals("DAY")) {
            Map<String, Object> bloodTempDayChart = bloodTempStats.getBloodTempDayChart(date, tempUnit);

            // The casts need the map to hold boxed Float values for these keys and an Integer for
            // the count. A missing key unboxes null and throws NullPointerException, and another
            // type throws ClassCastException.
            float avg = (float) bloodTempDayChart.get("BLOOD_TEMP_AVG");
            float max = (float) bloodTempDayChart.get("BLOOD_TEMP_MAX");
            float min = (float) bloodTempDayChart.get("BLOOD_TEMP_MIN");
            int count = (int) bloodTempDayChart.get("BLOOD_TEMP_COUNT");
            datas = (List<BloodTempRange>) bloodTempDayChart.get("BLOOD_OXYGEN_LIST");
            tv_tempAlarmValue.setText(String.valueOf(count));
            tv_minNormalValue.setText(String.valueOf(min));
            tv_maxNormalValue.setText(String.valueOf(max));
            tv_temp_value.setText(String.valueOf(FormatUtils.roundOrDefault(avg, 1, 0.0) + "°"));
            tv_total.setText(getString(R.string.temperature_average));

            tv_minNormalValue.setVisibility(View.VISIBLE);
            tv_turnPoint.setVisibility(View.VISIBLE);

            // The threshold starts in the default unit. When tempUnit is set, it is converted with
            // toTemperatureDisplay and parsed back from its string form. The comparisons are
            // strict, so a value exactly at the threshold keeps the normal color.
            float lowLimit = 37.3f;
            if (tempUnit) {
                lowLimit = Float.parseFloat(String.valueOf(UnitUtils.toTemperatureDisplay(37.3f)));
            }

            // A maximum above the threshold colors both the unit label and the max value. The
            // minimum is checked separately below.
            if (max > lowLimit) {
                tv_bloodUnit.setTextColor(SkinCompatResources.getColor(this, R.color.blood_alarm_color));
                tv_maxNormalValue.setTextColor(SkinCompatResources.getColor(this, R.color.blood_alarm_color));
            } else {
                tv_bloodUnit.setTextColor(SkinCompatResources.getColor(this, R.color.blood_value_color));
                tv_maxNormalValue.setTextColor(SkinCompatResources.getColor(this, R.color.blood_value_color));
            }
            if (min > lowLimit) {
                tv_minNormalValue.setTextColor(SkinCompatResources.getColor(this, R.color.blood_alarm_color));
            } else {
                tv_minNormalValue.setTextColor(SkinCompatResources.getColor(this, R.color.blood_value_color));
            }


            // widen the range and round it up so the axis splits into three equal steps
            if (max == 0 && min == 0) {

            } else {
                // Both ends land just above a tenth, so the truncating casts below floor to the
                // intended tenths. Example: max 37.1 and min 36.5 become 37.30001 and 36.30001,
                // which gives div1 373, div2 363 and sum_div 10. Since 10 % 3 is 1, new_sum_div is
                // 12 and max rises by 0.2 to 37.50001, giving labels 36.3, 36.7, 37.1 and 37.5.
                max += 0.20001f;
                min -= 0.19999f;

                int div1 = (int) (max * 10);
                int div2 = (int) (min * 10);
                int sum_div = div1 - div2;
                if (sum_div % 3 != 0) {
                    int new_sum_div = (int) ((int) (sum_div / 3) + 1) * 3;
                    max += (new_sum_div - sum_div) / 10f;
                }
                // The clamp runs after the step adjustment, and the spread is not recomputed
                // afterwards.
                if (min < 0) {
                    min = 0;
                }
            }

            // Labels run bottom to top: min, then min plus one and two thirds of the spread, then
            // max.
            List<String> avgList = new ArrayList<>();
            avgList.add(String.valueOf(FormatUtils.roundOrDefault(min, 1, 0.0)));
            float step = (max - min) / 3;
            avgList.add(String.valueOf(FormatUtils.roundOrDefault(min + step, 1, 0.0)));
            avgList.add(String.valueOf(FormatUtils.roundOrDefault(min + 2 * step, 1, 0.0)));
            avgList.add(String.valueOf(FormatUtils.roundOrDefault(max, 1, 0.0)));

            // Type 1 marks the hourly day chart; the week branch passes 2. setRange takes max
            // first.
            view_chart.setType(1);
            view_chart.setAvgList(avgList);
            view_chart.setRange(max, min);
            view_chart.setDatas(datas);
            tv_time_day.setText(TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(date), "MMM. dd yyyy"));

        } else {
            tv_total.setText(getString(R.string.heartRate_range));
            // Expands date into its week's dates. The first and last entries form the header
            // range, so the list must not be empty.
            List<String> currentWeekDates = TimeUtils.weekDatesOfWeek(TimeUtils.formatMillis(TimeUtils.parseDateToMillis(date), "yyyy-MM-dd"), "yyyy-MM-dd");
            String dataWeek = TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(currentWeekDates.get(0)), "MMM. dd yyyy") + "-" + TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(currentWeekDates.get(currentWeekDates.size() - 1)), "MMM. dd yyyy");

            tv_time_day.setText(dataWeek);

            Map<String, Object> bloodTempWeekChart = bloodTempStats.getBloodTempWeekChart(date, tempUnit);


            float max = (float) bloodTempWeekChart.get("BLOOD_TEMP_MAX");
            float min = (float) bloodTempWeekChart.get("BLOOD_TEMP_MIN");
            float avg = (float) bloodTempWeekChart.get("BLOOD_TEMP_AVG");

            datas = (List<BloodTempRange>) bloodTempWeekChart.get("BLOOD_OXYGEN_LIST");

            // The small 0.0001 nudges are added before rounding in the week view. The min text is
            // set but then hidden together with the turn-point label.
            tv_minNormalValue.setText(String.valueOf(FormatUtils.roundOrDefault(min + 0.0001f, 1, 0.0)));
            tv_minNormalValue.setVisibility(View.GONE);
            tv_turnPoint.setVisibility(View.GONE);

            // In the week view this field shows the weekly average, while its color below still
            // follows the weekly maximum.
            tv_maxNormalValue.setText(String.valueOf(FormatUtils.roundOrDefault(avg + 0.0001f, 1, 0.0)));
            // The main value shows the week's min-to-max span with a degree sign.
            tv_temp_value.setText(FormatUtils.roundOrDefault(min + 0.0001f, 1, 0.0) + "-" + FormatUtils.roundOrDefault(max + 0.0001f, 1, 0.0) + "°");

            float lowLimit = 37.3f;
            if (tempUnit) {
                lowLimit = Float.parseFloat(String.valueOf(UnitUtils.toTemperatureDisplay(37.3f)));
            }
            // Same strict threshold test as the day branch. tv_minNormalValue is still recolored
            // even though it is hidden in this view.
            if (max > lowLimit) {
                tv_bloodUnit.setTextColor(SkinCompatResources.getColor(this, R.color.blood_alarm_color));
                tv_maxNormalValue.setTextColor(SkinCompatResources.getColor(this, R.color.blood_alarm_color));
            } else {
                tv_bloodUnit.setTextColor(SkinCompatResources.getColor(this, R.color.blood_value_color));
                tv_maxNormalValue.setTextColor(SkinCompatResources.getColor(this, R.color.blood_value_color));
            }
            if (min > lowLimit) {
                tv_minNormalValue.setTextColor(SkinCompatResources.getColor(this, R.color.blood_alarm_color));
            } else {
                tv_minNormalValue.setTextColor(SkinCompatResources.getColor(this, R.color.blood_value_color));
            }

            // widen the range and round it up so the axis splits into three equal steps
            if (max == 0 && min == 0) {

            } else {
                // Same axis widening and three-step rounding as the day branch, traced in the
                // example there.
                max += 0.20001f;
                min -= 0.19999f;

                int div1 = (int) (max * 10);
                int div2 = (int) (min * 10);
                int sum_div = div1 - div2;
                if (sum_div % 3 != 0) {
                    int new_sum_div = (int) ((int) (sum_div / 3) + 1) * 3;
                    max += (new_sum_div - sum_div) / 10f;
                }
                if (min < 0) {
                    min = 0;
                }
            }
            List<String> avgList = new ArrayList<>();
            avgList.add(String.valueOf(FormatUtils.roundOrDefault(min, 1, 0.0)));
            float step = (max - min) / 3;
            avgList.add(String.valueOf(FormatUtils.roundOrDefault(min + step, 1, 0.0)));
            avgList.add(String.valueOf(FormatUtils.roundOrDefault(min + 2 * step, 1, 0.0)));
            avgList.add(String.valueOf(FormatUtils.roundOrDefault(max, 1, 0.0)));
            // Type 2 marks the week chart, which gets the same four-label axis and range.
            view_chart.setType(2);
            view_chart.setAvgList(avgList);
            view_chart.setRange(max, min);
            view_chart.setDatas(datas);
        }
    }

    @Override
    public void onCallBack(int selectPosition) {
        // Positions at or past datas.size() are ignored and leave the texts as they were. Only the
        // log line below runs for them.
        if (selectPosition < datas.size()) {
            if (type.equals("DAY")) {
                BloodTempRange bloodTempRange = datas.get(selectPosition);
                // A slot whose min equals its max is shown as a single value under the average
                // label. Otherwise the min-max span is shown under the range label.
                if (bloodTempRange.getMin() == bloodTempRange.getMax()) {
                    tv_total.setText(getString(R.string.temperature_average));
                    tv_temp_value.setText(bloodTempRange.getMax() + "°");
                } else {
                    tv_total.setText(getString(R.string.temperature_rang));
                    tv_temp_value.setText(bloodTempRange.getMin() + "-" + bloodTempRange.getMax() + "°");
                }
                // In the day view the position is treated as the hour, so position 5 labels the
                // slot from hour 5 to hour 6 after the date.
                tv_time_day.setText(TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(date), "MMM. dd yyyy") + " " + TimeUtils.padTwoDigitsLong(selectPosition) + ":00" + " - " + TimeUtils.padTwoDigitsLong(selectPosition + 1) + ":00");
            } else {
                tv_total.setText(getString(R.string.temperature_average));
                BloodTempRange bloodTempRange = datas.get(selectPosition);

                List<String> currentDates = TimeUtils.weekDatesOfWeek(date, "yyyy-MM-dd");
                // The week view shows only the slot's maximum, nudged by 0.001 before rounding,
                // under the average label.
                tv_temp_value.setText(FormatUtils.roundOrDefault(bloodTempRange.getMax() + 0.001f, 1, 0.0) + "°");
            }
        }

        // Logs every callback, including positions that were ignored above.
        LogHelper.logLevel3("jdoe", "onCallBack: " + selectPosition);
    }


    @Override
    public void onDestroy() {
        // Records the page-stay tracking event before handing teardown to the base class.
        sendFirebaseTime(TrackEvents.bodyTemperaturePageStay);
        super.onDestroy();
    }
}
