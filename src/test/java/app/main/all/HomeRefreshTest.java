package app.main.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.bloodoxygen.BloodOxygenActivity;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.bloodpressure.BloodPressureActivity;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.data.DataManager;
import app.util.TimeUtils;
import ble.watch.controller.BleController;
import standin.watch.StandInWatch;

/**
 * Job 4: a pull on the home list with the watch connected syncs it: today's steps reach the
 * database and the cards, and the pull's header closes without an error; with the watch out of
 * reach the header offers to reconnect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeRefreshTest {

    private StandInWatch watch;

    @BeforeClass
    public static void servers() throws Exception {
        standin.StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    /**
     * The app's start with its main service (which takes the watch's events to the database), the
     * watch bound and connected, the home list open. The pull comes before the connection's own
     * sync (5.5 s on the looper's clock): the connection and the opening leave that clock still.
     */
    private MainAllFragment openWithTheWatch() throws Exception {
        Fixture.signIn();
        Fixture.installSkin();
        watch = Fixture.connect();
        return HomeTest.open();
    }

    @Test
    public void aPullSyncsTheWatchAndTodaysStepsShowOnTheCards() throws Exception {
        MainAllFragment home = openWithTheWatch();
        String today = StoredDay.today();
        assertFalse(HomeTest.shown(home).contains("4,000"));

        // the wearer walked this morning: 1,500 and 2,500 steps in two 10-minute slots from 00:00
        watch.getState().addSteps(TimeUtils.parseDateToMillis(today), 600, 1500, 2500);
        // the waits from here on let the clock go as the app's 2 s and 30 s sync windows go by the
        // wall clock
        HomeTest.pull(home);
        Fixture.await("today's steps", () -> DataManager.getInstance().findDailySteps(Fixture.USER, today) != null);
        Fixture.await("the sync's end", () -> !BleController.getInstance().isSyncInProgress());
        StoredDay.settle();
        // the header tells of the sync's end after 2 s, and closes 1.5 s later
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(home.getString(R.string.home_stateFinish), home.headerView.getTv_sync_state().getText().toString());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        assertEquals(4000, DataManager.getInstance().findDailySteps(Fixture.USER, today).getTotalSteps());
        List<String> shown = HomeTest.shown(home);
        int steps = shown.indexOf("4,000");
        assertEquals(List.of("4,000", "Steps", "160", "Calories", "2.80", "Distance"), shown.subList(steps, steps + 6));
        assertFalse(home.syncing);
        assertEquals(View.GONE, home.headerView.getError_layout().getVisibility());
        // closed, it offers the next pull
        assertEquals(home.getString(R.string.home_statePullDown), home.headerView.getTv_sync_state().getText().toString());
    }

    /**
     * The watch's own measurements: one pull brings both days of stress, blood oxygen, blood
     * pressure and temperature that the watch holds (each screen open on one day, the other picked
     * in its calendar), and its runs to the sport list, each with its detail and route.
     */
    @Test
    public void aPullBringsTheWatchsMeasurementsAndRuns() throws Exception {
        MainAllFragment home = openWithTheWatch();
        // the wearer's birthday, which a run's heart rate zones go by
        User user = DataManager.getInstance().getCurrentUser();
        user.setBirthday(new GregorianCalendar(1990, Calendar.JANUARY, 1).getTime());
        DataManager.getInstance().saveUser(user);
        String yesterday = StoredDay.daysBefore(StoredDay.today(), 1);
        String dayBefore = StoredDay.daysBefore(yesterday, 1);
        // the watch holds yesterday's (as it starts) and the day before's
        watch.getState().addHealthDay(TimeUtils.parseDateToMillis(dayBefore) + 8 * 3600_000L);
        HomeTest.pull(home);
        Fixture.await("the day before's stress", () -> DataManager.getInstance().findStressOfDay(Fixture.USER, dayBefore) != null);
        Fixture.await("the sync's end", () -> !BleController.getInstance().isSyncInProgress());

        onBothDays(StressActivity.class, yesterday, dayBefore, R.id.tv_heart_value, "28 - 70 ");
        onBothDays(BloodOxygenActivity.class, yesterday, dayBefore, R.id.tv_blood_value, "93% - 98%");
        onBothDays(BloodPressureActivity.class, yesterday, dayBefore, R.id.tv_blood_dp_value, "118-132");
        onBothDays(TemperatureActivity.class, yesterday, dayBefore, R.id.tv_temp_value, "36.7°");

        // a run of 10 min and 2.22 km at 18:00 each day
        SportListActivity sports = Robolectric.buildActivity(SportListActivity.class).setup().get();
        RecyclerView rows = Fixture.shown((RecyclerView) sports.findViewById(R.id.recycler_view));
        assertEquals(2, rows.getAdapter().getItemCount());
        View run = rows.getChildAt(0);
        assertEquals("Running", Fixture.text(run, R.id.tv_sport_name));
        assertEquals("2.22", Fixture.text(run, R.id.tv_value));
        run.performClick();
        Intent opened = shadowOf(sports).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("SPORT_DATA", false));
        SportDetailActivity detail = Robolectric.buildActivity(SportDetailActivity.class, opened).setup().get();
        assertEquals("00:10:00", Fixture.text(detail, R.id.tv_center));
        assertEquals("04'29''", Fixture.text(detail, R.id.tv_right));
        assertEquals("147", Fixture.text(detail, R.id.tv_heart_max));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_map).getVisibility());
    }

    /** The screen opened on one day shows the text, and again on the other day picked in its calendar. */
    static void onBothDays(Class<? extends Activity> type, String day, String other, int id, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("DATE", day);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        StoredDay.settle();
        assertEquals(text, Fixture.text(screen, id));
        CalendarPick.change(screen, screen.findViewById(R.id.tv_time_day), day, other);
        assertEquals(text, Fixture.text(screen, id));
    }

    @Test
    public void aPullWithTheWatchOutOfReachOffersToReconnect() throws Exception {
        MainAllFragment home = openWithTheWatch();
        watch.switchOff();
        Fixture.await("the link down", () -> !BleController.getInstance().isConnected());
        HomeTest.pull(home);
        // the app tries to reach the watch for 20 s, then says so and stays open
        ShadowLooper.idleMainLooper(22, TimeUnit.SECONDS);
        TextView error = home.headerView.getTv_error();
        assertEquals(View.VISIBLE, home.headerView.getError_layout().getVisibility());
        assertEquals(home.getString(R.string.home_stateReconnect), error.getText().toString());
        assertFalse(home.syncing);

        // a tap on the message tries again
        error.performClick();
        assertEquals(View.GONE, home.headerView.getError_layout().getVisibility());
        assertEquals(home.getString(R.string.home_stateConnecting), home.headerView.getTv_sync_state().getText().toString());
    }
}
