package com.dorlebex.hitfitpro.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.TimeUtils;
import ble.watch.controller.BleController;
import standin.watch.StandInWatch;

@RunWith(RobolectricTestRunner.class)
public class DialPushRulesTest {
    StandInWatch watch;

    @BeforeClass
    public static void servers() throws Exception {
        DialFixture.servers();
    }

    @After
    public void tearDown() {
        if (watch != null) DialFixture.disconnect(watch);
    }

    static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tv_tipMessageMain)).getText().toString();
    }

    @Test
    public void aPaidFaceNotOwnedIsNotPushed_withoutTheWatchThePushSaysSo() {
        watch = DialFixture.connect();
        MainActivity main = DialFixture.openShop();
        WatchFaceItemActivity paid = Robolectric.buildActivity(WatchFaceItemActivity.class, DialFixture.tapFace(main, 2)).setup().get();
        DialFixture.await("the face's details", () -> paid.shopMessage != null);
        assertEquals("$ 1.99", paid.payTextView.getText().toString());
        TimeUtils.checkMillis = 0;
        paid.findViewById(R.id.tv_push).performClick();
        DialFixture.await("a while", () -> System.currentTimeMillis() - TimeUtils.checkMillis > 2000);
        assertNull(paid.dialPushDialog);
        assertNull(watch.getState().getUpdateFile());

        watch.switchOff();
        DialFixture.await("the link down", () -> !BleController.getInstance().isConnected());
        paid.findViewById(R.id.tv_push).performClick();
        assertEquals(paid.getString(R.string.toast_connectWatch), tip());
    }
}
