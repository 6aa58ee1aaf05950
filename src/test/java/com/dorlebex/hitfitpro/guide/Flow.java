package com.dorlebex.hitfitpro.guide;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.start.StartPageAct;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;
import com.dorlebex.mobosmart.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.http2.ApiRequester;
import app.util.FormatUtils;
import standin.StandInServer;

/** For the onboarding screens' tests: the app runs on while the stand-in server answers. */
public final class Flow {

    private Flow() {
    }

    /** Runs the main thread (and lets the server's answers arrive) until the condition holds. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The screen that the activity opens next, waiting for it as long as until() does. */
    public static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The class name of the screen that the activity opens next. */
    public static String nextScreen(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    /** Opens the screen that a started intent names, as Android does. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A open(Intent intent) {
        try {
            Class<A> screen = (Class<A>) Class.forName(intent.getComponent().getClassName());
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
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        shadowOf(app).clearNextStartedActivities(); // what earlier screens opened
        StartPageAct start = open(launch);
        return follow(start);
    }

    /** The sign-in screen, from the launcher through the welcome screen. */
    public static LoginActivity signInScreen() {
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

    /** Asks the server through the app's own request classes and waits for the answer. */
    @SuppressWarnings("unchecked")
    public static <R> R request(Consumer<ApiRequester.ResultCallback> call) {
        Object[] answer = new Object[2];
        call.accept(new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                answer[0] = data;
                answer[1] = Boolean.TRUE;
            }

            @Override
            public <T> void onError(T data) {
                answer[0] = data;
                answer[1] = Boolean.FALSE;
            }
        });
        until(() -> answer[1] != null);
        return (R) answer[0];
    }

    /** The text of the last mail that the stand-in server sent to the address. */
    public static String lastMail(String to) {
        try (InputStream in = new URL(StandInServer.ensureStarted() + "/mail?to=" + to).openStream()) {
            JsonArray mails = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
            return mails.size() == 0 ? "" : mails.get(mails.size() - 1).getAsJsonObject().get("text").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The code in the last mail to the address. */
    public static String lastCode(String to) {
        return lastMail(to).replaceAll("\\D", "");
    }

    /** A new account on the server, signed in from the app's start: the profile wizard that follows. */
    public static LoginSetUserInfoActivity signedIn(String email, String password) {
        request(cb -> new UserUtils().register(email, FormatUtils.md5Hex(password), HitFitApplication.getInstance(), cb));
        return follow(signIn(email, password));
    }

    /** A new account whose profile is done, signed in from the app's start: the main screen that follows. */
    public static <A extends Activity> A mainScreen() {
        String email = "done" + System.nanoTime() + "@mail.example";
        UserLoginEntity account = request(cb -> new UserUtils().register(email, FormatUtils.md5Hex("secret1"), HitFitApplication.getInstance(), cb));
        request(cb -> new UserUtils().updateUserProgress(account.getData2().getId(), 10, HitFitApplication.getInstance(), cb));
        return follow(signIn(email, "secret1"));
    }

    /** The message of the app's dialog on top (a tip or a question), or "" when none is. */
    public static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_tipMessageMain);
        return message == null ? "" : message.getText().toString();
    }

    /** A finger taps the view (the app's switches turn on a tap, not on a click). */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
