/*
 * Shows stress readings for one date, either across the whole day or within one chosen hour: high,
 * low and average values, a figure for each of four stress levels, and a chart. Every change of
 * date, tab or hour goes through loadData, which queries StressStats on a thread pool and posts
 * the bundled result to a main-thread handler. The handler drops any result that does not come
 * from the newest load. updateDayStats or updateHourStats then fills the views and passes the
 * chart the list that chart touches later read through onCallBack.
 */
package com.dorlebex.hitfitpro.stress;

import android.annotation.SuppressLint;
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

import com.dorlebex.hitfitpro.dialog.view.NumberPickerView;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.calendar.CalendarActivity;
import com.dorlebex.hitfitpro.stress.view.StressChartView;
import com.dorlebex.mobosmart.R;

import app.util.TimeUtils;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.stress.StressStats;
import app.stress.model.StressRange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import skin.support.content.res.SkinCompatResources;

public class StressActivity extends BaseActivity implements View.OnClickListener, StressChartView.TouchSelectCallBack {

    // 存放日层级/小时层级
    public String mode = "DAY";

    public TextView dayTab;

    public TextView dayIndicator;

    /**
     * Relabelled in onCreate with the hour string; tapping it switches to the hour view.
     */
    public TextView weekTab;

    public TextView weekIndicator;

    public ConstraintLayout lastValueLayout;

    public ConstraintLayout totalValueLayout;

    public ConstraintLayout heartAreaLayout;

    public ImageView backButton;

    public TextView lastTime;

    public TextView lastValue;

    /**
     * Shows the "low - high" range of the loaded period, or of one chart slot after a touch.
     */
    public TextView heartValue;

    // 显示日 MMM. dd yyyy
    public TextView dayTimeText;

    // 显示小时时间段 19:00 - 20:00
    public TextView hourTimeText;

    public StressChartView chartView;

    public TextView highValue;

    public TextView lowValue;

    public TextView avgValue;

    public TextView soothingIcon;

    public TextView soothingValue;

    public TextView warmUpIcon;

    public TextView warmUpValue;

    public TextView fatBurningIcon;

    public TextView fatBurningValue;

    public TextView cardIcon;

    public TextView cardValue;

    /**
     * 点击时分秒时选择的小时
     */
    public int pickedHour;

    /**
     * 当前页面所要显示的小时
     */
    public int hour;

    /**
     * Kept so that opening the picker again first dismisses any dialog still showing.
     */
    public com.google.android.material.bottomsheet.BottomSheetDialog hourDialog;

    /**
     * Cleared in onDestroy so the handler ignores results that arrive late.
     */
    public boolean active;

    /**
     * Stays null until initDate runs; each load window is built by appending clock times to this
     * string.
     */
    public String date = null;

    public StressStats dataSource;

    /**
     * Chart slots from the latest update, indexed by the position that onCallBack receives.
     */
    public List<StressRange> dataList;

    /**
     * Loads run on this pool, so two loads started close together can finish in either order; only
     * the result of the latest load is shown.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Incremented by every loadData call and sent back in each result; it is read and written only
     * on the main thread.
     */
    private int loadId;

