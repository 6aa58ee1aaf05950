package com.dorlebex.hitfitpro.guide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.start.StartPageAct;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.util.FormatUtils;

import standin.StandInServer;

/** For the onboarding screens' tests: the app from its launcher through sign-in, and the stand-in server's mail. */
public final class Flow {

    private Flow() {
    }

    /** The screen that the activity opens next, waiting for it. */
    public static Intent next(Activity activity) {
        // A one-element array, because the lambda cannot assign a local. It keeps the intent that
        // the wait saw, since getNextStartedActivity takes it off the queue and a second call
        // would return a later one or null.
        Intent[] started = new Intent[1];
        Fixture.await("the next screen", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The class name of the screen that the activity opens next. */
    public static String nextScreen(Activity activity) {
        // Fails with a NullPointerException if the next start is an implicit intent, which has no
        // component.
        return next(activity).getComponent().getClassName();
    }

    /** Opens the screen that a started intent names, as Android does. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A open(Intent intent) {
        try {
            // The caller's type is not checked here; another screen fails only where the caller
            // assigns the result.
            Class<A> screen = (Class<A>) Class.forName(intent.getComponent().getClassName());
            // The intent is passed so the screen gets its extras; setup takes it through create,
            // start and resume.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the activity opens next. */
    public static <A extends Activity> A follow(Activity activity) {
        return open(next(activity));
    }

    /** The app started from its launcher: the screen that its start page goes on to. */
    public static <A extends Activity> A launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry, which the cast at the next open expects to be
        // StartPageAct.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        shadowOf(app).clearNextStartedActivities(); // what earlier screens opened
        StartPageAct start = open(launch);
        return follow(start);
    }

    /** The sign-in screen, from the launcher through the welcome screen. */
    public static LoginActivity signInScreen() {
        // The cast holds only while the start page goes on to the welcome screen, that is, with no
        // user who can go further.
        LoginChoiceActivity welcome = launch();
        welcome.signInButton.performClick();
        return follow(welcome);
    }

    /** Signs in on the sign-in screen; the screen is returned to wait for where it leads. */
    public static LoginActivity signIn(String email, String password) {
        LoginActivity login = signInScreen();
        login.et_emailAddress.setText(email);
        login.et_password.setText(password);
        login.tv_signIn.performClick();
        return login;
    }

    /** The text of the last mail that the stand-in server sent to the address. */
    public static String lastMail(String to) {
        try (InputStream in = new URL(StandInServer.ensureStarted() + "/mail?to=" + to).openStream()) {
            JsonArray mails = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
            // With no mail yet this returns "", so lastCode then gives "" rather than failing.
            return mails.size() == 0 ? "" : mails.get(mails.size() - 1).getAsJsonObject().get("text").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The code in the last mail to the address. */
    public static String lastCode(String to) {
        // Every non-digit is dropped, e.g. "Your code: 4821." gives "4821"; any other digit in the
        // text would join the code.
        return lastMail(to).replaceAll("\\D", "");
    }

    /** A new account on the server, signed in from the app's start: the profile wizard that follows. */
    public static LoginSetUserInfoActivity signedIn(String email, String password) {
        // The account is made straight on the server, not through the screens; the password goes
        // as its md5Hex.
        Fixture.call(cb -> new UserUtils().register(email, FormatUtils.md5Hex(password), HitFitApplication.getInstance(), cb));
        return follow(signIn(email, password));
    }

    /** A new account on the server whose profile is done, with the password "secret1": its e-mail address. */
    public static String doneAccount() {
        // nanoTime keeps each address new, because every test shares the one server.
        String email = "done" + System.nanoTime() + "@mail.example";
        UserLoginEntity account = Fixture.call(cb -> new UserUtils().register(email, FormatUtils.md5Hex("secret1"), HitFitApplication.getInstance(), cb));
        // Progress 10 is what the profile wizard leaves when it ends, so sign-in skips the wizard.
        Fixture.call(cb -> new UserUtils().updateUserProgress(account.getData2().getId(), 10, HitFitApplication.getInstance(), cb));
        return email;
    }

    /** A new account whose profile is done, signed in from the app's start: the main screen that follows. */
    public static <A extends Activity> A mainScreen() {
        // The password must stay the one doneAccount registers.
        return follow(signIn(doneAccount(), "secret1"));
    }
}
