package com.dorlebex.hitfitpro.common.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Message;
import android.view.View;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.guide.Flow;
import com.dorlebex.hitfitpro.guide.LoginSetUserInfoActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.service.MainService;
import com.dorlebex.hitfitpro.main.side.setting.LocationPermissionActivity;
import com.dorlebex.hitfitpro.main.side.setting.PermissionSettingActivity;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.data.DataManager;
import app.format.SettingsStore;
import app.skin.SkinDownloadManager;
import app.util.TimeUtils;
import standin.StandInServer;
import standin.watch.StandInWatch;

/**
 * After the profile wizard: the watch in range is found and bound, then the permission screens come
 * next; and the skin screen that a bind may open.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    static final String ADDRESS = "C0:11:22:33:44:66";
    /**
     * A new watch per test, switched on only by tests that need one in range.
     */
    final StandInWatch watch = new StandInWatch(ADDRESS, "FitWatch S1");

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @Before
    public void phone() {
        // the main service that the app starts runs, and passes the watch's events on
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Creates the service from the intent the app already started and delivers one start
        // command, so the service is actually running for the test.
        Robolectric.buildService(MainService.class, service).create().startCommand(0, 1);
        // Scanning needs these permissions, Bluetooth on and GPS on; without them the scan screen
        // would not reach the device list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager location = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void away() {
        // Switching the watch off keeps it out of range for the next test, which the no-watch test
        // relies on.
        watch.switchOff();
    }

    static ScanActivity scanAfterTheWizard() {
        // A nanoTime-based address makes each run sign up a new account on the shared server.
        LoginSetUserInfoActivity wizard = Flow.signedIn("band" + System.nanoTime() + "@mail.example", "secret1");
        wizard.nameValue.setText("Robin");
        wizard.proceedButton.performClick();
        return Flow.follow(wizard);
    }

    @Test
    public void theWatchInRangeIsBound_thenThePermissionScreenOpens() {
        watch.switchOn();
        // the phone keeps the name that the watch advertises
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).setName(watch.getName());
        ScanActivity scan = scanAfterTheWizard();
        View first = scan.findViewById(R.id.first_device_layout);
        // The first device row stays hidden until the scan reports the watch.
        Fixture.await("the found watch", () -> first.getVisibility() == View.VISIBLE);
        assertEquals(ADDRESS, Fixture.text(scan, R.id.tv_device_mac));
        first.performClick();
        PermissionSettingActivity settings = Flow.follow(scan);
        assertEquals(ADDRESS, DataManager.getInstance().getCurrentDevice().getDeviceId());
        // Clears the tap debounce so the location tap is not dropped as too soon after the
        // previous one.
        TimeUtils.checkMillis = 0;
        settings.findViewById(R.id.layout_location).performClick();
        assertEquals(LocationPermissionActivity.class.getName(), Flow.nextScreen(settings));
    }

    @Test
    public void noWatchInRange_theHelpLinkOpensTheConnectionHelp() {
        ScanActivity scan = scanAfterTheWizard();
        assertEquals(View.GONE, scan.findViewById(R.id.first_device_layout).getVisibility());
        scan.findViewById(R.id.tv_device_no_found).performClick();
        ConnectHelpActivity help = Flow.follow(scan);
        // The help screen is opened with flag 1 from this entry point; 0 would mean the extra is
        // missing.
        assertEquals(1, help.getIntent().getIntExtra("flag", 0));
    }

    @Test
    public void theSkinScreenCancelled_aDownloadThatEndsLaterOpensNothingMore() {
        Fixture.signIn();
        SkinInitActivity skins = Robolectric.buildActivity(SkinInitActivity.class).setup().get();
        // no skin list yet: Retry and Cancel; Cancel goes on to the main screen
        assertEquals(View.VISIBLE, skins.cancelButton.getVisibility());
        skins.cancelButton.performClick();
        assertEquals(MainActivity.class.getName(), Flow.nextScreen(skins));
        assertTrue(skins.isFinishing());

        // the skin download that was still running ends
        Message.obtain(SkinDownloadManager.getInstance().handler, 4353, 2, 0, "skin.zip").sendToTarget();
        ShadowLooper.idleMainLooper();
        // The cancelled screen starts nothing more, yet the download failure flag is still stored.
        assertNull(shadowOf(skins).getNextStartedActivity());
        assertTrue(SettingsStore.getBoolean(RuntimeEnvironment.getApplication(), "DownloadSkinFail", false));
    }
}
