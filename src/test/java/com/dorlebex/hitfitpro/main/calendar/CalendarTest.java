/*
 * Checks the calendar picker as the home screen opens it, with the date to show passed in the
 * DAILY_DATE extra. The first test stores steps on a day 40 days back, taps that day through
 * CalendarPick and reads the picked date from the finished screen's result. The second taps a day
 * of next month on a month view of its own, where the pick is ignored, then leaves with back and
 * gets the date it was given.
 */
package com.dorlebex.hitfitpro.main.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorlebex.hitfitpro.daily.StoredDay;
import com.dorlebex.mobosmart.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.data.DataManager;

/** Job 9: the calendar picker, opened from the home's date, returns the day picked. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @BeforeClass
    public static void servers() throws Exception {
        standin.StandInServer.ensureStarted();
    }

    /**
     * The screen is set up and made visible, so its month list is laid out and CalendarPick can
     * tap its cells.
     */
    static CalendarActivity open(String date) {
        // as the home's date header opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class).putExtra("DAILY_DATE", date);
        return Robolectric.buildActivity(CalendarActivity.class, intent).setup().visible().get();
    }

    @Test
    public void aPastDayIsReturnedAndTheDaysWithStepsAreMarked() {
        DataManager dm = StoredDay.signIn(true);
        String today = StoredDay.today();
        String earlier = StoredDay.daysBefore(today, 40);
        StoredDay.steps(dm, earlier, 1);
        CalendarActivity calendar = open(today);
        // Each entry of days carries a year and a month, one per month view, and the list holds 12
        // of them; the first entry's dates hold just the day with steps.
        assertEquals(12, calendar.days.size());
        assertEquals(Arrays.asList(earlier), calendar.days.get(0).getListDate());

        CalendarPick.tap(calendar, earlier);
        assertTrue(calendar.isFinishing());
        // The pick finishes the screen with result code 1 and puts the day in the "date" extra.
        assertEquals(1, shadowOf(calendar).getResultCode());
        assertEquals(earlier, shadowOf(calendar).getResultIntent().getStringExtra("date"));
    }

    @Test
    public void aDayToComeCannotBePickedAndBackKeepsTheDateGiven() {
        StoredDay.signIn(true);
        String lastWeek = StoredDay.daysBefore(StoredDay.today(), 7);
        CalendarActivity calendar = open(lastWeek);
        // next month's view, as the list would show it: its days are still to come
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        CalendarView month = new CalendarView(calendar);
        month.setYearMonth(next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1);
        month.setSelectDate(lastWeek);
        List<Integer> picked = new ArrayList<>();
        month.setOnCallBack((year, m, day, position) -> picked.add(day));
        // An exact width of 1080 pixels and an unspecified height let the view size its own rows
        // before layout places the cells that tapCell aims at.
        month.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        month.layout(0, 0, month.getMeasuredWidth(), month.getMeasuredHeight());
        CalendarPick.tapCell(month, 10);
        // Day 10 of next month is still to come, so the callback gets nothing and the selection
        // stays on last week.
        assertTrue(picked.isEmpty());
        assertEquals(lastWeek, month.selectedDate);

        calendar.findViewById(R.id.iv_back).performClick();
        assertTrue(calendar.isFinishing());
        assertEquals(lastWeek, shadowOf(calendar).getResultIntent().getStringExtra("date"));
    }
}
