/*
 * Opens the welcome screen as the launcher would and checks where its sign-in and policy buttons
 * lead. It then checks that a guest sign-in makes a server account, and that a second guest tap
 * reuses that account.
 */
package com.dorlebex.hitfitpro.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.side.AuthorizationAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.DataManager;
import app.http.ServerConfig;
import app.util.TimeUtils;
import standin.StandInServer;

/** The welcome screen from the launcher: sign in, the policy page, and signing in as a guest. */
@RunWith(RobolectricTestRunner.class)
public class LoginChoiceActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @Test
    public void welcomeOpensSignInAndThePolicyPage() {
        LoginChoiceActivity welcome = Flow.launch();
        welcome.signInButton.performClick();
        assertEquals(LoginActivity.class.getName(), Flow.nextScreen(welcome));
        // Without this reset, the app's tap guard would hold back this tap, which comes right
        // after the sign-in tap.
        TimeUtils.checkMillis = 0;
        welcome.policyLayout.performClick();
        AuthorizationAct policy = Flow.follow(welcome);
        // The policy page loads the privacy address from the server's config.
        assertEquals(ServerConfig.getInstance().getConfig().getPrivacyUrl(), shadowOf(policy.webView).getLastLoadedUrl());
    }

    @Test
    public void aGuestGetsAServerAccountAndTheProfileWizard_andComesBackUnderTheSameOne() {
        LoginChoiceActivity welcome = Flow.launch();
        welcome.guestButton.performClick();
        assertEquals(LoginSetUserInfoActivity.class.getName(), Flow.nextScreen(welcome));
        User guest = DataManager.getInstance().getMainUser();
        // The guest gets an account prefixed tourist: and a server id.
        assertTrue(guest.getAccount().startsWith("tourist:") && guest.getWebId() != null);

        welcome.guestButton.performClick();
        assertEquals(LoginSetUserInfoActivity.class.getName(), Flow.nextScreen(welcome));
        User again = DataManager.getInstance().getMainUser();
        // The second guest tap keeps the same account and server id instead of making another
        // guest.
        assertEquals(guest.getAccount(), again.getAccount());
        assertEquals(guest.getWebId(), again.getWebId());
    }
}
