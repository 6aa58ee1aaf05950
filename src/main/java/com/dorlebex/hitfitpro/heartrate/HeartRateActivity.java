/*
 * Shows heart-rate statistics for either a whole day or one hour of that day. The statistics are a
 * summary range, high/low/average, six zone counts, a chart and the latest reading. The date comes
 * from the launching intent or the calendar screen, and the hour comes from a bottom-sheet picker.
 * Each change calls loadData, which queries HeartRateStats on a worker thread and posts a map to
 * the main-thread handler. The handler passes it to showDayData or showHourData, which fill the
 * views and keep the chart's per-slot pairs in dataList for onCallBack to read on touch. viewMode,
 * date, currentHour and loadId are shared across these steps, and onCreate must set dataService
 * and the views before initDate starts the first load.
 */
package com.dorlebex.hitfitpro.heartrate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.dorlebex.hitfitpro.heartrate.view.HeartRateChartView;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.calendar.CalendarActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.TimeUtils;
import app.heartrate.HeartRateStats;
import app.model.pair.IntPair;
import devicesettings.DeviceSettingsManager;
import ble.watch.controller.BleController;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import skin.support.content.res.SkinCompatResources;

/**
 * One object receives the clicks on the tabs, the date label and the hour label, plus the chart's
 * touch-select callback, and routes each by view id or by viewMode.
 */
