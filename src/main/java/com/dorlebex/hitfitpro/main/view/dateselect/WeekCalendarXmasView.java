package com.dorlebex.hitfitpro.main.view.dateselect;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The week strip of the Christmas theme's date header (DateHeaderHolder); it behaves as
 * WeekCalendarView.
 */
public class WeekCalendarXmasView extends WeekCalendarView {

    /**
     * Both constructors are passed through, so the view works from code and from layout XML.
     */
    public WeekCalendarXmasView(Context context) {
        super(context);
    }

    public WeekCalendarXmasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
