/*
 * Shows a week of sleep data for the host activity's selected date: a range label, an average or
 * total figure, a week chart, per-stage totals, bed-time and wake-up state icons for each of the
 * seven days, and a percentile comparison. initAnalytics runs the week summary from
 * SleepDataAnalyzer on a worker pool and posts the resulting map to a main-looper handler, which
 * passes it to showSleepData. showSleepData fills the views and, when the week has any sleep,
 * starts a SleepApi rank request whose callback feeds showSleepPercents. The selected date lives
 * in the host SleepActivity; the local date field is only a fallback. Changing the date via the
 * calendar screen, resetToToday or showing the fragment again all end in initAnalytics.
 */
package app.sleep.data;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.PreferenceKeys;
import app.sport.model.LapSummary;
import app.ui.base.BaseFragment;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.http2.ApiRequester.ResultCallback;
import app.sleep.SleepApi;

import com.dorlebex.hitfitpro.main.calendar.CalendarActivity;
import com.dorlebex.hitfitpro.sleep.SleepActivity;
import com.dorlebex.hitfitpro.sleep.view.SleepPieChart;
import com.dorlebex.hitfitpro.sleep.view.SleepWeekChartView;
import com.dorlebex.http.utils.sleep.entity.GetSleepRank;
import com.dorlebex.mobosmart.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import skin.support.content.res.SkinCompatResources;

/**
 * Receives day taps from the week chart and clicks on the date label.
 */
public class SleepWeekFragment extends BaseFragment implements SleepWeekChartView.OnDaySelectListener, View.OnClickListener {

    public TextView dateText;
    public TextView totalText;
    public TextView sleepValueText;
    public SleepWeekChartView weekChartView;
    public ConstraintLayout totalDataLayout;
    public ConstraintLayout wakeStateLayout;
    public View bedStateLayout;
    public ConstraintLayout blogLayout;
    public ImageView wakeWeekIcon1;
    public ImageView wakeWeekIcon2;
    public ImageView wakeWeekIcon3;
    public ImageView wakeWeekIcon4;
    public ImageView wakeWeekIcon5;
    public ImageView wakeWeekIcon6;
    public ImageView wakeWeekIcon7;
    public ImageView bedWeekIcon1;
    public ImageView bedWeekIcon2;
    public ImageView bedWeekIcon3;
    public ImageView bedWeekIcon4;
    public ImageView bedWeekIcon5;
    public ImageView bedWeekIcon6;
    public ImageView bedWeekIcon7;
    public TextView weekSunText;
    public TextView weekMonText;
    public TextView weekTueText;
    public TextView weekWedText;
    public TextView weekThuText;
    public TextView weekFriText;
    public TextView weekSatText;
    public SleepPieChart bedPieChart;
    public SleepPieChart wakePieChart;
    public TextView bedTipText;
    public TextView wakeTipText;
    public TextView deepIcon;
    public TextView deepValue;
    public TextView lightIcon;
    public TextView lightValue;
    public TextView remIcon;
    public TextView remValue;
    public TextView remText;
    public TextView awakeIcon;
    public TextView awakeValue;
    public TextView totalValue;
    public TextView avgValue;
    public TextView blogTitle;
    public TextView noWakeDataText;
    public TextView noBedDataText;
    public LinearLayout wakeLayout;
    public LinearLayout bedLayout;
    public TextView noComparisonText;
    public ConstraintLayout comparisonDataLayout;
    public ConstraintLayout comparisonLayout;

    /**
     * Fallback date string, read by getSelectedDate only when getSafeContext returns null;
     * onActivityResult and resetToToday also copy it into the host activity.
     */
    public String date;
    /**
     * Created in onCreateView and called only from the worker thread started by initAnalytics.
     */
    public SleepDataAnalyzer dataLoader;
    /**
     * Per-day entries of the current week, replaced by each showSleepData call and read by
     * onDaySelected; it stays null until the first summary arrives.
     */
    public List<LapSummary> weekList;
    /**
     * Up to three summary loads can run at once, so fast date changes can have several loads in
     * flight, each posting its own result.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * True from the end of onCreateView until onDestroy; the handler and resetToToday check it so
     * that views are not touched outside that window.
     */
    public boolean active;