public class HeartRateActivity extends BaseActivity implements
        View.OnClickListener, HeartRateChartView.TouchSelectCallBack {
    public ConstraintLayout lastValueLayout, totalValueLayout, heartAreaLayout, blogLayout, tipLayout;
    public TextView totalLabel;
    public TextView dayTab;
    public TextView dayIndicator;
    public TextView weekTab;
    public TextView weekIndicator;
    public TextView closeTip;
    public View tipLine;
    public ImageView backIcon;
    /**
     * Holds "DAY" or "HOUR". loadData and onCallBack test only for "DAY", so any other value takes
     * their hour branches.
     */
    public String viewMode = "DAY";

    public TextView lastTimeText;
    public TextView lastUnit;
    public TextView lastValue;
    public TextView heartValueText;
    public TextView dayTimeText;
    public TextView hourTimeText;
    /**
     * A date without a time part: loadData appends " 00:00:00", " 23:59:59" or an hour suffix to
     * it to form query bounds, and the labels parse it back to millis for display.
     */
    public String date = null;

    public HeartRateChartView chartView;
    public TextView avgValue;
    public TextView lowValue;
    public TextView highValue;

    public TextView soothingIcon, warmUpIcon, fatBurningIcon, cardIcon, staminaIcon, anaerobicIcon;
    public TextView soothingValue, warmUpValue, fatBurningValue, cardValue, staminaValue, anaerobicValue;

    /**
     * Created in onCreate before initDate, because updateLastValue and the first loadData call
     * both use it.
     */
    public HeartRateStats dataService;

    /**
     * Up to three loads can run at once and finish in any order, so loadId, not arrival order,
     * decides which result is shown.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Bumped by each loadData call and copied into that load's message as arg1; only the message
     * matching the current value is displayed.
     */
    private int loadId;

    /**
     * True from onCreate until onDestroy; the handler ignores every result while it is false.
     */
    public boolean active;
    /**
     * Per-slot pairs from the most recently shown result. onCallBack reads the touched index from
     * it, as an hour in DAY mode and as a five-minute slot in HOUR mode.
     */
    public List<IntPair> dataList;
    /**
     * Hour of day used by HOUR mode queries and labels. It starts at the device's current hour and
     * changes only when the picker is confirmed.
     */
    public int currentHour;
    /**
     * Set to currentHour when the picker opens, then by the picker's change listener. If the user
     * confirms without moving the wheel, it keeps the hour shown.
     */
    public int pickedHour;
    public BottomSheetDialog hourDialog;


    /**
     * Bound to the main looper so the show methods may update views; the executor's runnables post
     * their results here.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Drops stale loads: if loads with ids 1 and 2 are both running, a late message with
            // arg1 1 is ignored because loadId is already 2.
            if (active && msg.arg1 == loadId) {
                switch (msg.what) {
                    // 101 comes from DAY loads and 102 from HOUR loads; both carry the map built
                    // in loadData.
                    case 101:
                        Map<String, Object> map = (Map<String, Object>) msg.obj;
                        showDayData(map);
                        break;
                    case 102:
                        map = (Map<String, Object>) msg.obj;
                        showHourData(map);
                        break;
                }
            }
        }
    };

    /**
     * Sets the date from the intent, shows it, refreshes the latest-reading card and starts the
     * first load; the date label and dataService must already exist.
     */
    public final void initDate() {
        date = getIntent().getStringExtra("DATE");
        // Without a DATE extra the screen opens on today.
        if (date == null) {
            date = TimeUtils.todayDateString();
        }
        String time = TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(date),
                "MMM. dd yyyy");
        dayTimeText.setText(time);
        updateLastValue();
        loadData();
    }

    /**
     * Shows the closing tip and its divider unless a device is bound and heart rate is reported as
     * enabled.
     */
    public final void updateHeartRateTip() {
        DeviceSettingsManager dataManager = DeviceSettingsManager.getInstance();
        DeviceSettingEntity settingEntity = dataManager.getSettingEntity();

        // A missing settings entity counts as enabled, so with a bound device and no entity the
        // tip stays hidden.
        if (BleController.getInstance().hasBoundDevice() &&
                (settingEntity == null || settingEntity.isHeartRateOpen())) {
            closeTip.setVisibility(View.GONE);
            tipLine.setVisibility(View.GONE);
        } else {
            closeTip.setVisibility(View.VISIBLE);
            tipLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used when onClick opens CalendarActivity; the date is read back
        // under the extra "date", not the "DAILY_DATE" key sent out.
        if (requestCode == 1001) {
            // With no result data the shown date and statistics stay unchanged; the result code is
            // not consulted.
            if (data != null) {
                date = data.getStringExtra("date");
                String time = TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(date),
                        "MMM. dd yyyy");
                dayTimeText.setText(time);
                updateLastValue();
                loadData();
            }
        }
    }

    @Override
    public void onCallBack(int index) {
        if (viewMode.equals("DAY")) {
            // In DAY mode the index is an hour: index 9 gives the date followed by "09:00 -
            // 10:00".
            String time = TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(date),
                    "MMM. dd yyyy")
                    + " "
                    + TimeUtils.padTwoDigitsLong(index)
                    + ":00 - "
                    + TimeUtils.padTwoDigitsLong(index + 1)
                    + ":00";
            dayTimeText.setText(time);

            IntPair intPair = dataList.get(index);
            // Equal first and second are shown as one average value. Otherwise a range is printed
            // with the second value first, so first 120 and second 80 gives "80 - 120" plus the
            // bpm unit.
            if (intPair.getFirst() == intPair.getSecond()) {
                totalLabel.setText(getString(R.string.heartRate_average));
                heartValueText.setText(intPair.getFirst() + " " + getString(R.string.unit_bpm));
            } else {
                totalLabel.setText(getString(R.string.heartRate_range));
                heartValueText.setText(intPair.getSecond() + " - " +
                        intPair.getFirst() + " " + getString(R.string.unit_bpm));
            }
        } else {
            // In HOUR mode this label keeps only the date; the hour range stays in hourTimeText,
            // set by onClick or the picker.
            String time = TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(date),
                    "MMM. dd yyyy");
            dayTimeText.setText(time);

            String start = TimeUtils.padTwoDigitsLong(currentHour) + ":" +
                    TimeUtils.padTwoDigitsLong(5 * index);
            String end;
            if (5 * (index + 1) == 60) {
                end = TimeUtils.padTwoDigitsLong(currentHour + 1) + ":" +
                        TimeUtils.padTwoDigitsLong(5 * index % 60);
            } else {
                end = TimeUtils.padTwoDigitsLong(currentHour) + ":" +
                        TimeUtils.padTwoDigitsLong(5 * (index + 1));
            }


            // Same display rule as the DAY branch, applied to the five-minute slot's pair.
            IntPair intPair = dataList.get(index);
            if (intPair.getFirst() == intPair.getSecond()) {
                totalLabel.setText(getString(R.string.heartRate_average));
                heartValueText.setText(intPair.getFirst() + " " + getString(R.string.unit_bpm));
            } else {
                totalLabel.setText(getString(R.string.heartRate_range));
                heartValueText.setText(intPair.getSecond() + " - " +
                        intPair.getFirst() + " " + getString(R.string.unit_bpm));
            }
        }
    }

    @SuppressLint({"SetTextI18n", "StringFormatMatches"})
    @Override
    public void onClick(View v) {
        // tv_week is relabeled with the hour string in onCreate, so this branch enters HOUR mode.
        if (v.getId() == R.id.tv_week) {
            if (viewMode.equals("DAY")) {
                dayIndicator.setVisibility(View.GONE);
                weekIndicator.setVisibility(View.VISIBLE);

                viewMode = "HOUR";
                hourTimeText.setVisibility(View.VISIBLE);
                // Shows the selected hour as a one-hour span, e.g. currentHour 14 gives "14:00 -
                // 15:00".
                hourTimeText.setText(String.format("%s:00 - %s:00",
                        TimeUtils.padTwoDigitsLong(currentHour),
                        TimeUtils.padTwoDigitsLong(currentHour + 1)));
                String time = TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(date),
                        "MMM. dd yyyy");
                dayTimeText.setText(time);
            }
            // Called even when HOUR mode was already active, so tapping the selected tab reloads
            // its data.
            loadData();
        } else if (v.getId() == R.id.tv_day) {
            if (viewMode.equals("HOUR")) {
                dayIndicator.setVisibility(View.VISIBLE);
                weekIndicator.setVisibility(View.GONE);

                viewMode = "DAY";
                hourTimeText.setVisibility(View.GONE);
                String time = TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(date),
                        "MMM. dd yyyy");
                dayTimeText.setText(time);
            }
            // As with the hour tab, this reloads even if DAY mode was already selected.
            loadData();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_time_day) {
            // Passes DAILY_TYPE 2 and the current date to the calendar; the chosen date comes back
            // through onActivityResult under request code 1001.
            Intent intent = new Intent(this, CalendarActivity.class);
            intent.putExtra("DAILY_TYPE", 2);
            intent.putExtra("DAILY_DATE", date);
            startActivityForResult(intent, 1001);
        } else if (v.getId() == R.id.tv_time_hour) {
            showHourPicker();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addContentView and findViewByIds come from BaseActivity; every view below must be found
        // before applyBackgrounds and initDate use it.
        addContentView(R.layout.activity_heart_rate);
        dataService = new HeartRateStats();
        // Must be true before initDate, or the handler would discard the first load's result.
        active = true;

        lastValueLayout = (ConstraintLayout) findViewByIds(R.id.layout_last_value);
        totalValueLayout = (ConstraintLayout) findViewByIds(R.id.layout_total_value);
        heartAreaLayout = (ConstraintLayout) findViewByIds(R.id.layout_heart_area);
        blogLayout = (ConstraintLayout) findViewByIds(R.id.layout_blog);
        tipLayout = (ConstraintLayout) findViewByIds(R.id.layout_tip);

        totalLabel = (TextView) findViewByIds(R.id.tv_total);
        dayTab = (TextView) findViewByIds(R.id.tv_day);
        dayIndicator = (TextView) findViewByIds(R.id.view_tv_day);
        weekTab = (TextView) findViewByIds(R.id.tv_week);
        weekIndicator = (TextView) findViewByIds(R.id.view_tv_week);
        closeTip = (TextView) findViewByIds(R.id.tv_heart_close_tip);
        tipLine = findViewByIds(R.id.tv_tip_line);

        backIcon = (ImageView) findViewByIds(R.id.iv_back);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));

        lastTimeText = (TextView) findViewByIds(R.id.tv_last_time);
        lastUnit = (TextView) findViewByIds(R.id.tv_last_unit);
        lastValue = (TextView) findViewByIds(R.id.tv_last_value);

        heartValueText = (TextView) findViewByIds(R.id.tv_heart_value);
        dayTimeText = (TextView) findViewByIds(R.id.tv_time_day);
        hourTimeText = (TextView) findViewByIds(R.id.tv_time_hour);

        chartView = (HeartRateChartView) findViewByIds(R.id.view_chart);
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
        staminaIcon = (TextView) findViewByIds(R.id.icon_stamina);
        staminaValue = (TextView) findViewByIds(R.id.tv_stamina_value);
        anaerobicIcon = (TextView) findViewByIds(R.id.icon_anaerobic);
        anaerobicValue = (TextView) findViewByIds(R.id.tv_anaerobic_value);

        RecyclerView blogRv = (RecyclerView) findViewByIds(R.id.recycler_blog);
        TextView blogTitle = (TextView) findViewByIds(R.id.tv_blog_title);

        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        dayTimeText.setOnClickListener(this);
        hourTimeText.setOnClickListener(this);
        chartView.setOnTouchSelectCallBack(this);
        // The second tab is labeled as the hour view, matching the HOUR mode it selects in
        // onClick.
        weekTab.setText(getString(R.string.heartRate_hour));

        // Set before initDate so the hour label and any later HOUR load start at the device's
        // current hour.
        currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        applyBackgrounds();
        initDate();

        // The blog card is hidden whatever loads; its background is still painted by
        // applyBackgrounds above.
        blogLayout.setVisibility(View.GONE);
        updateHeartRateTip();
    }

    @Override
    public void onDestroy() {
        // sendFirebaseTime comes from BaseActivity and is called before the superclass teardown.
        sendFirebaseTime("heart_rate_page_stay");
        super.onDestroy();
        // Clearing the flag makes the handler drop any result still queued or posted by a running
        // load.
        active = false;
        // shutdown accepts no new loads but lets queued ones finish; their messages are then
        // dropped by the active check.
        executor.shutdown();

    }

    /**
     * Starts an asynchronous query for the current viewMode, date and hour. The runnable builds a
     * map keyed "ints", "intArea" and "map", and the show methods read back exactly those keys.
     */
    public final void loadData() {
        // The id is captured per call, so each runnable tags its message with the generation it
        // was started for.
        final int id = ++loadId;
        if (viewMode.equals("DAY")) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // For a date D the day query spans "D 00:00:00" to "D 23:59:59".
                    String startTime = date + " 00:00:00";
                    String endTime = date + " 23:59:59";

                    Map<String, Object> map = new HashMap<>();
                    map.put("ints", dataService.getHeartRateSummary(startTime, endTime));
                    map.put("intArea", dataService.getZoneCounts(startTime, endTime));
                    // getChartData gets true here and false in the hour branch; the show methods
                    // read its result's "data_list" and "text_list" entries.
                    map.put("map", dataService.getChartData(startTime, endTime, true));

                    // 使用Message发送回调数据
                    android.os.Message message = android.os.Message.obtain();
                    message.obj = map;
                    message.what = 101;
                    message.arg1 = id;
                    handler.sendMessage(message);
                }
            });
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The runnable reads date and currentHour when it runs, not when it is queued.
                    // With currentHour 7 the bounds are "D 07:00:00" to "D 07:59:59".
                    String startTime = date
                            + " "
                            + TimeUtils.padTwoDigitsLong(currentHour)
                            + ":00:00";
                    String endTime = date
                            + " "
                            + TimeUtils.padTwoDigitsLong(currentHour)
                            + ":59:59";

                    Map<String, Object> map = new HashMap<>();
                    map.put("ints", dataService.getHeartRateSummary(startTime, endTime));
                    map.put("intArea", dataService.getZoneCounts(startTime, endTime));
                    map.put("map", dataService.getChartData(startTime, endTime, false));

                    // 使用Message发送回调数据
                    android.os.Message message = android.os.Message.obtain();
                    message.obj = map;
                    message.what = 102;
                    message.arg1 = id;
                    handler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Fills the latest-reading card from getLatestReading: element 0 is appended to the label text
     * and element 1 is the value shown.
     */
    public final void updateLastValue() {
        String[] LatestString = dataService.getLatestReading();
        lastTimeText.setText(getString(R.string.heartRate_lastest) + LatestString[0]);
        // Any value containing "-" hides the unit, so a dash placeholder is shown without a unit.
        if (LatestString[1].contains("-")) {
            lastUnit.setVisibility(View.GONE);
        } else {
            lastUnit.setVisibility(View.VISIBLE);
        }
        lastValue.setText(LatestString[1]);
    }

    /**
     * Paints every card, zone swatch and time pill with drawables built from skin colors, so the
     * colors follow whichever skin is active when this runs.
     */
    public final void applyBackgrounds() {
        Drawable backgrounds = DrawableUtils.createBackground(
                0,
                DensityUtils.dpToPx(this, 10),
                0,
                0,
                SkinCompatResources.getColor(this, R.color.theme_color)
        );
        lastValueLayout.setBackground(backgrounds);
        // The totals, zones, blog and tip cards all get the same arguments, each with its own
        // drawable from a separate call.
        backgrounds = DrawableUtils.createBackground(
                DensityUtils.dpToPx(this, 1),
                DensityUtils.dpToPx(this, 10),
                0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_bg_color)
        );
        totalValueLayout.setBackground(backgrounds);
        backgrounds = DrawableUtils.createBackground(
                DensityUtils.dpToPx(this, 1),
                DensityUtils.dpToPx(this, 10),
                0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_bg_color)
        );
        heartAreaLayout.setBackground(backgrounds);
        backgrounds = DrawableUtils.createBackground(
                DensityUtils.dpToPx(this, 1),
                DensityUtils.dpToPx(this, 10),
                0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_bg_color)
        );
        blogLayout.setBackground(backgrounds);
        backgrounds = DrawableUtils.createBackground(
                DensityUtils.dpToPx(this, 1),
                DensityUtils.dpToPx(this, 10),
                0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_bg_color)
        );
        tipLayout.setBackground(backgrounds);

        // The six zone swatches differ only in color and use 4 dp with the third argument set to
        // 1, unlike the cards above.
        backgrounds = DrawableUtils.createBackground(
                0,
                DensityUtils.dpToPx(this, 4),
                1,
                0,
                SkinCompatResources.getColor(this, R.color.heart_soothing_color)
        );
        soothingIcon.setBackground(backgrounds);
        backgrounds = DrawableUtils.createBackground(
                0,
                DensityUtils.dpToPx(this, 4),
                1,
                0,
                SkinCompatResources.getColor(this, R.color.heart_warm_color)
        );
        warmUpIcon.setBackground(backgrounds);
        backgrounds = DrawableUtils.createBackground(
                0,
                DensityUtils.dpToPx(this, 4),
                1,
                0,
                SkinCompatResources.getColor(this, R.color.heart_Fat_color)
        );
        fatBurningIcon.setBackground(backgrounds);
        backgrounds = DrawableUtils.createBackground(
                0,
                DensityUtils.dpToPx(this, 4),
                1,
                0,
                SkinCompatResources.getColor(this, R.color.heart_card_color)
        );
        cardIcon.setBackground(backgrounds);
        backgrounds = DrawableUtils.createBackground(
                0,
                DensityUtils.dpToPx(this, 4),
                1,
                0,
                SkinCompatResources.getColor(this, R.color.heart_stamina_color)
        );
        staminaIcon.setBackground(backgrounds);
        backgrounds = DrawableUtils.createBackground(
                0,
                DensityUtils.dpToPx(this, 4),
                1,
                0,
                SkinCompatResources.getColor(this, R.color.heart_anaerobic_color)
        );
        anaerobicIcon.setBackground(backgrounds);

        // The hour and date labels use 18 dp instead of the cards' 10 dp, with otherwise the same
        // arguments.
        backgrounds = DrawableUtils.createBackground(
                DensityUtils.dpToPx(this, 1),
                DensityUtils.dpToPx(this, 18),
                0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_bg_color)
        );
        hourTimeText.setBackground(backgrounds);
        backgrounds = DrawableUtils.createBackground(
                DensityUtils.dpToPx(this, 1),
                DensityUtils.dpToPx(this, 18),
                0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_bg_color)
        );
        dayTimeText.setBackground(backgrounds);
    }

    @SuppressLint("SetTextI18n")
    public final void showDayData(Map<String, Object> map) {
        int[] ints = (int[]) map.get("ints");
        int[] intArea = (int[]) map.get("intArea");
        Map<String, Object> mapData = (Map<String, Object>) map.get("map");

        // Values of zero or below show as "--" here; showHourData tests only for zero.
        if (ints[0] > 0) {
            highValue.setText(String.valueOf(ints[0]));
        } else {
            highValue.setText("--");
        }
        if (ints[1] > 0) {
            lowValue.setText(String.valueOf(ints[1]));
        } else {
            lowValue.setText("--");
        }
        if (ints[2] > 0) {
            avgValue.setText(String.valueOf(ints[2]));
        } else {
            avgValue.setText("--");
        }
        // intArea indexes 0 to 5 map to the soothing, warm-up, fat-burning, card, stamina and
        // anaerobic rows in that order.
        if (intArea[0] > 0) {
            soothingValue.setText(String.valueOf(intArea[0]));
        } else {
            soothingValue.setText("--");
        }
        if (intArea[1] > 0) {
            warmUpValue.setText(String.valueOf(intArea[1]));
        } else {
            warmUpValue.setText("--");
        }
        if (intArea[2] > 0) {
            fatBurningValue.setText(String.valueOf(intArea[2]));
        } else {
            fatBurningValue.setText("--");
        }
        if (intArea[3] > 0) {
            cardValue.setText(String.valueOf(intArea[3]));
        } else {
            cardValue.setText("--");
        }
        if (intArea[4] > 0) {
            staminaValue.setText(String.valueOf(intArea[4]));
        } else {
            staminaValue.setText("--");
        }
        if (intArea[5] > 0) {
            anaerobicValue.setText(String.valueOf(intArea[5]));
        } else {
            anaerobicValue.setText("--");
        }
        // With no high and no low the summary shows "--" under the average label. Otherwise it
        // shows low to high, e.g. ints {150, 60, 90} gives "60 - 150" plus the bpm unit.
        if (ints[1] == 0 && ints[0] == 0) {
            totalLabel.setText(getString(R.string.heartRate_average));
            heartValueText.setText("-- " + getString(R.string.unit_bpm));
        } else {
            totalLabel.setText(getString(R.string.heartRate_range));
            heartValueText.setText(ints[1] + " - " +
                    ints[0] + " " + getString(R.string.unit_bpm));
        }

        List<IntPair> list = (List<IntPair>) mapData.get("data_list");
        List<Integer> list1 = (List<Integer>) mapData.get("text_list");
        // Replaces the pairs that onCallBack indexes, so later touches refer to this result.
        dataList = list;
        chartView.setTimeRange("00:00", "23:59");
        // text_list must be non-empty: its last element is passed first and its first element
        // second, e.g. [180, 120, 60] calls setRange(60, 180).
        chartView.setRange(list1.get(list1.size() - 1), list1.get(0));
        // The last argument is 1 in DAY mode and 4 otherwise, decided from viewMode at display
        // time rather than at load time.
        chartView.setData(list, list1, !viewMode.equals("DAY") ? 4 : 1);
    }

    @SuppressLint("SetTextI18n")
    public final void showHourData(Map<String, Object> map) {
        int[] ints = (int[]) map.get("ints");
        int[] intArea = (int[]) map.get("intArea");
        Map<String, Object> mapData = (Map<String, Object>) map.get("map");

        // currentHour is read at display time: 14 gives "14:00" and "15:00".
        String start = TimeUtils.padTwoDigitsLong(currentHour) + ":00";
        String end = TimeUtils.padTwoDigitsLong(currentHour + 1) + ":00";


        // Only an exact zero shows "--" here, so a negative value would print as a number, unlike
        // in showDayData.
        if (ints[0] == 0) {
            highValue.setText("--");
        } else {
            highValue.setText(String.valueOf(ints[0]));
        }
        if (ints[1] == 0) {
            lowValue.setText("--");
        } else {
            lowValue.setText(String.valueOf(ints[1]));
        }
        if (ints[2] == 0) {
            avgValue.setText("--");
        } else {
            avgValue.setText(String.valueOf(ints[2]));
        }
        if (intArea[0] == 0) {
            soothingValue.setText("--");
        } else {
            soothingValue.setText(String.valueOf(intArea[0]));
        }
        if (intArea[1] == 0) {
            warmUpValue.setText("--");
        } else {
            warmUpValue.setText(String.valueOf(intArea[1]));
        }
        if (intArea[2] == 0) {
            fatBurningValue.setText("--");
        } else {
            fatBurningValue.setText(String.valueOf(intArea[2]));
        }
        if (intArea[3] == 0) {
            cardValue.setText("--");
        } else {
            cardValue.setText(String.valueOf(intArea[3]));
        }
        if (intArea[4] == 0) {
            staminaValue.setText("--");
        } else {
            staminaValue.setText(String.valueOf(intArea[4]));
        }
        if (intArea[5] == 0) {
            anaerobicValue.setText("--");
        } else {
            anaerobicValue.setText(String.valueOf(intArea[5]));
        }
        // Same summary rule as the day view: low to high, or "--" under the average label when
        // both are zero.
        if (ints[1] == 0 && ints[0] == 0) {

            totalLabel.setText(getString(R.string.heartRate_average));
            heartValueText.setText("-- " + getString(R.string.unit_bpm));
        } else {
            totalLabel.setText(getString(R.string.heartRate_range));
            heartValueText.setText(ints[1] + " - " +
                    ints[0] + " " + getString(R.string.unit_bpm));
        }

        List<IntPair> list = (List<IntPair>) mapData.get("data_list");
        List<Integer> list1 = (List<Integer>) mapData.get("text_list");
        // Replaces the five-minute pairs that onCallBack reads in HOUR mode.
        dataList = list;
        chartView.setTimeRange(start, end);
        chartView.setRange(list1.get(list1.size() - 1), list1.get(0));
        chartView.setData(list, list1, !viewMode.equals("DAY") ? 4 : 1);
    }


    /**
     * Opens a bottom sheet with a 24-entry hour wheel; only the OK button commits the choice,
     * updating currentHour and the hour label and reloading.
     */
    public final void showHourPicker() {
        // Closes any picker still showing before building a new one, so at most one is on screen.
        if (hourDialog != null && hourDialog.isShowing()) {
            hourDialog.dismiss();
        }

        hourDialog = new BottomSheetDialog(this);
        hourDialog.setContentView(R.layout.dialog_bottom_hour);
        hourDialog.setCancelable(false);
        hourDialog.setCanceledOnTouchOutside(true);
        NumberPickerView picker = (NumberPickerView) hourDialog.findViewById(R.id.picker_view);
        TextView cancelBtn = (TextView) hourDialog.findViewById(R.id.tv_cancel);
        TextView submitBtn = (TextView) hourDialog.findViewById(R.id.tv_action);

        // The dialog layout may lack these buttons, so each one is null-checked before use.
        if (submitBtn != null) {
            submitBtn.setText(R.string.dialog_OK);
        }

        if (cancelBtn != null) {
            // Cancel only dismisses, leaving currentHour and the loaded data unchanged.
            cancelBtn.setOnClickListener(v -> {
                hourDialog.dismiss();
            });
        }

        if (submitBtn != null) {
            submitBtn.setOnClickListener(v -> {
                // The wheel position is committed only here, followed by the label update and a
                // reload for the new hour.
                currentHour = pickedHour;
                hourDialog.dismiss();
                hourTimeText.setText(String.format("%s:00 - %s:00",
                        TimeUtils.padTwoDigitsLong(currentHour),
                        TimeUtils.padTwoDigitsLong(currentHour + 1)));
                loadData();
            });
        }

        List<String> arrays = new ArrayList<>();
        // Builds one label per hour by passing minutes since midnight, e.g. i 9 passes 540.
        for (int i = 0; i < 24; i++) {
            arrays.add(TimeUtils.formatMinutesClock(i * 60));
        }

        int size = arrays.size();
        String[] arraysStr = new String[size];
        // Without a picker view the method returns before show(), so no dialog appears.
        if (picker == null) {
            return;
        }

        picker.setDisplayedValues(arrays.toArray(arraysStr));
        picker.setMinValue(0);
        // With min 0 and labels in hour order, the wheel index equals the hour of day, which is
        // why newVal can be stored as an hour directly.
        picker.setMaxValue(size - 1);
        picker.setOnValueChangedListener((NumberPickerView.OnValueChangeListener) (pickerView, oldVal, newVal) -> {
            pickedHour = newVal;
        });
        // The wheel opens on the current hour. Setting the value in code here does not update
        // pickedHour, so it is set directly.
        picker.setValue(this.currentHour);
        pickedHour = this.currentHour;

        hourDialog.show();
    }
}
