package com.dorlebex.hitfitpro.main.view.dateselect;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.mobosmart.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import skin.support.content.res.SkinCompatResources;

/**
 * The week strip of the home headers: the seven days, Sunday first, of the week that holds the
 * selected date ("yyyy-MM-dd"), each as its weekday initial over its day of the month. The
 * selected day sits on a round mark in home_week_calender_bg_color (a skin may tint it). Tapping a
 * day up to today selects it and reports it to the callback; days after today do nothing.
 */
public class WeekCalendarView extends LinearLayout {

    public interface OnDateCallBack {
        void onDateSelected(String date);
    }

    public static final String FORMAT = "yyyy-MM-dd";

    /**
     * Seven cells, where index 0 is Sunday.
     */
    public final TextView[] days = new TextView[7];
    public String date;
    public OnDateCallBack callBack;

    public WeekCalendarView(Context context) {
        this(context, null);
    }

    public WeekCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            day.setTextSize(13);
            final int index = i;
            day.setOnClickListener(v -> onDayClick(index));
            // A zero width with weight 1 gives each cell one seventh of the strip.
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            days[i] = day;
        }
        // Starts on today, so the current week shows before any setDate. Locale.US keeps the
        // digits ASCII on every device.
        setDate(new SimpleDateFormat(FORMAT, Locale.US).format(Calendar.getInstance().getTime()));
    }

    public void setOnCallBack(OnDateCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Shows the week of the given date with that day selected; a date that does not parse keeps
     * the week shown.
     */
    public void setDate(String date) {
        Calendar selected = parse(date);
        if (selected == null) {
            return;
        }
        this.date = date;
        Calendar day = (Calendar) selected.clone();
        // Moves back to the Sunday of the week: SUNDAY is 1, so a Wednesday (4) moves back three
        // days.
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - selected.get(Calendar.DAY_OF_WEEK));
        String[] names = getResources().getStringArray(R.array.week);
        for (int i = 0; i < 7; i++) {
            TextView view = days[i];
            // Both the day of year and the year are compared, so the same date in another year is
            // not marked.
            boolean isSelected = day.get(Calendar.DAY_OF_YEAR) == selected.get(Calendar.DAY_OF_YEAR)
                    && day.get(Calendar.YEAR) == selected.get(Calendar.YEAR);
            // The week array is read Sunday first, one entry per cell. An empty entry leaves the
            // initial blank.
            String name = names[i];
            view.setText((name.isEmpty() ? "" : name.substring(0, 1)) + "\n" + day.get(Calendar.DAY_OF_MONTH));
            // The tag holds the cell's date for onDayClick.
            view.setTag(new SimpleDateFormat(FORMAT, Locale.US).format(day.getTime()));
            styleDay(view, isSelected);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** Colours of one day: the selected day on its round mark, the others plain. */
    public void styleDay(TextView view, boolean selected) {
        Context context = getContext();
        if (selected) {
            GradientDrawable mark = new GradientDrawable();
            mark.setShape(GradientDrawable.OVAL);
            mark.setColor(SkinCompatResources.getColor(context, R.color.home_week_calender_bg_color));
            view.setBackground(mark);
            view.setTextColor(SkinCompatResources.getColor(context, R.color.common_text_color_white));
        } else {
            view.setBackground(null);
            view.setTextColor(SkinCompatResources.getColor(context, R.color.home_top_text_color2));
        }
    }

    public final void onDayClick(int index) {
        String picked = (String) days[index].getTag();
        Calendar pickedDay = parse(picked);
        // The parsed day is at midnight, so today is never after now and can be picked, while
        // tomorrow cannot.
        if (pickedDay == null || pickedDay.after(Calendar.getInstance())) {
            return;
        }
        // The strip is redrawn before the callback hears of the new date.
        setDate(picked);
        if (callBack != null) {
            callBack.onDateSelected(picked);
        }
    }

    /**
     * Returns null for null or unparsable text. The result is at local midnight of that date.
     * SimpleDateFormat is lenient by default, so a month or day out of range rolls over instead of
     * failing.
     */
    public static Calendar parse(String date) {
        if (date == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
