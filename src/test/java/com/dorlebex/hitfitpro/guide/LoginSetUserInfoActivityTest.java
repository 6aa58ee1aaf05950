/*
 * Drives the profile wizard through Robolectric against the server that is started before the
 * class runs. Flow.signedIn signs in a new account and returns the wizard. Each test then fills or
 * empties its fields, and each tap on the proceed button either leaves a tip or starts the next
 * screen. The first test checks that an empty name is refused, and that a named, female profile
 * ends on the watch scan, with the phone storing progress and a step goal and the server returning
 * the same name and gender. The second checks that a ten-year-old's profile stops once for a
 * confirmation before it goes on.
 */
package com.dorlebex.hitfitpro.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;
import com.dorlebex.mobosmart.R;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.data.DataManager;
import standin.StandInServer;

/** The profile wizard: the profile goes to the server and the phone, then the watch is looked for. */
@RunWith(RobolectricTestRunner.class)
public class LoginSetUserInfoActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @Test
    public void theProfileIsSavedAndTheWatchScanOpens_aNameIsWanted() {
        // The nanoTime suffix gives each run its own address, so one run's sign-up does not clash
        // with an account left on the server by another run.
        LoginSetUserInfoActivity wizard = Flow.signedIn("robin" + System.nanoTime() + "@mail.example", "secret1");
        wizard.nameValue.setText("");
        wizard.proceedButton.performClick();
        assertEquals(wizard.getString(R.string.login_userName_enterUserNameTip), Fixture.tip());

        wizard.nameValue.setText("Robin");
        ((View) wizard.genderValue.getParent()).performClick();
        // In the choice dialog the bottom row picks female and the action button confirms it, as
        // the assertion below checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        assertEquals(wizard.getString(R.string.user_female), wizard.genderValue.getText().toString());
        wizard.proceedButton.performClick();

        Intent scan = Flow.next(wizard);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("flag", false));
        User user = DataManager.getInstance().getMainUser();
        assertEquals(10, user.getProgress());
        assertEquals(8000, DataManager.getInstance().getCurrentGoal().getDayStep());
        // Fixture.answer turns the callback call into a return value, so the profile is read back
        // from the server by the user's numeric web id.
        UserLoginEntity server = Fixture.answer(cb -> new UserUtils().getUserInfo(Integer.parseInt(user.getWebId()), cb));
        assertEquals("Robin", server.getData2().getLastName());
        // The female choice reaches the server as gender "2".
        assertEquals("2", server.getData2().getGender());
    }

    @Test
    public void aChildConfirmsOnceBeforeGoingOn() {
        LoginSetUserInfoActivity wizard = Flow.signedIn("kid" + System.nanoTime() + "@mail.example", "secret1");
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -10);
        // A birthday ten years before today makes the user a child for the wizard.
        wizard.user.setBirthday(born.getTime());
        wizard.nameValue.setText("Kim");
        wizard.proceedButton.performClick();
        assertEquals(wizard.getString(R.string.userInit_under14Desc), Fixture.tip());
        // The tip is shown and no screen is started, so the wizard waits for the confirmation.
        assertNull(shadowOf(wizard).getNextStartedActivity());

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After one confirmation, the same tap goes straight on to the scan.
        wizard.proceedButton.performClick();
        assertEquals(ScanActivity.class.getName(), Flow.nextScreen(wizard));
    }
}
