/*
 * Opens the blood-pressure screen for a day with two stored readings and checks the ranges it
 * shows in its day and week views, a day without readings chosen from the calendar, and that
 * touching the chart while the week loads leaves the screen showing its values. Readings go in
 * through StoredDay, screens are built by Robolectric, and StoredDay.settle lets loading finish
 * before each check.
 */
package com.dorlebex.hitfitpro.bloodpressure;

import static com.dorlebex.hitfitpro.Fixture.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.hitfitpro.daily.StoredDay;
import com.dorlebex.hitfitpro.main.calendar.CalendarPick;
import com.dorlebex.mobosmart.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.DataManager;

/** Job 7: the day's blood pressure by day and by week, its date from the calendar. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Started once before any test of the class.
        standin.StandInServer.ensureStarted();
    }

    @Test
    public void theDaysPressuresByDayAndWeekAndAnEmptyDayFromTheCalendar() {
        DataManager dm = StoredDay.signIn(true);
        String today = StoredDay.today();
        // stored as the sync stores them: "dbp,sbp"
        StoredDay.blood(dm, today, 1, "80,120", "75,130");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BloodPressureActivity.class).putExtra("DATE", today);
        // setup() takes the activity through create, start, resume and visible.
        BloodPressureActivity screen = Robolectric.buildActivity(BloodPressureActivity.class, intent).setup().get();
        StoredDay.settle();
        // Systolic values 120 and 130 make "120-130", and the diastolic values 80 and 75 are shown
        // from low to high as "75-80", whatever order they were stored in.
        assertEquals("120-130", text(screen, R.id.tv_blood_sp_value));
        assertEquals("75-80", text(screen, R.id.tv_blood_dp_value));

        // The week covers today, so the same two readings give the same systolic range.
        screen.findViewById(R.id.tv_week).performClick();
        StoredDay.settle();
        assertEquals("120-130", text(screen, R.id.tv_blood_sp_value));

        screen.findViewById(R.id.tv_day).performClick();
        StoredDay.settle();
        // CalendarPick moves the day view from today to the day before, which has no readings, so
        // both values drop to "0".
        CalendarPick.change(screen, screen.findViewById(R.id.tv_time_day), today, StoredDay.daysBefore(today, 1));
        assertEquals("0-0", text(screen, R.id.tv_blood_dp_value));
    }

    @Test
    public void aBarTouchedAsTheWeekOpensLeavesTheScreenUp() {
        DataManager dm = StoredDay.signIn(true);
        String today = StoredDay.today();
        StoredDay.blood(dm, today, 1, "80,120", "75,130");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BloodPressureActivity.class).putExtra("DATE", today);
        BloodPressureActivity screen = Robolectric.buildActivity(BloodPressureActivity.class, intent).setup().get();
        StoredDay.settle();

        // the week is still loading, so the chart holds the day's 24 hours: the far right is hour 8
        screen.findViewById(R.id.tv_week).performClick();
        View chart = screen.findViewById(R.id.view_chart);
        // A down event only, with no up, at 99 % of the chart's width and half its height.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.getWidth() * 0.99f, chart.getHeight() / 2f, 0));
        StoredDay.settle();
        // The screen must still show the day's systolic range after the touch.
        assertEquals("120-130", text(screen, R.id.tv_blood_sp_value));
    }
}
