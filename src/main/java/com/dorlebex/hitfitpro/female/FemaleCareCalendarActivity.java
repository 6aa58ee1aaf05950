/*
 * Shows a vertically scrolling calendar of the current month and the three months after it. The
 * user taps a day, and the chosen date goes back to the caller. The date field starts as today's
 * date and is overwritten by each selection from the CalendarAdapter callback. Pressing the back
 * icon returns it as the "date" extra with result code 1.
 */
package com.dorlebex.hitfitpro.female;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import app.util.FormatUtils;
import app.util.TimeUtils;
import app.home.component.calendar.DateSelectListener;
import app.home.component.calendar.day.CalendarDay;
import app.calendar.adapter.CalendarAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 女性经期提醒，日期选择界面Activity
 */
public class FemaleCareCalendarActivity extends BaseActivity implements View.OnClickListener {
    public ImageView ivBack;

    public RecyclerView recyclerViewCalendar;

    public TextView tvSun;
    public TextView tvMon;
    public TextView tvTue;
    public TextView tvWed;
    public TextView tvThu;
    public TextView tvFri;
    public TextView tvSat;

    /**
     * Selected day as "year-MM-dd" text, starting as TimeUtils.todayDateString().
     */
    public String date;

    /**
     * One CalendarDay entry per month, rebuilt by buildMonths and passed to the adapter.
     */
    public List<CalendarDay> months = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_calendar);

        ivBack = findViewByIds(R.id.iv_back);

        ivBack.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));

        recyclerViewCalendar = findViewByIds(R.id.recycler_view);

        tvSun = findViewByIds(R.id.tv_text_sun);
        tvMon = findViewByIds(R.id.tv_text_mon);
        tvTue = findViewByIds(R.id.tv_text_tue);
        tvWed = findViewByIds(R.id.tv_text_wed);
        tvThu = findViewByIds(R.id.tv_text_thu);
        tvFri = findViewByIds(R.id.tv_text_fri);
        tvSat = findViewByIds(R.id.tv_text_sat);

        tvSun.setText(FormatUtils.getWeekdayInitial(0));
        tvMon.setText(FormatUtils.getWeekdayInitial(1));
        tvTue.setText(FormatUtils.getWeekdayInitial(2));
        tvWed.setText(FormatUtils.getWeekdayInitial(3));
        tvThu.setText(FormatUtils.getWeekdayInitial(4));
        tvFri.setText(FormatUtils.getWeekdayInitial(5));
        tvSat.setText(FormatUtils.getWeekdayInitial(6));

        ivBack.setOnClickListener(this);

        date = TimeUtils.todayDateString();

        initView();

    }

    /**
     * Clears the list first so a repeat call does not duplicate months. It then adds the current
     * month and three more, each with a 1-based month, its name and an empty day list.
     */
    public final void buildMonths() {
        months.clear();
        final Calendar calendar = Calendar.getInstance();
        CalendarDay calendarMonth = new CalendarDay();

        calendarMonth.setYear(calendar.get(Calendar.YEAR));
        calendarMonth.setMonth(calendar.get(Calendar.MONTH) + 1);
        calendarMonth.setMonthName(FormatUtils.getMonthName(this, calendarMonth.getMonth()));
        List<String> daysList = new ArrayList<>();
        calendarMonth.setDays(daysList);
        months.add(calendarMonth);
        for (int i = 0; i < 3; i++) {
            CalendarDay calendarMonth2 = new CalendarDay();
            // Calendar.add rolls the year over, so starting in November gives December, then
            // January and February of the next year.
            calendar.add(Calendar.MONTH, 1);
            calendarMonth2.setYear(calendar.get(Calendar.YEAR));
            calendarMonth2.setMonth(calendar.get(Calendar.MONTH) + 1);
            calendarMonth2.setMonthName(FormatUtils.getMonthName(this, calendarMonth2.getMonth()));
            calendarMonth2.setDays(new ArrayList<String>());
            months.add(calendarMonth2);
        }
    }

    public final void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reversed layout puts item 0, the current month, at the bottom, with later months stacked
        // above it.
        mLayoutManager.setReverseLayout(true);
        recyclerViewCalendar.setLayoutManager(mLayoutManager);
        buildMonths();
        CalendarAdapter calendarAdapter = new CalendarAdapter(this, months, new DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Month and day are padded to two digits, so for example year 2030, month 4, day 9
                // gives "2030-04-09".
                date = year + "-" + TimeUtils.padTwoDigitsLong(month) + "-" +
                        TimeUtils.padTwoDigitsLong(day);

            }
        });
        recyclerViewCalendar.setAdapter(calendarAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {

            Intent intent = new Intent();
            intent.putExtra("date", date);
            // Result code 1 rather than RESULT_OK; the caller must check for 1 and then read the
            // "date" extra.
            setResult(1, intent);
            finish();
        }
    }

}
