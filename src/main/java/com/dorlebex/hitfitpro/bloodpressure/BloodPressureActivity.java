/*
 * Shows a day or a week of blood pressure readings. It takes a date from the launching intent, or
 * uses today, and fetches aggregated readings from BloodPressureStats on a plain background
 * thread. The result map is posted to a main-looper Handler as message 101 (day) or 102 (week).
 * The show methods derive a value axis from the extremes, pass the records and four labels to
 * BloodPressureChartView, and fill the range text views. Chart touches come back through
 * onCallBack, which reads the same records list and the current mode to show one hour or one day;
 * mode and date are the shared state, and every change to either is followed by loadData.
 */
package com.dorlebex.hitfitpro.bloodpressure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.bloodpressure.view.BloodPressureChartView;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.calendar.CalendarActivity;
import com.dorlebex.mobosmart.R;

import app.bloodpressure.BloodPressureStats;
import app.bloodpressure.model.HourlyBloodPressure;
import app.track.TrackEvents;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

public class BloodPressureActivity extends BaseActivity implements View.OnClickListener, BloodPressureChartView.OnTouchSelectCallBack {

    /**
     * Created in onCreate and read only from the worker threads that loadData starts.
     */
    public BloodPressureStats dataSource;
    /**
     * Either "DAY" or "WEEK". loadData uses it to pick the query and onCallBack uses it to decide
     * how to read a touched index, so both must agree with what the chart was filled with.
     */
    public String mode = "DAY";
    /**
     * The selected day as a string. In week mode it selects the week passed to weeklyBloodPressure
     * and weekDatesOfWeek.
     */
    public String date;

    public TextView tvDay;
    public TextView tvWeek;
    public TextView tvBloodSpValue;
    public TextView tvBloodDpValue;
    public TextView tvTimeDay;
    public TextView tvTimeHour;
    public TextView viewTvDay;
    public TextView viewTvWeek;
    public ImageView ivBack;
    public ConstraintLayout blogLayout;
    public BloodPressureChartView chartView;
    public View layoutTip;

