package com.dorlebex.hitfitpro.main.view.dateselect;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The week strip of the header of TopHeaderHolder; it behaves as WeekCalendarView.
 */
public class WeekCalendarTwoView extends WeekCalendarView {

    /**
     * Both constructors are passed through, so the view works from code and from layout XML.
     */
    public WeekCalendarTwoView(Context context) {
        super(context);
    }

    public WeekCalendarTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
