package com.dorlebex.hitfitpro.main.view.dateselect;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The week strip of the "one" theme's header (HomeOneTopHolder, HomeHeaderHolder2); it behaves as WeekCalendarView.
 */
public class WeekCalendarOneView extends WeekCalendarView {

    /**
     * Both constructors are passed through, so the view works from code and from layout XML.
     */
    public WeekCalendarOneView(Context context) {
        super(context);
    }

    public WeekCalendarOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
