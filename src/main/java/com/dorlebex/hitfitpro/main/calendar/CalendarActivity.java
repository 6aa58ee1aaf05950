/*
 * Shows a vertical list of the current month and the eleven before it, marks the days that have
 * stored data of one kind, and returns the day the user picks to the caller. onCreate reads the
 * DAILY_TYPE extra to choose which date list DataManager supplies and the DAILY_DATE extra for the
 * preselected day, falling back to today. initView then fills the month list through buildMonths,
 * attaches a CalendarAdapter and scrolls toward the month holding the preselected day. A tapped
 * day or the back button both end in onDateChosen, which returns selectedDate under the "date"
 * extra with result code 1.
 */
package com.dorlebex.hitfitpro.main.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.home.component.calendar.CalendarAdapter;
import app.home.component.calendar.DateSelectListener;
import app.home.component.calendar.day.CalendarDay;
import app.log.upload.LogHelper;
import app.util.FormatUtils;
import app.util.TimeUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CalendarActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView titleText;
    public TextView sunText;
    public TextView monText;
    public TextView tueText;
    public TextView wedText;
    public TextView thuText;
    public TextView friText;
    public TextView satText;
    public RecyclerView recyclerView;
    /**
     * One entry per month, newest first: index 0 is the current month and index 11 the month
     * eleven months back; filled by buildMonths and handed to the adapter.
     */
    public List<CalendarDay> days = new ArrayList<>();
    /**
     * Day in year-MM-dd form; holds the preselected day until a tap replaces it, and is what
     * onDateChosen returns.
     */
    public String selectedDate;
    /**
     * Days with stored data for the chosen kind; the same list object is given to every month
     * entry, and it stays empty when DAILY_TYPE is not 0 to 5.
     */
    public List<String> markedDates = new ArrayList<>();
    /**
     * Index into days of the month containing selectedDate; decides how initView scrolls.
     */
    public int targetMonthIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_calendar);

        backButton = (ImageView) findViewByIds(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(CalendarActivity.this,R.color.theme_text_color));
        titleText = (TextView) findViewByIds(R.id.tv_title);
        sunText = (TextView) findViewByIds(R.id.tv_text_sun);
        monText = (TextView) findViewByIds(R.id.tv_text_mon);
        tueText = (TextView) findViewByIds(R.id.tv_text_tue);
        wedText = (TextView) findViewByIds(R.id.tv_text_wed);
        thuText = (TextView) findViewByIds(R.id.tv_text_thu);
        friText = (TextView) findViewByIds(R.id.tv_text_fri);
        satText = (TextView) findViewByIds(R.id.tv_text_sat);


        // Indices 0 to 6 run Sunday to Saturday, matching the column order of the grid, whose
        // first column is Sunday.
        sunText.setText(FormatUtils.getWeekdayInitial(0));
        monText.setText(FormatUtils.getWeekdayInitial(1));
        tueText.setText(FormatUtils.getWeekdayInitial(2));
        wedText.setText(FormatUtils.getWeekdayInitial(3));
        thuText.setText(FormatUtils.getWeekdayInitial(4));
        friText.setText(FormatUtils.getWeekdayInitial(5));
        satText.setText(FormatUtils.getWeekdayInitial(6));
        titleText.setText(getString(R.string.calendar_title));

        recyclerView = (RecyclerView) findViewByIds(R.id.recycler_view);
        // 0 picks daily dates, 1 sleep, 2 heart rate, and 3 to 5 call listBloodDates with 1 to 3;
        // any other value keeps the empty list, so no day gets a dot.
        int type = getIntent().getIntExtra("DAILY_TYPE", 0);
        if (type == 0) {
            markedDates = DataManager.getInstance().listDailyDates();
        } else if (type == 1) {
            markedDates = DataManager.getInstance().listSleepDates();
        } else if (type == 2) {
            markedDates = DataManager.getInstance().listHeartRateDates();
        } else if (type == 3) {
            markedDates = DataManager.getInstance().listBloodDates(1);
        } else if (type == 4) {
            markedDates = DataManager.getInstance().listBloodDates(2);
        } else if (type == 5) {
            markedDates = DataManager.getInstance().listBloodDates(3);
        }

        Gson gsonHelper = new Gson();
        Log.d(TAG, "CalendarActivity: " + gsonHelper.toJson(markedDates));

        backButton.setOnClickListener(this);

        // Today is the default, so without a DAILY_DATE extra the current month is targeted and
        // the back button returns today.
        selectedDate = TimeUtils.todayDateString();
        String date = getIntent().getStringExtra("DAILY_DATE");
        if (!FormatUtils.isBlank(date)) {
            selectedDate = date;
        }
        backButton.setColorFilter(SkinCompatResources.getColor(CalendarActivity.this,R.color.theme_text_color));

        // Must run after selectedDate and markedDates are set, because buildMonths reads both.
        initView();
    }

    public final void initView() {
        // Reverse layout puts item 0, the current month, at the bottom, with older months stacked
        // above it.
        LinearLayoutManager eGridLayoutManager =
                new LinearLayoutManager(this);
        eGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        eGridLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(eGridLayoutManager);

        // Runs before the adapter is built so that days is filled and targetMonthIndex is known
        // when the scroll is scheduled.
        buildMonths();
        CalendarAdapter calendarAdapter = new CalendarAdapter(this, selectedDate, days, new DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // year-MM-dd
                LogHelper.logLevel3("dorlebex_test", "onCallBacK: " + year + month + day);
                // Rebuilds the year-MM-dd form with two-digit month and day, so month 2 and day 5
                // give "-02-05" after the year.
                selectedDate = year + "-" + TimeUtils.padTwoDigitsLong(month) + "-" + TimeUtils.padTwoDigitsLong(day);
                onDateChosen();
            }
        });

        recyclerView.setAdapter(calendarAdapter);
        // The 300 ms delay lets the list lay out before scrolling, and each runnable acts only
        // while activityRun is true. Index 11 scrolls far toward the top, where the oldest month
        // sits; other indexes scroll to the item one past the target.
        if (targetMonthIndex == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activityRun) {
                        recyclerView.scrollBy(0, 450);
                    }
                }
            }, 300);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activityRun) {
                        if (targetMonthIndex == 11) {
                            //向上滑动
                            recyclerView.scrollBy(0, -8000);
                        } else {
                            recyclerView.scrollToPosition(targetMonthIndex + 1);
                        }
                    }
                }
            }, 300);
        }
    }

    public final void onDateChosen() {
        Intent intent = new Intent();
        intent.putExtra("date", selectedDate);
        // 设置返回数据
        this.setResult(1, intent);
        finish();
    }

    public final void buildMonths() {
        days.clear();
        Calendar calendar = Calendar.getInstance();
        CalendarDay calendarDay = new CalendarDay();
        calendarDay.setYear(calendar.get(Calendar.YEAR));
        // Calendar months are 0-based, while entries hold 1 to 12.
        calendarDay.setMonth(calendar.get(Calendar.MONTH) + 1);
        calendarDay.setMonthName(FormatUtils.getMonthName(this, calendarDay.getMonth()));
        calendarDay.setMarkedDates(markedDates);
        // Only the month of selectedDate is used below, to find which entry holds it.
        long time = TimeUtils.parseDateToMillis(selectedDate);
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(time);
        int startMonth = startCalendar.get(Calendar.MONTH);
        int currentMonth = calendar.get(Calendar.MONTH);
        if (startMonth == currentMonth) {
            targetMonthIndex = 0;
        }
        days.add(calendarDay);
        for (int i = 0; i < 11; i++) {
            CalendarDay calendarDay2 = new CalendarDay();
            // Calendar.add rolls the year over, so twelve consecutive months each carry a
            // different month number.
            calendar.add(Calendar.MONTH, -1);
            calendarDay2.setYear(calendar.get(Calendar.YEAR));
            calendarDay2.setMonth(calendar.get(Calendar.MONTH) + 1);
            // Matching on month number alone thus hits exactly one entry: with March current and
            // the day in January, i=0 is February, i=1 is January, and targetMonthIndex becomes 2.
            if (startMonth == calendar.get(Calendar.MONTH)) {
                targetMonthIndex = i + 1;
            }
            calendarDay2.setMonthName(FormatUtils.getMonthName(this, calendarDay2.getMonth()));
            calendarDay2.setMarkedDates(markedDates);
            days.add(calendarDay2);

        }
    }

    @Override
    public void onClick(View v) {
        // Back also goes through onDateChosen, so the caller always receives a date, the
        // preselected one if nothing was tapped.
        if (v.getId() == R.id.iv_back) {
            onDateChosen();
        }
    }
}
