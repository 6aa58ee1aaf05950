package com.dorlebex.hitfitpro.main.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.daily.StoredDay;
import com.dorlebex.mobosmart.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Calendar;

import app.util.DensityUtils;
import app.util.TimeUtils;

/**
 * Follows a screen's date text to the calendar, taps a day there as a finger would, and hands
 * the calendar's answer back to the screen.
 */
public final class CalendarPick {

    /** The calendar that the caller has just started, open on its months. */
    public static CalendarActivity open(Activity caller, String expectedDate) {
        // Peeked, not taken, so the request stays queued for pick to take and answer.
        ShadowActivity.IntentForResult started = shadowOf(caller).peekNextStartedActivityForResult();
        assertEquals(CalendarActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(expectedDate, started.intent.getStringExtra("DAILY_DATE"));
        // The calendar gets the very intent the caller sent, so it opens on the date the caller
        // passed.
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, started.intent).setup().visible().get();
        // Runs main-looper work posted up to 400 ms ahead before the calendar is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return calendar;
    }

    /**
     * The caller's date changed as the user changes it: a tap on the view that opens the calendar
     * (showing shownDate), date picked there, and the caller's screen loaded for it.
     */
    public static void change(Activity caller, View opener, String shownDate, String date) {
        opener.performClick();
        pick(caller, open(caller, shownDate), date);
        StoredDay.settle();
    }

    /** Taps date ("yyyy-MM-dd") in its month and returns the calendar's result to the caller. */
    public static void pick(Activity caller, CalendarActivity calendar, String date) {
        tap(calendar, date);
        // Taking the request removes it, so the next change on the same caller finds its own.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The result goes back with the request's own intent, which is how it is matched to the
        // caller's request.
        shadowOf(caller).receiveResult(started.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        // Runs the caller's handling of the result before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the day's cell of the month view that shows it. */
    public static void tap(CalendarActivity calendar, String date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(TimeUtils.parseDateToMillis(date));
        // Calendar.MONTH counts from 0 and the month entries from 1, so a March day gives month 3.
        int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH) + 1, day = c.get(Calendar.DAY_OF_MONTH);
        RecyclerView list = calendar.findViewById(R.id.recycler_view);
        for (int i = 0; i < calendar.days.size(); i++) {
            if (calendar.days.get(i).getYear() == year && calendar.days.get(i).getMonth() == month) {
                list.scrollToPosition(i);
                // 0x40000000 is MeasureSpec.EXACTLY. scrollToPosition only asks for a layout, so
                // the list is measured and laid out at its own size here to bring the month's view
                // in as a child.
                list.measure(list.getWidth() | 0x40000000, list.getHeight() | 0x40000000);
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            }
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            CalendarView v = (CalendarView) list.getChildAt(i);
            if (v.year != year || v.month != month) {
                continue;
            }
            tapCell(v, day);
            return;
        }
        throw new AssertionError("no month view shows " + date);
    }

    /** A finger's tap on a day's cell of a month view. */
    public static void tapCell(CalendarView v, int day) {
        int cell = DensityUtils.dp2px(v.getContext(), v.cellSize);
        // With firstDayOfWeek 3 and day 10, (3 + 10 - 2) = 11 puts the day in column 4 of row 1;
        // with firstDayOfWeek 1, day 1 sits at column 0, row 0.
        int column = (v.firstDayOfWeek + day - 2) % 7;
        int row = (v.firstDayOfWeek + day - 2) / 7;
        // The cell's centre. cellSize and rowGap are taken as dp; marginLeft, marginTop and
        // cellGapX are taken as pixels.
        float x = v.marginLeft + cell * column + column * v.cellGapX + cell / 2f;
        float y = v.marginTop + cell * row + row * DensityUtils.dp2px(v.getContext(), v.rowGap) + cell / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up share the down time t, land on one point and come 50 ms apart, so the view
        // sees a tap, not a move.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private CalendarPick() {
    }
}
