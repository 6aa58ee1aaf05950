/*
 * Runs the PK feature end to end against the shared server and a watch. One test enters another
 * player into a PK, walks steps on the watch and lets the connect-time syncs finish, then reaches
 * the PK page from the watch-face tab's prize row. It starts a match, syncs new steps, settles
 * against the other player's upload, opens the won box and follows the card to the gift list, then
 * opens the 3-by-3 list. A second test sends a like and reads the count back from the server.
 * settle and walk are public or static helpers that hold the timing rules both depend on.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.dial.DialFixture;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.side.leaderboard.LeaderFixture;
import com.dorlebex.http.utils.leader.entity.BalanceEntity;
import com.dorlebex.http.utils.leader.entity.GetPKMain;
import com.dorlebex.http.utils.leader.entity.GiftEntity;
import com.dorlebex.http.utils.leader.entity.PKEntity;
import com.dorlebex.http.utils.leader.entity.PKUploadEntity;
import com.dorlebex.http.utils.leader.entity.PkUser;
import com.dorlebex.http.utils.user.entity.UserLoginData;
import com.google.gson.Gson;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.data.DataManager;
import app.dial.dfu.SleepDataSyncManager;
import app.leader.LeaderApi;
import app.leader.ui.PkManager;
import app.util.TimeUtils;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;

import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 3/4: from the watch-face tab's prize row, a one-on-one PK matched on the server, settled by the watch's steps, the winner's box opened, the gift list and the 3-by-3 list; a like for a player. */
@RunWith(RobolectricTestRunner.class)
public class PkMatchTest {

    @BeforeClass
    public static void server() throws Exception {
        // The zone is set before the server starts, so both run in it.
        Fixture.noonZone();
        StandInServer.ensureStarted();
    }

    private final StandInWatch watch = new StandInWatch(Fixture.ADDRESS, Fixture.NAME);

    @After
    public void tearDown() {
        Fixture.close();
    }

    /** Another phone's player: their steps in the PK, as their app uploads them. */
    static void steps(UserLoginData player, int steps) {
        PKUploadEntity upload = new PKUploadEntity();
        upload.setUserId(String.valueOf(player.getId()));
        upload.setData(String.valueOf(steps));
        Fixture.call(cb -> new LeaderApi().uploadPkResult(upload, cb));
    }

    /** Steps walked on the watch in the minute that starts at the given share of today so far. */
    static void walk(StandInWatch watch, double share, int steps) {
        long midnight = TimeUtils.parseDateToMillis(TimeUtils.todayDateString());
        // Two minutes are kept back, so even a share of 1 leaves the minute ending a minute before
        // now; at 12:00 a share of 0.3 gives 03:35:24, that is 718 minutes times 0.3 after
        // midnight.
        long start = midnight + (long) ((System.currentTimeMillis() - 120_000L - midnight) * share);
        watch.getState().addSteps(start, 60, steps);
    }

    public static int stepsToday() {
        DailySteps day = DataManager.getInstance().findDailySteps(Fixture.USER, TimeUtils.todayDateString());
        // Zero when the phone holds no record for today.
        return day == null ? 0 : day.getTotalSteps();
    }

    /**
     * Lets the app's syncs on connecting run out: it syncs 5.5 s after each connection (the bound
     * watch connects twice) and takes one end of a sync each 2 s of the phone's clock, so its own
     * clock runs at most twice as fast here, until none has started for 10 s of it.
     */
    public static void settle() throws InterruptedException {
        // A wall-clock deadline of 40 s fails the test, rather than looping forever, if the syncs
        // never go quiet.
        long end = System.currentTimeMillis() + 40_000;
        long started = BleController.getInstance().syncStartTime;
        long quietSince = SystemClock.uptimeMillis();
        // The loop continues while fewer than 10 s of looper time have passed since the last new
        // sync start, while a sync mode is still set, or while the sleep data sync ran under 2.5 s
        // ago.
        while (SystemClock.uptimeMillis() - quietSince < 10_000 || BleController.getInstance().syncMode != 0
                || System.currentTimeMillis() - SleepDataSyncManager.getInstance().lastSyncTime < 2_500) {
            assertTrue("the syncs on connecting", System.currentTimeMillis() < end);
            // Each round moves the looper 100 ms but sleeps only 50 ms in real time.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            // A changed start time means a new sync began, so the quiet window starts over.
            if (BleController.getInstance().syncStartTime != started) {
                started = BleController.getInstance().syncStartTime;
                quietSince = SystemClock.uptimeMillis();
            }
        }
    }

