/*
 * Opens DailyDataActivity the way the home steps card does, with today holding 8,000 steps and the
 * day seven days before holding twice as many. It checks the steps shown for today, for the week,
 * and for that earlier day once it is picked in the calendar.
 */
package com.dorlebex.hitfitpro.daily;

import static com.dorlebex.hitfitpro.Fixture.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dorlebex.hitfitpro.main.calendar.CalendarPick;
import com.dorlebex.mobosmart.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.DataManager;

/** Job 1: a day's steps, calories and distance, by day and by week, its date from the calendar. */
@RunWith(RobolectricTestRunner.class)
public class DailyDataTest {

    @BeforeClass
    public static void servers() throws Exception {
        standin.StandInServer.ensureStarted();
    }

    @Test
    public void stepsOfTheDayAndWeekAndAnotherDayFromTheCalendar() {
        DataManager dm = StoredDay.signIn(true);
        String today = StoredDay.today();
        String lastWeek = StoredDay.daysBefore(today, 7);
        StoredDay.steps(dm, today, 1);
        // Scale 2 doubles every stored amount, so the day a week back holds 16,000 steps.
        StoredDay.steps(dm, lastWeek, 2);
        // as the home card opens it: the card's type (0 steps) and date
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyDataActivity.class)
                .putExtra("DAILY_TYPE", 0).putExtra("DAILY_DATE", today);
        DailyDataActivity screen = Robolectric.buildActivity(DailyDataActivity.class, intent).setup().get();
        StoredDay.settle();
        assertEquals("8,000", text(screen, R.id.tv_heart_value));
        assertEquals("steps", text(screen, R.id.tv_unit));
        assertEquals("8,000", text(screen, R.id.tv_avgValue));
        // The only stored day in the week before holds 16,000 steps, against 8,000 in this week,
        // so the tip reports fewer steps.
        assertEquals("Fewer steps than last week", text(screen, R.id.tv_avgDataTip));

        screen.findViewById(R.id.tv_week).performClick();
        // This week holds only today's steps, so the week view still shows 8,000.
        assertEquals("8,000", text(screen, R.id.tv_heart_value));

        CalendarPick.change(screen, screen.findViewById(R.id.tv_time), today, lastWeek);
        assertEquals("16,000", text(screen, R.id.tv_heart_value));
    }
}
