/*
 * Checks where the launcher's start page sends a user, with StandInServer started once for the
 * class. For a new user, Flow.launch ends on LoginChoiceActivity, whose title, terms line and two
 * buttons are compared with string resources. After Flow.mainScreen has taken a user to
 * MainActivity, launching again goes straight to MainActivity.
 */
package com.dorlebex.hitfitpro.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dorlebex.hitfitpro.guide.Flow;
import com.dorlebex.hitfitpro.guide.LoginChoiceActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.mobosmart.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The launcher's start page: the welcome screen for a new user, the main screen once the profile is done. */
@RunWith(RobolectricTestRunner.class)
public class StartPageActTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @Test
    public void aNewUserIsWelcomedWithTheWelcomeTexts() {
        LoginChoiceActivity welcome = Flow.launch();
        // The title must be the welcome string upper-cased by toUpperCase in the default locale.
        assertEquals(welcome.getString(R.string.login_choice_welcomeTip).toUpperCase(), welcome.titleText.getText().toString());
        // The terms line joins three strings, with " / " between each pair.
        assertEquals(welcome.getString(R.string.login_choice_termsOfService) + " / " + welcome.getString(R.string.login_choice_dataUsePolicy)
                + " / " + welcome.getString(R.string.login_choice_privacyAgreement), welcome.termsLink.getText().toString());
        assertEquals(welcome.getString(R.string.login_signIn_login), welcome.signInButton.getText().toString());
        assertEquals(welcome.getString(R.string.label_guest), welcome.guestButton.getText().toString());
    }

    @Test
    public void aUserWhoseProfileIsDoneStartsOnTheMainScreen() {
        assertEquals(MainActivity.class, Flow.mainScreen().getClass());
        // A second launch in the same test, after the profile is done, must skip the welcome
        // screen.
        Activity again = Flow.launch();
        assertEquals(MainActivity.class, again.getClass());
    }
}
