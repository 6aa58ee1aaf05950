/*
 * A single Robolectric test: a pull on the home list with a connected StandInWatch that holds two
 * days of records, then a check of each measurement screen and of the sport list for what arrived.
 * The pull counts as done only once the day before's stress is stored and the controller reports
 * no sync running. onBothDays opens a screen on one day and switches to the other through its
 * calendar, expecting the same text on both, so the two days must hold matching readings. Runs are
 * checked through the list, its first row's click and the detail screen that the click opens.
 */
package app.main.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.bloodoxygen.BloodOxygenActivity;
import com.dorlebex.hitfitpro.bloodpressure.BloodPressureActivity;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.daily.StoredDay;
import com.dorlebex.hitfitpro.main.calendar.CalendarPick;
import com.dorlebex.hitfitpro.sport.SportDetailActivity;
import com.dorlebex.hitfitpro.sport.SportListActivity;
import com.dorlebex.hitfitpro.stress.StressActivity;
import com.dorlebex.hitfitpro.temperature.TemperatureActivity;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.data.DataManager;
import app.util.TimeUtils;
import ble.watch.controller.BleController;
import standin.watch.StandInWatch;

/**
 * Job 4 with the records the watch takes itself: one pull on the home list brings both days of
 * stress, blood oxygen, blood pressure and temperature that the watch holds to their screens (each
 * open on one day, the other picked in its calendar), and its runs to the sport list, each with
 * its detail and route. In a class (a test process) of its own: the app's singletons outlive a
 * test, and run before HomeRefreshTest's pull in one process this test once had that pull's header
 * close early.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class WatchRecordsSyncTest {

    @BeforeClass
    public static void servers() throws Exception {
        standin.StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    @Test
    public void aPullBringsTheWatchsMeasurementsAndRuns() throws Exception {
        Fixture.signIn();
        StandInWatch watch = Fixture.connect();
        MainAllFragment home = HomeTest.open();
        // the wearer's birthday, which a run's heart rate zones go by
        User user = DataManager.getInstance().getCurrentUser();
        user.setBirthday(new GregorianCalendar(1990, Calendar.JANUARY, 1).getTime());
        DataManager.getInstance().saveUser(user);
        String yesterday = StoredDay.daysBefore(StoredDay.today(), 1);
        String dayBefore = StoredDay.daysBefore(yesterday, 1);
        // the watch holds yesterday's (as it starts) and the day before's
        watch.getState().addHealthDay(TimeUtils.parseDateToMillis(dayBefore) + 8 * 3600_000L);
        HomeTest.pull(home);
        // Waiting first for a stored record and then for the controller to finish means the
        // screens below read a finished sync.
        Fixture.await("the day before's stress", () -> DataManager.getInstance().findStressOfDay(Fixture.USER, dayBefore) != null);
        Fixture.await("the sync's end", () -> !BleController.getInstance().isSyncInProgress());

        onBothDays(StressActivity.class, yesterday, dayBefore, R.id.tv_heart_value, "28 - 70 ");
        onBothDays(BloodOxygenActivity.class, yesterday, dayBefore, R.id.tv_blood_value, "93% - 98%");
        onBothDays(BloodPressureActivity.class, yesterday, dayBefore, R.id.tv_blood_sp_value, "118-132");
        onBothDays(TemperatureActivity.class, yesterday, dayBefore, R.id.tv_temp_value, "36.7°");

        // a run of 10 min and 2.22 km at 18:00 each day
        SportListActivity sports = Robolectric.buildActivity(SportListActivity.class).setup().get();
        RecyclerView rows = Fixture.shown((RecyclerView) sports.findViewById(R.id.recycler_view));
        // Two rows, one run from each day.
        assertEquals(2, rows.getAdapter().getItemCount());
        View run = rows.getChildAt(0);
        assertEquals("Running", Fixture.text(run, R.id.tv_sport_name));
        assertEquals("2.22", Fixture.text(run, R.id.tv_value));
        // The click starts the detail screen, and its intent is used to build the detail activity.
        run.performClick();
        Intent opened = shadowOf(sports).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("SPORT_DATA", false));
        SportDetailActivity detail = Robolectric.buildActivity(SportDetailActivity.class, opened).setup().get();
        assertEquals("00:10:00", Fixture.text(detail, R.id.tv_center));
        assertEquals("04'29''", Fixture.text(detail, R.id.tv_right));
        assertEquals("147", Fixture.text(detail, R.id.tv_heart_max));
        // A visible map layout means the run came with a route.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_map).getVisibility());
    }

    /** The screen opened on one day shows the text, and again on the other day picked in its calendar. */
    static void onBothDays(Class<? extends Activity> type, String day, String other, int id, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("DATE", day);
        // setup takes the activity through create, start and resume, and settle then lets its data
        // load before the text is read.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        StoredDay.settle();
        assertEquals(text, Fixture.text(screen, id));
        // change picks other in the calendar opened from the day text, starting from day.
        CalendarPick.change(screen, screen.findViewById(R.id.tv_time_day), day, other);
        assertEquals(text, Fixture.text(screen, id));
    }
}
