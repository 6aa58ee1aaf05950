package com.dorlebex.hitfitpro.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.side.setting.AccountSecurityActivity;
import com.dorlebex.hitfitpro.main.side.setting.ResetPasswordActivity;
import com.dorlebex.mobosmart.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A forgotten password is mailed a reset link; a signed-in user changes the password. */
@RunWith(RobolectricTestRunner.class)
public class GuideForgotPasswordActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @Test
    public void aKnownAddressIsMailedTheResetLink_anUnknownOneIsRefused() {
        // nanoTime keeps the address new on a server that outlives each test.
        String email = "forgot" + System.nanoTime() + "@mail.example";
        Flow.signedIn(email, "secret1");
        LoginActivity login = Flow.signInScreen();
        login.tv_forgetPasswrodTip.performClick();
        GuideForgotPasswordActivity forgot = Flow.follow(login);
        // The forgot screen starts out holding the address that was last signed in.
        assertEquals(email, forgot.emailInput.getText().toString());

        forgot.emailInput.setText("nobody" + System.nanoTime() + "@mail.example");
        forgot.proceedView.performClick();
        // The refusal comes back from the server, so the tip is awaited rather than read at once.
        Fixture.await("the tip", () -> Fixture.tip().equals(forgot.getString(R.string.server_error_1008)));

        forgot.emailInput.setText(email);
        forgot.proceedView.performClick();
        Fixture.await("the screen to close", forgot::isFinishing);
        assertEquals(forgot.getString(R.string.login_tip_sendSuccess), ShadowToast.getTextOfLatestToast());
        assertTrue(Flow.lastMail(email).contains("/H5/resetPasswd?token="));
    }

    @Test
    public void theSignedInUserChangesThePasswordOnlyWithTheOldOne() {
        String email = "change" + System.nanoTime() + "@mail.example";
        Flow.signedIn(email, "secret1");
        AccountSecurityActivity account = GuideSignUpActivityTest.account();
        account.passwordLayout.performClick();
        ResetPasswordActivity reset = Flow.follow(account);
        reset.proceedButton.performClick();
        // With the fields empty, the tip is checked with no wait, unlike the server refusals
        // below.
        assertEquals(reset.getString(R.string.user_account_inputPwdNotComplete), Fixture.tip());

        reset.firstPassword.setText("wrong1");
        reset.newPassword.setText("secret2");
        reset.newPassword2.setText("secret2");
        reset.proceedButton.performClick();
        // The new passwords match each other, so this refusal is for the wrong old password.
        Fixture.await("the tip", () -> Fixture.tip().equals(reset.getString(R.string.dialog_incorrectOldPass)));

        // The new fields still hold secret2, and only the old password is corrected.
        reset.firstPassword.setText("secret1");
        reset.proceedButton.performClick();
        Fixture.await("the screen to close", reset::isFinishing);
        assertEquals(reset.getString(R.string.toast_success), ShadowToast.getTextOfLatestToast());
        LoginActivity login = Flow.signIn(email, "secret2");
        // The account's profile was never finished, so a sign-in that the new password passes goes
        // on to the profile wizard.
        assertEquals(LoginSetUserInfoActivity.class.getName(), Flow.nextScreen(login));
    }
}
