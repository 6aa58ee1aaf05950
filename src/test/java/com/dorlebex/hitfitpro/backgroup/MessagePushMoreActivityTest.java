/*
 * Drives MessagePushMoreActivity under Robolectric to check the switches that decide which
 * messages reach the watch. The first test turns SMS off, passes the screen through pause and
 * resume to raise the access prompt, and checks that the change has reached DeviceSettingsManager
 * once the screen is destroyed. The second checks the dialog that has to be confirmed before all
 * messages are turned off.
 */
package com.dorlebex.hitfitpro.backgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.mobosmart.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import devicesettings.DeviceSettingsManager;
import standin.StandInServer;

/** Which messages go to the watch: the switches are kept, and notification access is asked for. */
@RunWith(RobolectricTestRunner.class)
public class MessagePushMoreActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    /**
     * Measures the list and lays it out 20000 pixels tall so that rows further down get view
     * holders; without a layout pass findViewHolderForAdapterPosition finds none.
     */
    static CustomSwitchButton row(MessagePushMoreActivity screen, int position) {
        RecyclerView list = screen.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_switch);
    }

    @Test
    public void aSwitchedOffAppIsKeptForTheWatch_withoutAccessTheAppAsksForIt() {
        ActivityController<MessagePushMoreActivity> controller = Robolectric.buildActivity(MessagePushMoreActivity.class).setup();
        MessagePushMoreActivity screen = controller.get();
        // The rows arrive after setup, so the test waits for at least 17 before it taps one.
        Fixture.await("the apps", () -> screen.switchItems.size() >= 17);
        assertTrue(screen.switchEntity.isSms());

        // Row 1 is the SMS switch, as the next assertion shows.
        Fixture.tap(row(screen, 1));
        assertFalse(screen.switchEntity.isSms());

        // the first return asks for the SMS permission, the next one for notification access
        controller.pause().resume();
        assertEquals(screen.getString(R.string.deviceFunc_msgPush_dialogContent), Fixture.tip());

        controller.pause().stop().destroy();
        assertFalse(DeviceSettingsManager.getInstance().getSettingEntity().getNotificationSwitchEntity().isSms());
    }

    @Test
    public void turningAllOffAsksFirst_cancelKeepsThemOn_turningOnAsksNothing() {
        MessagePushMoreActivity screen = Robolectric.buildActivity(MessagePushMoreActivity.class).setup().get();
        Fixture.tap(screen.closeAllSwitch);
        assertEquals(screen.getString(R.string.deviceFunc_msg_closeAllTip), Fixture.tip());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Checked here means messages are still on, which is why closeAll stays false.
        assertTrue(screen.closeAllSwitch.isChecked());
        assertFalse(screen.switchEntity.isCloseAll());

        // Resets the switch's last click time so the next tap is not dropped as coming too soon
        // after the one before.
        screen.closeAllSwitch.lastClickTime = 0;
        Fixture.tap(screen.closeAllSwitch);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        assertTrue(screen.switchEntity.isCloseAll());

        screen.closeAllSwitch.lastClickTime = 0;
        // Turning messages back on goes through without a dialog.
        Fixture.tap(screen.closeAllSwitch);
        assertFalse(screen.switchEntity.isCloseAll());
    }
}
