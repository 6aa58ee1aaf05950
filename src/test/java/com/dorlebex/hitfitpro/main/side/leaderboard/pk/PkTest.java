package com.dorlebex.hitfitpro.main.side.leaderboard.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.side.leaderboard.LeaderFixture;
import com.dorlebex.hitfitpro.main.side.leaderboard.pk.entity.PKUserInfoEntity;
import com.dorlebex.mobosmart.R;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.rank.model.LeaderRankItem;
import app.util.DialogHelper;

import standin.StandInServer;

/** Jobs 3/4: the PK rank of today with its type picker; a one-on-one PK as the rank screen opens it; no match without a watch; the gift list's rules (the 3-by-3 list: PkMatchTest). */
@RunWith(RobolectricTestRunner.class)
public class PkTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    /**
     * Builds "nickname score" rows from the rank list and skips items without a nickname, so a
     * test can find a player's row and its position.
     */
    static List<String> rows(RankShowActivity screen) {
        List<String> rows = new ArrayList<>();
        for (LeaderRankItem item : screen.rankList) {
            if (item.getNickname() != null) rows.add(item.getNickname() + " " + item.getScore());
        }
        return rows;
    }

    @Test
    public void theRankShowsTodaysPlayersAndItsTypeCanBeChanged() {
        // The base-36 suffix taken from nanoTime keeps this run's players apart from players that
        // earlier runs left on the shared server.
        String tag = Long.toString(System.nanoTime() % 100000, 36);
        LeaderFixture.uploadDay(Fixture.account("Bea" + tag), 9_000);
        LeaderFixture.signIn("Ann" + tag, 5_000);
        // as the prize card of the watch-face page opens it
        RankShowActivity rank = Robolectric.buildActivity(RankShowActivity.class).setup().get();
        // Waits for the uploaded player's row because the rank loads asynchronously. Scores are
        // shown with a thousands separator.
        Fixture.await("the ranking", () -> rows(rank).contains("Bea" + tag + " 9,000"));
        assertEquals("Steps", rank.tvType.getText().toString());
        List<String> rows = rows(rank);
        // The higher score is listed first.
        assertTrue(rows.indexOf("Bea" + tag + " 9,000") < rows.indexOf("Ann" + tag + " 5,000"));

        rank.tvType.performClick();
        Intent pick = shadowOf(rank).getNextStartedActivity();
        RankSelectActivity select = Robolectric.buildActivity(RankSelectActivity.class, pick).setup().get();
        assertEquals("Ranking type", select.titleText.getText().toString());
        // Picks the second entry in the type list. The select screen finishes, and its result
        // intent is passed back to the rank screen by hand because Robolectric does not deliver
        // results between screens built separately.
        select.recyclerView.getChildAt(1).performClick();
        assertTrue(select.isFinishing());
        shadowOf(rank).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("Distance", rank.tvType.getText().toString());
        // The expected distances match 0.0007 per step for both players: 9,000 × 0.0007 = 6.30 and
        // 5,000 × 0.0007 = 3.50.
        Fixture.await("the distance ranking", () -> rows(rank).contains("Bea" + tag + " 6.30"));
        assertTrue(rows(rank).contains("Ann" + tag + " 3.50"));
    }

    /** Opened with no user signed in, the rank screen closes. */
    @Test
    public void withNoUserTheRankScreenCloses() {
        // Only create is run, because the screen finishes there when no user is signed in.
        RankShowActivity rank = Robolectric.buildActivity(RankShowActivity.class).create().get();
        assertTrue(rank.isFinishing());
    }

    /**
     * Builds the one-on-one intent with the PK as JSON in "data", plus a name and an empty icon
     * string.
     */
    static Intent pk(String data) {
        return new Intent(RuntimeEnvironment.getApplication(), PK1By1Activity.class)
                .putExtra("data", data).putExtra("name", "Ann").putExtra("icon", "");
    }

    static PK1By1Activity open(String data) {
        return Robolectric.buildActivity(PK1By1Activity.class, pk(data)).setup().get();
    }

    @Test
    public void aRunningPkShowsBothSidesAndEndsAfterTwoHours() {
        PKUserInfoEntity pk = new PKUserInfoEntity();
        // The PK started 90 minutes ago, so 30 minutes of its two hours remain, and after one
        // second the countdown reads 00:29:5x.
        pk.setStartTime(System.currentTimeMillis() - 90 * 60_000L);
        pk.setBlueValue(6_000);
        pk.setRedValue(2_000);
        PK1By1Activity screen = open(new Gson().toJson(pk));

        assertEquals("2000", screen.redValueText.getText().toString());
        assertEquals("6000", screen.blueValueText.getText().toString());
        // The bar shows the blue share of the total: 6,000 / (6,000 + 2,000) = 75.
        assertEquals(75, screen.progressView.progress);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.countDownText.getText().toString().matches("00:29:5\\d"));
        assertFalse(screen.isFinishing());
        // Running out the remaining 30 minutes ends the PK and finishes the screen.
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPkWithoutDataOrStartClosesAtOnce() {
        // a screen finished in onCreate goes no further
        assertTrue(Robolectric.buildActivity(PK1By1Activity.class, pk(null)).create().get().isFinishing());
        PKUserInfoEntity pk = new PKUserInfoEntity();
        // A blue lead of 100,000 to 0 would fill 100, but the bar is held at 90. With no start
        // time set, the screen closes within its first second.
        pk.setBlueValue(100_000);
        PK1By1Activity screen = open(new Gson().toJson(pk));
        // the gap is held at the bar's end
        assertEquals(90, screen.progressView.progress);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }
    @Test
    public void withNoWatchConnectedTheOneByOneCardAsksForTheWatch() {
        LeaderFixture.signIn("Ann", 0);
        RankShowActivity rank = Robolectric.buildActivity(RankShowActivity.class).setup().get();
        // The card is tapped only after itemData has loaded, so the tap reaches the watch check.
        Fixture.await("the PK page", () -> rank.itemData != null);
        rank.layoutOneByOne.performClick();
        assertTrue(DialogHelper.getInstance().commonDialog.isShowing());
        assertEquals(rank.getString(R.string.toast_connectWatch),
                ((TextView) DialogHelper.getInstance().commonDialog.findViewById(R.id.tv_tipMessageMain)).getText().toString());
        // Neither a countdown dialog nor a PK was set up, so the match never began.
        assertNull(rank.countDownDialog);
        assertNull(rank.pkInfo);
    }

    /**
     * The keys arrive as a JSON map in "data" and the points in "point".
     */
    static MyGiftListActivity gifts(String keys, int points) {
        // as the rank page's gift card opens it with no box to open
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGiftListActivity.class)
                .putExtra("data", keys).putExtra("point", points);
        return Robolectric.buildActivity(MyGiftListActivity.class, intent).setup().get();
    }

    static String tile(MyGiftListActivity screen, int index) {
        // Reads a tile's count text, which the layout holds in the view with id tv_time.
        return ((TextView) screen.recyclerView.getChildAt(index).findViewById(R.id.tv_time)).getText().toString();
    }

    @Test
    public void theGiftListShowsKindsNotWonOnlyFromFivePointsAndCountsWholeFives() {
        // With 4 points, under five, only one kind is listed, and its tile shows 0.
        MyGiftListActivity few = gifts("{\"1\":0,\"2\":3}", 4);
        assertEquals("4", few.totalValueText.getText().toString());
        assertEquals(1, few.giftList.size());
        assertEquals(2, few.giftList.get(0).getCount());
        assertEquals("0", tile(few, 0));

        // With 12 points both kinds are listed, and each tile shows 2, the number of whole fives
        // in 12.
        MyGiftListActivity many = gifts("{\"1\":0,\"2\":3}", 12);
        assertEquals(2, many.recyclerView.getChildCount());
        assertEquals("2", tile(many, 0));
        assertEquals("2", tile(many, 1));
    }
}
