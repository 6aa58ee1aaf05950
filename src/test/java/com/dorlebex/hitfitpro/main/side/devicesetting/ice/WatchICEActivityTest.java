package com.dorlebex.hitfitpro.main.side.devicesetting.ice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlebex.hitfitpro.main.side.devicesetting.WatchSession;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Job 10: the three emergency numbers reach the watch. */
@RunWith(RobolectricTestRunner.class)
public class WatchICEActivityTest {

    private final WatchSession session = new WatchSession();

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void theEmergencyNumbersReachTheWatch() {
        session.signIn().connect();
        WatchICEActivity screen = Robolectric.buildActivity(WatchICEActivity.class).setup().get();
        assertEquals("Emergency contacts", WatchSession.text(screen, R.id.tv_title));

        screen.mEtOne.setText("112");
        screen.mEtTwo.setText("5550100");
        screen.mEtThree.setText("");
        screen.mTvConfirm.performClick();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        WatchSession.await("the numbers on the watch", () -> session.watch.getState().getSetting(0x9F) != null);
        assertArrayEquals(new byte[]{3, '1', '1', '2', 7, '5', '5', '5', '0', '1', '0', '0', 0}, session.watch.getState().getSetting(0x9F));
    }
}
