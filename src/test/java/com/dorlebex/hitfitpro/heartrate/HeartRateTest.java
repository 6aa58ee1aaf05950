/*
 * Tests the heart-rate screen against a day of readings stored through StoredDay. Each test signs
 * in, with or without a bound watch, stores the day's readings or skips them, opens the screen for
 * a date with open, and reads the texts it shows. The tab, hour-picker and calendar taps act on
 * the same live screen, so each check depends on the taps made before it in that test.
 */
package com.dorlebex.hitfitpro.heartrate;

import static com.dorlebex.hitfitpro.Fixture.noonZone;
import static com.dorlebex.hitfitpro.Fixture.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import app.data.DataManager;

/** Job 3: the day's heart rate from the bound watch, its date from the calendar. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateTest {

    @BeforeClass
    public static void servers() throws Exception {
        standin.StandInServer.ensureStarted();
    }

    /**
     * The date goes in the "DATE" extra. StoredDay.settle runs after setup so the assertions read
     * the screen after its pending loading work has run.
     */
    static HeartRateActivity open(String date) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeartRateActivity.class).putExtra("DATE", date);
        HeartRateActivity screen = Robolectric.buildActivity(HeartRateActivity.class, intent).setup().get();
        StoredDay.settle();
        return screen;
    }

    @Test
    public void theDaysRangeAndAnEmptyDayFromTheCalendar() {
        DataManager dm = StoredDay.signIn(true);
        String today = StoredDay.today();
        StoredDay.heartRate(dm, today);
        HeartRateActivity screen = open(today);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_heart_close_tip).getVisibility());
        // The stored readings give a low of 60 and a high of 90, and the expected average of 75
        // lies midway between them.
        assertEquals("60 - 90 bpm", text(screen, R.id.tv_heart_value));
        assertEquals("60", text(screen, R.id.tv_low_value));
        assertEquals("75", text(screen, R.id.tv_avg_value));
        assertEquals("90", text(screen, R.id.tv_high_value));

        // The week tab brings up the hour picker. The day tab is tapped again before the calendar
        // is used, so the date change lands on the day view.
        screen.findViewById(R.id.tv_week).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_time_hour).getVisibility());
        screen.findViewById(R.id.tv_day).performClick();
        StoredDay.settle();

        // The day before today has no stored readings, so the value falls back to its dashed text.
        CalendarPick.change(screen, screen.findViewById(R.id.tv_time_day), today, StoredDay.daysBefore(today, 1));
        assertEquals("-- bpm", text(screen, R.id.tv_heart_value));
    }

    @Test
    public void theHourPickerConfirmedUnturnedKeepsTheHourShown() {
        // at noon, the hour shown is not the wheel's first
        noonZone();
        DataManager dm = StoredDay.signIn(true);
        String today = StoredDay.today();
        StoredDay.heartRate(dm, today);
        HeartRateActivity screen = open(today);
        screen.findViewById(R.id.tv_week).performClick();
        String hour = text(screen, R.id.tv_time_hour);
        // Opens the hour wheel and confirms it without turning it. The hour shown before must
        // survive the confirm and not reset to the wheel's first entry.
        screen.findViewById(R.id.tv_time_hour).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        assertEquals(hour, text(screen, R.id.tv_time_hour));
    }

    @Test
    public void withNoWatchBoundTheScreenSaysHowToGetHeartRate() {
        // With no bound watch and no stored readings, the close tip shows and the value stays
        // dashed.
        StoredDay.signIn(false);
        HeartRateActivity screen = open(StoredDay.today());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_heart_close_tip).getVisibility());
        assertEquals("-- bpm", text(screen, R.id.tv_heart_value));
    }
}