    /**
     * True from onCreate until onDestroy. The handler checks it so a query that finishes after the
     * screen closes never reaches the views.
     */
    public boolean alive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_blood_pressure);

        dataSource = new BloodPressureStats();
        alive = true;

        tvDay = (TextView) findViewByIds(R.id.tv_day);
        tvWeek = (TextView) findViewByIds(R.id.tv_week);
        tvBloodSpValue = (TextView) findViewByIds(R.id.tv_blood_sp_value);
        tvBloodDpValue = (TextView) findViewByIds(R.id.tv_blood_dp_value);
        tvTimeDay = (TextView) findViewByIds(R.id.tv_time_day);
        tvTimeHour = (TextView) findViewByIds(R.id.tv_time_hour);
        viewTvDay = (TextView) findViewByIds(R.id.view_tv_day);
        viewTvWeek = (TextView) findViewByIds(R.id.view_tv_week);
        ivBack = (ImageView) findViewByIds(R.id.iv_back);
        blogLayout = (ConstraintLayout) findViewByIds(R.id.layout_blog);
        chartView = (BloodPressureChartView) findViewByIds(R.id.view_chart);
        RecyclerView recyclerView = (RecyclerView) findViewByIds(R.id.recycler_blog);
        TextView tvBlogTitle = (TextView) findViewByIds(R.id.tv_blog_title);
        layoutTip = findViewByIds(R.id.layout_tip);

        tvDay.setOnClickListener(this);
        tvWeek.setOnClickListener(this);
        tvTimeDay.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        ivBack.setColorFilter(SkinCompatResources.getColor(BloodPressureActivity.this, R.color.theme_text_color));

        // The launcher may pass the day in the "DATE" extra; without it the screen opens on today.
        date = getIntent().getStringExtra("DATE");
        if (date == null) date = TimeUtils.todayDateString();
        chartView.setOnTouchSelectCallBack(this);

        // The query result never arrives inside onCreate, because loadData only posts it to the
        // handler, which runs after this method returns.
        applyThemeBackgrounds();
        loadData();
        blogLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the outlined backgrounds in the current skin colours. Each call passes the same 1dp
     * and colour arguments and differs only in the second size: 10dp, 18dp, 18dp, 11dp.
     */
    public final void applyThemeBackgrounds() {
        blogLayout.setBackground(DrawableUtils.createBackground(
                DensityUtils.dpToPx(this, 1f), DensityUtils.dpToPx(this, 10f),
                0, SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_bg_color)));

        tvTimeHour.setBackground(DrawableUtils.createBackground(
                DensityUtils.dpToPx(this, 1f), DensityUtils.dpToPx(this, 18f),
                0, SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_bg_color)));

        tvTimeDay.setBackground(DrawableUtils.createBackground(
                DensityUtils.dpToPx(this, 1f), DensityUtils.dpToPx(this, 18f),
                0, SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_bg_color)));

        layoutTip.setBackground(DrawableUtils.createBackground(
                DensityUtils.dpToPx(this, 1f), DensityUtils.dpToPx(this, 11f),
                0, SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_bg_color)));
    }

    /**
     * Assigned together with the chart's own list in showDayData and showWeekData, so an index the
     * chart reports refers to this same list. It is null until the first result arrives.
     */
    public List<HourlyBloodPressure> records;

    /**
     * Sets the header text at once and runs the stats query off the main thread, posting the map
     * to the handler. Each call starts a new thread; if calls overlap, the last message handled
     * overwrites records and the chart.
     */
    public final void loadData() {
        if (mode.equals("DAY")) {
            tvTimeDay.setText(TimeUtils.formatMonthDayYear(TimeUtils.parseDateToMillis(date)));

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map map = dataSource.dailyBloodPressure(date);
                    Message message = Message.obtain();
                    message.what = 101;
                    message.obj = map;
                    handler.sendMessage(message);
                }
            }).start();
        } else {
            // The header spans the first and last entries of the week list: the start comes from
            // formatMonthDayYear, then a dash, then the end in "MMM. dd yyyy".
            List<String> weekDates = TimeUtils.weekDatesOfWeek(date, "yyyy-MM-dd");
            String timeString = TimeUtils.formatMonthDayYear(TimeUtils.parseDateToMillis(weekDates.get(0)))
                    + "-" + TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(weekDates.get(weekDates.size() - 1)), "MMM. dd yyyy");
            tvTimeDay.setText(timeString);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map map = dataSource.weeklyBloodPressure(date);
                    Message message = Message.obtain();
                    message.what = 102;
                    message.obj = map;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * The int casts unbox the map values, so each of the four extreme keys must be present with an
     * Integer value.
     */
    public final void showDayData(Message message) {
        Map map = (Map) message.obj;
        int maxSbp = (int) map.get("BLOOD_PRESSURE_MAX_SBP");
        int minSbp = (int) map.get("BLOOD_PRESSURE_MIN_SBP");
        int maxDbp = (int) map.get("BLOOD_PRESSURE_MAX_DBP");
        int minDbp = (int) map.get("BLOOD_PRESSURE_MIN_DBP");
        records = (List<HourlyBloodPressure>) map.get("BLOOD_PRESSURE_LIST");

        List<String> labels = new ArrayList<>();
        // The axis runs from 90% of the lowest diastolic to 120% of the highest systolic, in
        // thirds. For example, maxSbp 140 and minDbp 70 give max 168, min 63, step 35, and labels
        // 63, 98, 133, 168.
        int max = (int) (maxSbp * 1.2f);
        int min = (int) (minDbp * 0.9);
        labels.add(String.valueOf(min));
        labels.add(String.valueOf(min + (max - min) / 3));
        labels.add(String.valueOf(min + (max - min) / 3 * 2));
        labels.add(String.valueOf(max));

        // Order is type, range, then data: setData invalidates, so the range must already be set
        // when the redraw happens.
        chartView.setType(1);
        chartView.setRange(min, max);
        chartView.setData(records, labels);

        // The systolic range is written into tvBloodSpValue and the diastolic into tvBloodDpValue.
        // onCallBack uses the same pairing, so keep the two in step if either changes.
        tvBloodSpValue.setText(minSbp + "-" + maxSbp);
        tvBloodDpValue.setText(minDbp + "-" + maxDbp);
    }

    /**
     * Uses the same unpacking and axis as the day view, but the chart draws one column per day
     * (type 2).
     */
    public final void showWeekData(Message message) {
        Map map = (Map) message.obj;
        int maxSbp = (int) map.get("BLOOD_PRESSURE_MAX_SBP");
        int minSbp = (int) map.get("BLOOD_PRESSURE_MIN_SBP");
        int maxDbp = (int) map.get("BLOOD_PRESSURE_MAX_DBP");
        int minDbp = (int) map.get("BLOOD_PRESSURE_MIN_DBP");
        records = (List<HourlyBloodPressure>) map.get("BLOOD_PRESSURE_LIST");

        List<String> labels = new ArrayList<>();
        int max = (int) (maxSbp * 1.2f);
        int min = (int) (minDbp * 0.9);
        labels.add(String.valueOf(min));
        labels.add(String.valueOf(min + (max - min) / 3));
        labels.add(String.valueOf(min + (max - min) / 3 * 2));
        labels.add(String.valueOf(max));

        chartView.setType(2);
        chartView.setRange(min, max);
        chartView.setData(records, labels);

        tvBloodSpValue.setText(minSbp + "-" + maxSbp);
        tvBloodDpValue.setText(minDbp + "-" + maxDbp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used to open CalendarActivity. The picked day comes back in the
        // "date" extra and is reloaded in the current mode.
        if (requestCode == 1001 && data != null) {
            date = data.getStringExtra("date");
            loadData();
        }
    }

    @Override
    public void onCallBack(int index) {
        // In day mode the index is an hour. A reading whose high and low ends are each equal shows
        // single values; otherwise the integer midpoint is shown, e.g. high ends 120 and 131 show
        // 125.
        if (mode.equals("DAY")) {
            if (index < records.size()) {
                HourlyBloodPressure pressure = records.get(index);

                if (pressure.getHigh().getFirst() == pressure.getHigh().getSecond() && pressure.getLow().getFirst() == pressure.getLow().getSecond()) {
                    tvBloodSpValue.setText(String.valueOf(pressure.getHigh().getFirst()));
                    tvBloodDpValue.setText(String.valueOf(pressure.getLow().getFirst()));
                } else {
                    tvBloodSpValue.setText("" + (pressure.getHigh().getSecond() + pressure.getHigh().getFirst()) / 2);
                    tvBloodDpValue.setText("" + (pressure.getLow().getSecond() + pressure.getLow().getFirst()) / 2);
                }

                // The header gets the hour slot appended, e.g. index 9 gives "09:00 - 10:00" after
                // the date.
                tvTimeDay.setText(TimeUtils.formatMonthDayYear(TimeUtils.parseDateToMillis(date)) + " " + TimeUtils.padTwoDigitsLong(index) + ":00 - " + TimeUtils.padTwoDigitsLong(index + 1) + ":00");
            }
        } else {
            // In week mode the index is a position in the week's date list, and unequal ends are
            // shown as "second-first" ranges rather than midpoints.
            List<String> weekDates = TimeUtils.weekDatesOfWeek(date, "yyyy-MM-dd");
            if (index < records.size() && index < weekDates.size()) {
                HourlyBloodPressure pressure = records.get(index);
                if (pressure.getHigh().getFirst() == pressure.getHigh().getSecond()
                        && pressure.getLow().getFirst() == pressure.getLow().getSecond()) {
                    tvBloodSpValue.setText(String.valueOf(pressure.getHigh().getFirst()));
                    tvBloodDpValue.setText(String.valueOf(pressure.getLow().getFirst()));
                } else {
                    tvBloodSpValue.setText(pressure.getHigh().getSecond() + "-" + pressure.getHigh().getFirst());
                    tvBloodDpValue.setText(pressure.getLow().getSecond() + "-" + pressure.getLow().getFirst());
                }

                // The index is checked above against both the records and the week dates.
                tvTimeDay.setText(TimeUtils.formatMonthDayYear(TimeUtils.parseDateToMillis(weekDates.get(index))));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Switching mode updates the chart type and underline views at once, then reloads; the
        // show methods set the type again when the data arrives.
        if (v.getId() == R.id.tv_week) {
            mode = "WEEK";
            chartView.setType(2);
            viewTvDay.setVisibility(View.GONE);
            viewTvWeek.setVisibility(View.VISIBLE);
            loadData();
        } else if (v.getId() == R.id.tv_day) {
            mode = "DAY";
            chartView.setType(1);
            viewTvDay.setVisibility(View.VISIBLE);
            viewTvWeek.setVisibility(View.GONE);
            loadData();
        } else if (v.getId() == R.id.tv_time_day) {
            // Opens the calendar with the current date and type 3. Its answer is handled in
            // onActivityResult under the same request code, 1001.
            Intent intent = new Intent(this, CalendarActivity.class);
            intent.putExtra("DAILY_TYPE", 3);
            intent.putExtra("DAILY_DATE", date);
            startActivityForResult(intent, 1001);
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Bound to the main looper so the show methods, which touch views, run on the UI thread even
     * though the messages come from worker threads.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Drops results that arrive after onDestroy.
            if (!isActive(BloodPressureActivity.this)) return;
            switch (msg.what) {
                case 101:
                    handleDayMessage(BloodPressureActivity.this, msg);
                    break;
                case 102:
                    handleWeekMessage(BloodPressureActivity.this, msg);
                    break;
            }
        }
    };

    public static boolean isActive(BloodPressureActivity activity) {
        return activity.alive;
    }

    public static void handleDayMessage(BloodPressureActivity activity, Message msg) {
        activity.showDayData(msg);
    }

    public static void handleWeekMessage(BloodPressureActivity activity, Message msg) {
        activity.showWeekData(msg);
    }

    @Override
    public void onDestroy() {
        // The page-stay event is sent before the base class tears down. alive is cleared
        // afterwards, which is still before any later handler message, since both run on the main
        // thread.
        sendFirebaseTime(TrackEvents.bloodPressurePageStay);
        super.onDestroy();
        alive = false;
    }
}
