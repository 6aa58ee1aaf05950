package app.main.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.daily.StoredDay;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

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
        Fixture.noonZone();
        standin.StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        // Closes what signIn and connect opened, so the next test starts without a connection.
        Fixture.close();
    }

    /**
     * The app's start with its main service (which takes the watch's events to the database), the
     * watch bound and connected, the home list open. The pull comes before the connection's own
     * sync (5.5 s on the looper's clock): the connection and the opening leave that clock still.
     */
    private MainAllFragment openWithTheWatch() throws Exception {
        Fixture.signIn();
        watch = Fixture.connect();
        return HomeTest.open();
    }

    @Test
    public void aPullSyncsTheWatchAndTodaysStepsShowOnTheCards() throws Exception {
        MainAllFragment home = openWithTheWatch();
        String today = StoredDay.today();
        // 4,000 is not shown before the sync, so the later check sees the sync's result.
        assertFalse(HomeTest.shown(home).contains("4,000"));

        // the wearer walked this morning: 1,500 and 2,500 steps in two 10-minute slots from 00:00
        watch.getState().addSteps(TimeUtils.parseDateToMillis(today), 600, 1500, 2500);
        // the waits from here on let the clock go as the app's 2 s and 30 s sync windows go by the
        // wall clock
        HomeTest.pull(home);
        // Waits until the sync has stored today's row in the database.
        Fixture.await("today's steps", () -> DataManager.getInstance().findDailySteps(Fixture.USER, today) != null);
        Fixture.await("the sync's end", () -> !BleController.getInstance().isSyncInProgress());
        StoredDay.settle();
        // the header tells of the sync's end after 2 s, and closes 1.5 s later
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(home.getString(R.string.home_stateFinish), home.headerView.getTv_sync_state().getText().toString());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        // Both slots are summed into the day's total.
        assertEquals(4000, DataManager.getInstance().findDailySteps(Fixture.USER, today).getTotalSteps());
        List<String> shown = HomeTest.shown(home);
        int steps = shown.indexOf("4,000");
        // 4,000 steps give 4,000 x 0.04 = 160 kcal and 4,000 x 0.7 m = 2.80 km, the same ratios as
        // the home cards' 8,000 steps.
        assertEquals(List.of("4,000", "Steps", "160", "Calories", "2.80", "Distance"), shown.subList(steps, steps + 6));
        assertFalse(home.syncing);
        assertEquals(View.GONE, home.headerView.getError_layout().getVisibility());
        // closed, it offers the next pull
        assertEquals(home.getString(R.string.home_statePullDown), home.headerView.getTv_sync_state().getText().toString());
    }

    @Test
    public void aPullWithTheWatchOutOfReachOffersToReconnect() throws Exception {
        MainAllFragment home = openWithTheWatch();
        // Waits for the link to drop, so the pull starts with no connection rather than racing the
        // disconnect.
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
        // The tap hides the error and shows the connecting state at once, without the clock
        // moving.
        assertEquals(View.GONE, home.headerView.getError_layout().getVisibility());
        assertEquals(home.getString(R.string.home_stateConnecting), home.headerView.getTv_sync_state().getText().toString());
    }
}
