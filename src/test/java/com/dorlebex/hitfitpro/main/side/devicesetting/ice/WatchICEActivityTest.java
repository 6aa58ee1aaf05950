package com.dorlebex.hitfitpro.main.side.devicesetting.ice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 10: the three emergency numbers reach the watch. */
@RunWith(RobolectricTestRunner.class)
public class WatchICEActivityTest {

    private StandInWatch watch;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    @Test
    public void theEmergencyNumbersReachTheWatch() {
        Fixture.signIn();
        watch = Fixture.connect();
        WatchICEActivity screen = Robolectric.buildActivity(WatchICEActivity.class).setup().get();
        assertEquals("Emergency contacts", Fixture.text(screen, R.id.tv_title));

        screen.mEtOne.setText("112");
        screen.mEtTwo.setText("5550100");
        // The third field is left empty so the test checks how an empty number is sent.
        screen.mEtThree.setText("");
        screen.mTvConfirm.performClick();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        Fixture.await("the numbers on the watch", () -> watch.getState().getSetting(0x9F) != null);
        // Each number is sent as its length followed by its digits. So 112 becomes 3 and three
        // digits, 5550100 becomes 7 and seven digits, and the empty third is a single 0, 13 bytes
        // in all.
        assertArrayEquals(new byte[]{3, '1', '1', '2', 7, '5', '5', '5', '0', '1', '0', '0', 0}, watch.getState().getSetting(0x9F));
    }
}
