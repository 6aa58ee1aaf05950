package com.dorlebex.hitfitpro.main.side.leaderboard.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorlebex.hitfitpro.main.side.leaderboard.LeaderFixture;
import com.dorlebex.http.utils.user.entity.UserLoginData;
import com.dorlebex.mobosmart.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.rank.model.LeaderRankItem;
import standin.StandInServer;

/** Job 1: today's step ranking from the server, the player slotted in by their own steps; its setting. */
@RunWith(RobolectricTestRunner.class)
public class DailyLeaderBoardTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    static List<String> rows(DailyLeaderBoardActivity screen) {
        List<String> rows = new ArrayList<>();
        for (LeaderRankItem item : screen.rankItems) {
            if (item.getNickname() != null) rows.add(item.getRank2() + " " + item.getNickname() + " " + item.getScore());
        }
        return rows;
    }

    /** Bea walked more and Cid less than the player today (the same three each run, with new names). */
    static String[] players() {
        String tag = Long.toString(System.nanoTime() % 100000, 36);
        UserLoginData bea = LeaderFixture.player("Bea" + tag);
        UserLoginData cid = LeaderFixture.player("Cid" + tag);
        LeaderFixture.uploadDay(bea, 90_000);
        LeaderFixture.uploadDay(cid, 30);
        LeaderFixture.signIn("Ann" + tag, 5_000);
        return new String[]{"Bea" + tag, "Ann" + tag, "Cid" + tag};
    }

    @Test
    public void todaysRankingShowsThePlayerAmongTheOthers() {
        String[] names = players();
        DailyLeaderBoardActivity screen = Robolectric.buildActivity(DailyLeaderBoardActivity.class).setup().get();
        LeaderFixture.await("the ranking", () -> rows(screen).size() >= 3);
        assertEquals("Ranking", screen.titleText.getText().toString());
        List<String> rows = rows(screen);
        String bea = rows.stream().filter(r -> r.contains(names[0])).findFirst().get();
        String me = rows.stream().filter(r -> r.contains(names[1])).findFirst().get();
        String cid = rows.stream().filter(r -> r.contains(names[2])).findFirst().get();
        assertTrue(bea.endsWith(" 90,000"));
        assertEquals(screen.myRank + " " + names[1] + " 5,000", me);
        assertTrue(rows.indexOf(bea) < rows.indexOf(me) && rows.indexOf(me) < rows.indexOf(cid));
        assertEquals("5,000", screen.valueText.getText().toString());
        assertEquals(View.VISIBLE, screen.youLayout.getVisibility());
    }

    @Test
    public void withRankingSwitchedOffThePlayerIsLeftOutAndHasNoRank() {
        String[] names = players();
        ActivityController<DailyLeaderBoardActivity> board = Robolectric.buildActivity(DailyLeaderBoardActivity.class).setup();
        DailyLeaderBoardActivity screen = board.get();
        LeaderFixture.await("the ranking", () -> rows(screen).size() >= 3);

        screen.settingsIcon.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DailyRanKSettingActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<DailyRanKSettingActivity> setting = Robolectric.buildActivity(DailyRanKSettingActivity.class, next).setup();
        assertTrue(setting.get().switchButton.isChecked());
        LeaderFixture.tap(setting.get().switchButton);
        setting.get().findViewById(R.id.iv_back).performClick();
        setting.pause().stop().destroy();
        board.pause().resume();

        assertEquals("--", screen.sortText.getText().toString());
        assertTrue(rows(screen).stream().noneMatch(r -> r.contains(names[1])));
        assertTrue(rows(screen).stream().anyMatch(r -> r.contains(names[0])));
    }
}
