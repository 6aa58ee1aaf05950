package com.dorlebex.hitfitpro.main.side.goal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.Goal;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.mobosmart.R;

import app.core.AppContext;
import app.data.DataManager;
import app.util.DialogHelper;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.watch.StandInWatch;

/** The daily goals (from the profile), stored on the phone and sent to the watch on leaving. */
@RunWith(RobolectricTestRunner.class)
public class GoalsSettingTest {

    static final String ADDRESS = "C0:11:22:33:44:99";
    private final StandInWatch watch = new StandInWatch(ADDRESS, "FitWatch S1");

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        AppContext.getInstance().getSdkImpl().flush();
        watch.switchOff();
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A signed-in user whose watch is bound and connected, as the scan screen leaves them. */
    void signInWithTheWatch() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString2(app, "CURRENT_USER_ID", "u1");
        User user = new User();
        user.setUserId("u1");
        user.setHeight(170);
        user.setWeight(65);
        DataManager.getInstance().saveUser(user);
        watch.switchOn();
        AppContext.getInstance().getDeviceHelper().setMac(ADDRESS);
        AppContext.getInstance().getDeviceHelper().setDeviceName("FitWatch S1");
        AppContext.getInstance().getDeviceHelper().setUserId("u1");
        DataManager.getInstance().saveDevice(new Device(ADDRESS, "u1", "FitWatch S1", "DemoBand", "", true, null, null, "", 0, 0, 0));
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        BleController.getInstance().startConnect(device);
        await("the connection", () -> BleController.getInstance().isConnected());
    }

    /** Scrolls the open picker to the row, as a finger would, and confirms it. */
    static void pick(int row) {
        NumberPicker picker = DialogHelper.getInstance().bottomDialog.findViewById(R.id.picker_view);
        int old = picker.getValue();
        picker.setValue(row);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, row);
        DialogHelper.getInstance().bottomDialog.findViewById(R.id.tv_action).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(GoalsSettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void newGoalsAreStoredAndReachTheWatch() {
        signInWithTheWatch();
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
        assertEquals(400000, goal.getDayKcals());
        assertEquals(500000, goal.getDayDistance());
        await("the goal on the watch", () -> {
            app.wristband.core.data.model.ExerciseGoal onWatch = AppContext.getInstance().getSdkImpl().readGoal();
            return onWatch != null && onWatch.getStep() == 10000;
        });
    }
}
