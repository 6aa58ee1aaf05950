package com.dorlebex.hitfitpro.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dorlebex.hitfitpro.guide.Flow;
import com.dorlebex.hitfitpro.guide.LoginChoiceActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;
import com.dorlebex.mobosmart.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.FormatUtils;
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
        assertEquals(welcome.getString(R.string.login_choice_welcomeTip).toUpperCase(), welcome.titleText.getText().toString());
        assertEquals(welcome.getString(R.string.login_choice_termsOfService) + " / " + welcome.getString(R.string.login_choice_dataUsePolicy)
                + " / " + welcome.getString(R.string.login_choice_privacyAgreement), welcome.termsLink.getText().toString());
        assertEquals(welcome.getString(R.string.login_signIn_login), welcome.signInButton.getText().toString());
        assertEquals(welcome.getString(R.string.label_guest), welcome.guestButton.getText().toString());
    }

    @Test
    public void aUserWhoseProfileIsDoneStartsOnTheMainScreen() {
        String email = "done" + System.nanoTime() + "@mail.example";
        UserLoginEntity account = Flow.request(cb -> new UserUtils().register(email, FormatUtils.md5Hex("secret1"), HitFitApplication.getInstance(), cb));
        Flow.request(cb -> new UserUtils().updateUserProgress(account.getData2().getId(), 10, HitFitApplication.getInstance(), cb));
        assertEquals(MainActivity.class.getName(), Flow.nextScreen(Flow.signIn(email, "secret1")));

        Activity again = Flow.launch();
        assertEquals(MainActivity.class, again.getClass());
    }
}
