package com.dorlebex.hitfitpro.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.main.side.setting.AccountSecurityActivity;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.UserExistEntity;
import com.dorlebex.mobosmart.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.data.DataManager;
import standin.StandInServer;

/** Signing up with a code sent by e-mail; verifying and changing the address from the account. */
@RunWith(RobolectricTestRunner.class)
public class GuideSignUpActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    /** The account screen, as the profile page opens it, for the user who came in from the start. */
    static AccountSecurityActivity account() {
        // Builds a new account screen each time rather than following an intent, for whichever
        // user is current.
        return Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
    }

    /** A guest from the welcome screen signs up with the mailed code; the profile wizard comes next. */
    static void signUp(String email) {
        LoginChoiceActivity welcome = Flow.launch();
        welcome.guestButton.performClick();
        // The guest must pass the welcome step first, or the account screen has no user to act
        // for.
        Flow.next(welcome);
        AccountSecurityActivity account = account();
        account.signUpLayout.performClick();
        GuideSignUpActivity signUp = Flow.follow(account);
        signUp.tvMessage.setText(email);
        signUp.tvSend.performClick();
        // The send button's label leaves its default text once the code request has gone out and
        // the countdown starts.
        Fixture.await("the countdown", () -> !signUp.tvSend.getText().toString().equals(signUp.getString(R.string.signUp_send)));
        signUp.etFirstPassword.setText("secret1");
        signUp.etVerify.setText(Flow.lastCode(email));
        signUp.tvProceed.performClick();
        Fixture.await("the tip", () -> Fixture.tip().equals(signUp.getString(R.string.signIn_completeRegister_success)));
        // Dismisses the success dialog with cancel, which leads on to the profile wizard.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(LoginSetUserInfoActivity.class.getName(), Flow.nextScreen(signUp));
    }

    @Test
    public void signUpWithTheMailedCodeLeadsToTheProfileWizard() {
        String email = "new" + System.nanoTime() + "@mail.example";
        signUp(email);
        assertEquals(email, DataManager.getInstance().getMainUser().getAccount());
    }

    @Test
    public void aWrongCodeMakesNoAccount_theMailedOneThenSignsUp() {
        String email = "typo" + System.nanoTime() + "@mail.example";
        AccountSecurityActivity account = account();
        account.signUpLayout.performClick();
        GuideSignUpActivity signUp = Flow.follow(account);
        signUp.tvMessage.setText(email);
        signUp.tvSend.performClick();
        Fixture.await("the countdown", () -> !signUp.tvSend.getText().toString().equals(signUp.getString(R.string.signUp_send)));
        String sent = Fixture.tip();
        signUp.etFirstPassword.setText("secret1");
        // Picks a four-digit code sure to differ from the mailed one.
        signUp.etVerify.setText("0000".equals(Flow.lastCode(email)) ? "1111" : "0000");
        signUp.tvProceed.performClick();
        // Waits for a tip other than the one shown after sending, the rejection of the wrong code.
        Fixture.await("the tip", () -> !Fixture.tip().isEmpty() && !Fixture.tip().equals(sent));
        UserExistEntity taken = Fixture.call(cb -> new UserUtils().checkUserExists(email, cb));
        // The server reports the address as unused, so the rejected code created no account.
        assertFalse(taken.isData());

        signUp.etVerify.setText(Flow.lastCode(email));
        signUp.tvProceed.performClick();
        Fixture.await("the tip", () -> Fixture.tip().equals(signUp.getString(R.string.signIn_completeRegister_success)));
    }

    @Test
    public void anEmptyAddressGetsTheAppsTip() {
        AccountSecurityActivity account = account();
        account.signUpLayout.performClick();
        GuideSignUpActivity signUp = Flow.follow(account);
        // With the address field left empty, proceeding goes no further than this tip.
        signUp.tvProceed.performClick();
        assertEquals(signUp.getString(R.string.login_createEmail_title), Fixture.tip());
    }

    @Test
    public void theAccountVerifiesItsAddressWithTheMailedCode_aWrongCodeShowsTheTip() {
        String email = "check" + System.nanoTime() + "@mail.example";
        signUp(email);
        AccountSecurityActivity account = account();
        account.verifyLayout.performClick();
        GuideVerifyEmail verify = Flow.follow(account);
        verify.tvSendEmail.performClick();
        // Waits for a four-digit code and for the send button to be enabled again before typing.
        Fixture.await("the mailed code", () -> Flow.lastCode(email).length() == 4 && verify.tvSendEmail.isEnabled());

        // A wrong code only shows the tip and keeps the screen open.
        verify.etInput.setText("0000".equals(Flow.lastCode(email)) ? "1111" : "0000");
        verify.tvProceed.performClick();
        Fixture.await("the tip", () -> verify.tvTip.getVisibility() == View.VISIBLE);

        verify.etInput.setText(Flow.lastCode(email));
        verify.tvProceed.performClick();
        assertEquals(ScanActivity.class.getName(), Flow.nextScreen(verify));
        // A verified address moves the user's progress to 8 and opens the scanning screen.
        assertEquals(8, DataManager.getInstance().getCurrentUser().getProgress());
    }

    @Test
    public void changingTheAddressWantsOne_thenVerifiesTheNewOne() {
        signUp("old" + System.nanoTime() + "@mail.example");
        AccountSecurityActivity account = account();
        account.verifyLayout.performClick();
        GuideVerifyEmail verify = Flow.follow(account);
        verify.tvChangeEmail.performClick();
        GuideChangeEmailActivity change = Flow.follow(verify);
        // An empty new address is refused with the tip and no request.
        change.etMessage.setText("");
        change.tvProceed.performClick();
        assertEquals(change.getString(R.string.user_account_emailEmpty), change.tvTip.getText().toString());

        String email = "moved" + System.nanoTime() + "@mail.example";
        change.etMessage.setText(email);
        change.tvProceed.performClick();
        assertEquals(GuideVerifyEmail.class.getName(), Flow.nextScreen(change));
        // The main user's account takes the new address as soon as it is changed, before the new
        // one is verified.
        assertEquals(email, DataManager.getInstance().getMainUser().getAccount());
    }
}
