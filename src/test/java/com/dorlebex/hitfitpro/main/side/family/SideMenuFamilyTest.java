package com.dorlebex.hitfitpro.main.side.family;

import static com.dorlebex.hitfitpro.Fixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.guide.Flow;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.side.SideActivity;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.FamilyList;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.data.DataManager;
import app.devices.item.WatchConfigItem;
import app.devicesetting.PersonalSideView;
import ble.watch.controller.BleController;
import standin.StandInServer;
import standin.watch.StandInWatch;

/**
 * The family page as a user reaches it: signed in from the app's start, the watch in range bound on
 * the scan screen, the first skin's side menu (from the home header) lists Permissions, Family and
 * About us; the family page shows its list and its Add button in the window, members added with Add
 * are listed, and one deleted through its prompt leaves the other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SideMenuFamilyTest {

    final StandInWatch watch = new StandInWatch("C0:11:22:33:44:99", "FitWatch S1");

    @BeforeClass
    public static void servers() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test fails, so the next test never finds this watch on.
        Fixture.close();
        watch.switchOff();
    }

    @Test
    public void theSideMenusFamilyPageAddsListsAndDeletesMembers() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions, Bluetooth and location are all set before the main service starts and
        // before the scan screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Fixture.startMainService();
        watch.switchOn();
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.getMacAddress())).setName(watch.getName());

        MainActivity main = Flow.mainScreen();
        // Dropping the guide's intent leaves the scan screen's intent as the next started one,
        // which Flow.follow takes.
        shadowOf(main).clearNextStartedActivities(); // the main screen's guide
        // the watch faces' tab, with no watch yet: the scan screen binds the one in range
        Fixture.tab(main, 2).performClick();
        ScanActivity scan = Flow.follow(main);
        View first = scan.findViewById(R.id.first_device_layout);
        // The scan result comes in asynchronously; a click before the row is shown would reach
        // nothing.
        Fixture.await("the watch in range", () -> first.getVisibility() == View.VISIBLE);
        first.performClick();
        Flow.next(scan);
        // Binding counts as done only with both the connection and the server's record of the
        // watch.
        Fixture.await("the bound watch", () -> BleController.getInstance().isConnected() && BleController.getInstance().getBoundWebInfo() != null);

        // the home header's button: the side menu, with every app entry of the watch's project
        Fixture.pauseBeforeTap(800);
        main.findViewById(R.id.iv_side).performClick();
        // Robolectric does not start activities by itself; the side menu is built from the intent
        // the header button sent.
        SideActivity side = Robolectric.buildActivity(SideActivity.class, Flow.next(main)).setup().visible().get();
        ShadowLooper.idleMainLooper();
        PersonalSideView menu = (PersonalSideView) side.sidePanel;
        List<String> entries = new ArrayList<>();
        // The labels keep the menu's order, so indexOf gives the adapter position used below.
        for (Object entry : menu.appList) entries.add(((WatchConfigItem) entry).getLabel());
        // containsAll lets the project add entries or reorder them; the message lists what was
        // found.
        assertTrue(entries.toString(), entries.containsAll(List.of("Permissions", "Family", "About us")));
        Fixture.pauseBeforeTap(800);
        // findViewHolderForAdapterPosition gives null for a row not laid out, so Family must fit
        // in the window.
        menu.appRecycler.findViewHolderForAdapterPosition(entries.indexOf("Family")).itemView.performClick();
        ActivityController<FamilyActivity> page = Robolectric.buildActivity(FamilyActivity.class, Flow.next(side)).setup().visible();
        FamilyActivity family = page.get();
        Fixture.await("the family page", () -> family.adapter != null);
        RecyclerView members = family.findViewById(R.id.recycler_view);
        // A zero height would mean the list was squeezed out by the layout at this screen size.
        assertTrue("the list has room", members.getHeight() > 0);

        for (String name : new String[]{"Ben", "Cy"}) {
            // A real tap, not performClick, so the test fails if another view covers Add.
            tapOnScreen(family, family.findViewById(R.id.tv_add_family));
            AddFamilyActivity add = Flow.follow(family);
            // an empty form is refused with the app's own tip; "Continue" stays on the form
            add.findViewById(R.id.tv_save).performClick();
            assertEquals(add.getString(R.string.family_add_noCompleteTip), Fixture.tip());
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
            add.nameEdit.setText(name);
            // Each picker is confirmed with the value it opens on.
            for (int field : new int[]{R.id.tv_relation_value, R.id.tv_gender_value, R.id.tv_birthday_value, R.id.tv_height_value, R.id.tv_weight_value}) {
                pick(add, field);
            }
            add.findViewById(R.id.tv_save).performClick();
            assertEquals(add.getString(R.string.family_main_completeTip), Fixture.tip());
            // "Later": the member is added without a watch
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
            Fixture.await("the member saved", add::isFinishing);
            // The family page comes back to the front, as when the form closes over it.
            page.pause().resume();
        }
        // The adapter's count alone is not enough: the rows must also be laid out to be read and
        // tapped.
        Fixture.await("the members listed", () -> family.adapter.getItemCount() == 2 && members.getChildCount() == 2);
        assertEquals("Ben", text(members.getChildAt(0), R.id.tv_name));
        assertEquals("Cy", text(members.getChildAt(1), R.id.tv_name));

        // Ben's row slid left (a finger along his details) shows its delete area, whose prompt
        // deletes him
        View row = members.getChildAt(0);
        // The delete area only takes a tap once the row has been slid far enough to show it.
        swipeLeft(family, row.findViewById(R.id.layout_current));
        Fixture.pauseBeforeTap(1000);
        tapOnScreen(family, row.findViewById(R.id.layout_delete));
        assertEquals(family.getString(R.string.theme_diy_deleteTip), Fixture.tip());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        Fixture.await("the member deleted", () -> family.adapter.getItemCount() == 1 && members.getChildCount() == 1);
        assertEquals("Cy", text(members.getChildAt(0), R.id.tv_name));
        // the server lists only Cy as well
        int webId = Integer.parseInt(DataManager.getInstance().getMainUser().getWebId());
        FamilyList listed = Fixture.call(cb -> new UserUtils().queryFamilyList(webId, cb));
        assertEquals(1, listed.getData2().size());
    }

    /** The picker of a field opens in a bottom sheet; its OK button takes the value shown. */
    static void pick(AddFamilyActivity add, int field) {
        add.findViewById(field).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap at the middle of the view where the window shows it: what lies there takes it. */
    static void tapOnScreen(Activity screen, View view) {
        // Events go to the decor view, so they reach whichever view lies at that point, as a
        // finger's would.
        View window = screen.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view at (20, 300) in the window, 100 by 40, is tapped at (70, 320).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Fails when the view has no size or its centre lies outside the window, where no tap
        // could land.
        assertTrue(view + " in the window", view.getWidth() > 0 && view.getHeight() > 0 && x < window.getWidth() && y < window.getHeight());
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same point and same down time, 80 ms later: a click, not a drag.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the click posted before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    /** A finger slowly drawn leftwards along the view, from its right end to its left. */
    static void swipeLeft(Activity screen, View view) {
        View window = screen.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        // The gesture starts 4 px inside the right end so the DOWN lands on the view itself.
        float x = at[0] + view.getWidth() - 4;
        long start = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        long time = start;
        // One MOVE each 4 px and 40 ms, the last more than 8 px from the left end; a 360-px view
        // at x 0 gets 87 moves from 356 to 12 over 3480 ms, and UP at 8.
        for (; x > at[0] + 8; x -= 4) {
            time += 40;
            // Every event of one gesture keeps the DOWN's time as its down time.
            window.dispatchTouchEvent(MotionEvent.obtain(start, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(start, time + 40, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
