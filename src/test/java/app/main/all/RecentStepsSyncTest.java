package app.main.all;

import static org.junit.Assert.assertEquals;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.side.leaderboard.LeaderFixture;
import com.dorlebex.hitfitpro.main.side.leaderboard.pk.PkMatchTest;
import com.dorlebex.hitfitpro.main.side.leaderboard.pk.RankShowActivity;
import com.dorlebex.http.utils.leader.entity.PKEntity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.leader.LeaderApi;
import app.leader.ui.PkManager;
import ble.watch.controller.BleController;
import standin.watch.StandInWatch;

/**
 * Steps walked in the last hour reach the app, each record as long as the watch says: after
 * a walk this morning taken on connecting, a walk of a minute that ended a minute ago, alone on the
 * watch, through the home's pull, and two walks of a minute an hour apart through a PK's sync button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class RecentStepsSyncTest {

    @BeforeClass
    public static void servers() throws Exception {
        Fixture.noonZone();
        standin.StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    /** A walk of a minute that ended the given minutes ago, as the watch records it. */
    private static void walk(StandInWatch watch, int endedMinutesAgo, int steps) {
        // The record starts one minute before its end: endedMinutesAgo 1 starts it two minutes ago
        // and ends it one minute ago, and 0 ends it now.
        watch.getState().addSteps(System.currentTimeMillis() - (endedMinutesAgo + 1) * 60_000L, 60, steps);
    }

    @Test
    public void aWalkThatEndedAMinuteAgoReachesTheHomeAndAPk() throws Exception {
        // nanoTime % 100000 written in base 36 gives a suffix of at most four characters.
        String tag = Long.toString(System.nanoTime() % 100000, 36);
        PKEntity entry = new PKEntity();
        entry.setPkType(1);
        entry.setUserId(Fixture.account("Bea" + tag).getId());
        Fixture.call(cb -> new LeaderApi().uploadPkEntry(30, entry, cb));
        LeaderFixture.signIn("Ann" + tag, 0);
        StandInWatch watch = new StandInWatch(Fixture.ADDRESS, Fixture.NAME);
        walk(watch, 180, 1_000);
        Fixture.connect(watch);
        PkMatchTest.settle(); // the syncs on connecting take the days the watch holds
        MainAllFragment home = HomeTest.open();

        walk(watch, 1, 1_200);
        HomeTest.pull(home);
        // The 1,000 steps taken on connecting plus the new 1,200 make 2,200 on the home.
        Fixture.await("the walk on the home", () -> HomeTest.shown(home).contains("2,200"));
        assertEquals(2_200, PkMatchTest.stepsToday());
        Fixture.await("the sync's end", () -> !BleController.getInstance().isSyncInProgress());

        RankShowActivity rank = Robolectric.buildActivity(RankShowActivity.class).setup().get();
        Fixture.await("the PK page", () -> rank.itemData != null);
        rank.layoutOneByOne.performClick();
        Fixture.await("the match", () -> rank.pkInfo != null);
        // The walks below must be added after the PK has been running for over a second.
        Fixture.await("a second of the PK", () -> System.currentTimeMillis() - PkManager.getInstance().getStartTime() > 1_000);
        // two walks an hour apart, the last one just ended (in the minute after the walk before)
        walk(watch, 60, 300);
        walk(watch, 0, 500);
        rank.syncIcon.performClick();
        Fixture.await("the PK's steps", () -> "800".equals(rank.tvBlueValue.getText().toString()));
        // The day's total grows by 300 + 500 = 800 to 3,000, and the PK shows those same 800.
        assertEquals(3_000, PkMatchTest.stepsToday());
    }
}
