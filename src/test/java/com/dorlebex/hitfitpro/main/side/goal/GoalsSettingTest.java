/*
 * Checks the daily goals screen under Robolectric: with a signed-in user and a connected watch it
 * opens the activity, reads the shown defaults, changes both goals through the bottom picker, then
 * destroys the activity and checks the stored goal, the success toast and the watch's own goal.
 * All checks on storage and the watch come after the pause, stop and destroy calls, because
 * leaving the screen is when the goals are stored and sent.
 */
package com.dorlebex.hitfitpro.main.side.goal;

import static com.dorlebex.hitfitpro.Fixture.text;
import static org.junit.Assert.assertEquals;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.entity.Goal;
import com.dorlebex.mobosmart.R;

import app.core.AppContext;
import app.data.DataManager;
import app.util.DialogHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The daily goals (from the profile), stored on the phone and sent to the watch on leaving. */
@RunWith(RobolectricTestRunner.class)
public class GoalsSettingTest {

    @BeforeClass
    public static void server() throws Exception {
        // The server is shared by every test in the class, so it is started once here rather than
        // before each test.
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    /** Scrolls the open picker to the row, as a finger would, and confirms it. */
    static void pick(int row) {
        // The picker sits in the bottom dialog held by the DialogHelper singleton, so a goal row
        // must be clicked first to open it.
        Fixture.pick(DialogHelper.getInstance().bottomDialog.findViewById(R.id.picker_view), row);
        DialogHelper.getInstance().bottomDialog.findViewById(R.id.tv_action).performClick();
        // Runs the posted main-looper work so the picked value is on screen before the caller
        // asserts it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newGoalsAreStoredAndReachTheWatch() {
        // a signed-in user whose watch is bound and connected, as the scan screen leaves them
        Fixture.signIn();
        Fixture.connect();
        ActivityController<GoalsSettingActivity> controller = Robolectric.buildActivity(GoalsSettingActivity.class).setup();
        GoalsSettingActivity screen = controller.get();
        assertEquals("Goal setting", text(screen, R.id.tv_title));
        assertEquals("8000 steps", text(screen, R.id.tv_step_goal));
        assertEquals("250 kcal", text(screen, R.id.tv_cal_goal));

        screen.findViewById(R.id.tv_step_goal).performClick();
        pick(19);
        assertEquals("10000 steps", text(screen, R.id.tv_step_goal));
        screen.findViewById(R.id.tv_cal_goal).performClick();
        pick(30);
        assertEquals("400 kcal", text(screen, R.id.tv_cal_goal));

        controller.pause().stop().destroy();
        assertEquals(screen.getString(R.string.toast_success), ShadowToast.getTextOfLatestToast());
        Goal goal = DataManager.getInstance().getCurrentGoal();
        assertEquals(10000, goal.getDayStep());
        // The calorie goal is stored at a thousand times the shown value: 400 kcal on screen is
        // 400000 here.
        assertEquals(400000, goal.getDayKcals());
        assertEquals(500000, goal.getDayDistance());
        // The watch takes the goal asynchronously, so the test polls the SDK's readGoal until the
        // step goal reads 10000 instead of checking once.
        Fixture.await("the goal on the watch", () -> {
            app.wristband.core.data.model.ExerciseGoal onWatch = AppContext.getInstance().getSdkImpl().readGoal();
            return onWatch != null && onWatch.getStep() == 10000;
        });
    }
}
