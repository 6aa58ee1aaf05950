/*
 * Checks two refusals of the face detail screen's push button. A paid face the signed-in user
 * doesn't own gets no push dialog and sends nothing to the watch. With the watch switched off, the
 * button shows only the connect-the-watch tip.
 */
package com.dorlebex.hitfitpro.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.TimeUtils;
import ble.watch.controller.BleController;
import standin.StandInServer;
import standin.watch.StandInWatch;

@RunWith(RobolectricTestRunner.class)
public class DialPushRulesTest {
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
    public void aPaidFaceNotOwnedIsNotPushed_withoutTheWatchThePushSaysSo() {
        DialFixture.signIn();
        watch = Fixture.connect();
        MainActivity main = DialFixture.openShop();
        // Face index 2 in the shop list is the paid one, and its details come from the server, so
        // the test waits for shopMessage before reading the price.
        WatchFaceItemActivity paid = Robolectric.buildActivity(WatchFaceItemActivity.class, DialFixture.tapFace(main, 2)).setup().get();
        Fixture.await("the face's details", () -> paid.shopMessage != null);
        assertEquals("$ 1.99", paid.payTextView.getText().toString());
        // Clears the app's tap guard so the push tap is not dropped as a repeat.
        TimeUtils.checkMillis = 0;
        paid.findViewById(R.id.tv_push).performClick();
        // Gives the refused push over 2 s past checkMillis to open a dialog or reach the watch, so
        // that the checks below mean neither happened.
        Fixture.await("a while", () -> System.currentTimeMillis() - TimeUtils.checkMillis > 2000);
        assertNull(paid.dialPushDialog);
        assertNull(watch.getState().getUpdateFile());

        watch.switchOff();
        Fixture.await("the link down", () -> !BleController.getInstance().isConnected());
        paid.findViewById(R.id.tv_push).performClick();
        assertEquals(paid.getString(R.string.toast_connectWatch), Fixture.tip());
    }
}
