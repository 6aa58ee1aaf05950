package com.dorlebex.hitfitpro.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorlebex.hitfitpro.guide.LoginChoiceActivity;
import com.dorlebex.mobosmart.R;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The app starts from its launcher to its first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPageActTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @Test
    public void launcherShowsTheStartPageThenTheWelcomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartPageAct.class.getName(), launch.getComponent().getClassName());

        StartPageAct start = Robolectric.buildActivity(StartPageAct.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StartPageAct.SHOW_TIME));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginChoiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        LoginChoiceActivity welcome = Robolectric.buildActivity(LoginChoiceActivity.class, next).setup().get();
        assertEquals(welcome.getString(R.string.login_choice_welcomeTip).toUpperCase(),
                welcome.titleText.getText().toString());
    }
}
