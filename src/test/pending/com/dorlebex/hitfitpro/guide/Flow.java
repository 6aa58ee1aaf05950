package com.dorlebex.hitfitpro.guide;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** For the onboarding screens' tests: the app runs on while the stand-in server answers. */
public final class Flow {

    private Flow() {
    }

    /** Runs the main thread (and lets the server's answers arrive) until the condition holds. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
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
}
