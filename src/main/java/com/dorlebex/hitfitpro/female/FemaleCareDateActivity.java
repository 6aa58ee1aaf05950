/*
 * Shows a menstrual-cycle screen with five tappable tabs (last period, predicted period, ovulation
 * day, fertile window and safe periods), each with a day-number summary, plus a calendar that
 * highlights the dates of the selected tab. refreshData reads the cycle length, period length and
 * last period date from DeviceSettingsManager. It derives every date range through DateUtils into
 * the activity's fields, fills the summaries and the calendar span, then selects the first tab.
 * highlightTab only reads those fields, so refreshData must have run first; onResume runs it on
 * every resume unless skipNextRefresh is set. The title opens a month picker (request 1001) and
 * the settings icon opens the settings screen (request 1002), and both results return through
 * onActivityResult.
 */
package com.dorlebex.hitfitpro.female;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.female.view.FemaleCalendarActivityView;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.FemaleCareEntity;
import com.dorlebex.mobosmart.R;

import app.calendar.date.DateEntity;
import app.calendar.util.DateUtils;
import devicesettings.DeviceSettingsManager;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Activity that holds all tab, summary and calendar views as fields and acts as its own click
 * listener for the back button, the five tabs, the title and the settings icon.
 */
public class FemaleCareDateActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton, settingButton;
    public TextView  titleView, menstrualTitle, predictTitle, ovulationTitle, fertilePeriodTitle, safePeriodTitle;
    public TextView menstrualValue, predictValue, ovulationValue, fertilePeriodValue, safePeriodValue1, safePeriodValue2;
    public TextView menstrualBg, predictBg, ovulationBg, fertileBg, safeBg;
    /**
     * blogLayout gets its outlined background in initView but is hidden at the end of onCreate.
     */
    public ConstraintLayout menstrualLayout,predictLayout,ovulationLayout,fertilePeriodLayout,safePeriodLayout,blogLayout;
    /**
     * Set to today's date string by refreshData, and replaced by the picked date string when the
     * month picker returns.
     */
    public String todayDate;
    /**
     * startDate is derived from the last period date and menstrualLength, and ovulationDate from
     * startDate; both are null until refreshData runs, and highlightTab(3) passes ovulationDate
     * straight to the calendar.
     */
    public DateEntity startDate,ovulationDate;
    /**
     * menstrualLength and periodLength are copied from the stored settings on each refreshData and
     * passed to every DateUtils call.
     */
    public int menstrualLength=0;
    public int periodLength=0;
    /**
     * Parsed from the stored last-period string in year-month-day order; when that string is blank
     * or has no dash they keep their earlier values, which are 0 on the first load.
     */
    public int lastYear,lastMonth,lastDay;
    public FemaleCalendarActivityView calendarView;
    /**
     * Rebuilt by refreshData. predictRange and fertileRange are read at indexes 0 and 1 as a start
     * and an end, and safeRange at indexes 0 to 3 as two start-end pairs, so each list must hold
     * at least that many entries.
     */
    public List<DateEntity> predictRange=new ArrayList<>(), fertileRange=new ArrayList<>(), safeRange=new ArrayList<>();
    /**
     * Set when the month picker returns a date, so that the next onResume leaves the picked month
     * in place; onResume clears it again.
     */
    private boolean skipNextRefresh;

    /**
     * Binds the views, tints the back and settings icons with skin colours and registers click
     * handling; the date data itself is loaded later, by onResume through refreshData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_female_date);
        menstrualLayout = (ConstraintLayout) findViewByIds(R.id.layout_menstrual);
        predictLayout = (ConstraintLayout) findViewByIds(R.id.layout_predict);
        ovulationLayout = (ConstraintLayout) findViewByIds(R.id.layout_ovulation);
        fertilePeriodLayout = (ConstraintLayout) findViewByIds(R.id.layout_fertilePeriod);
        safePeriodLayout = (ConstraintLayout) findViewByIds(R.id.layout_safePeriod);
        blogLayout  = (ConstraintLayout) findViewByIds(R.id.layout_blog);
        calendarView = (FemaleCalendarActivityView) findViewByIds(R.id.calender_view);
        backButton = (ImageView) findViewByIds(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        titleView = (TextView) findViewByIds(R.id.tv_title);
        menstrualTitle = (TextView) findViewByIds(R.id.tv_menstrual_title);
        predictTitle = (TextView) findViewByIds(R.id.tv_predict_title);
        ovulationTitle = (TextView) findViewByIds(R.id.tv_ovulation_title);
        fertilePeriodTitle = (TextView) findViewByIds(R.id.tv_fertilePeriod_title);
        safePeriodTitle = (TextView) findViewByIds(R.id.tv_safePeriod_title);
        menstrualValue = (TextView) findViewByIds(R.id.tv_menstrual_value);
        predictValue = (TextView) findViewByIds(R.id.tv_predict_value);
        ovulationValue = (TextView) findViewByIds(R.id.tv_ovulation_value);
        fertilePeriodValue = (TextView) findViewByIds(R.id.tv_fertilePeriod_value);
        safePeriodValue1 = (TextView) findViewByIds(R.id.tv_safePeriod_value_1);
        safePeriodValue2 = (TextView) findViewByIds(R.id.tv_safePeriod_value_2);
        menstrualBg = (TextView) findViewByIds(R.id.bg_menstrual);
        predictBg = (TextView) findViewByIds(R.id.bg_perdict);
        ovulationBg = (TextView) findViewByIds(R.id.bg_ovulation);
        fertileBg = (TextView) findViewByIds(R.id.bg_fertile);
        safeBg = (TextView) findViewByIds(R.id.bg_safe);
        RecyclerView recyclerView = (RecyclerView) findViewByIds(R.id.recycler_blog);
        TextView blogTitle = (TextView) findViewByIds(R.id.tv_blog_title);
        settingButton = (ImageView) findViewByIds(R.id.iv_setting);
        settingButton.setColorFilter(SkinCompatResources.getColor(this, R.color.home_top_text_color));


        backButton.setOnClickListener(this);
        menstrualLayout.setOnClickListener(this);
        predictLayout.setOnClickListener(this);
        ovulationLayout.setOnClickListener(this);
        fertilePeriodLayout.setOnClickListener(this);
        safePeriodLayout.setOnClickListener(this);
        titleView.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        initView();
        blogLayout.setVisibility(View.GONE);


    }

    /**
     * Selects tab 1 to 5. Every tab first goes back to its outlined background, coloured swatch
     * and theme text colour. Then the chosen tab gets a filled background in its own colour with
     * btn_text_color text and swatch, and the calendar receives that tab's dates and its colour
     * code 1 to 5. Any other value only resets the tabs and leaves the calendar as it was.
     */
    public final void highlightTab(int selection){
        menstrualLayout.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 10), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this,R.color.theme_bg_color)));
        predictLayout.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 10), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this,R.color.theme_bg_color)));
        ovulationLayout.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 10), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this,R.color.theme_bg_color)));
        fertilePeriodLayout.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 10), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this,R.color.theme_bg_color)));
        safePeriodLayout.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 10), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this,R.color.theme_bg_color)));

        // These calls give each swatch its tab colour while the tab is unselected; the selected
        // case below repaints its swatch in btn_text_color, because the tab itself is then filled
        // with that colour.
        menstrualBg.setBackground(DrawableUtils.createShapeDrawable(0, 0, 1, 0,
                SkinCompatResources.getColor(this,R.color.femaleCare_red)));
        predictBg.setBackground(DrawableUtils.createShapeDrawable(0, 0, 1, 0,
                SkinCompatResources.getColor(this,R.color.femaleCare_pick)));
        ovulationBg.setBackground(DrawableUtils.createShapeDrawable(0, 0, 1, 0,
                SkinCompatResources.getColor(this,R.color.femaleCare_purple)));
        fertileBg.setBackground(DrawableUtils.createShapeDrawable(0, 0, 1, 0,
                SkinCompatResources.getColor(this,R.color.femaleCare_pinkishPurple)));
        safeBg.setBackground(DrawableUtils.createShapeDrawable(0, 0, 1, 0,
                SkinCompatResources.getColor(this,R.color.femaleCare_green)));
        menstrualValue.setTextColor(SkinCompatResources.getColor(this,R.color.theme_text_color));
        menstrualTitle.setTextColor(SkinCompatResources.getColor(this,R.color.theme_text_color));
        fertilePeriodTitle.setTextColor(SkinCompatResources.getColor(this,R.color.theme_text_color));
        fertilePeriodValue.setTextColor(SkinCompatResources.getColor(this,R.color.theme_text_color));
        ovulationTitle.setTextColor(SkinCompatResources.getColor(this,R.color.theme_text_color));
        ovulationValue.setTextColor(SkinCompatResources.getColor(this,R.color.theme_text_color));
        predictTitle.setTextColor(SkinCompatResources.getColor(this,R.color.theme_text_color));
        predictValue.setTextColor(SkinCompatResources.getColor(this,R.color.theme_text_color));
        safePeriodTitle.setTextColor(SkinCompatResources.getColor(this,R.color.theme_text_color));
        safePeriodValue1.setTextColor(SkinCompatResources.getColor(this,R.color.theme_text_color));
        safePeriodValue2.setTextColor(SkinCompatResources.getColor(this,R.color.theme_text_color));


        switch (selection){
            case 1:
                menstrualValue.setTextColor(getResources().getColor(R.color.btn_text_color));
                menstrualTitle.setTextColor(getResources().getColor(R.color.btn_text_color));
                menstrualLayout.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 10), 0, 0,
                        SkinCompatResources.getColor(this,R.color.femaleCare_red)));
                menstrualBg.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 10), 1, 0,
                        getResources().getColor(R.color.btn_text_color)));
                // Two-entry list of start and end: makeDate gives the start and buildOffsetDate
                // the end, which is the same pair that refreshData writes into menstrualValue.
                List<DateEntity> menstrualDates=new ArrayList<>();
                menstrualDates.add(DateUtils.makeDate(lastYear,lastMonth,lastDay,menstrualLength));
                menstrualDates.add(DateUtils.buildOffsetDate(lastYear,lastMonth,lastDay,menstrualLength));
                calendarView.setDate(menstrualDates);
                calendarView.setColor(1);
                break;
            case 2:
                predictTitle.setTextColor(getResources().getColor(R.color.btn_text_color));
                predictValue.setTextColor(getResources().getColor(R.color.btn_text_color));
                predictLayout.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 10), 0, 0,
                        SkinCompatResources.getColor(this,R.color.femaleCare_pick)));
                predictBg.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 10), 1, 0,
                        getResources().getColor(R.color.btn_text_color)));
                calendarView.setDate(predictRange);
                calendarView.setColor(2);
                break;
            case 3:
                ovulationTitle.setTextColor(getResources().getColor(R.color.btn_text_color));
                ovulationValue.setTextColor(getResources().getColor(R.color.btn_text_color));
                ovulationLayout.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 10), 0, 0,
                        SkinCompatResources.getColor(this,R.color.femaleCare_purple)));
                ovulationBg.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 10), 1, 0,
                        getResources().getColor(R.color.btn_text_color)));
                // The single ovulation day is passed as a list whose start and end are the same
                // date, which keeps the two-entry shape the other tabs use.
                List<DateEntity> ovulationDates=new ArrayList<>();
                ovulationDates.add(ovulationDate);
                ovulationDates.add(ovulationDate);
                calendarView.setDate(ovulationDates);
                calendarView.setColor(3);
                break;
            case 4:
                fertilePeriodTitle.setTextColor(getResources().getColor(R.color.btn_text_color));
                fertilePeriodValue.setTextColor(getResources().getColor(R.color.btn_text_color));
                fertilePeriodLayout.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 10), 0, 0,
                        SkinCompatResources.getColor(this,R.color.femaleCare_pinkishPurple)));
                fertileBg.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 10), 1, 0,
                        getResources().getColor(R.color.btn_text_color)));
                calendarView.setDate(fertileRange);
                calendarView.setColor(4);
                break;
            case 5:
                safePeriodTitle.setTextColor(getResources().getColor(R.color.btn_text_color));
                safePeriodValue1.setTextColor(getResources().getColor(R.color.btn_text_color));
                safePeriodValue2.setTextColor(getResources().getColor(R.color.btn_text_color));
                safePeriodLayout.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 10), 0, 0,
                        SkinCompatResources.getColor(this,R.color.femaleCare_green)));
                safeBg.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 10), 1, 0,
                        getResources().getColor(R.color.btn_text_color)));
                // toMillis keeps the current time of day, but both calls run moments apart, so the
                // comparison follows the calendar dates; indexes 0 to 3 require safeRange to hold
                // four entries.
                long midSafe1=toMillis(safeRange.get(0).getYear(),safeRange.get(0).getMonth(),safeRange.get(0).getDay());
                long midSafe2=toMillis(safeRange.get(1).getYear(),safeRange.get(1).getMonth(),safeRange.get(1).getDay());
                // An inverted first range means only the second safe period is shown
                if (midSafe1>midSafe2){
                    // Only entries 2 and 3 go to the calendar; refreshData blanks safePeriodValue1
                    // in the same case, so the text and the calendar agree.
                    List<DateEntity> tempDates=new ArrayList<>();
                    tempDates.add(safeRange.get(2));
                    tempDates.add(safeRange.get(3));
                    calendarView.setDate(tempDates);
                }else {
                    calendarView.setDate(safeRange);
                }

                calendarView.setColor(5);
                break;
        }
    }

    // Days from the week start of the first date to the week end of the second date, inclusive
    public final int countWeeks(DateEntity dateEntity1,DateEntity dateEntity2)    {
        // Calendar numbers DAY_OF_WEEK from 1 for Sunday to 7 for Saturday, so the first date
        // moves back to its Sunday and the second moves forward to its Saturday. Example:
        // Wednesday the 10th (weekday 4) goes back 3 days to Sunday the 7th, and Thursday the 18th
        // (weekday 5) goes forward 2 days to Saturday the 20th, giving 13 + 1 = 14.
        Calendar cal = Calendar.getInstance();
        // DateEntity months are 1-based, so 1 is subtracted for Calendar; the hour and minute stay
        // those of getInstance.
        cal.set(dateEntity1.getYear(), dateEntity1.getMonth() - 1, dateEntity1.getDay());
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        if (weekday != 1) {
            cal.add(Calendar.DATE, -weekday + 1);
        }
        Calendar before = cal;
        cal = Calendar.getInstance();
        cal.set(dateEntity2.getYear(), dateEntity2.getMonth() - 1, dateEntity2.getDay());
        weekday = cal.get(Calendar.DAY_OF_WEEK);
        if (weekday != 7){
            cal.add(Calendar.DATE, 7- weekday);
        }
        Calendar after = cal;
        // The millisecond difference is divided by one day and truncated. Both Calendars carry
        // almost the same time of day, so whole days remain, and because the span runs Sunday to
        // Saturday the result is normally a multiple of 7.
        int weeks = (int) ((after.getTime().getTime() - before.getTime().getTime()) / (1000 * 60 * 60 * 24)) + 1;
        return weeks;
    }

    /**
     * Draws the unselected outlined background on the five tabs and the blog panel; highlightTab
     * repeats this for the tabs on every selection.
     */
    public final void initView(){
        menstrualLayout.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 10), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_bg_color)));
        predictLayout.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 10), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this,R.color.theme_bg_color)));
        ovulationLayout.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 10), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this,R.color.theme_bg_color)));
        fertilePeriodLayout.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 10), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this,R.color.theme_bg_color)));
        safePeriodLayout.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 10), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this,R.color.theme_bg_color)));
        blogLayout.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 10), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this,R.color.theme_bg_color)));

    }

    /**
     * Turns a 1-based year, month and day into epoch milliseconds for ordering dates. Fields not
     * set here keep the current time of day, so the value is not midnight and only makes sense
     * when compared with another toMillis result.
     */
    public long toMillis(int year,int month,int day){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month-1);
        cal.set(Calendar.DATE,day);
        return cal.getTimeInMillis();
    }
    /**
     * Reloads the settings, recomputes everything the screen shows, then selects tab 1, which
     * discards any earlier tab choice. Order matters: the last-period fields, startDate and
     * ovulationDate must be set before the ranges that depend on them, and the ranges must be set
     * before the calendar span and highlightTab read them.
     */
    public final void refreshData(){
        todayDate= TimeUtils.todayDateString();
        // Restores the fixed title text, replacing a month label that onActivityResult may have
        // set.
        titleView.setText(getResources().getString(R.string.female_title));
        FemaleCareEntity femaleCareEntity=DeviceSettingsManager.getInstance().getSettingEntity().getFemaleCareEntity();
        menstrualLength=femaleCareEntity.getMenstrualLength();
        periodLength=femaleCareEntity.getPeriodLength();
        String tempMenstrual=femaleCareEntity.getMenstrualLast();
        // Expects year-month-day separated by dashes. A blank string, or one without a dash,
        // leaves the previous date in place, while fewer than three parts or non-numeric parts
        // throw from the indexing or from Integer.parseInt.
        if (!FormatUtils.isBlank(tempMenstrual)&&tempMenstrual.contains("-")){
            String[] menstrualDates=tempMenstrual.split("-");
            lastYear=Integer.parseInt(menstrualDates[0]);
            lastMonth=Integer.parseInt(menstrualDates[1]);
            lastDay=Integer.parseInt(menstrualDates[2]);
        }
        // startDate is the same buildOffsetDate value that ends the menstrual range, and the
        // ovulation day, fertile range and safe range are all computed from it.
        startDate=DateUtils.buildOffsetDate(lastYear,lastMonth,lastDay,menstrualLength);
        ovulationDate=DateUtils.offsetDate(startDate.getYear(),startDate.getMonth(),startDate.getDay(),menstrualLength,periodLength);
        // Summary labels show only day-of-month numbers, so a range from day 28 to day 3 of the
        // next month appears as 28-3.
        ovulationValue.setText(ovulationDate.getDay()+"");
        menstrualValue.setText(DateUtils.makeDate(lastYear,lastMonth,lastDay,menstrualLength).getDay()+
        "-"+DateUtils.buildOffsetDate(lastYear,lastMonth,lastDay,menstrualLength).getDay());
        predictRange=DateUtils.weekDates(lastYear,lastMonth,lastDay,menstrualLength,periodLength);
        predictValue.setText(predictRange.get(0).getDay()+"-"+predictRange.get(1).getDay());
        fertileRange=DateUtils.buildDateRange(startDate.getYear(),startDate.getMonth(),startDate.getDay(),menstrualLength,periodLength);
        fertilePeriodValue.setText(fertileRange.get(0).getDay()+"-"+fertileRange.get(1).getDay());
        safeRange=DateUtils.monthDates(startDate.getYear(),startDate.getMonth(),startDate.getDay(),menstrualLength,periodLength);
        long midSafe1=toMillis(safeRange.get(0).getYear(),safeRange.get(0).getMonth(),safeRange.get(0).getDay());
        long midSafe2=toMillis(safeRange.get(1).getYear(),safeRange.get(1).getMonth(),safeRange.get(1).getDay());
        // When the first safe pair is inverted its text is cleared and only the second pair is
        // shown, matching what highlightTab(5) passes to the calendar.
        if (midSafe1>midSafe2){
            safePeriodValue1.setText("");
        }else {
            safePeriodValue1.setText(safeRange.get(0).getDay()+"-"+safeRange.get(1).getDay());
        }
        safePeriodValue2.setText(safeRange.get(2).getDay()+"-"+safeRange.get(3).getDay());
        // The calendar span runs from the menstrual start to the end of the predicted range.
        DateEntity menstrualStartDate=DateUtils.makeDate(lastYear,lastMonth,lastDay,menstrualLength);
        DateEntity safeEndDate=predictRange.get(1);
        // countWeeks returns days, not weeks, counted from the Sunday on or before the start to
        // the Saturday on or after the end.
        int weeks=countWeeks(menstrualStartDate,safeEndDate);
        // Move the start back so the calendar covers at least 35 days
        if (weeks<28){
            // Example: a span of 21 days moves the start back 35 - 21 = 14 days; since the span is
            // normally a multiple of 7, spans of 7, 14 and 21 days move it back 28, 21 and 14
            // days.
            Calendar start=Calendar.getInstance();
            start.set(Calendar.YEAR, menstrualStartDate.getYear());
            start.set(Calendar.MONTH, menstrualStartDate.getMonth()-1);
            start.set(Calendar.DATE,menstrualStartDate.getDay());
            start.setTimeInMillis(start.getTimeInMillis()-(35L-weeks)*24L*60L*60L*1000L);
            // The shifted date is written back into menstrualStartDate, with 1 added to Calendar's
            // 0-based month to match the 1-based month that DateEntity uses.
            menstrualStartDate.setYear(start.get(Calendar.YEAR));
            menstrualStartDate.setMonth(start.get(Calendar.MONTH)+1);
            menstrualStartDate.setDay(start.get(Calendar.DATE));
        }
        // The calendar receives the display span plus the first and last safe dates, which are
        // entries 0 and 3.
        calendarView.setDateRange(menstrualStartDate,safeEndDate,safeRange.get(0),safeRange.get(3));
        highlightTab(1);
    }


    /**
     * Handles both child screens. For 1001 with a result Intent, the picked date string sets the
     * month label and the calendar month, and skipNextRefresh stops the following onResume from
     * calling refreshData, which would reset the title to the fixed text. A 1001 return without
     * data sets nothing, so onResume refreshes as usual. For 1002 the data is reloaded whatever
     * the result code, and onResume then runs refreshData again because the flag is not set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && data != null) {
            todayDate = data.getStringExtra("date");
            long millis = TimeUtils.parseDateToMillis(todayDate);
            titleView.setText(TimeUtils.formatDateByPattern(millis, "MMM. yyyy"));
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(TimeUtils.parseDateToMillis(todayDate));
            // Calendar months are 0-based, so 1 is added before the month is passed to the
            // calendar view.
            calendarView.setYearMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
            skipNextRefresh = true;
        }
        if (requestCode == 1002){
            refreshData();
        }
    }

    /**
     * Dispatches by view id: back closes the screen and the five tabs map to highlightTab 1 to 5.
     * The title opens the month picker with request 1001 and the settings icon opens the settings
     * screen with request 1002, and both are answered in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.layout_menstrual) {
            highlightTab(1);
        } else if (v.getId() == R.id.layout_predict) {
            highlightTab(2);
        } else if (v.getId() == R.id.layout_ovulation) {
            highlightTab(3);
        } else if (v.getId() == R.id.layout_fertilePeriod) {
            highlightTab(4);
        } else if (v.getId() == R.id.layout_safePeriod) {
            highlightTab(5);
        } else if (v.getId() == R.id.tv_title) {
            Intent intent=new Intent(this, FemaleCareCalendarActivity.class);
            startActivityForResult(intent ,1001);
        } else if (v.getId() == R.id.iv_setting) {
            Intent intent=new Intent(this, FemaleCareActivity.class);
            startActivityForResult(intent ,1002);
        }
    }

    /**
     * Also runs on first display, so this is where the screen's data is first loaded; highlightTab
     * depends on that load because ovulationDate and the ranges are unset before it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloading here keeps the ranges in step with the stored cycle settings each time the
        // screen becomes visible, except right after a month was picked, so that month stays shown.
        if (skipNextRefresh) {
            skipNextRefresh = false;
        } else {
            refreshData();
        }
    }
}
