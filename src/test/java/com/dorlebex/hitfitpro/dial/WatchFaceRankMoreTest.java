/*
 * Walks two shop screens reached from the main screen's dial page. The first is the ranking, whose
 * first list holds only free faces and whose VIP tab holds only paid ones. The second is a
 * featured class row that previews six of its nine faces and whose more button opens all nine.
 * Each screen is built from the intent the one before it started, so the taps must come in this
 * order.
 */
package com.dorlebex.hitfitpro.dial;

import static com.dorlebex.hitfitpro.Fixture.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.watch.StandInWatch;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceRankMoreTest {
    StandInWatch watch;

    @BeforeClass
    public static void servers() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    @Test
    public void theRankingListsFreeAndPaidFaces_aClassShowsAllItsFaces() {
        DialFixture.signIn();
        watch = Fixture.connect();
        MainActivity main = DialFixture.openShop();
        // The dial page's buttons open a screen at most once in 0.8 s, so the tap waits that long
        // after the shop opened.
        Fixture.pauseBeforeTap(800);
        main.thirdPage.getView().findViewById(R.id.tv_dial_rank).performClick();
        WatchFaceRankActivity rank = Robolectric.buildActivity(WatchFaceRankActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Fixture.await("the ranking", () -> rank.rankEntities.size() == 6);
        assertTrue(rank.rankEntities.stream().allMatch(e -> e.getStyle().getPrice() == 0));
        rank.vipTab.performClick();
        // The VIP tab's three paid faces are in place right after the click, with no wait.
        assertEquals(3, rank.rankEntities.size());
        assertTrue(rank.rankEntities.stream().allMatch(e -> e.getStyle().getPrice() > 0));
        shown(rank.recyclerView).getChildAt(0).performClick();
        Intent detail = shadowOf(rank).getNextStartedActivity();
        // A ranked row leads to the same face detail screen that the push tests use.
        assertEquals(WatchFaceItemActivity.class.getName(), detail.getComponent().getClassName());

        // the featured tab's class of all nine faces shows six, and its more button all of them
        main.thirdPage.tabLayout.getChildAt(3).performClick();
        // The featured tab fills its class list from the server, so the test waits for the adapter
        // before it reads the rows.
        Fixture.await("the featured classes", () -> main.thirdPage.tabPage.adapter != null);
        View row = shown(main.thirdPage.tabPage.recyclerView).getChildAt(0);
        assertEquals("All", Fixture.text(row, R.id.tv_dialTitle));
        assertEquals(6, shown((RecyclerView) row.findViewById(R.id.rlv_dial)).getChildCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_more).getVisibility());
        row.findViewById(R.id.tv_more).performClick();
        WatchFaceMoreActivity all = Robolectric.buildActivity(WatchFaceMoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("All", all.titleView.getText().toString());
        assertEquals(9, shown(all.dialList).getChildCount());
        assertEquals("Art 3", Fixture.text(all.dialList.getChildAt(8), R.id.tv_dial_name));
    }
}
