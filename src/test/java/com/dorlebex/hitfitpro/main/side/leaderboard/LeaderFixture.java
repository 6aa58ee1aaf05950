package com.dorlebex.hitfitpro.main.side.leaderboard;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.http.utils.daily.entity.UploadDayEntity;
import com.dorlebex.http.utils.daily.entity.UploadGameItem;
import com.dorlebex.http.utils.user.entity.UserLoginData;

import java.util.Collections;
import java.util.List;

import app.data.DataManager;
import app.http.daily.DailyApi;
import app.util.TimeUtils;

/**
 * What the leaderboard, game and camera screens stand on besides the shared Fixture: the stand-in
 * server's players' uploaded days and games, and the signed-in player with the day's steps.
 */
public final class LeaderFixture {
    /**
     * Static helpers only.
     */
    private LeaderFixture() {
    }

    /** The player signed in on the phone, as the sign-in screen stores them, with today's steps. */
    public static User signIn(String name, int stepsToday) {
        User user = Fixture.signIn(name);
        // Zero steps saves no record, so the phone holds no day for today.
        if (stepsToday > 0) {
            DailySteps steps = new DailySteps();
            steps.setUserId(Fixture.USER);
            steps.setDate(TimeUtils.todayDateString());
            steps.setTotalSteps(stepsToday);
            // Integer arithmetic: 5000 steps give 3500, and 30 give 21.
            steps.setTotalDistance(stepsToday * 7 / 10);
            // A float: 5000 steps give 200.0, and 30 give 1.2.
            steps.setTotalCalorie(stepsToday * 4 / 100f);
            DataManager.getInstance().saveDailySteps(steps);
        }
        return user;
    }

    /** Another player's day, uploaded as the app uploads one. */
    public static void uploadDay(UserLoginData player, int steps) {
        UploadDayEntity day = new UploadDayEntity();
        day.setUserId(player.getId());
        day.setDate(TimeUtils.todayDateString());
        day.setSteps(steps);
        day.setDistance(steps * 7 / 10);
        day.setCalorie(steps * 4 / 100f);
        // The API takes a list; one day is sent as a list of one.
        List<UploadDayEntity> days = Collections.singletonList(day);
        Fixture.call(cb -> new DailyApi().uploadDays(days, cb));
    }

    /** Another player's game score of today, uploaded as the app uploads one. */
    public static void uploadGame(UserLoginData player, int type, int score) {
        UploadGameItem item = new UploadGameItem();
        // The game upload takes the user id as text, the day upload as it comes.
        item.setUserId(String.valueOf(player.getId()));
        item.setType(type);
        item.setVal(score);
        item.setDate(TimeUtils.todayDateString());
        Fixture.call(cb -> new DailyApi().uploadGame(item, cb));
    }
}
