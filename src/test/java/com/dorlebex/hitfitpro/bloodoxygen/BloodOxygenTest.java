/*
 * Opens BloodOxygenActivity for today with three stored oxygen readings. It checks the day's range
 * and average, the week view, and a day picked in the calendar that has no readings.
 */
package com.dorlebex.hitfitpro.bloodoxygen;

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

/** Job 6: the day's blood oxygen by day and by week, its date from the calendar. */
@RunWith(RobolectricTestRunner.class)
public class BloodOxygenTest {

    @BeforeClass
    public static void servers() throws Exception {
        standin.StandInServer.ensureStarted();
    }

    @Test
    public void theDaysOxygenByDayAndWeekAndAnEmptyDayFromTheCalendar() {
        DataManager dm = StoredDay.signIn(true);
        String today = StoredDay.today();
        // Type 2 is oxygen; the readings are stored at 08:00, 09:00 and 10:00.
        StoredDay.blood(dm, today, 2, "97", "92", "99");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BloodOxygenActivity.class).putExtra("DATE", today);
        BloodOxygenActivity screen = Robolectric.buildActivity(BloodOxygenActivity.class, intent).setup().get();
        StoredDay.settle();
        // The day's range runs from the lowest reading to the highest, 92 to 99.
        assertEquals("92% - 99%", text(screen, R.id.tv_blood_value));
        // (97 + 92 + 99) / 3 = 288 / 3 = 96.
        assertEquals("96", text(screen, R.id.tv_bloodAvgValue));

        screen.findViewById(R.id.tv_week).performClick();
        StoredDay.settle();
        // Today is the only day in the week with readings, so the week shows its average of 96.
        assertEquals("96%", text(screen, R.id.tv_blood_value));

        screen.findViewById(R.id.tv_day).performClick();
        StoredDay.settle();
        CalendarPick.change(screen, screen.findViewById(R.id.tv_time_day), today, StoredDay.daysBefore(today, 1));
        // Yesterday has no readings, and a day without readings shows zero at both ends.
        assertEquals("0% - 0%", text(screen, R.id.tv_blood_value));
    }
}