    @Test
    public void theWatchsStepsSinceTheMatchSettleThePkAndItsBoxFillsTheGiftList() throws InterruptedException {
        String tag = Long.toString(System.nanoTime() % 100000, 36);
        UserLoginData bea = Fixture.account("Bea" + tag);
        PKEntity entry = new PKEntity();
        entry.setPkType(1);
        entry.setUserId(bea.getId());
        Fixture.call(cb -> new LeaderApi().uploadPkEntry(30, entry, cb));
        LeaderFixture.signIn("Ann" + tag, 0);
        walk(watch, 0.3, 3_000);
        Fixture.connect(watch);
        // Settling first keeps the connect-time syncs from landing during the PK and mixing their
        // steps into it.
        settle();
        // The walk of 3,000 steps before connecting is now the day's total on the phone.
        assertEquals(3_000, stepsToday());
        // the watch-face tab's featured classes (the main screen's guide seen): the prize row's
        // link opens the PK page
        PrefsHelper.putInt2(RuntimeEnvironment.getApplication(), "OPERATION_GUIDE_MAIN2", 1);
        MainActivity main = DialFixture.openShop();
        // Tab 3 of the watch-face page holds the featured classes.
        main.thirdPage.tabLayout.getChildAt(3).performClick();
        Fixture.await("the featured classes", () -> main.thirdPage.tabPage.adapter != null);
        // Row 2 of the shown list is the prize row.
        View prize = Fixture.shown(main.thirdPage.tabPage.recyclerView).getChildAt(2);
        assertEquals("Faces for keys", Fixture.text(prize, R.id.tv_dialTitle));
        prize.findViewById(R.id.tv_get_key).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(RankShowActivity.class.getName(), opened.getComponent().getClassName());
        RankShowActivity rank = Robolectric.buildActivity(RankShowActivity.class, opened).setup().get();
        Fixture.await("the PK page", () -> rank.itemData != null);

        // Tapping the one-on-one card asks the server for a match; the page keeps the result in
        // pkInfo and starts the PK screen.
        rank.layoutOneByOne.performClick();
        Fixture.await("the match", () -> rank.pkInfo != null);
        Intent pk = shadowOf(rank).getNextStartedActivity();
        assertEquals(PK1By1Activity.class.getName(), pk.getComponent().getClassName());
        assertEquals(View.VISIBLE, rank.syncIcon.getVisibility());

        // the steps walked since the match reach the PK through the app's sync (the app takes a PK
        // under a second old for one to settle)
        Fixture.await("a second of the PK", () -> System.currentTimeMillis() - PkManager.getInstance().getStartTime() > 1_000);
        // The PK reads 2000, only this walk, while the day's total becomes 5,000, that is 3,000
        // plus 2,000.
        walk(watch, 0.6, 2_000);
        rank.syncIcon.performClick();
        Fixture.await("the PK's steps", () -> "2000".equals(rank.tvBlueValue.getText().toString()));
        assertEquals(5_000, stepsToday());
        // The other player uploads fewer steps, 1,500 against 2,000, so the player on this phone
        // wins.
        steps(bea, 1_500);
        rank.openBalance();
        // The settlement screen starts once the server answers, so the test waits for the started
        // intent.
        Fixture.await("the settlement", () -> shadowOf(rank).peekNextStartedActivity() != null);
        Intent balance = shadowOf(rank).getNextStartedActivity();
        assertEquals(PKBalanceActivity.class.getName(), balance.getComponent().getClassName());
        List<PkUser> players = new Gson().fromJson(balance.getStringExtra("data"), BalanceEntity.class).getData2();
        // The winner comes first in the settlement data.
        assertEquals("Ann" + tag, players.get(0).getName());
        assertEquals(2_000, players.get(0).getData(), 0);
        assertEquals("Bea" + tag, players.get(1).getName());

        // Winning adds one box to the page's data, which is polled since it is refreshed from the
        // server.
        Fixture.await("the won box", () -> rank.itemData.getBoxNums() == 1);
        assertEquals("5", rank.tvScoreTotal.getText().toString());
        rank.layoutGift.performClick();
        Fixture.await("the gift", () -> shadowOf(rank).peekNextStartedActivity() != null);
        Intent gift = shadowOf(rank).getNextStartedActivity();
        assertEquals(GiftOpenActivity.class.getName(), gift.getComponent().getClassName());
        GiftEntity.DataItem key = new Gson().fromJson(gift.getStringExtra("data"), GiftEntity.class).getData2().get(0);
        assertTrue(key.getKeysName(), key.getKeysName().endsWith(" key"));

        // with no box left the card lists the keys won
        Fixture.await("the page after the box", () -> rank.itemData.getTotalKeys().contains("\"" + key.getId() + "\":1"));
        assertEquals(0, rank.itemData.getBoxNums());
        // The same card now opens the gift list, since no box is left.
        rank.layoutGift.performClick();
        Intent list = shadowOf(rank).getNextStartedActivity();
        assertEquals(MyGiftListActivity.class.getName(), list.getComponent().getClassName());
        MyGiftListActivity gifts = Robolectric.buildActivity(MyGiftListActivity.class, list).setup().get();
        assertEquals("5", gifts.totalValueText.getText().toString());
        assertEquals(1, gifts.giftList.size());
        assertEquals(key.getId(), gifts.giftList.get(0).getCount());
        gifts.usePointsText.performClick();
        Intent shop = shadowOf(gifts).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shop.getComponent().getClassName());
        // Using points goes back to the main screen with JUMP_WATCH set.
        assertTrue(shop.getBooleanExtra("JUMP_WATCH", false));