    /**
     * Replaces the headline figure with the tapped day's range, formatted from two minute counts.
     * For example, entries of 1380 and 420 give 23:00 - 07:00 if formatMinutesClock renders
     * minutes as hours and minutes. Positions past the loaded list are ignored.
     */
    @Override
    public void onDaySelected(int position) {
        if (position < weekList.size()) {
            LapSummary summary = weekList.get(position);
            String sleep = TimeUtils.formatMinutesClock(summary.getSteps()) + " - " + TimeUtils.formatMinutesClock(summary.getCalories());
            sleepValueText.setText(sleep);
            // The label now describes a range, not the average; the next initAnalytics call sets
            // it back to the average label.
            totalText.setText(getText(R.string.sleep_sleepRange));
        }
    }

    /**
     * Reloads everything for the week that contains getSelectedDate. The labels update at once and
     * the data arrives later through the handler.
     */
    @Override
    public void initAnalytics() {
        // Gives the fallback date a value on first use so that getSelectedDate never returns null
        // when no host is attached.
        if (null == date) {
            date = TimeUtils.todayDateString();
        }

        // The first and last dates of the returned week become the range label, each reformatted
        // from yyyy-MM-dd to a month, day and year form.
        List<String> weekDays = TimeUtils.weekDatesOfWeek(getSelectedDate(), "yyyy-MM-dd");
        dateText.setText(TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(weekDays.get(0)), "MMM. dd yyyy")
                + " - " + TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(weekDays.get(weekDays.size() - 1)), "MMM. dd yyyy"));
        // Resets the label that onDaySelected may have switched to the range wording.
        totalText.setText(getText(R.string.sleep_averageSleepDuration));
        blogTitle.setText(getString(R.string.sleep_blogTitle));

        // load the week summary off the main thread, deliver it through the handler
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the map is handed over through a Message rather than
                // being touched here, so every view update stays on the main looper.
                Map map = dataLoader.getSleepWeekSummary(getSelectedDate());
                Message msg = Message.obtain();
                // The same tag is tested in handleMessage; both must change together or the result
                // is dropped silently.
                msg.what = 104;
                msg.obj = map;
                handler.sendMessage(msg);
            }
        });

        // Indexes 0 to 6 are assigned Sunday through Saturday in that order, matching the seven
        // icon columns.
        weekSunText.setText(FormatUtils.getWeekdayInitial(0));
        weekMonText.setText(FormatUtils.getWeekdayInitial(1));
        weekTueText.setText(FormatUtils.getWeekdayInitial(2));
        weekWedText.setText(FormatUtils.getWeekdayInitial(3));
        weekThuText.setText(FormatUtils.getWeekdayInitial(4));
        weekFriText.setText(FormatUtils.getWeekdayInitial(5));
        weekSatText.setText(FormatUtils.getWeekdayInitial(6));
    }

    /**
     * Bound to the main looper, so showSleepData always runs on the UI thread even though the data
     * comes from the worker pool.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // Drops results that arrive after onDestroy, when the views may no longer be
                // shown.
                if (!active) {
                    return;
                }
                Map map = null;
                switch (msg.what) {
                    case 104:
                        map = (Map) msg.obj;
                        showSleepData(map);
                        break;
                }
            }
        }
    };

    /**
     * Handles the date the calendar screen returns. The request code must match the one used in
     * onClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && data != null) {
            // The new date is written both here and into the host activity, because
            // getSelectedDate reads the activity when one is attached.
            date = data.getStringExtra("date");
            if (null != getSafeContext()) {
                ((SleepActivity) getSafeContext()).setDate(date);
            }
            // Reloads the week for the returned date. A cancelled pick carries no data and is
            // ignored.
            initAnalytics();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the date label is wired to this listener. It opens the calendar screen with the
        // current fallback date and waits for a result.
        switch (view.getId()) {
            case R.id.tv_time:
                Intent intent = new Intent(getSafeContext(), CalendarActivity.class);
                intent.putExtra("DAILY_TYPE", 1);
                intent.putExtra("DAILY_DATE", date);
                startActivityForResult(intent, 1002);
                break;
        }
    }

    /**
     * Binds every view before initAnalytics runs, because the load and the later handler callback
     * write to them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment manager attaches the returned view.
        View contentView = inflater.inflate(R.layout.item_sleep_week, null, false);
        dataLoader = new SleepDataAnalyzer();
        dateText = contentView.findViewById(R.id.tv_time);
        totalText = contentView.findViewById(R.id.tv_total);
        sleepValueText = contentView.findViewById(R.id.tv_sleep_value);
        weekChartView = contentView.findViewById(R.id.sleep_week_view);
        totalDataLayout = contentView.findViewById(R.id.layout_total_data);
        wakeStateLayout = contentView.findViewById(R.id.layout_wake_state);
        bedStateLayout = contentView.findViewById(R.id.layout_bedtime_state);
        blogLayout = contentView.findViewById(R.id.layout_blog);
        comparisonLayout = contentView.findViewById(R.id.layout_comparison);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_blog);
        wakeWeekIcon1 = contentView.findViewById(R.id.iv_wake_week1);
        wakeWeekIcon2 = contentView.findViewById(R.id.iv_wake_week2);
        wakeWeekIcon3 = contentView.findViewById(R.id.iv_wake_week3);
        wakeWeekIcon4 = contentView.findViewById(R.id.iv_wake_week4);
        wakeWeekIcon5 = contentView.findViewById(R.id.iv_wake_week5);
        wakeWeekIcon6 = contentView.findViewById(R.id.iv_wake_week6);
        wakeWeekIcon7 = contentView.findViewById(R.id.iv_wake_week7);

        bedWeekIcon1 = contentView.findViewById(R.id.iv_bedtime_week1);
        bedWeekIcon2 = contentView.findViewById(R.id.iv_bedtime_week2);
        bedWeekIcon3 = contentView.findViewById(R.id.iv_bedtime_week3);
        bedWeekIcon4 = contentView.findViewById(R.id.iv_bedtime_week4);
        bedWeekIcon5 = contentView.findViewById(R.id.iv_bedtime_week5);
        bedWeekIcon6 = contentView.findViewById(R.id.iv_bedtime_week6);
        bedWeekIcon7 = contentView.findViewById(R.id.iv_bedtime_week7);

        weekSunText = contentView.findViewById(R.id.tv_week_sun);
        weekMonText = contentView.findViewById(R.id.tv_week_mon);
        weekTueText = contentView.findViewById(R.id.tv_week_tue);
        weekWedText = contentView.findViewById(R.id.tv_week_wed);
        weekThuText = contentView.findViewById(R.id.tv_week_thu);
        weekFriText = contentView.findViewById(R.id.tv_week_fri);
        weekSatText = contentView.findViewById(R.id.tv_week_sat);

        bedPieChart = contentView.findViewById(R.id.go_bed_view);
        wakePieChart = contentView.findViewById(R.id.wake_up_view);
        bedTipText = contentView.findViewById(R.id.tv_bed_text);
        wakeTipText = contentView.findViewById(R.id.tv_wake_text);
        deepIcon = contentView.findViewById(R.id.view_icon_deep);
        deepValue = contentView.findViewById(R.id.tv_sleep_deep_value);
        TextView deepText = contentView.findViewById(R.id.tv_sleep_deep_text);
        lightIcon = contentView.findViewById(R.id.view_icon_light);
        lightValue = contentView.findViewById(R.id.tv_sleep_light_value);
        TextView lightText = contentView.findViewById(R.id.tv_sleep_light_text);
        remIcon = contentView.findViewById(R.id.view_icon_rem);
        remValue = contentView.findViewById(R.id.tv_sleep_rem_value);
        remText = contentView.findViewById(R.id.tv_sleep_rem_text);
        awakeIcon = contentView.findViewById(R.id.view_icon_awake);
        awakeValue = contentView.findViewById(R.id.tv_sleep_awake_value);
        TextView awakeText = contentView.findViewById(R.id.tv_sleep_awake_text);
        totalValue = contentView.findViewById(R.id.tv_sleep_total);
        avgValue = contentView.findViewById(R.id.tv_sleep_avg);
        blogTitle = contentView.findViewById(R.id.tv_blog_title);
        noWakeDataText = contentView.findViewById(R.id.tv_no_data_wake_state);
        noBedDataText = contentView.findViewById(R.id.tv_no_data_bed_state);
        wakeLayout = contentView.findViewById(R.id.layout_wake);
        bedLayout = contentView.findViewById(R.id.layout_bedtime);
        noComparisonText = contentView.findViewById(R.id.tv_no_data_comparison);
        comparisonDataLayout = contentView.findViewById(R.id.layout_comparison_data);

        dateText.setOnClickListener(this);
        weekChartView.setCallBack(this);
        // The load starts before active is set, but its message can only be handled after this
        // method returns on the main thread. By then active is already true.
        initAnalytics();
        // Backgrounds are built from the current skin colours and dp sizes, so they need a context
        // and the bound views.
        applyBackgrounds();
        blogLayout.setVisibility(View.GONE);
        active = true;
        // The comparison card starts in its no-data state; showSleepData switches it once the week
        // total is known.
        noComparisonText.setVisibility(View.VISIBLE);
        comparisonDataLayout.setVisibility(View.INVISIBLE);
        return contentView;
    }

    /**
     * Clearing active first makes any result still queued for the handler a no-op. The pool then
     * stops taking new work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
    }

    /**
     * Reloads when the fragment is shown again, so a date changed in the host activity while
     * hidden is picked up.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initAnalytics();
        }
    }

    /**
     * Moves the view back to the current date. It has no effect before onCreateView finishes or
     * after onDestroy.
     */
    public void resetToToday() {
        if (active) {
            date = TimeUtils.todayDateString();
            if (null != getSafeContext()) {
                ((SleepActivity) getSafeContext()).setDate(date);
            }
            initAnalytics();
        }
    }

    /**
     * Source of truth for the displayed week. It casts the context to SleepActivity, so the
     * fragment must be hosted by that activity whenever getSafeContext returns non-null.
     */
    public String getSelectedDate() {
        if (null != getSafeContext()) {
            return ((SleepActivity) getSafeContext()).getDate();
        } else {
            return date;
        }
    }

    /**
     * Sends the week's average deep sleep and wake values to the ranking service. On success it
     * shows the returned percentiles.
     */
    public final void loadSleepRank(int avgDeepSleep, int avgWakeUp) {
        new SleepApi().loadSleepRank(avgDeepSleep, avgWakeUp, new ResultCallback() {
            @Override
            public <T> void onSuccess(T t) {
                if (t != null) {
                    try {
                        // Any cast or access failure on the response is caught and printed, which
                        // leaves the pie charts unchanged.
                        GetSleepRank sleepRank = (GetSleepRank) t;
                        GetSleepRank.ItemData itemData = sleepRank.getData2();
                        if (itemData != null) {
                            showSleepPercents(itemData.getDeepSleep(), itemData.getWakeUp());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public <T> void onError(T t) {

            }
        });
    }

    /**
     * Applies themed drawables: card outlines for the date label and the five panels, filled
     * backgrounds for the fourteen day icons, and one stage colour for each legend marker. The dp
     * values are converted to pixels per call, and colours go through SkinCompatResources so the
     * active skin applies.
     */
    public final void applyBackgrounds() {
        dateText.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(getSafeContext(), 1.0F), DensityUtils.dpToPx(getSafeContext(), 18.0F), 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color)));
        totalDataLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(getSafeContext(), 1.0F), DensityUtils.dpToPx(getSafeContext(), 10.0F), 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color)));
        wakeStateLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(getSafeContext(), 1.0F), DensityUtils.dpToPx(getSafeContext(), 10.0F), 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color)));
        bedStateLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(getSafeContext(), 1.0F), DensityUtils.dpToPx(getSafeContext(), 10.0F), 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color)));
        blogLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(getSafeContext(), 1.0F), DensityUtils.dpToPx(getSafeContext(), 10.0F), 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color)));
        comparisonLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(getSafeContext(), 1.0F), DensityUtils.dpToPx(getSafeContext(), 10.0F), 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color)));
        wakeWeekIcon1.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 22.0F), 0, 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        wakeWeekIcon2.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 22.0F), 0, 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        wakeWeekIcon3.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 22.0F), 0, 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        wakeWeekIcon4.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 22.0F), 0, 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        wakeWeekIcon5.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 22.0F), 0, 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        wakeWeekIcon6.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 22.0F), 0, 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        wakeWeekIcon7.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 22.0F), 0, 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        bedWeekIcon1.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 22.0F), 0, 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        bedWeekIcon2.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 22.0F), 0, 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        bedWeekIcon3.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 22.0F), 0, 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        bedWeekIcon4.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 22.0F), 0, 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        bedWeekIcon5.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 22.0F), 0, 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        bedWeekIcon6.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 22.0F), 0, 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        bedWeekIcon7.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 22.0F), 0, 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        deepIcon.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 4.0F), 1, 0, SkinCompatResources.getColor(getSafeContext(), R.color.sleep_deep_color)));
        lightIcon.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 4.0F), 1, 0, SkinCompatResources.getColor(getSafeContext(), R.color.sleep_light_color)));
        remIcon.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 4.0F), 1, 0, SkinCompatResources.getColor(getSafeContext(), R.color.sleep_rem_color)));
        awakeIcon.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 4.0F), 1, 0, SkinCompatResources.getColor(getSafeContext(), R.color.sleep_awake_color)));
    }

    /**
     * Renders one week summary map. Every key read here must be present with an Integer value, or
     * the unboxing cast throws. The list under SLEEP_WEEK_LIST must hold at least seven entries,
     * one per weekday column starting at Sunday.
     */
    public final void showSleepData(Map map) {
        int sleepDuration = (int) map.get("SLEEP_WEEK_AVG");
        int sleepTimeStart = (int) map.get("SLEEP_WEEK_START");
        int sleepTimeEnd = (int) map.get("SLEEP_WEEK_END");
        int sleepCount = (int) map.get("SLEEP_WEEK_COUNT");
        int sleepTotal = (int) map.get("SLEEP_WEEK_TOTAL");
        int sleepAvgDeep = (int) map.get("SLEEP_AVG_DEEP");
        int sleepAvgWake = (int) map.get("SLEEP_AVG_WAKE");
        int sleepSumDeep = (int) map.get(PreferenceKeys.SLEEP_WEEK_SUM_DEEP);
        int sleepSumLight = (int) map.get(PreferenceKeys.SLEEP_WEEK_SUM_LIGHT);
        int sleepSumRem = (int) map.get(PreferenceKeys.SLEEP_WEEK_SUM_REM);
        int sleepSumAwake = (int) map.get(PreferenceKeys.SLEEP_WEEK_SUM_AWAKE);
        weekList = (List<LapSummary>) map.get("SLEEP_WEEK_LIST");

        // Zero is treated as no data and shown as a dash placeholder. Otherwise minutes are split
        // into hours and remainder, so 455 gives 7 h 35 m.
        if (sleepDuration == 0) {
            sleepValueText.setText("- h - m");
        } else {
            sleepValueText.setText(sleepDuration / 60 + " h " + TimeUtils.padTwoDigitsLong(sleepDuration % 60) + " m");
        }
        // The chart gets the week's time window before the data, so the bars can be placed within
        // that range.
        weekChartView.setTimeRange(sleepTimeStart, sleepTimeEnd);
        weekChartView.setDataList(weekList);
        // Each stage string uses the same minutes-to-hours rule and falls back to the placeholder
        // at zero. For example, 1250 deep minutes gives 20 h 50 m.
        String sleepTotalStr = sleepTotal / 60 + " h " + TimeUtils.padTwoDigitsLong(sleepTotal % 60) + " m";
        String avgStr = (sleepDuration == 0 ? "- h - m" : sleepDuration / 60 + " h " + TimeUtils.padTwoDigitsLong(sleepDuration % 60) + " m");
        String deepStr = (sleepSumDeep == 0 ? "- h - m" : sleepSumDeep / 60 + " h " + TimeUtils.padTwoDigitsLong(sleepSumDeep % 60) + " m");
        String lightStr = (sleepSumLight == 0 ? "- h - m" : sleepSumLight / 60 + " h " + TimeUtils.padTwoDigitsLong(sleepSumLight % 60) + " m");
        String remStr = (sleepSumRem == 0 ? "- h - m" : sleepSumRem / 60 + " h " + TimeUtils.padTwoDigitsLong(sleepSumRem % 60) + " m");
        String awakeStr = (sleepSumAwake == 0 ? "- h - m" : sleepSumAwake / 60 + " h " + TimeUtils.padTwoDigitsLong(sleepSumAwake % 60) + " m");
        if (sleepTotal == 0) {
            totalValue.setText("- h - m");
        } else {
            totalValue.setText(sleepTotalStr);
        }
        avgValue.setText(avgStr);
        deepValue.setText(deepStr);
        lightValue.setText(lightStr);
        // The REM row, meaning label, value and legend marker, is hidden entirely for a week with
        // no REM minutes, so devices without that stage show only three rows.
        if (sleepSumRem == 0) {
            remText.setVisibility(View.GONE);
            remValue.setVisibility(View.GONE);
            remIcon.setVisibility(View.GONE);
        } else {
            remText.setVisibility(View.VISIBLE);
            remValue.setVisibility(View.VISIBLE);
            remIcon.setVisibility(View.VISIBLE);
        }
        remValue.setText(remStr);
        awakeValue.setText(awakeStr);

        // Each day's distance value is read as a bed-time state code. Zero shows the empty icon,
        // and any non-zero day makes the bed panel visible instead of its no-data text.
        boolean isBed = false;
        if (weekList.get(0).getDistance() != 0) {
            bedWeekIcon1.setImageResource(getBedStateIcon(weekList.get(0).getDistance()));
            isBed = true;
        } else {
            bedWeekIcon1.setImageResource(R.drawable.state_null);
        }
        if (weekList.get(1).getDistance() != 0) {
            bedWeekIcon2.setImageResource(getBedStateIcon(weekList.get(1).getDistance()));
            isBed = true;
        } else {
            bedWeekIcon2.setImageResource(R.drawable.state_null);
        }
        if (weekList.get(2).getDistance() != 0) {
            bedWeekIcon3.setImageResource(getBedStateIcon(weekList.get(2).getDistance()));
            isBed = true;
        } else {
            bedWeekIcon3.setImageResource(R.drawable.state_null);
        }
        if (weekList.get(3).getDistance() != 0) {
            bedWeekIcon4.setImageResource(getBedStateIcon(weekList.get(3).getDistance()));
            isBed = true;
        } else {
            bedWeekIcon4.setImageResource(R.drawable.state_null);
        }
        if (weekList.get(4).getDistance() != 0) {
            bedWeekIcon5.setImageResource(getBedStateIcon(weekList.get(4).getDistance()));
            isBed = true;
        } else {
            bedWeekIcon5.setImageResource(R.drawable.state_null);
        }
        if (weekList.get(5).getDistance() != 0) {
            bedWeekIcon6.setImageResource(getBedStateIcon(weekList.get(5).getDistance()));
            isBed = true;
        } else {
            bedWeekIcon6.setImageResource(R.drawable.state_null);
        }
        if (weekList.get(6).getDistance() != 0) {
            bedWeekIcon7.setImageResource(getBedStateIcon(weekList.get(6).getDistance()));
            isBed = true;
        } else {
            bedWeekIcon7.setImageResource(R.drawable.state_null);
        }
        if (isBed) {
            noBedDataText.setVisibility(View.GONE);
            bedLayout.setVisibility(View.VISIBLE);
        } else {
            noBedDataText.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the icon row's space reserved while the no-data
            // text shows.
            bedLayout.setVisibility(View.INVISIBLE);
        }

        // Same per-day logic as the bed row, but driven by each entry's heart-rate value read as a
        // wake-up state code.
        boolean isWake = false;
        if (weekList.get(0).getHeartRate() != 0) {
            wakeWeekIcon1.setImageResource(getWakeStateIcon(weekList.get(0).getHeartRate()));
            isWake = true;
        } else {
            wakeWeekIcon1.setImageResource(R.drawable.state_null);
        }
        if (weekList.get(1).getHeartRate() != 0) {
            wakeWeekIcon2.setImageResource(getWakeStateIcon(weekList.get(1).getHeartRate()));
            isWake = true;
        } else {
            wakeWeekIcon2.setImageResource(R.drawable.state_null);
        }
        if (weekList.get(2).getHeartRate() != 0) {
            wakeWeekIcon3.setImageResource(getWakeStateIcon(weekList.get(2).getHeartRate()));
            isWake = true;
        } else {
            wakeWeekIcon3.setImageResource(R.drawable.state_null);
        }
        if (weekList.get(3).getHeartRate() != 0) {
            wakeWeekIcon4.setImageResource(getWakeStateIcon(weekList.get(3).getHeartRate()));
            isWake = true;
        } else {
            wakeWeekIcon4.setImageResource(R.drawable.state_null);
        }
        if (weekList.get(4).getHeartRate() != 0) {
            wakeWeekIcon5.setImageResource(getWakeStateIcon(weekList.get(4).getHeartRate()));
            isWake = true;
        } else {
            wakeWeekIcon5.setImageResource(R.drawable.state_null);
        }
        if (weekList.get(5).getHeartRate() != 0) {
            wakeWeekIcon6.setImageResource(getWakeStateIcon(weekList.get(5).getHeartRate()));
            isWake = true;
        } else {
            wakeWeekIcon6.setImageResource(R.drawable.state_null);
        }
        if (weekList.get(6).getHeartRate() != 0) {
            wakeWeekIcon7.setImageResource(getWakeStateIcon(weekList.get(6).getHeartRate()));
            isWake = true;
        } else {
            wakeWeekIcon7.setImageResource(R.drawable.state_null);
        }
        if (isWake) {
            wakeLayout.setVisibility(View.VISIBLE);
            noWakeDataText.setVisibility(View.GONE);
        } else {
            wakeLayout.setVisibility(View.INVISIBLE);
            noWakeDataText.setVisibility(View.VISIBLE);
        }

        // The ranking request is only sent for a week with recorded sleep. Each summary with data
        // starts a new request.
        if (sleepTotal != 0) {
            noComparisonText.setVisibility(View.GONE);
            comparisonDataLayout.setVisibility(View.VISIBLE);
            loadSleepRank(sleepAvgDeep, sleepAvgWake);
        } else {
            noComparisonText.setVisibility(View.VISIBLE);
            comparisonDataLayout.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressLint("StringFormatInvalid")
    public final void showSleepPercents(int deepSleepPercent, int wakeUpPercent) {
        if (bedPieChart != null) {
            bedPieChart.setProgress(deepSleepPercent);
        }
        if (wakePieChart != null) {
            wakePieChart.setProgress(wakeUpPercent);
        }
        String wakePert = wakeUpPercent + "%";
        String bedPert = deepSleepPercent + "%";
        String bedPercent = getResources().getString(R.string.sleep_deepTip, bedPert);
        int bedIndex = bedPercent.indexOf("%");
        SpannableString bedPercentSpanStr = new SpannableString(bedPercent);
        // The span ends just after the first % and starts the length of the number-with-% text
        // before it. For 23%, length 3, with % at index 10, it covers indexes 8 through 10. This
        // relies on the template containing no earlier % sign.
        bedPercentSpanStr.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(getSafeContext(), R.color.sleep_deep_color)), bedIndex - bedPert.length() + 1, bedIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bedTipText.setText(bedPercentSpanStr);
        String wakePercent = getResources().getString(R.string.sleep_earlierTip, wakePert);
        int wakeIndex = wakePercent.indexOf("%");
        SpannableString wakePercentSpanStr = new SpannableString(wakePercent);
        wakePercentSpanStr.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(getSafeContext(), R.color.sleep_deep_color)), wakeIndex - wakePert.length() + 1, wakeIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bedTipText.setText(bedPercentSpanStr);
        wakeTipText.setText(wakePercentSpanStr);
    }

    /**
     * Only sets the fallback field. It does not reload or update the host activity.
     */
    public void setSelectedDate(String date) {
        this.date = date;
    }

    /**
     * Maps the bed-time state codes 1 through 10 to their icons; any other value, including zero,
     * gives the empty icon.
     */
    public int getBedStateIcon(int state) {
        switch (state) {
            case 1:
                return R.drawable.state_bath;
            case 2:
                return R.drawable.state_read;
            case 3:
                return R.drawable.state_drink;
            case 4:
                return R.drawable.state_dinner;
            case 5:
                return R.drawable.state_music;
            case 6:
                return R.drawable.state_home;
            case 7:
                return R.drawable.state_cell;
            case 8:
                return R.drawable.state_sport;
            case 9:
                return R.drawable.state_game;
            case 10:
                return R.drawable.state_work;
            default:
                return R.drawable.state_null;
        }
    }

    /**
     * Maps the wake-up state codes 1 through 5 to their icons; any other value gives the empty
     * icon.
     */
    public int getWakeStateIcon(int state) {
        switch (state) {
            case 1:
                return R.drawable.state_good;
            case 2:
                return R.drawable.state_sleepy;
            case 3:
                return R.drawable.state_calm;
            case 4:
                return R.drawable.state_poor;
            case 5:
                return R.drawable.state_sick;
            default:
                return R.drawable.state_null;
        }
    }
}
