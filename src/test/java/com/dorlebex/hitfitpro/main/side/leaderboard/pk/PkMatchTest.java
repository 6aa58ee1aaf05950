package com.dorlebex.hitfitpro.main.side.leaderboard.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorlebex.hitfitpro.Fixture;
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.leader.LeaderApi;

import standin.StandInServer;

/** Job 3/4: a one-on-one PK matched on the server, settled by steps, the winner's box opened; a like for a player. */
@RunWith(RobolectricTestRunner.class)
public class PkMatchTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    static void steps(String userId, int steps) {
        PKUploadEntity upload = new PKUploadEntity();
        upload.setUserId(userId);
        upload.setData(String.valueOf(steps));
        Fixture.call(cb -> new LeaderApi().uploadPkResult(upload, cb));
    }

    @Test
    public void aMatchedPkIsSettledByStepsAndItsBoxOpensAGift() {
        String tag = Long.toString(System.nanoTime() % 100000, 36);
        UserLoginData bea = Fixture.account("Bea" + tag);
        PKEntity entry = new PKEntity();
        entry.setPkType(1);
        entry.setUserId(bea.getId());
        Fixture.call(cb -> new LeaderApi().uploadPkEntry(30, entry, cb));
        LeaderFixture.signIn("Ann" + tag, 5_000);
        RankShowActivity rank = Robolectric.buildActivity(RankShowActivity.class).setup().get();
        Fixture.await("the PK page", () -> rank.itemData != null);

        rank.startSoloMatch();
        Fixture.await("the match", () -> rank.pkInfo != null);
        Intent pk = shadowOf(rank).getNextStartedActivity();
        assertEquals(PK1By1Activity.class.getName(), pk.getComponent().getClassName());

        steps(rank.webId, 7_000);
        steps(String.valueOf(bea.getId()), 3_000);
        rank.openBalance();
        Fixture.await("the settlement", () -> shadowOf(rank).peekNextStartedActivity() != null);
        Intent balance = shadowOf(rank).getNextStartedActivity();
        assertEquals(PKBalanceActivity.class.getName(), balance.getComponent().getClassName());
        List<PkUser> players = new Gson().fromJson(balance.getStringExtra("data"), BalanceEntity.class).getData2();
        assertEquals("Ann" + tag, players.get(0).getName());
        assertEquals(7_000, players.get(0).getData(), 0);
        assertEquals("Bea" + tag, players.get(1).getName());

        Fixture.await("the won box", () -> rank.itemData.getBoxNums() == 1);
        assertEquals("5", rank.tvScoreTotal.getText().toString());
        rank.openGift();
        Fixture.await("the gift", () -> shadowOf(rank).peekNextStartedActivity() != null);
        Intent gift = shadowOf(rank).getNextStartedActivity();
        assertEquals(GiftOpenActivity.class.getName(), gift.getComponent().getClassName());
        GiftEntity.DataItem key = new Gson().fromJson(gift.getStringExtra("data"), GiftEntity.class).getData2().get(0);
        assertTrue(key.getKeysName(), key.getKeysName().endsWith(" key"));
        assertEquals(0, rank.itemData.getBoxNums());
    }

    @Test
    public void aLikeIsCountedOnThePlayersPage() {
        String tag = Long.toString(System.nanoTime() % 100000, 36);
        UserLoginData bea = Fixture.account("Bea" + tag);
        LeaderFixture.signIn("Ann" + tag, 5_000);
        RankShowActivity rank = Robolectric.buildActivity(RankShowActivity.class).setup().get();
        rank.likeCallback(String.valueOf(bea.getId()));
        Fixture.await("the toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals(rank.getString(R.string.pkLeader_likeSuccess), ShadowToast.getTextOfLatestToast());
        GetPKMain page = (GetPKMain) Fixture.call(cb -> new LeaderApi().loadGameRecord(bea.getId(), cb));
        assertEquals(1, page.getData2().getLikeNums());
    }
}
