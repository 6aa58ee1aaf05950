package com.dorlebex.hitfitpro.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.side.AuthorizationAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.DataManager;
import app.util.TimeUtils;
import standin.StandInServer;

/** The welcome screen: sign in, the policy page, and signing in as a guest. */
@RunWith(RobolectricTestRunner.class)
public class LoginChoiceActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @Test
    public void welcomeOpensSignInAndThePolicyPage() {
        LoginChoiceActivity welcome = Robolectric.buildActivity(LoginChoiceActivity.class).setup().get();
        welcome.signInButton.performClick();
        assertEquals(LoginActivity.class.getName(), Flow.nextScreen(welcome));
        TimeUtils.checkMillis = 0;
        welcome.policyLayout.performClick();
        assertEquals(AuthorizationAct.class.getName(), Flow.nextScreen(welcome));
    }

    @Test
    public void guestGetsAServerAccountThenTheProfileWizard_andComesBackUnderIt() {
        LoginChoiceActivity welcome = Robolectric.buildActivity(LoginChoiceActivity.class).setup().get();
        welcome.guestButton.performClick();
        assertEquals(LoginSetUserInfoActivity.class.getName(), Flow.nextScreen(welcome));
        User guest = DataManager.getInstance().getMainUser();
        assertTrue(guest.getAccount().startsWith("tourist:"));
        assertNotNull(guest.getWebId());

        // the same guest signs in again on its account: no second guest is made
        welcome.guestButton.performClick();
        assertEquals(LoginSetUserInfoActivity.class.getName(), Flow.nextScreen(welcome));
        User again = DataManager.getInstance().getMainUser();
        assertEquals(guest.getAccount(), again.getAccount());
        assertEquals(guest.getWebId(), again.getWebId());
    }
}
