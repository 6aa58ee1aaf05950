package com.dorlebex.hitfitpro.temperature;

import static com.dorlebex.hitfitpro.Fixture.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dorlebex.hitfitpro.common.entity.User;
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

/** Job 5: the day's body temperature by day and by week, its date from the calendar. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureTest {

    @BeforeClass
    public static void servers() throws Exception {
        standin.StandInServer.ensureStarted();
    }

    @Test
    public void theDaysTemperatureByDayAndWeekAndAnEmptyDayFromTheCalendar() {
        DataManager dm = StoredDay.signIn(true);
        String today = StoredDay.today();
        StoredDay.blood(dm, today, 3, "36.4,36.0", "36.8,36.2", "37.9,36.5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemperatureActivity.class).putExtra("DATE", today);
        TemperatureActivity screen = Robolectric.buildActivity(TemperatureActivity.class, intent).setup().get();
        StoredDay.settle();
        // The expected 37.0 matches the mean of the pairs' first values, (36.4 + 36.8 + 37.9) / 3
        // = 37.03; the minimum and maximum below, 36.4 and 37.9, are the extremes of those same
        // values.
        assertEquals("37.0°", text(screen, R.id.tv_temp_value));
        assertEquals("36.4", text(screen, R.id.tv_minNormalValue));
        assertEquals("37.9", text(screen, R.id.tv_maxNormalValue));

        screen.findViewById(R.id.tv_week).performClick();
        StoredDay.settle();
        // Only today has readings in the week, so both ends of the range show the same 37.0.
        assertEquals("37.0-37.0°", text(screen, R.id.tv_temp_value));

        screen.findViewById(R.id.tv_day).performClick();
        StoredDay.settle();
        // Moving the calendar to the day before, which has no readings, shows 0.0 rather than an
        // empty text.
        CalendarPick.change(screen, screen.findViewById(R.id.tv_time_day), today, StoredDay.daysBefore(today, 1));
        assertEquals("0.0°", text(screen, R.id.tv_temp_value));
    }

    /** A reading of 0 is no reading: in Fahrenheit, too, it stays out of the day and the latest. */
    @Test
    public void aZeroReadingStaysOutInFahrenheit() {
        DataManager dm = StoredDay.signIn(true);
        User user = dm.getCurrentUser();
        // A temperature unit of 1 is the one this test treats as Fahrenheit.
        user.setTempUnit(1);
        dm.saveUser(user);
        String today = StoredDay.today();
        StoredDay.blood(dm, today, 3, "37.5,36.5", "0,0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemperatureActivity.class).putExtra("DATE", today);
        TemperatureActivity screen = Robolectric.buildActivity(TemperatureActivity.class, intent).setup().get();
        StoredDay.settle();
        // 37.5 °C × 9 / 5 + 32 = 99.5 °F, so the zero pair neither lowers the day's value nor
        // converts to 32.
        assertEquals("99.5°", text(screen, R.id.tv_temp_value));
        // Even the minimum stays at 99.5, so the 0 reading is not taken as the lowest one.
        assertEquals("99.5", text(screen, R.id.tv_minNormalValue));
        assertEquals("0", text(screen, R.id.tv_last_value));
    }
}
