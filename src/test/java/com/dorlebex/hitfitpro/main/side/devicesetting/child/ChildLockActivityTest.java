/*
 * Tests the child lock screen, opened as the settings list opens it. In the first test a connected
 * watch gets the lock turned on and the password 123456 typed in the dialog, and closing with back
 * sends both to the watch, whose stored setting is then compared byte by byte. In the second no
 * watch is connected and a four-digit password is refused: the tip appears both on confirm and on
 * back, the screen stays open and the stored lock stays off.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.child;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import devicesettings.DeviceSettingsManager;
import standin.StandInServer;
import standin.watch.StandInWatch;

import app.constants.PreferenceKeys;

/** Job 3: the child lock, with its six-digit password, reaches the watch. */
@RunWith(RobolectricTestRunner.class)
public class ChildLockActivityTest {

    private StandInWatch watch;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    private ChildLockActivity open() {
        // as the settings list opens it: with the lock type the watch's project offers
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildLockActivity.class)
                .putExtra(PreferenceKeys.COMMON_TYPE, DeviceSettingsManager.getInstance().getConfigTypeOfId4());
        return Robolectric.buildActivity(ChildLockActivity.class, intent).setup().get();
    }

    @Test
    public void theLockAndItsPasswordReachTheWatch() {
        Fixture.signIn();
        watch = Fixture.connect();
        ChildLockActivity screen = open();
        assertEquals("Child lock", Fixture.text(screen, R.id.tv_title));
        assertEquals(View.VISIBLE, screen.gameLockLayout.getVisibility());
        // Before the lock is on, the password row is hidden.
        assertEquals(View.GONE, screen.screenPwdLayout.getVisibility());

        Fixture.tap(screen.childLockSwitch);
        screen.screenPwdLayout.performClick();
        ((EditText) screen.dialog.findViewById(R.id.et_tipMessageMain)).setText("123456");
        screen.dialog.findViewById(R.id.tv_action).performClick();
        // Six digits are accepted and shown on the row.
        assertEquals("123456", screen.screenPwdText.getText().toString());
        screen.backIcon.performClick();

        assertTrue(screen.isFinishing());
        Fixture.await("the lock on the watch", () -> watch.getState().getSetting(0x68) != null);
        // The stored setting is a leading 1 followed by the six digits as character bytes.
        assertArrayEquals(new byte[]{1, '1', '2', '3', '4', '5', '6'}, watch.getState().getSetting(0x68));
    }

    @Test
    public void aLockWithoutItsSixDigitsStaysOpen() {
        Fixture.signIn();
        ChildLockActivity screen = open();
        Fixture.tap(screen.childLockSwitch);
        screen.screenPwdLayout.performClick();
        ((EditText) screen.dialog.findViewById(R.id.et_tipMessageMain)).setText("1234");
        screen.dialog.findViewById(R.id.tv_action).performClick();
        assertEquals("The password must have 6 digits.", Fixture.tip());

        screen.backIcon.performClick();
        assertEquals("The password must have 6 digits.", Fixture.tip());
        // Back is refused while the password is short, so nothing is saved and the stored lock
        // stays off.
        assertFalse(screen.isFinishing());
        assertFalse(DeviceSettingsManager.getInstance().getSettingEntity().getChildLockEntity().isOpen());
    }
}
