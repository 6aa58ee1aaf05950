/*
 * Opens StressActivity for today after StoredDay has signed in and stored a day's stress values,
 * then checks the heart range and the low and high values on screen. It then uses CalendarPick to
 * move the screen to the previous day, which has nothing stored, and checks the dash shown for a
 * missing value.
 */
package com.dorlebex.hitfitpro.stress;

import static com.dorlebex.hitfitpro.Fixture.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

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

/** Job 4: the day's stress, its date from the calendar. */
@RunWith(RobolectricTestRunner.class)
public class StressTest {

    @BeforeClass
    public static void servers() throws Exception {
        standin.StandInServer.ensureStarted();
    }

    @Test
    public void theDaysStressAndAnEmptyDayFromTheCalendar() {
        DataManager dm = StoredDay.signIn(true);
        String today = StoredDay.today();
        StoredDay.stress(dm, today);
        // The date string from StoredDay.today is passed as the DATE extra and is also the form
        // that daysBefore takes below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StressActivity.class).putExtra("DATE", today);
        StressActivity screen = Robolectric.buildActivity(StressActivity.class, intent).setup().get();
        // StoredDay.settle runs after the screen is built and before any of its texts are read.
        StoredDay.settle();
        // The range text is the low value, " - ", the high value and a trailing space, which gives
        // 20 and 70 here.
        assertEquals("20 - 70 ", text(screen, R.id.tv_heart_value));
        assertEquals("20", text(screen, R.id.tv_low_value));
        assertEquals("70", text(screen, R.id.tv_high_value));

        // Moves the picker from today to the day before, for which nothing was stored.
        CalendarPick.change(screen, screen.findViewById(R.id.tv_time_day), today, StoredDay.daysBefore(today, 1));
        assertEquals("--", text(screen, R.id.tv_high_value));
    }
}
