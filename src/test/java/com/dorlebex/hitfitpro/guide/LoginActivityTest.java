package com.dorlebex.hitfitpro.guide;

import static org.junit.Assert.assertEquals;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.mobosmart.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.DataManager;
import standin.StandInServer;

/** The sign-in screen from the welcome screen: signing in, creating an account, and what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @Test
    public void aNewAccountIsCreatedOnTheSignInScreen_thenTheProfileWizardOpens() {
        String email = "fresh" + System.nanoTime() + "@mail.example";
        LoginActivity login = create(email, "secret1");
        Fixture.await("the tip", () -> Fixture.tip().equals(login.getString(R.string.signIn_completeRegister_success)));
        // Closes the success dialog through its cancel view; only after that is the profile wizard
        // expected as the next screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(LoginSetUserInfoActivity.class.getName(), Flow.nextScreen(login));
        assertEquals(email, DataManager.getInstance().getMainUser().getAccount());

        // Registering the same address a second time is refused with the app's tip for that server
        // error.
        LoginActivity twice = create(email, "secret1");
        Fixture.await("the tip", () -> Fixture.tip().equals(twice.getString(R.string.server_error_2000)));
    }

    @Test
    public void anAccountMadeWithSpacesAroundItsPasswordSignsInWithTheSamePassword() {
        String email = "spaced" + System.nanoTime() + "@mail.example";
        LoginActivity login = create(email, " secret1 ");
        Fixture.await("the tip", () -> Fixture.tip().equals(login.getString(R.string.signIn_completeRegister_success)));
        // Signing in with the same padded password reaches the profile wizard, so the spaces are
        // handled alike on creation and on sign-in.
        assertEquals(LoginSetUserInfoActivity.class.getName(), Flow.nextScreen(Flow.signIn(email, " secret1 ")));
    }

    static LoginActivity create(String email, String password) {
        LoginActivity login = Flow.signInScreen();
        // Switches the screen to account creation first; without this tap, the tap on sign in
        // below would sign in instead.
        login.tv_create_account.performClick();
        login.et_emailAddress.setText(email);
        login.et_password.setText(password);
        login.tv_signIn.performClick();
        return login;
    }

    @Test
    public void anEmptyEmailOrPasswordIsRefusedWithTheAppsMessage() {
        LoginActivity login = Flow.signIn("", "secret1");
        // Asserted straight after the tap, with no wait for the server.
        assertEquals(login.getString(R.string.login_tip_enterEmail), ShadowToast.getTextOfLatestToast());
        // A new screen from Flow, while the expected text is still read from the first screen's
        // resources.
        Flow.signIn("someone@mail.example", "");
        assertEquals(login.getString(R.string.dialog_passwordCannotEmpty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signingInWithAnUnfinishedProfileLeadsToTheProfileWizard_aWrongPasswordOrAnUnknownAccountGetsTheAppsTip() {
        String email = "known" + System.nanoTime() + "@mail.example";
        Flow.signedIn(email, "secret1");
        assertEquals(email, DataManager.getInstance().getMainUser().getAccount());
        LoginActivity login = Flow.signIn(email, "wrong22");
        Fixture.await("the tip", () -> Fixture.tip().equals(login.getString(R.string.server_error_2003)));
        LoginActivity unknown = Flow.signIn("nobody" + System.nanoTime() + "@mail.example", "secret1");
        Fixture.await("the tip", () -> Fixture.tip().equals(unknown.getString(R.string.server_error_2002)));
    }

    @Test
    public void aNewAccountWantsAValidAddressAndSixCharacters() {
        LoginActivity login = create("not-an-address", "secret1");
        // An address without the right form gets the same tip as an empty one.
        assertEquals(login.getString(R.string.login_tip_enterEmail), ShadowToast.getTextOfLatestToast());
        // "abc" has three characters, under the six required.
        create("someone@mail.example", "abc");
        assertEquals(login.getString(R.string.dialog_passwordLessThan6), ShadowToast.getTextOfLatestToast());
    }
}
