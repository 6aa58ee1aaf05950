/*
 * Checks the game leaderboard against the shared server. The ranking test uploads scores for two
 * other players, signs in a third, gives the watch a game record and connects it. It waits until
 * the app has read the best score from the watch, then switches tabs so the ranking loads again
 * with that score, and checks the player's row and position. A second test opens the board with no
 * watch connected and checks that the no-data panel replaces the ranking.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.side.leaderboard.LeaderFixture;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.data.DataManager;
import app.rank.model.LeaderRankItem;
import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 2: a game's ranking from the server with the player's best score read from the watch. */
@RunWith(RobolectricTestRunner.class)
public class GameLeaderBoardTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own watch.
     */
    private final StandInWatch watch = new StandInWatch(Fixture.ADDRESS, Fixture.NAME);

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    /**
     * Builds one string per row as rank, nickname and value, skipping rows with no nickname.
     */
    static List<String> rows(GameLeaderBoardActivity screen) {
        List<String> rows = new ArrayList<>();
        for (LeaderRankItem item : screen.rankList) {
            if (item.getNickname() != null) rows.add(item.getRank2() + " " + item.getNickname() + " " + item.getValue());
        }
        return rows;
    }

    @Test
    public void theWatchsBestScoreIsRankedAmongTheOthers() {
        String tag = Long.toString(System.nanoTime() % 100000, 36);
        LeaderFixture.uploadGame(Fixture.account("Bea" + tag), 1, 9_000);
        LeaderFixture.uploadGame(Fixture.account("Cid" + tag), 1, 7);
        LeaderFixture.signIn("Ann" + tag, 0);
        // A game-1 record from an hour ago whose score of 1,200 is what the app must report as
        // today's best.
        watch.getState().addGameRecord(1, System.currentTimeMillis() - 3_600_000L, 95, 1_200, 3);
        Fixture.connect(watch);

        GameLeaderBoardActivity screen = Robolectric.buildActivity(GameLeaderBoardActivity.class).setup().get();
        assertEquals("Global", screen.titleText.getText().toString());
        // the first game is chosen, the watch tells its best score of it
        Fixture.await("the score from the watch", () -> DataManager.getInstance().getMaxScoreToday(1) == 1_200);
        assertEquals(1, screen.gameId);
        // the other tab and back: the ranking again, now with the player's score
        screen.weekTab.performClick();
        screen.dayTab.performClick();
        Fixture.await("the ranking", () -> rows(screen).stream().anyMatch(r -> r.contains("Ann" + tag)));
        List<String> rows = rows(screen);
        String me = rows.stream().filter(r -> r.contains("Ann" + tag)).findFirst().get();
        assertEquals(screen.myRank + " Ann" + tag + " 1,200", me);
        int bea = rows.indexOf(rows.stream().filter(r -> r.contains("Bea" + tag)).findFirst().get());
        int cid = rows.indexOf(rows.stream().filter(r -> r.contains("Cid" + tag)).findFirst().get());
        // Scores order the rows: 9,000 before 1,200 before 7.
        assertTrue(bea < rows.indexOf(me) && rows.indexOf(me) < cid);
        assertEquals("1,200", screen.valueText.getText().toString());
        assertEquals(View.VISIBLE, screen.youLayout.getVisibility());
    }

    @Test
    public void withNoWatchBoundThereIsNoRanking() {
        // No watch is connected in this test, so the screen has no score to rank.
        LeaderFixture.signIn("Ann", 0);
        GameLeaderBoardActivity screen = Robolectric.buildActivity(GameLeaderBoardActivity.class).setup().get();
        Fixture.await("the no-data panel", () -> screen.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.youLayout.getVisibility());
        // The list is hidden with INVISIBLE, keeping its space, while the player's panel is GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.recycler_view).getVisibility());
    }
}