        // the 3-by-3 card opens its list, which closes
        rank.layoutThreeByThree.performClick();
        Intent teams = shadowOf(rank).getNextStartedActivity();
        assertEquals(PK3By3ListActivity.class.getName(), teams.getComponent().getClassName());
        PK3By3ListActivity teamList = Robolectric.buildActivity(PK3By3ListActivity.class, teams).setup().get();
        teamList.findViewById(R.id.iv_close).performClick();
        // The close icon finishes the list.
        assertTrue(teamList.isFinishing());
    }

    @Test
    public void aLikeIsCountedOnThePlayersPage() {
        String tag = Long.toString(System.nanoTime() % 100000, 36);
        UserLoginData bea = Fixture.account("Bea" + tag);
        LeaderFixture.signIn("Ann" + tag, 5_000);
        RankShowActivity rank = Robolectric.buildActivity(RankShowActivity.class).setup().get();
        // The like is sent for the other player's id in text form, the form likeCallback takes.
        rank.likeCallback(String.valueOf(bea.getId()));
        Fixture.await("the toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals(rank.getString(R.string.pkLeader_likeSuccess), ShadowToast.getTextOfLatestToast());
        GetPKMain page = (GetPKMain) Fixture.call(cb -> new LeaderApi().loadGameRecord(bea.getId(), cb));
        // The server counts the like once on that player's page.
        assertEquals(1, page.getData2().getLikeNums());
    }
}
