package com.dorlebex.hitfitpro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.side.leaderboard.LeaderFixture;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

import com.dorlebex.hitfitpro.main.side.leaderboard.game.GameTipActivity;

import ble.watch.controller.BleController;
import app.util.DialogHelper;
import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 5: a game chosen in the game store (from the bottom bar's game tab), its skin pushed to a space of the watch (by the main service's DialPushController). */
@RunWith(RobolectricTestRunner.class)
public class GameSkinPushTest {

    /**
     * JUnit makes a new instance per test, so each test connects a fresh watch.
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

    /** The store as the bottom bar's game tab (page 2) opens it. */
    static GameStoreActivity openStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.clickPage(2);
        // Lets the page switch finish before its view is read.
        ShadowLooper.idleMainLooper();
        // the tabs launch a screen at most once in 0.8 s (TimeUtils.isPollDue)
        Fixture.pauseBeforeTap(800);
        main.secondPage.getView().findViewById(R.id.tv_game_store).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(GameStoreActivity.class.getName(), store.getComponent().getClassName());
        return Robolectric.buildActivity(GameStoreActivity.class, store).setup().get();
    }

    /** The store from the connected watch's project (its one space holds Snake), and one of all games opened. */
    GameSkinPushNewActivity openGame(int position, String name) {
        LeaderFixture.signIn("Ann", 0);
        Fixture.connect(watch);
        GameStoreActivity store = openStore();
        // Waits for the data layout to show with all three games in place.
        Fixture.await("the games", () -> store.dataLayout.getVisibility() == View.VISIBLE && store.allGameRecycler.getChildCount() == 3);
        store.allGameRecycler.getChildAt(position).performClick();
        Intent next = shadowOf(store).getNextStartedActivity();
        GameSkinPushNewActivity page = Robolectric.buildActivity(GameSkinPushNewActivity.class, next).setup().get();
        assertEquals(name, page.gameNameView.getText().toString());
        // Spaces come from the watch and skins from the server. Both must be in before a push can
        // offer a space.
        Fixture.await("the watch's spaces", () -> page.gameSpaces.size() > 0 && page.skinItems.size() > 0);
        return page;
    }

    @Test
    public void aNewGamesSkinReplacesTheChosenSpaceOnTheWatch() throws Exception {
        GameSkinPushNewActivity page = openGame(1, "Tetris");
        // opening the game tab refreshed the shop, which resets the app's one tap guard
        // (TimeUtils.isCheckDue): the push button takes a tap 1.5 s on, as a user's comes
        Fixture.pauseBeforeTap(1500);
        page.pushTextView.performClick();
        Fixture.await("the space picker", () -> page.gameStyleDialog != null && page.gameStyleDialog.isShowing());
        // the push button takes one tap a second (the picker's choice starts the push)
        Fixture.pauseBeforeTap(1000);
        LinearLayout spaces = page.gameStyleDialog.findViewById(R.id.layout_list);
        // Picks the first space, which holds Snake, to be replaced.
        spaces.getChildAt(0).performClick();

        // Waits on the page's sync state; the text below confirms that the push succeeded.
        Fixture.await("the push", () -> page.syncState == 3);
        assertEquals("Success", ((TextView) page.syncDialog.findViewById(R.id.tv_content)).getText().toString());
        // ISO-8859-1 maps each byte to one char, so binary bytes cannot break the text match.
        String file = new String(watch.getState().getUpdateFile(), StandardCharsets.ISO_8859_1);
        assertTrue(file.startsWith("DIAL") && file.contains("Tetris skin"));
    }

    @Test
    public void theStoresTipShowsTheGameTipsOfTheWatchsProject() throws Exception {
        LeaderFixture.signIn("Ann", 0);
        Fixture.connect(watch);
        GameStoreActivity store = openStore();
        store.findViewById(R.id.tv_game_tip).performClick();
        Intent next = shadowOf(store).getNextStartedActivity();
        GameTipActivity tips = Robolectric.buildActivity(GameTipActivity.class, next).setup().get();
        String url = shadowOf(tips.webView).getLastLoadedUrl();
        assertTrue(url.startsWith(StandInServer.ensureStarted()));
        // The project id comes from the bound watch's web info.
        assertTrue(url.endsWith("&projectId=" + BleController.getInstance().getBoundWebInfo().getProjectId()));
    }

    @Test
    public void aLowWatchBatteryStopsThePushWithTheAppsTip() {
        // Sets the battery before openGame connects, and 20 must make the push refuse with the
        // battery tip.
        watch.getState().setBattery(20, false);
        GameSkinPushNewActivity page = openGame(1, "Tetris");
        // the app reads the battery at most once a minute: read again now, as it does after a refusal
        BleController.getInstance().resetBatteryStatus();
        Fixture.await("the watch's battery", () -> BleController.getInstance().getBatteryInfo().getPower() == 20);
        page.pushTextView.performClick();
        Fixture.await("the battery tip", () -> DialogHelper.getInstance().commonDialog != null && DialogHelper.getInstance().commonDialog.isShowing());
        assertEquals(page.getString(R.string.dial_tip_battery),
                Fixture.tip());
        // The refusal comes before the space picker opens and before anything is sent.
        assertNull(page.gameStyleDialog);
        assertNull(watch.getState().getUpdateFile());
    }
}
