package com.dorlebex.hitfitpro.guide;

import static org.junit.Assert.assertEquals;

import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;
import com.dorlebex.mobosmart.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.data.DataManager;
import app.util.FormatUtils;
import standin.StandInServer;

/** Signing in with e-mail and password: where the profile's progress leads, and refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    static LoginActivity signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.et_emailAddress.setText(email);
        login.et_password.setText(password);
        login.tv_signIn.performClick();
        return login;
    }

    @Test
    public void signInLeadsToTheProfileWizardUntilTheProfileIsDone_thenToTheMainScreen() {
        String email = "walker" + System.nanoTime() + "@mail.example";
        UserLoginEntity account = Flow.request(cb -> new UserUtils().register(email,
                FormatUtils.md5Hex("secret1"), HitFitApplication.getInstance(), cb));

        assertEquals(LoginSetUserInfoActivity.class.getName(), Flow.nextScreen(signIn(email, "secret1")));
        assertEquals(email, DataManager.getInstance().getMainUser().getAccount());

        Flow.request(cb -> new UserUtils().updateUserProgress(account.getData2().getId(), 10,
                HitFitApplication.getInstance(), cb));
        assertEquals(MainActivity.class.getName(), Flow.nextScreen(signIn(email, "secret1")));
    }

    @Test
    public void anEmptyEmailOrPasswordIsRefusedWithTheAppsMessage() {
        LoginActivity login = signIn("", "secret1");
        assertEquals(login.getString(R.string.login_tip_enterEmail), ShadowToast.getTextOfLatestToast());
        login = signIn("someone@mail.example", "");
        assertEquals(login.getString(R.string.dialog_passwordCannotEmpty), ShadowToast.getTextOfLatestToast());
    }
}
