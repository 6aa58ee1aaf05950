/*
 * Builds a month-and-day picker from three TextScrollView columns for year, month and day, with
 * the year column hidden. Scrolling cascades: a year change rebuilds the month list, and a month
 * change rebuilds the day list for the stored year and mode. A day change stores the day and
 * notifies the OnDateChangeListener. setYearRange must run first to fill the years, set the mode
 * and load the months; setInitialSelection then queues the position each column scrolls to when
 * its init listener runs.
 */
package com.dorlebex.hitfitpro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.LinearLayout;

import com.dorlebex.mobosmart.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateNoYearSelectView extends LinearLayout {

    public OnDateChangeListener scrollListener;
    public List<Pair<Integer, String>> yearItems;
    public List<Pair<Integer, String>> monthItems;
    public List<Pair<Integer, String>> dayItems;
    public int year, month, day;

    public Context context;

    // text scroll list
    public List<TextScrollView> scrollViews;

    public int mode = 0;// 1: in the current month, days start from today
    public int todayYear ,todayMonth ,todayDay;

    /**
     * The first day scroll after a listener is attached is not reported, so the initial
     * positioning does not reach the listener. The flag is only consumed while a listener is set.
     */
    public boolean skipNotify = true;

    public DateNoYearSelectView(Context context) {
        this(context ,null);
    }

    public DateNoYearSelectView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public DateNoYearSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        setOrientation(HORIZONTAL);

        yearItems = new ArrayList<>();
        monthItems = new ArrayList<>();
        dayItems = new ArrayList<>();

        todayYear = getTodayYear();
        todayMonth = getTodayMonth();
        todayDay = getTodayDay();

        // Index 0 is year, 1 is month and 2 is day. Every other method looks columns up by these
        // indices, whatever order they are shown in.
        scrollViews = new ArrayList<TextScrollView>(){{
            add(new TextScrollView(context));
            add(new TextScrollView(context));
            add(new TextScrollView(context));
        }};

        for(int i=0; i<scrollViews.size(); i++){
            // Zero width with weight 1 splits the horizontal space equally between the columns.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                    , LayoutParams.MATCH_PARENT, 1);
            scrollViews.get(i).setLayoutParams(params);
        }

        // Columns appear left to right as month, day, year.
        addView(scrollViews.get(1));
        addView(scrollViews.get(2));
        addView(scrollViews.get(0));

        // scroll listener
        scrollViews.get(0).setOnScrollListener((value ,text)-> onYearScrolled(value ,text));
        scrollViews.get(1).setOnScrollListener((value ,text)-> onMonthScrolled(value ,text));
        scrollViews.get(2).setOnScrollListener((value ,text)-> onDayScrolled(value ,text));
    }

    private void selectYear(int year){
        scrollViews.get(0).scrollToValue(year);
        scrollViews.get(0).refreshList();
    }
    private void selectMonth(int month){
        scrollViews.get(1).scrollToValue(month);
        scrollViews.get(1).refreshList();
    }
    private void selectDay(int day){
        scrollViews.get(2).scrollToValue(day);
        scrollViews.get(2).refreshList();
    }

    private void onYearScrolled(int year, String yearStr){
        setMonth(year);
    }

    private void onMonthScrolled(int month, String mythStr){
        // The old index is read before setList replaces the list. Example: in mode 0, the 31st
        // (index 30) followed by a 30-day month gives a size of 30, which is not above 30, so the
        // column jumps to its last day.
        int cur_day = scrollViews.get(2).getCurIndex();
        this.month = month;

        // This uses the year stored by setMonth. Before any year is set it is 0, which isLeapYear
        // treats as leap.
        int[] dayRange = getDayRange(year ,month);
        dayItems.clear();
        for(int i=dayRange[0]; i<=dayRange[1]; i++){
            dayItems.add(new Pair<Integer, String>(i, i+""));
        }
        scrollViews.get(2).setList(dayItems);

        // the previous day index no longer exists in the new list
        if(dayItems.size() <= cur_day)
            scrollViews.get(2).scrollToEnd();
        scrollViews.get(2).refreshList();
    }

    private void onDayScrolled(int day, String dayStr){
        this.day = day;
        if(scrollListener != null) {
            if(skipNotify){
                skipNotify = false;
                return;
            }
            scrollListener.onDateChanged(year ,month ,day);
        }
    }

    private void setMonth(int year){
        int cur_month = scrollViews.get(1).getCurIndex();
        // The year is stored here so later month scrolls compute day counts for it. The month list
        // is always 1 to 12, whatever the year.
        this.year = year;

        int[] monthRage = getMonthRange(year);

        monthItems.clear();
        for(int i=monthRage[0]; i<=monthRage[1]; i++){
            monthItems.add(new Pair<Integer, String>(i, getMonthName(i)));
        }
        scrollViews.get(1).setList(monthItems);

        // the previous month index no longer exists in the new list
        if(monthItems.size() <= cur_month)
            scrollViews.get(1).scrollToEnd();
        scrollViews.get(1).refreshList();
    }

    private int getTodayDay(){
        String today = getTodayDateStr();
        // Today's parts come from a yyyy-MM-dd string formatted in Locale.US, so splitting on "-"
        // gives year, month and day in that order.
        return Integer.parseInt(today.split("-")[2]);
    }

    private int getTodayMonth(){
        String today = getTodayDateStr();
        return Integer.parseInt(today.split("-")[1]);
    }
    private int getTodayYear(){
        String today = getTodayDateStr();
        return Integer.parseInt(today.split("-")[0]);
    }

    private String getTodayDateStr(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.format(new Date(System.currentTimeMillis()));
    }

    public final int[] getDayRange(int year, int month){
        int[] dayRage = new int[2];

        if(mode == 0){
            dayRage[0] = 1;
            dayRage[1] = getDaysInMonth(year, month);
        }
        else if(mode == 1){
            // Example: in mode 1, the 20th of a 30-day current month yields 20 to 30, eleven
            // entries, while other months start at 1. Any mode other than 0 or 1 leaves both
            // bounds 0, so the day list holds a single 0.
            dayRage[1] = getDaysInMonth(year, month);

            if(year == todayYear && month == todayMonth)
                dayRage[0] = todayDay;
            else
                dayRage[0] = 1;
        }

        return dayRage;
    }

    public final int getDaysInMonth(int year, int month){
        int days = 0;
        // Months outside 1 to 12 match no case and return 0 days.
        switch (month){
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:{
                days = 31;
                break;
            }
            case 4:
            case 6:
            case 9:
            case 11:{
                days = 30;
                break;
            }
            case 2:{
                if(isLeapYear(year))
                    days = 29;
                else
                    days = 28;
                break;
            }
        }
        return days;
    }

    public final boolean isLeapYear(int year){
        // Years divisible by 100 are leap years only when they are also divisible by 400.
        if((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
            return true;
        return false;
    }

    public final int[] getMonthRange(int year){
        return new int[]{1, 12};
    }

    public final String getMonthName(int month){
        int[] monthNames = {R.string.common_jan, R.string.common_feb, R.string.common_mar ,R.string.common_apr
                ,R.string.common_may ,R.string.common_jun ,R.string.common_jul
                ,R.string.common_aug ,R.string.common_sep ,R.string.common_oct
                ,R.string.common_nov ,R.string.common_dec};

        // Month 0 or below falls back to the first name. A month above 12 indexes past the
        // 12-entry array and throws ArrayIndexOutOfBoundsException.
        if(month > 0)
            return context.getResources().getString(monthNames[month - 1]);
        else
            return context.getResources().getString(monthNames[0]);
    }

    /**
     * These getters return values last stored by the scroll callbacks and setMonth, not values
     * read back from the columns.
     */
    public int getCurDay() {
        return day;
    }

    public int getCurMonth() {
        return month;
    }

    public int getCurYear() {
        return year;
    }

    public void setInitialSelection(int year, int month, int day){
        // The lambdas run only when each column calls its init listener, so the positions are
        // applied then rather than at this call.
        scrollViews.get(0).setOnInitListener(()->{selectYear(year);});
        scrollViews.get(1).setOnInitListener(()->{selectMonth(month);});
        scrollViews.get(2).setOnInitListener(()->{selectDay(day);});
    }

    public void setOnScrollListener(OnDateChangeListener listener){
        this.scrollListener = listener;
    }

    public void setYearRange(int mode, int year_back){
        this.mode = mode;

        yearItems.clear();
        // Example: year_back 2 yields three entries, today's year and the two before it.
        for(int i = todayYear - year_back; i <= todayYear; i++){
            yearItems.add(new Pair<Integer, String>(i, i+""));
        }

        scrollViews.get(0).setList(yearItems);
        scrollViews.get(0).setVisibility(GONE);
        // Loads the month list for today's year, which also sets the stored year that day ranges
        // use.
        setMonth(todayYear);
    }

    public interface OnDateChangeListener{
        void onDateChanged(int year, int month, int day);
    }
}
