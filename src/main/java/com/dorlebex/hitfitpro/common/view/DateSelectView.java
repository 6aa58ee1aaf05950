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

/**
 * Three TextScrollView columns (year, month, day) whose ranges depend on each other and on the
 * mode; all values are 1-based calendar numbers, months 1-12.
 */
public class DateSelectView extends LinearLayout {

    public List<Pair<Integer, String>> yearList;

    public List<Pair<Integer, String>> monthList;

    public List<Pair<Integer, String>> dayList;
    public List<TextScrollView> columns;

    public DateChangeListener dateChangeListener;
    public int year, month, day, todayYear,todayMonth,todayDay;
    public Context context;
    // The first day selection reported by the day column is not forwarded to the listener
    public boolean skipNextDayChange;
    /**
     * Only MODE_BEFORE and MODE_AFTER survive setDisplayMode; the other modes are rewritten to
     * MODE_BEFORE after adjusting column visibility.
     */
    public int mode = 0;

    public DateSelectView(Context context) {
        this(context, null);
    }

    public DateSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skipNextDayChange = true;
        this.context = context;
        setOrientation(HORIZONTAL);
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        dayList = new ArrayList<>();
        todayYear = getTodayYear();
        todayMonth = getTodayMonth();
        todayDay = getTodayDay();
        // Indices in this list match CALENDAR_YEAR, CALENDAR_MONTH and CALENDAR_DAY, which the
        // rest of the class relies on.
        columns = new ArrayList<TextScrollView>() {{
            add(new TextScrollView(DateSelectView.this.context));
            add(new TextScrollView(DateSelectView.this.context));
            add(new TextScrollView(DateSelectView.this.context));
        }};
        for (int i = 0; i < columns.size(); i++) {
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            columns.get(i).setLayoutParams(params);
        }
        // Layout order is month, day, year, independent of the column indices in the list.
        addView(columns.get(1));
        addView(columns.get(2));
        addView(columns.get(0));
        // Scrolling the year rebuilds the month list and scrolling the month rebuilds the day
        // list, so a year change reaches the day column only once the month column reports a
        // selection.
        columns.get(0).setOnScrollListener((value, text) -> onYearScrolled(value, text));
        columns.get(1).setOnScrollListener((value, text) -> onMonthScrolled(value, text));
        columns.get(2).setOnScrollListener((value, text) -> onDayScrolled(value, text));
    }

    private void scrollYearTo(int year) {
        columns.get(0).scrollToValue(year);
        columns.get(0).refreshList();
    }

    private int getTodayDay() {
        // Fields are yyyy-MM-dd with Locale.US digits, so index 2 is the day, 1 the month and 0
        // the year; each call reads the clock again.
        return Integer.parseInt(getTodayDateStr().split("-")[2]);
    }

    private int getTodayMonth() {
        return Integer.parseInt(getTodayDateStr().split("-")[1]);
    }

    private int getTodayYear() {
        return Integer.parseInt(getTodayDateStr().split("-")[0]);
    }

    private void scrollMonthTo(int month) {
        columns.get(1).scrollToValue(month);
        columns.get(1).refreshList();
    }

    private void scrollDayTo(int day) {
        columns.get(2).scrollToValue(day);
        columns.get(2).refreshList();
    }

    private String getTodayDateStr() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    private void onYearScrolled(int value, String text) {
        // The index is read before the list is replaced so a selection past the new end can be
        // moved to the last entry.
        int curIndex = columns.get(CALENDAR_MONTH).getCurIndex();
        year = value;
        int[] monthRange = getMonthRange(year);
        monthList.clear();
        for (int month = monthRange[0]; month <= monthRange[1]; month++) {
            monthList.add(new Pair<>(month, getMonthName(month)));
        }

        columns.get(CALENDAR_MONTH).setList(monthList);
        // Example: with MODE_BEFORE in the current year and todayMonth 3, the list holds 3 months,
        // so a previous index of 5 is moved to the end.
        if (monthList.size() <= curIndex)
            columns.get(CALENDAR_MONTH).scrollToEnd();
        columns.get(CALENDAR_MONTH).refreshList();
    }

    private void onMonthScrolled(int value, String text) {
        // Uses the year stored by the last year scroll, so the year column must have reported
        // before the month is meaningful.
        int curIndex = columns.get(CALENDAR_DAY).getCurIndex();
        month = value;
        int[] dayRange = getDayRange(year, month);

        dayList.clear();
        for (int day = dayRange[0]; day <= dayRange[1]; day++) {
            dayList.add(new Pair<>(day, day + ""));
        }
        columns.get(CALENDAR_DAY).setList(dayList);
        // Example: moving from a 31-day month to February of a non-leap year leaves 28 entries, so
        // an index of 30 is moved to the end.
        if (dayList.size() <= curIndex)
            columns.get(CALENDAR_DAY).scrollToEnd();
        columns.get(CALENDAR_DAY).refreshList();
    }

    private void onDayScrolled(int value, String text) {
        day = value;
        if (dateChangeListener != null) {
            // The listener is only consulted once set; the skip flag is cleared only when a
            // listener is present, so the first reported day after setting it is dropped.
            if (skipNextDayChange) {
                skipNextDayChange = false;
            } else {
                dateChangeListener.onDateChange(year, month, day);
            }
        }
    }

    /**
     * Returns {first, last}; for any mode other than MODE_BEFORE or MODE_AFTER both stay 0.
     */
    public final int[] getDayRange(int year, int month) {
        int[] dayRange = new int[2];
        if (mode == MODE_BEFORE) {
            dayRange[0] = 1;
            // In the current month, MODE_BEFORE stops at today and MODE_AFTER starts at today, so
            // no day beyond or before today is listed.
            if (year == todayYear && month == todayMonth) {
                dayRange[1] = todayDay;
            } else
                dayRange[1] = getDaysInMonth(year, month);
        } else if (mode == MODE_AFTER) {
            dayRange[1] = getDaysInMonth(year, month);
            if (year == todayYear && month == todayMonth) {
                dayRange[0] = todayDay;
            } else
                dayRange[0] = 1;
        }
        return dayRange;
    }

    /**
     * Returns 0 for a month outside 1-12, which makes the day loop add nothing.
     */
    public final int getDaysInMonth(int year, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                if (isLeapYear(year)) return 29;
                return 28;
            default:
                return 0;
        }
    }

    /**
     * Returns {first, last}; in the current year MODE_BEFORE ends at todayMonth and MODE_AFTER
     * starts at it.
     */
    public final int[] getMonthRange(int year) {
        int[] monthRange = new int[2];
        if (mode == MODE_BEFORE) {
            monthRange[0] = 1;
            if (year == todayYear)
                monthRange[1] = todayMonth;
            else
                monthRange[1] = 12;
        } else if (mode == MODE_AFTER) {
            monthRange[1] = 12;
            if (year == todayYear)
                monthRange[0] = todayMonth;
            else
                monthRange[0] = 1;
        }
        return monthRange;
    }

    public final String getMonthName(int month) {
        int[] monthName = {R.string.common_jan, R.string.common_feb, R.string.common_mar, R.string.common_apr,
                R.string.common_may, R.string.common_jun, R.string.common_jul, R.string.common_aug,
                R.string.common_sep,R.string.common_oct,R.string.common_nov,R.string.common_dec};
        // A month of 0 or below falls back to January; a month above 12 throws
        // ArrayIndexOutOfBoundsException.
        if (month > 0)
            return context.getResources().getString(monthName[month - 1]);
        return context.getResources().getString(monthName[0]);
    }

    public final boolean isLeapYear(int year) {
        // Gregorian rule: 2000 is leap, 1900 is not, 2024 is.
        return ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0));
    }

    public int getCurDay() {
        return day;
    }

    public int getCurMonth() {
        return month;
    }

    public int getCurYear() {
        return year;
    }

    /**
     * Sets the values the date selection columns scroll to once each column has been initialized.
     *
     * @param initialYearPosition  The year the year column scrolls to.
     * @param initialMonthPosition The month (1-12) the month column scrolls to.
     * @param initialDayPosition   The day of the month the day column scrolls to.
     */
    public void setInitPositions(int initialYearPosition, int initialMonthPosition, int initialDayPosition) {
        // Each scroll waits until that column's first draw with a non-empty list, because the
        // column fires its init listener once and then drops it.
        columns.get(CALENDAR_YEAR).setOnInitListener(() -> scrollYearTo(initialYearPosition));
        columns.get(CALENDAR_MONTH).setOnInitListener(() -> scrollMonthTo(initialMonthPosition));
        columns.get(CALENDAR_DAY).setOnInitListener(() -> scrollDayTo(initialDayPosition));
    }

    /**
     * Set the date change listener that will be called when the date changes.
     *
     * <p>When the selected day changes, the listener's
     * {@link DateChangeListener#onDateChange(int, int, int)} method is called with the selected
     * year, month, and day. The first day selection is not reported.
     *
     * @param listener The {@link DateChangeListener} to be set.
     */
    public void setOnScrollListener(DateChangeListener listener) {
        this.dateChangeListener = listener;
    }

    /**
     * Set the display mode of the date selection view and the number of years to display.
     *
     * <p>The available display modes include: {@link #MODE_BEFORE} for only the previous years,
     * {@link #MODE_AFTER} for only the future years and {@link #MODE_ONLY_YEAR} for only the year and month.
     * Any other value hides the year column and shows only the month and day.
     *
     * @param mode The display mode to be set.
     * @param year The number of years before or after the current year to list.
     */
    public void setDisplayMode(int mode, int year) {
        this.mode = mode;
        yearList.clear();
        if (this.mode == MODE_BEFORE) {
            // Example: todayYear 2024 with year 2 lists 2022, 2023 and 2024, i.e. year + 1
            // entries.
            for (int startYear = todayYear - year; startYear <= todayYear; startYear++)
                yearList.add(new Pair<>(startYear, startYear + ""));
        } else if (this.mode == MODE_AFTER) {
            for (int endYear = todayYear; endYear <= (todayYear + year); endYear++)
                yearList.add(new Pair<>(endYear, endYear + ""));
        } else if (this.mode == MODE_ONLY_YEAR) {
            for (int startYear = todayYear-year; startYear <= todayYear; startYear++)
                yearList.add(new Pair<>(startYear, startYear + ""));
            // Hiding the day column removes it from layout, leaving year and month.
            columns.get(CALENDAR_DAY).setVisibility(GONE);
            this.mode = MODE_BEFORE;
        } else {
            for (int startYear = todayYear-year; startYear <= todayYear; startYear++)
                yearList.add(new Pair<>(startYear, startYear + ""));
            // INVISIBLE keeps the year column's space while hiding it.
            columns.get(CALENDAR_YEAR).setVisibility(INVISIBLE);
            this.mode = MODE_BEFORE;
        }
        // Lists are shared by reference, so later clear() calls change what the column draws.
        columns.get(0).setList(yearList);
    }

    public static final int CALENDAR_MONTH = 1;

    public static final int CALENDAR_DAY = 2;

    public static final int CALENDAR_YEAR = 0;
    // The display mode for only the previous years
    public static final int MODE_BEFORE = 0;

    // The display mode for only the future years
    public static final int MODE_AFTER = 1;

    // The display mode for only the year and month
    public static final int MODE_ONLY_YEAR = 2;

    public interface DateChangeListener {
        void onDateChange(int year, int month, int day);
    }
}
