/*
 * Checks the rows of PermissionSettingActivity, the screens they open and the notification bar
 * switch with Robolectric, with StandInServer started once for the background guide's list. The
 * helper open clicks a row and returns the class name of the next screen, resetting
 * TimeUtils.checkMillis before each click. The first test follows each row, then checks that the
 * location and background screens start the matching system settings actions. The second test
 * reads the services Robolectric records as started or stopped while the switch is toggled off and
 * on again.
 */
package com.dorlebex.hitfitpro.main.side.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.backgroup.NewBackGroundActivity;
import com.dorlebex.hitfitpro.guide.Flow;
import com.dorlebex.mobosmart.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.TimeUtils;
import app.util2.PrefsHelper;
import standin.StandInServer;

/** The permission settings: location, running in the background and the notification bar. */
@RunWith(RobolectricTestRunner.class)
public class PermissionSettingActivityTest {
    /**
     * Compared with the component class name of both the stopped and the started service intents.
     */
    static final String MAIN_SERVICE = "com.dorlebex.hitfitpro.main.service.MainService";

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    static String open(PermissionSettingActivity settings, int row) {
        // Reset before every click, because the first test makes three clicks in a row on the same
        // screen.
        TimeUtils.checkMillis = 0;
        settings.findViewById(row).performClick();
        // Returns the class name of the screen that the click started, so callers compare it with
        // class names.
        return Flow.nextScreen(settings);
    }

    @Test
    public void eachRowOpensItsScreen_whichLeadsToThePhonesSettings() {
        PermissionSettingActivity settings = Robolectric.buildActivity(PermissionSettingActivity.class).setup().get();
        assertEquals(LocationPermissionActivity.class.getName(), open(settings, R.id.layout_location));
        assertEquals(NotificationBarActivity.class.getName(), open(settings, R.id.layout_notice_bar));
        assertEquals(NewBackGroundActivity.class.getName(), open(settings, R.id.layout_run));

        LocationPermissionActivity location = Robolectric.buildActivity(LocationPermissionActivity.class).setup().get();
        location.tvSetting.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Flow.next(location).getAction());

        // the run-in-background guide lists the makers' guides that the server has
        NewBackGroundActivity run = Robolectric.buildActivity(NewBackGroundActivity.class).setup().get();
        // Polls because the list fills only after the server answers; showEntries runs on each
        // poll, and more than one entry is needed because the first row holds the tip text checked
        // below.
        Fixture.await("the makers' guides", () -> {
            run.showEntries();
            return run.entries.size() > 1;
        });
        RecyclerView list = run.findViewById(R.id.rlv_background);
        // The explicit layout at 1080 by 2000 makes the list bind rows, so getChildAt(0) is not
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(run.getString(R.string.runBackground_tip),
                Fixture.text(list.getChildAt(0), R.id.tv_text));
        run.findViewById(R.id.tv_setting).performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, Flow.next(run).getAction());
    }

    @Test
    public void theNotificationBarSwitchStopsAndStartsTheMainService() {
        Application app = RuntimeEnvironment.getApplication();
        // Without this clearing, the null check on started services below could pick up a start
        // made before this test.
        shadowOf(app).clearStartedServices(); // the start of the app's own
        NotificationBarActivity bar = Robolectric.buildActivity(NotificationBarActivity.class).setup().get();
        // The test needs the switch checked at the start, so the first tap turns it off.
        assertTrue(bar.switchBtn.isChecked());

        Fixture.tap(bar.switchBtn);
        assertFalse(PrefsHelper.getBoolean2(app, "SERVICE_START_STATE", true));
        assertEquals(MAIN_SERVICE, shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Turning the switch off only stops the service; no start may be recorded.
        assertEquals(null, shadowOf(app).getNextStartedService());

        // Reset before the second tap so that the time of the first tap does not carry into it.
        bar.switchBtn.lastClickTime = 0;
        Fixture.tap(bar.switchBtn);
        assertTrue(PrefsHelper.getBoolean2(app, "SERVICE_START_STATE", false));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MAIN_SERVICE, started.getComponent().getClassName());
    }
}