    /**
     * Runs on the main looper so the update methods can touch views. A message is dropped if the
     * activity is gone or if its arg1 is not the current loadId. If load 3 is still running when
     * load 4 starts, load 3's result is ignored whichever finishes first.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!active || msg.arg1 != loadId) {
                return;
            }
            // The day task sends what 101 and the hour task sends 102; both carry the same map
            // keys.
            switch (msg.what) {
                case 101:
                    @SuppressWarnings("unchecked")
                    Map<String, Object> dayData = (Map<String, Object>) msg.obj;
                    updateDayStats(dayData);
                    break;
                case 102:
                    @SuppressWarnings("unchecked")
                    Map<String, Object> hourData = (Map<String, Object>) msg.obj;
                    updateHourStats(hourData);
                    break;
            }
        }
    };

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_stress);
        // Must exist before initDate, which reads the latest value from it straight away.
        dataSource = new StressStats();
        active = true;

        lastValueLayout = (ConstraintLayout) findViewByIds(R.id.layout_last_value);
        totalValueLayout = (ConstraintLayout) findViewByIds(R.id.layout_total_value);
        heartAreaLayout = (ConstraintLayout) findViewByIds(R.id.layout_heart_area);
        dayTab = (TextView) findViewByIds(R.id.tv_day);
        dayIndicator = (TextView) findViewByIds(R.id.view_tv_day);
        weekTab = (TextView) findViewByIds(R.id.tv_week);
        weekIndicator = (TextView) findViewByIds(R.id.view_tv_week);
        backButton = (ImageView) findViewByIds(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        lastTime = (TextView) findViewByIds(R.id.tv_last_time);
        lastValue = (TextView) findViewByIds(R.id.tv_last_value);
        heartValue = (TextView) findViewByIds(R.id.tv_heart_value);
        dayTimeText = (TextView) findViewByIds(R.id.tv_time_day);
        hourTimeText = (TextView) findViewByIds(R.id.tv_time_hour);
        chartView = (StressChartView) findViewByIds(R.id.view_chart);
        avgValue = (TextView) findViewByIds(R.id.tv_avg_value);
        lowValue = (TextView) findViewByIds(R.id.tv_low_value);
        highValue = (TextView) findViewByIds(R.id.tv_high_value);
        soothingIcon = (TextView) findViewByIds(R.id.icon_soothing);
        soothingValue = (TextView) findViewByIds(R.id.tv_soothing_value);
        warmUpIcon = (TextView) findViewByIds(R.id.icon_warm_up);
        warmUpValue = (TextView) findViewByIds(R.id.tv_warm_up_value);
        fatBurningIcon = (TextView) findViewByIds(R.id.icon_fat_burning);
        fatBurningValue = (TextView) findViewByIds(R.id.tv_fat_burning_value);
        cardIcon = (TextView) findViewByIds(R.id.icon_card);
        cardValue = (TextView) findViewByIds(R.id.tv_card_value);

        RecyclerView recyclerBlog = (RecyclerView) findViewByIds(R.id.recycler_blog);
        TextView tvReadMore = (TextView) findViewByIds(R.id.tv_blog_title);

        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
        dayTimeText.setOnClickListener(this);
        hourTimeText.setOnClickListener(this);
        chartView.setOnTouchSelectCallBack(this);

        // The second tab serves as the hour view, so its label is replaced with the hour string.
        weekTab.setText(getString(R.string.heartRate_hour));

        // All views must be looked up before these calls: applyBackgrounds styles them, and
        // initDate fills them and starts the first load.
        applyBackgrounds();
        initDate();
    }

    @Override
    public void onDestroy() {
        sendFirebaseTime("heart_rate_page_stay");
        super.onDestroy();
        // With active cleared, results still in flight are dropped. shutdown lets queries that are
        // already running finish but accepts no new ones.
        active = false;
        executor.shutdown();
    }

    /**
     * Builds backgrounds in code from the skin colours in effect when onCreate runs. They cover
     * the summary cards, the four level swatches and the two time pills.
     */
    public final void applyBackgrounds() {
        lastValueLayout.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dp2px(this, 10),
                0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        totalValueLayout.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(this, 1),
                DensityUtils.dp2px(this, 10), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_bg_color)));
        heartAreaLayout.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(this, 1),
                DensityUtils.dp2px(this, 10), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_bg_color)));
        soothingIcon.setBackground(DrawableUtils.createRoundDrawable(0,  DensityUtils.dp2px(this, 4),
                1, 0, SkinCompatResources.getColor(this, R.color.heart_anaerobic_color)));
        warmUpIcon.setBackground(DrawableUtils.createRoundDrawable(0,  DensityUtils.dp2px(this, 4),
                1, 0, SkinCompatResources.getColor(this, R.color.heart_card_color)));
        fatBurningIcon.setBackground(DrawableUtils.createRoundDrawable(0,  DensityUtils.dp2px(this, 4),
                1, 0, SkinCompatResources.getColor(this, R.color.heart_Fat_color)));
        cardIcon.setBackground(DrawableUtils.createRoundDrawable(0,  DensityUtils.dp2px(this, 4),
                1, 0, SkinCompatResources.getColor(this, R.color.relax_color)));

        hourTimeText.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(this, 1),
                DensityUtils.dp2px(this, 18), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_bg_color)));
        dayTimeText.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(this, 1),
                DensityUtils.dp2px(this, 18), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_bg_color)));
    }

    public final void initDate() {
        // The launching intent's "DATE" extra picks the day; without it today is shown. The latest
        // reading is filled in on this thread before the first asynchronous load starts.
        date = getIntent().getStringExtra("DATE");
        if (date == null) {
            date = TimeUtils.todayDateString();
        }
        dayTimeText.setText(TimeUtils.formatDateByPattern(
                TimeUtils.parseDateToMillis(date), "MMM. dd yyyy"));
        updateLastValue();
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used when tv_time_day opens CalendarActivity. The chosen day
        // comes back under "date", not under the "DAILY_DATE" key it was sent with.
        if (requestCode == 1001) {
            // With no result data, the current date and views are left as they are.
            if (data != null) {
                date = data.getStringExtra("date");
                dayTimeText.setText(TimeUtils.formatDateByPattern(
                        TimeUtils.parseDateToMillis(date), "MMM. dd yyyy"));
                updateLastValue();
                loadData();
            }
        }
    }

    @Override
    public void onCallBack(int position) {
        // position indexes dataList. In day mode it is an hour of the day, so position 7 appends
        // "07:00 - 08:00" to the date. In hour mode each slot is five minutes of the chosen hour,
        // and only the plain date is shown.
        if (mode.equals("DAY")) {
            dayTimeText.setText(TimeUtils.formatDateByPattern(
                    TimeUtils.parseDateToMillis(date), "MMM. dd yyyy") + " " + TimeUtils.padTwoDigitsLong(position) + ":00" +
                    " - " + TimeUtils.padTwoDigitsLong(position+1) + ":00");
            StressRange stressRange = dataList.get(position);
            // A slot whose min equals its max shows one number, so 42 gives "42 "; otherwise it
            // shows "min - max ".
            if (stressRange.getMax() == stressRange.getMin()){
                heartValue.setText(stressRange.getMax() + " ");
            }else {
                heartValue.setText(stressRange.getMin() + " - " + stressRange.getMax() + " ");
            }
        }else {
            // 设置右侧日期格式
            dayTimeText.setText(TimeUtils.formatDateByPattern(
                    TimeUtils.parseDateToMillis(date), "MMM. dd yyyy"));
            // 小时文本格式
            @SuppressLint("DefaultLocale")
            String start = TimeUtils.padTwoDigitsLong(hour) + ":" + TimeUtils.padTwoDigitsLong(position * 5);

            String end = (position+1)*5 == 60 ? TimeUtils.padTwoDigitsLong(hour+1)
                    + ":" + TimeUtils.padTwoDigitsLong((position*5)%60)
                    : TimeUtils.padTwoDigitsLong(hour) + ":" + TimeUtils.padTwoDigitsLong((position+1)*5);

            StressRange stressRange = dataList.get(position);
            if (stressRange.getMax() == stressRange.getMin()){
                heartValue.setText(stressRange.getMax() + " ");
            }else {
                heartValue.setText(stressRange.getMin() + " - " + stressRange.getMax() + " ");
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Entering the hour view always resets the hour to the device's current hour and keeps the
        // chosen date. At 14:25, for example, the pill reads "14:00 - 15:00".
        if (view.getId() == R.id.tv_week) {
            dayIndicator.setVisibility(View.GONE);
            weekIndicator.setVisibility(View.VISIBLE);
            mode = "HOUR";
            hourTimeText.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            hourTimeText.setText(TimeUtils.padTwoDigitsLong(hour) + ":00 - " + TimeUtils.padTwoDigitsLong(hour + 1) + ":00");
            // 设置日
            dayTimeText.setText(TimeUtils.formatDateByPattern(
                    TimeUtils.parseDateToMillis(date), "MMM. dd yyyy"));
            loadData();
        } else if (view.getId() == R.id.tv_day) {
            // Returning to the whole-day view hides the hour pill and removes from the date text
            // any slot range that a chart touch added.
            dayIndicator.setVisibility(View.VISIBLE);
            weekIndicator.setVisibility(View.GONE);
            mode = "DAY";
            hourTimeText.setVisibility(View.GONE);
            dayTimeText.setText(TimeUtils.formatDateByPattern(
                    TimeUtils.parseDateToMillis(date), "MMM. dd yyyy"));
            loadData();
        } else if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_time_day) {
            // Opens the calendar; the chosen day comes back through onActivityResult.
            Intent intent = new Intent(this, CalendarActivity.class);
            intent.putExtra("DAILY_TYPE", 6);
            intent.putExtra("DAILY_DATE", date);
            startActivityForResult(intent, 1001);
        } else if (view.getId() == R.id.tv_time_hour) {
            showHourPicker();
        }
    }

    public final void loadData() {
        // Each load takes a fresh id before its task is queued, so results from earlier tasks fail
        // the handler's check.
        final int id = ++loadId;
        if (mode.equals("DAY")) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The day window covers the whole date, to the second.
                    String begin = date + " 00:00:00";
                    String end = date + " 23:59:59";
                    Map<String, Object> map = new HashMap<>();
                    int[] ints = dataSource.getStressSummary(begin, end);
                    int[] intArea = dataSource.countStressLevels(begin, end);
                    // The boolean passed to getStressChart and the time window are the only query
                    // differences between the day and hour tasks.
                    Map<String, Object> param = dataSource.getStressChart(begin, end, true);

                    // updateDayStats and updateHourStats read these keys back; a key renamed on
                    // one side only breaks the other side.
                    map.put("ints", ints);
                    map.put("intArea", intArea);
                    map.put("map", param);

                    // arg1 carries the load id for the handler's staleness check.
                    Message msg = Message.obtain();
                    msg.obj = map;
                    msg.what = 101;
                    msg.arg1 = id;
                    handler.sendMessage(msg);
                }
            });
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // With hour 9, the query runs from date + " 09:00:00" to date + " 09:59:59".
                    String begin = date + " " + TimeUtils.padTwoDigitsLong(hour) + ":00:00";
                    String end = date + " " + TimeUtils.padTwoDigitsLong(hour) + ":59:59";
                    Map<String, Object> map = new HashMap<>();
                    int[] ints = dataSource.getStressSummary(begin, end);
                    int[] intArea = dataSource.countStressLevels(begin, end);
                    Map<String, Object> param = dataSource.getStressChart(begin, end, false);

                    map.put("ints", ints);
                    map.put("intArea", intArea);
                    map.put("map", param);

                    Message msg = Message.obtain();
                    msg.obj = map;
                    msg.what = 102;
                    msg.arg1 = id;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Total of the level counts, used as the percentage denominator; an empty array gives 0.
     */
    public int sum(int[] arr) {
        int s = 0;
        for (int a: arr) {
            s += a;
        }
        return s;
    }

    @SuppressLint("SetTextI18n")
    public final void updateLastValue() {
        String[] lastArr = dataSource.getLatestStress();
        lastTime.setText(getString(R.string.heartRate_lastest) + lastArr[0]);
        lastValue.setText(lastArr[1]);
    }

    @SuppressLint("SetTextI18n")
    public final void updateDayStats(Map<String, Object> map) {
        int[] ints = (int[]) map.get("ints");
        int[] intArea = (int[]) map.get("intArea");
        @SuppressWarnings("unchecked")
        Map<String, Object> param = (Map<String, Object>) map.get("map");

        if(ints[0] <= 0){
            highValue.setText("--");
        }else {
            highValue.setText(String.valueOf(ints[0]));
        }
        if(ints[1] <= 0){
            lowValue.setText("--");
        }else {
            lowValue.setText(String.valueOf(ints[1]));
        }
        if(ints[2] <= 0){
            avgValue.setText("--");
        }else {
            avgValue.setText(String.valueOf(ints[2]));
        }
        // Each level is shown as a whole percentage of all levels, rounded down: counts 2, 3, 5
        // and 0 show 20, 30, 50 and "--".
        if(intArea[0] <= 0){
            soothingValue.setText("--");
        }else {
            soothingValue.setText(String.valueOf(intArea[0] * 100 / sum(intArea)));
        }
        if(intArea[1] <= 0){
            warmUpValue.setText("--");
        }else {
            warmUpValue.setText(String.valueOf(intArea[1] * 100 / sum(intArea)));
        }
        if(intArea[2] <= 0){
            fatBurningValue.setText("--");
        }else {
            fatBurningValue.setText(String.valueOf(intArea[2] * 100 / sum(intArea)));
        }
        if(intArea[3] <= 0){
            cardValue.setText("--");
        }else {
            cardValue.setText(String.valueOf(intArea[3] * 100 / sum(intArea)));
        }

        // "-- " is shown only when both high and low are zero; otherwise the text is "low - high
        // ".
        if (ints[1] == 0 && ints[0] == 0){
            heartValue.setText("-- ");
        }else {
            heartValue.setText(ints[1] + " - " + ints[0] + " ");
        }

        // This list becomes the one that chart touches index into through onCallBack.
        List<StressRange> dataList = (List<StressRange>) param.get("data_list");
        List<Integer> textList = (List<Integer>) param.get("text_list");

        this.dataList = dataList;
        chartView.setTimeRange("00:00", "23:59");
        // text_list must hold at least one entry, because its first and last entries set the
        // chart's value range.
        chartView.setRange(textList.get(textList.size() - 1), textList.get(0));
        // The last argument is 1 in day mode and 4 in any other mode.
        chartView.setData(dataList, textList, mode.equals("DAY") ? 1 : 4);
    }

    @SuppressLint("SetTextI18n")
    public final void updateHourStats(Map<String, Object> map) {
        int[] ints = (int[]) map.get("ints");
        int[] intArea = (int[]) map.get("intArea");
        @SuppressWarnings("unchecked")
        Map<String, Object> param = (Map<String, Object>) map.get("map");

        @SuppressLint("DefaultLocale")
        String start = String.format("%s:00", TimeUtils.padTwoDigitsLong(hour));
        @SuppressLint("DefaultLocale")
        String end = String.format("%s:59", TimeUtils.padTwoDigitsLong(hour));

        if(ints[0] == 0){
            highValue.setText("--");
        }else {
            highValue.setText(String.valueOf(ints[0]));
        }
        if(ints[1] == 0){
            lowValue.setText("--");
        }else {
            lowValue.setText(String.valueOf(ints[1]));
        }
        if(ints[2] == 0){
            avgValue.setText("--");
        }else {
            avgValue.setText(String.valueOf(ints[2]));
        }
        if(intArea[0] == 0){
            soothingValue.setText("--");
        }else {
            soothingValue.setText(String.valueOf(intArea[0]));
        }
        if(intArea[1] == 0){
            warmUpValue.setText("--");
        }else {
            warmUpValue.setText(String.valueOf(intArea[1]));
        }
        if(intArea[2] == 0){
            fatBurningValue.setText("--");
        }else {
            fatBurningValue.setText(String.valueOf(intArea[2]));
        }
        if(intArea[3] == 0){
            cardValue.setText("--");
        }else {
            cardValue.setText(String.valueOf(intArea[3]));
        }

        if (ints[1] == 0 && ints[0] == 0){
            heartValue.setText("-- ");
        }else {
            heartValue.setText(ints[1] + " - " + ints[0] + " ");
        }

        List<StressRange> dataList = (List<StressRange>) param.get("data_list");
        List<Integer> textList = (List<Integer>) param.get("text_list");

        this.dataList = dataList;
        chartView.setTimeRange(start, end);
        chartView.setRange(textList.get(textList.size() - 1), textList.get(0));
        chartView.setData(dataList, textList, mode.equals("DAY") ? 1 : 4);
    }

    @SuppressLint("SetTextI18n")
    public final void showHourPicker() {
        // Dismissing the old dialog first means only one picker shows at a time.
        if (hourDialog != null && hourDialog.isShowing()) {
            hourDialog.dismiss();
        }
        hourDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this);
        hourDialog.setContentView(R.layout.dialog_bottom_hour);
        hourDialog.setCancelable(false);
        hourDialog.setCanceledOnTouchOutside(true);
        NumberPickerView pickerView = (NumberPickerView) hourDialog.findViewById(R.id.picker_view);
        TextView tvCancel = (TextView) hourDialog.findViewById(R.id.tv_cancel);
        TextView tvAction = (TextView) hourDialog.findViewById(R.id.tv_action);

        if (tvCancel != null) {
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hourDialog.dismiss();
                }
            });
        }

        if (tvAction != null) {
            // Makes pickedHour the page's hour, relabels the hour pill and reloads the data for
            // that hour.
            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hour = pickedHour;
                    hourDialog.dismiss();
                    hourTimeText.setText(TimeUtils.padTwoDigitsLong(hour) + ":00 - " + TimeUtils.padTwoDigitsLong(hour + 1) + ":00");
                    loadData();
                }
            });
        }

        List<String> displayedValues = new ArrayList<>();
        // 小时数据
        for (int i = 0; i < 24; i++) {
            displayedValues.add(TimeUtils.formatMinutesClock(i * 60));
        }

        if (pickerView != null) {
            String[] values = new String[displayedValues.size()];
            pickerView.setDisplayedValues(displayedValues.toArray(values));
            pickerView.setMinValue(0);
            pickerView.setMaxValue(values.length - 1);
            pickerView.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                    pickedHour = newVal;
                }
            });
            // The picker opens on the hour the page currently shows.
            pickerView.setValue(hour);
        }

        hourDialog.show();
    }
}
