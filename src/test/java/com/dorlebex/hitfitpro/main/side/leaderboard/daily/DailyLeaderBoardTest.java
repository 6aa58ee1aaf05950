/*
 * Checks the daily step leaderboard against the shared server. Each ranking test creates two other
 * players with uploaded days, signs in a third with local steps, opens the board and waits for its
 * rows. It then checks order, formatting and the player's own rank, or with the ranking setting
 * off, that the player is left out. The sync tests connect a watch, wait until its records are
 * taken and the sync has ended, then ask the server for yesterday's ranking. They show that the
 * synced day is ranked when the setting is on and kept only on the phone when it is off.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.side.leaderboard.LeaderFixture;
import com.dorlebex.http.utils.leader.entity.RankEntity;
import com.dorlebex.http.utils.leader.entity.RankItemEntity;
import com.dorlebex.http.utils.user.entity.UserLoginData;
import com.dorlebex.mobosmart.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.data.DataManager;
import app.format.SettingsStore;
import app.leader.LeaderApi;
import app.rank.model.LeaderRankItem;
import app.util.TimeUtils;
import ble.watch.controller.BleController;
import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 1: today's step ranking from the server, the player slotted in by their own steps; its setting, also for the day the watch syncs. */
@RunWith(RobolectricTestRunner.class)
public class DailyLeaderBoardTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    /**
     * Builds one string per row as rank, nickname and score, skipping items with no nickname, so
     * tests can find a player by name and compare positions; scores arrive formatted with a
     * thousands separator, as in "90,000".
     */
    static List<String> rows(DailyLeaderBoardActivity screen) {
        List<String> rows = new ArrayList<>();
        for (LeaderRankItem item : screen.rankItems) {
            if (item.getNickname() != null) rows.add(item.getRank2() + " " + item.getNickname() + " " + item.getScore());
        }
        return rows;
    }

    /** Bea walked more and Cid less than the player today (the same three each run, with new names). */
    static String[] players() {
        // A base-36 suffix from the nanosecond clock modulo 100000 gives this run its own names,
        // so accounts left on the server by earlier runs are not matched; a remainder of 46655,
        // for example, gives "zzz".
        String tag = Long.toString(System.nanoTime() % 100000, 36);
        UserLoginData bea = Fixture.account("Bea" + tag);
        UserLoginData cid = Fixture.account("Cid" + tag);
        LeaderFixture.uploadDay(bea, 90_000);
        LeaderFixture.uploadDay(cid, 30);
        LeaderFixture.signIn("Ann" + tag, 5_000);
        return new String[]{"Bea" + tag, "Ann" + tag, "Cid" + tag};
    }

    @Test
    public void todaysRankingShowsThePlayerAmongTheOthers() {
        String[] names = players();
        DailyLeaderBoardActivity screen = Robolectric.buildActivity(DailyLeaderBoardActivity.class).setup().get();
        // The ranking loads asynchronously; three named rows are the least that can hold all three
        // players.
        Fixture.await("the ranking", () -> rows(screen).size() >= 3);
        assertEquals("Ranking", screen.titleText.getText().toString());
        List<String> rows = rows(screen);
        // findFirst().get() throws when a player is missing from the rows, so each lookup is also
        // a presence check.
        String bea = rows.stream().filter(r -> r.contains(names[0])).findFirst().get();
        String me = rows.stream().filter(r -> r.contains(names[1])).findFirst().get();
        String cid = rows.stream().filter(r -> r.contains(names[2])).findFirst().get();
        assertTrue(bea.endsWith(" 90,000"));
        // The player's row carries the rank the screen worked out for them, so it must read
        // myRank, the name and their own 5,000 steps.
        assertEquals(screen.myRank + " " + names[1] + " 5,000", me);
        // Rows run from most steps to fewest: 90,000 before 5,000 before 30.
        assertTrue(rows.indexOf(bea) < rows.indexOf(me) && rows.indexOf(me) < rows.indexOf(cid));
        assertEquals("5,000", screen.valueText.getText().toString());
        assertEquals(View.VISIBLE, screen.youLayout.getVisibility());
        // the week's tab ranks the week, whose total holds today's
        screen.findViewById(R.id.tv_leader_week).performClick();
        // Period type 1 is the week tab.
        assertEquals(1, screen.periodType);
        assertEquals("5,000", screen.valueText.getText().toString());
    }

    @Test
    public void withRankingSwitchedOffThePlayerIsLeftOutAndHasNoRank() {
        String[] names = players();
        ActivityController<DailyLeaderBoardActivity> board = Robolectric.buildActivity(DailyLeaderBoardActivity.class).setup();
        DailyLeaderBoardActivity screen = board.get();
        Fixture.await("the ranking", () -> rows(screen).size() >= 3);

        screen.settingsIcon.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The settings icon is checked through the started intent, and that same intent then
        // builds the setting screen.
        assertEquals(DailyRanKSettingActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<DailyRanKSettingActivity> setting = Robolectric.buildActivity(DailyRanKSettingActivity.class, next).setup();
        // Ranking is on by default, so one tap turns it off.
        assertTrue(setting.get().switchButton.isChecked());
        Fixture.tap(setting.get().switchButton);
        setting.get().findViewById(R.id.iv_back).performClick();
        setting.pause().stop().destroy();
        // Pausing and resuming the board makes it take up the changed setting, as on returning
        // from the setting screen.
        board.pause().resume();

        // "--" stands where the player's rank number would be.
        assertEquals("--", screen.sortText.getText().toString());
        assertTrue(rows(screen).stream().noneMatch(r -> r.contains(names[1])));
        assertTrue(rows(screen).stream().anyMatch(r -> r.contains(names[0])));
    }

    /** The day the watch synced (yesterday's 8,100 steps), as the server ranks it, or null. */
    static String rankedYesterday(String name) {
        // Yesterday is taken as 24 hours before now, formatted yyyy-MM-dd, the form the ranking
        // call takes.
        String yesterday = TimeUtils.formatMillis(System.currentTimeMillis() - 24 * 3600_000L, "yyyy-MM-dd");
        RankEntity rank = (RankEntity) Fixture.call(cb -> new LeaderApi().loadRankList(1, yesterday, cb));
        for (RankItemEntity item : rank.getData2()) {
            // The value is cast to int before becoming text, so the caller compares whole steps
            // such as "8100".
            if (name.equals(item.getLastName())) return String.valueOf((int) item.getValue());
        }
        return null;
    }

    /** Connects the watch and waits until the app has taken all its records (the sync's end follows). */
    static void syncWatch(StandInWatch watch) {
        Fixture.connect(watch);
        // Taken records do not mean the sync has finished, so a second wait covers the work that
        // follows the last record.
        Fixture.await("the sync", () -> watch.getState().pendingRecords(1) == 0 && watch.getState().pendingRecords(3) == 0);
        Fixture.await("the sync's end", () -> !BleController.getInstance().isSyncInProgress());
    }

    @Test
    public void theSyncedDayGoesUpForTheRanking() throws Exception {
        String name = "Ann" + Long.toString(System.nanoTime() % 100000, 36);
        // Zero steps leaves the phone with no record for today, because LeaderFixture saves one
        // only for a positive count, so all steps come from the watch.
        LeaderFixture.signIn(name, 0);
        StandInWatch watch = new StandInWatch(Fixture.ADDRESS, Fixture.NAME);
        try {
            syncWatch(watch);
            // The server gets the day some time after the sync, so the ranking is polled rather
            // than read once.
            Fixture.await("the day on the server", () -> "8100".equals(rankedYesterday(name)));
        } finally {
            // Closing in finally releases the watch even when a wait fails.
            Fixture.close();
        }
    }

    @Test
    public void withRankingSwitchedOffTheSyncedDayStaysOnThePhone() throws Exception {
        String name = "Ann" + Long.toString(System.nanoTime() % 100000, 36);
        LeaderFixture.signIn(name, 0);
        // The ranking setting is switched off in storage before the watch connects, so the whole
        // sync runs under it.
        SettingsStore.putBoolean(RuntimeEnvironment.getApplication(), "daily_rank_setting", false);
        StandInWatch watch = new StandInWatch(Fixture.ADDRESS, Fixture.NAME);
        try {
            syncWatch(watch);
            String yesterday = TimeUtils.formatMillis(System.currentTimeMillis() - 24 * 3600_000L, "yyyy-MM-dd");
            assertEquals(8100, DataManager.getInstance().findDailySteps(Fixture.USER, yesterday).getTotalSteps());
            // The same 8,100 steps stored on the phone must be absent from the server's ranking.
            assertNull(rankedYesterday(name));
        } finally {
            Fixture.close();
        }
    }
}
