package com.dorlebex.hitfitpro.main.view.dateselect;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The week strip of the "man" theme's header (HomeManTopHolder); it behaves as WeekCalendarView.
 */
public class WeekCalendarManView extends WeekCalendarView {

    /**
     * Both constructors are passed through, so the view works from code and from layout XML.
     */
    public WeekCalendarManView(Context context) {
        super(context);
    }

    public WeekCalendarManView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
