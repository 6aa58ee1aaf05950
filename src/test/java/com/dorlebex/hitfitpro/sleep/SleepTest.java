/*
 * Tests the sleep screen against a night stored through StoredDay. It covers the day fragment's
 * total and stages, the heart-rate side of the night, the wake-up rating written back to the
 * store, the week fragment, a calendar move to a night with no data, and a screen restored while
 * showing the week. Every tab tap and calendar change is followed by StoredDay.settle, so the
 * fragments have loaded before their views are read.
 */
package com.dorlebex.hitfitpro.sleep;

import static com.dorlebex.hitfitpro.Fixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorlebex.hitfitpro.daily.StoredDay;
import com.dorlebex.hitfitpro.main.calendar.CalendarPick;
import com.dorlebex.mobosmart.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.data.DataManager;

/** Job 2: the night's sleep by day and by week, its date from the calendar, and sleep music. */
@RunWith(RobolectricTestRunner.class)
public class SleepTest {

    @BeforeClass
    public static void servers() throws Exception {
        standin.StandInServer.ensureStarted();
    }

    @Test
    public void theNightByDayAndWeekTheWakeUpStateKeptAndAnEmptyNightFromTheCalendar() {
        DataManager dm = StoredDay.signIn(true);
        String today = StoredDay.today();
        StoredDay.sleep(dm, today);
        // as the home card opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SleepActivity.class).putExtra("DATE", today);
        SleepActivity screen = Robolectric.buildActivity(SleepActivity.class, intent).setup().get();
        StoredDay.settle();
        View day = screen.dayFragment.getView();
        // The stages add up to the total: 3 h 20 m + 4 h 10 m + 0 h 30 m is 200 + 250 + 30 = 480
        // minutes, or 8 h 00 m.
        assertEquals("8 h 00 m", text(day, R.id.tv_sleep_value));
        assertEquals("3 h 20 m", text(day, R.id.tv_deep_value));
        assertEquals("4 h 10 m", text(day, R.id.tv_light_value));
        assertEquals("0 h 30 m", text(day, R.id.tv_awake_value));
        assertEquals("23:00", text(day, R.id.tv_bedtime_actual_value));
        assertEquals(View.VISIBLE, day.findViewById(R.id.sleep_day_view).getVisibility());

        // the heart-rate side of the night: no readings in it, so the app says so
        day.findViewById(R.id.layout_sleep_heart).performClick();
        assertEquals(screen.getString(R.string.sleep_heartRateTip), text(day, R.id.tv_no_data));

        day.findViewById(R.id.layout_state_good).performClick();
        // The good-state tap is stored on the night itself and reads back as 1 for user "u1" on
        // today's date.
        assertEquals(1, dm.findSleepByUserAndDate("u1", today).getWakeUpState());

        screen.findViewById(R.id.tv_week).performClick();
        StoredDay.settle();
        View week = screen.weekFragment.getView();
        // The week holds only the one stored night, and its sleep value is the same 8 h 00 m.
        assertEquals("8 h 00 m", text(week, R.id.tv_sleep_value));

        screen.findViewById(R.id.tv_day).performClick();
        StoredDay.settle();
        // The night before has no record, so the value turns to dashes and the no-data tip takes
        // the place of the heart-rate tip.
        CalendarPick.change(screen, day.findViewById(R.id.tv_time), today, StoredDay.daysBefore(today, 1));
        assertEquals("- h - m", text(day, R.id.tv_sleep_value));
        assertEquals(screen.getString(R.string.sleep_noData), text(day, R.id.tv_no_data));

        Activity music = Robolectric.buildActivity(SleepMusicActivity.class).setup().get();
        assertNotNull(music.findViewById(android.R.id.content));
    }

    @Test
    public void aScreenRestoredOnTheWeekShowsOnePageOnly() {
        StoredDay.signIn(true);
        ActivityController<SleepActivity> controller = Robolectric.buildActivity(SleepActivity.class).setup();
        controller.get().findViewById(R.id.tv_week).performClick();
        StoredDay.settle();
        // Recreating after the week tap rebuilds the screen from its saved state.
        controller.recreate();
        StoredDay.settle();
        int shown = 0;
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            // Counts only the pages in the fragment container that are not hidden. Exactly one
            // must show, or the restore has stacked pages.
            if (page.getId() == R.id.layout_fragment && !page.isHidden()) shown++;
        }
        assertEquals(1, shown);
    }
}
