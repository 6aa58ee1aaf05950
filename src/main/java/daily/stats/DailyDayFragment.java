/*
 * Renders one activity metric (steps, calories or distance, chosen by dataType) either as a single
 * day's hourly chart or, when weekMode is false, as one value per day of the week. It also
 * compares this week's daily average with the previous week's. The owner sets date, week mode and
 * data type through the setters before the view is created, because onCreateView binds the views,
 * creates the DailyStatsHelper and immediately runs initAnalytics. initAnalytics fills the
 * comparison panel and then calls updateChart, which draws the chart and sets the headline value
 * and date. Tapping the date opens CalendarActivity, and the picked date returns through
 * onActivityResult, which triggers a full reload; touches on the chart report an index to
 * onCallBack, which reads that entry from chartData.
 */
package daily.stats;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.hitfitpro.daily.view.DailyChartView;
import com.dorlebex.hitfitpro.daily.view.DataBaseBarView;
import com.dorlebex.hitfitpro.main.calendar.CalendarActivity;
import com.dorlebex.hitfitpro.util.RoundType;
import com.dorlebex.mobosmart.R;

import app.ui.base.BaseFragment;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util.UnitUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 *每天的数据Fragment
 */
public class DailyDayFragment extends BaseFragment implements View.OnClickListener, DailyChartView.TouchSelectCallback {


    public TextView valueText;
    public TextView unitText;
    public TextView dateText;
    public TextView tipText;


    /**
     * The selected day as a yyyy-MM-dd string; every week range and record lookup in this class is
     * derived from it.
     */
    public String date = "";
    public DailyStatsHelper statsHelper;

    /**
     * True draws the chosen day's hourly values; false draws one value per day of the week that
     * contains date.
     */
    public boolean weekMode = true;
    /**
     * 0 is steps, 1 calories and 2 distance; any other value gets no unit label or colors in
     * initAnalytics.
     */
    public int dataType;
    /**
     * Holds the values last handed to the chart, so onCallBack can map a touched index back to its
     * value.
     */
    public List<Integer> chartData = new ArrayList<>();
    public DailyChartView chartView;
    public ConstraintLayout dataShowLayout;
    public TextView avgValueText;
    public TextView lastAvgValueText;
    public DataBaseBarView weekBar;
    public DataBaseBarView lastWeekBar;
    public TextView lastAvgUnit;
    public TextView avgUnit;
    public TextView weekTime;
    public TextView lastWeekTime;

    public DailyDayFragment() {
    }

