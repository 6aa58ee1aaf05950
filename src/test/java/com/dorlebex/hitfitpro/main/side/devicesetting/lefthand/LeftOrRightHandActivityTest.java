package com.dorlebex.hitfitpro.main.side.devicesetting.lefthand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.mobosmart.R;
import com.pritezo.fitcloud.sdk.v2.model.config.FcFunctionConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import devicesettings.DeviceSettingsManager;
import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 13: the other wrist, chosen and saved, reaches the watch. */
@RunWith(RobolectricTestRunner.class)
public class LeftOrRightHandActivityTest {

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
    public void theOtherWristReachesTheWatch() {
        Fixture.signIn();
        watch = Fixture.connect();
        LeftOrRightHandActivity screen = Robolectric.buildActivity(LeftOrRightHandActivity.class).setup().get();
        assertEquals("Wearing hand", Fixture.text(screen, R.id.tv_title));
        boolean wasLeft = screen.isLeftHand;

        (wasLeft ? screen.bottomButton : screen.topButton).performClick();
        screen.saveBtn.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(!wasLeft, DeviceSettingsManager.getInstance().getSettingEntity().isLeftHand());

        // the watch's flag 0 holds the right hand
        Fixture.await("the wrist on the watch", () -> new FcFunctionConfig(watch.getState().getConfig(26)).isFlagEnabled(0) == wasLeft);
        // The screen's own field flips with the choice as well.
        assertFalse(screen.isLeftHand == wasLeft);
    }
}