    /**
     * Fills the comparison panel and then draws the chart. It is the single refresh path used by
     * onCreateView and reload, and it relies on the views and statsHelper bound in onCreateView.
     */
    @Override
    public void initAnalytics() {
        // Returns before touching any view when the fragment is not attached, since the context
        // and string lookups below need an activity.
        if (getActivity() == null) {
            return;
        }

        // Gives the date label a rounded outline with a 1 dp stroke and an 18 dp radius; both
        // colors are read through the skin resources.
        dateText.setBackground(DrawableUtils.createRoundedDrawable(
                DensityUtils.dpToPx(getSafeContext(), 1),
                DensityUtils.dpToPx(getSafeContext(), 18),
                0,
                SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5),
                SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color)));

        dataShowLayout.setBackground(DrawableUtils.createRoundedDrawable(
                DensityUtils.dpToPx(getSafeContext(), 1),
                DensityUtils.dpToPx(getSafeContext(), 10),
                0,
                SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5),
                SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color)));

        // Sets the unit label and the bar and chart colors per metric. Distance takes its unit
        // text from UnitUtils rather than from a string resource.
        switch (dataType) {
            case 0:
                avgUnit.setText(getString(R.string.daily_average));
                unitText.setText(getString(R.string.unit_steps));
                lastAvgUnit.setText(getString(R.string.daily_average));
                weekBar.setPaintBarColor(SkinCompatResources.getColor(getSafeContext(), R.color.daily_step_color));
                lastWeekBar.setPaintBarColor(SkinCompatResources.getColor(getSafeContext(), R.color.daily_step_color));
                chartView.setColor(SkinCompatResources.getColor(getSafeContext(), R.color.daily_step_color));
                break;
            case 1:
                avgUnit.setText(getString(R.string.daily_average));
                unitText.setText(getString(R.string.unit_kcal));
                lastAvgUnit.setText(getString(R.string.daily_average));
                weekBar.setPaintBarColor(SkinCompatResources.getColor(getSafeContext(), R.color.daily_cal_color));
                lastWeekBar.setPaintBarColor(SkinCompatResources.getColor(getSafeContext(), R.color.daily_cal_color));
                chartView.setColor(SkinCompatResources.getColor(getSafeContext(), R.color.daily_cal_color));
                break;
            case 2:
                avgUnit.setText(getString(R.string.daily_average));
                unitText.setText(UnitUtils.getDistanceUnit());
                lastAvgUnit.setText(getString(R.string.daily_average));
                weekBar.setPaintBarColor(SkinCompatResources.getColor(getSafeContext(), R.color.daily_distance_color));
                lastWeekBar.setPaintBarColor(SkinCompatResources.getColor(getSafeContext(), R.color.daily_distance_color));
                chartView.setColor(SkinCompatResources.getColor(getSafeContext(), R.color.daily_distance_color));
                break;
        }


        List<String> weekListOne = TimeUtils.weekDatesOfWeek(date,"yyyy-MM-dd");

        final String FORMAT = "yyyy-MM-dd";
        // Moves the date back exactly seven days (604,800,000 ms, which still fits in an int), so
        // weekListTwo is the previous week.
        String dateTwo = TimeUtils.formatMillis(TimeUtils.parseDateToMillis(date) - 7 * 24 * 60 * 60 * 1000, FORMAT);
        List<String> weekListTwo =  TimeUtils.weekDatesOfWeek(dateTwo,"yyyy-MM-dd");

        // Shows each week as its first and last date joined by a hyphen.
        weekTime.setText(TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(weekListOne.get(0)),"MMM. dd") + "-"
                + TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(weekListOne.get(weekListOne.size() - 1)),"MMM. dd"));
        lastWeekTime.setText(TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(weekListTwo.get(0)),"MMM. dd") + "-"
                + TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(weekListTwo.get(weekListTwo.size() - 1)),"MMM. dd"));

        //设置主要数据和趋势
        String[] texts = statsHelper.getDisplayTexts(date, dataType);
        // texts holds this week's average, last week's average and a trend flag, all already
        // formatted by DailyStatsHelper.
        avgValueText.setText(texts[0]);
        lastAvgValueText.setText(texts[1]);

        // Each bar shows its week's daily average as a percentage of the user's goal.
        int[] percents = statsHelper.getProgressPercents(date,dataType);
        weekBar.setData(percents[0]);
        lastWeekBar.setData(percents[1]);

        // The flag "0" means this week's average is at least last week's, so the "more than
        // previous week" tip is shown; a tie counts as more.
        if (texts[2].equals("0")) {
            if (dataType == 0) {
                tipText.setText(getString(R.string.daily_steps_moreThenPreWeek));
            } else if (dataType == 1) {
                tipText.setText(getString(R.string.daily_calorie_moreThenPreWeek));
            } else {
                tipText.setText(getString(R.string.daily_distance_moreThenPreWeek));
            }
        } else {
            if (dataType == 0) {
                tipText.setText(getString(R.string.daily_steps_lessThenPreWeek));
            } else if (dataType == 1) {
                tipText.setText(getString(R.string.daily_calorie_lessThenPreWeek));
            } else {
                tipText.setText(getString(R.string.daily_distance_lessThenPreWeek));
            }
        }
        // Drawing the chart comes last, so it uses the date and dataType already applied above.
        updateChart();
    }

    /**
     * Re-runs the full refresh; onActivityResult calls it after a new date has been picked.
     */
    public void reload() {
        initAnalytics();
    }


    /**
     * Besides drawing the chart, this sets valueText and dateText, which onCallBack later
     * overwrites while a bar is selected.
     */
    public final void updateChart() {
        if (weekMode){
            // A day with no record yields "0", and a zero distance formats as "0.00"; both are
            // shown as "--".
            if (statsHelper.getTotalText(date,dataType).equals("0") || statsHelper.getTotalText(date,dataType).equals("0.00")){
                valueText.setText("--");
            } else {
                valueText.setText(statsHelper.getTotalText(date,dataType));
            }

            String time = TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(date),"MMM. dd yyyy");
            dateText.setText(time);

            // Null means the day has no record; it is replaced by an empty list so the loop below
            // produces an empty chart.
            List<Float> dailyRecordValues = statsHelper.getDailyRecordValues(date, dataType);
            float total = statsHelper.getTotalValue(date,dataType);
            if (dailyRecordValues == null) {
                dailyRecordValues = new ArrayList<>();
            }
            // count sums the plotted values, index ends on the last hour with a positive value,
            // and max tracks the tallest bar.
            int count = 0;
            int index = -1;
            int max = 0;
            List<Integer> dailyChartValues = new ArrayList<>();
            for (int i = 0; i < dailyRecordValues.size(); i++) {

                int value;
                if (dataType == 2) {
                    // Distance is floored to a multiple of 10 before plotting, e.g. 137.6 becomes
                    // 130; other metrics are only truncated to int.
                    value = (int) (dailyRecordValues.get(i) / 10 ) * 10;
                } else {
                    value = (int) (dailyRecordValues.get(i) * 1);
                }
                dailyChartValues.add(value);
                count += value;
                if (value > 0)
                    index = i;
                if (max < value) max = value;
            }

            //用来补齐大盘总和对不上的问题
            if (count < total) {
                if (dataType == 2) {
                    // For distance, the gap is only filled when the converted total reaches 10,
                    // the same threshold under which weekly distances show as 0.
                    if (UnitUtils.convertToImperial(total,7)>=10) {
                        if (index == -1) {
                            index = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        }

                        if (index != -1) {
                            // When the chosen hour lies beyond the list, for instance the current
                            // hour on a short list, the gap is not added anywhere.
                            if (index < dailyChartValues.size()) {
                                int add = dailyChartValues.remove(index) + (int)(total - count);
                                if (max < add) {
                                    max = add;
                                }
                                dailyChartValues.add(index, add);
                            }
                        }
                    }
                } else {
                    if (index == -1) {
                        index = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    }

                    if (index != -1) {
                        if (index < dailyChartValues.size()) {
                            int add = dailyChartValues.remove(index) + (int)(total - count);
                            if (max < add) {
                                max = add;
                            }
                            dailyChartValues.add(index, add);
                        }
                    }
                }
            }
            // Places the top of the chart scale 20% above the tallest bar, e.g. a max of 500 gives
            // 600.
            int average = dataType == 2 ? (int) (max * 1.2f) : (int) (max * 1.2f);

            // Builds four axis labels at 0, one third, two thirds and the full scale; a scale of
            // 600 gives 0, 200, 400 and 600.
            List<String> avgList = new ArrayList<>();
            if (dataType == 2) {
                avgList.add("0");
                // Distance labels divide by 1000, pass through UnitUtils.convertToImperial and
                // round down to two decimals. The 0.00001 addition keeps a value sitting just
                // under a hundredth from dropping a step when floored.
                avgList.add(String.valueOf(FormatUtils.formatRounded(2, UnitUtils.convertToImperial(average / 3.0f / 1000.0f + 0.00001f, 7), RoundType.ROUND_DOWN, "#,##0.00")));
                avgList.add(String.valueOf(FormatUtils.formatRounded(2, UnitUtils.convertToImperial(average / 3.0f * 2.0f / 1000.0f + 0.00001f, 7), RoundType.ROUND_DOWN, "#,##0.00")));
                avgList.add(String.valueOf(FormatUtils.formatRounded(2, UnitUtils.convertToImperial(average / 1000.0f + 0.00001f, 7), RoundType.ROUND_DOWN, "#,##0.00")));
            } else {
                avgList.add("0");
                avgList.add(String.valueOf((average / 3)));
                avgList.add(String.valueOf(((average / 3) * 2)));
                avgList.add(String.valueOf(average));
            }

            // Clears any previous selection before the new data is set.
            chartView.setIndex(-1);
            chartView.setAvgList(avgList);
            chartData.clear();
            chartData.addAll(dailyChartValues);
            chartView.setData(dailyChartValues,1,average);

        } else {
            // getDailyValues must run before getAverage, because getDailyValues is what stores the
            // weekly scale top in statsHelper.
            List values = statsHelper.getDailyValues(date, dataType);
            int max = statsHelper.getAverage();

            List<String> avgList = new ArrayList<>();
            int count = 0;
            // In week mode the headline is the sum of the week's daily values; the cast expects
            // every entry to be an Integer.
            for (Object value : values) {
                count += (Integer)value;
            }
            if (dataType == 2) {
                avgList.add("0");
                avgList.add(String.valueOf(FormatUtils.formatRounded(2, UnitUtils.convertToImperial(max / 3.0f / 1000.0f + 0.00001f, 7), RoundType.ROUND_DOWN, "#,##0.00")));
                avgList.add(String.valueOf(FormatUtils.formatRounded(2, UnitUtils.convertToImperial(max / 3.0f * 2.0f / 1000.0f + 0.00001f, 7), RoundType.ROUND_DOWN, "#,##0.00")));
                avgList.add(String.valueOf(FormatUtils.formatRounded(2, UnitUtils.convertToImperial(max / 1000.0f + 0.00001f, 7), RoundType.ROUND_DOWN, "#,##0.00")));
                if (count == 0){
                    valueText.setText("--");
                } else {
                    valueText.setText(FormatUtils.formatRounded(2, UnitUtils.convertToImperial((count / 1000.0f) + 0.00001f, 7), RoundType.ROUND_DOWN, "#,##0.00"));
                }

            } else {
                avgList.add("0");
                avgList.add(String.valueOf((max / 3)));
                avgList.add(String.valueOf(((max / 3) * 2)));
                avgList.add(String.valueOf(max));
                if (count == 0){
                    valueText.setText("--");
                } else {
                    valueText.setText(FormatUtils.addThousandSeparators(count));
                }
            }

            // Week mode shows the whole week's range in dateText instead of a single day.
            List<String> onWeek = TimeUtils.weekDatesOfWeek(date,"yyyy-MM-dd");
            String timeStart = TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(onWeek.get(0)),"MMM. dd yyyy");
            String timeEnd = TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(onWeek.get(onWeek.size() - 1)),"MMM. dd yyyy");
            dateText.setText(timeStart + "-" + timeEnd);

            chartView.setIndex(-1);
            chartView.setAvgList(avgList);
            chartData.clear();
            chartData.addAll(values);
            chartView.setData(values,2,statsHelper.getAverage());
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the calendar request started in onClick (code 1001) with returned data changes the
        // date; the result code itself is not checked.
        if (requestCode == 1001 && data != null) {
            date = data.getStringExtra("date");
            reload();
        }
    }

    /**
     * value is the touched index, and values past the end of chartData are ignored. In day mode
     * the index is also read as an hour, so index 9 passes 540 and 600 to formatClock for the
     * label.
     */
    @Override
    public void onCallBack(int value) {
        if (chartData.size() > value) {
            if (weekMode) {
                String time = TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(date),"MMM. dd yyyy")
                        + "  " + TimeUtils.formatClock(value * 60) + " - " + TimeUtils.formatClock((value * 60) + 60);
                dateText.setText(time);
            }
            // Each metric is formatted like its headline: steps with thousands separators,
            // calories by integer part, and distance converted and rounded down as in the chart
            // labels.
            switch (dataType) {
                case 0:
                    valueText.setText(FormatUtils.addThousandSeparators(chartData.get(value)));
                    break;
                case 1:
                    valueText.setText(FormatUtils.formatIntegerPart(String.valueOf(chartData.get(value))));
                    break;
                case 2:
                    valueText.setText(String.valueOf(FormatUtils.formatRounded(2, UnitUtils.convertToImperial((chartData.get(value) / 1000.0f) + 0.00001f, 7), RoundType.ROUND_DOWN, "#,##0.00")));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the date label opens the calendar; it passes the current date and waits for request
        // 1001 to return.
        if (v.getId() == R.id.tv_time) {
            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, CalendarActivity.class);
                intent.putExtra("DAILY_DATE", date);
                startActivityForResult(intent, 1001);
            }
        }
    }

    /**
     * Binds every view and creates statsHelper before initAnalytics, which depends on both. The
     * setters must already have run for their values to appear in this first render.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.item_daily_day, container, false);
        valueText = (TextView)root.findViewById(R.id.tv_heart_value);
        unitText = (TextView)root.findViewById(R.id.tv_unit);
        dateText = (TextView)root.findViewById(R.id.tv_time);
        tipText = (TextView)root.findViewById(R.id.tv_avgDataTip);
        chartView = (DailyChartView)root.findViewById(R.id.view_chart);
        dataShowLayout = (ConstraintLayout)root.findViewById(R.id.ly_dataShow);
        avgValueText = (TextView)root.findViewById(R.id.tv_avgValue);
        lastAvgValueText = (TextView)root.findViewById(R.id.tv_lastAvgValue);
        weekBar = (DataBaseBarView)root.findViewById(R.id.view_weekBar);
        lastWeekBar = (DataBaseBarView)root.findViewById(R.id.view_lastWeekBar);
        lastAvgUnit = (TextView)root.findViewById(R.id.tv_lastAvgUnit);
        avgUnit = (TextView)root.findViewById(R.id.tv_avgUnit);
        weekTime = (TextView)root.findViewById(R.id.tv_weekTime);
        lastWeekTime = (TextView)root.findViewById(R.id.tv_lastWeekTime);
        dateText.setOnClickListener(this);
        chartView.setOnTouchSelectCallBack(this);
        statsHelper = new DailyStatsHelper();
        initAnalytics();
        return root;
    }

    /**
     * Takes effect on the next initAnalytics, so call it before onCreateView or follow it with
     * reload.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setWeekMode(boolean weekMode) {
        this.weekMode = weekMode;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
