/*
 * Tests the watch as a remote shutter for the phone's camera screen. openCamera signs a user in,
 * connects a StandInWatch, grants the camera permission and taps the tip's button. It then waits
 * until the watch reports camera mode, checks that the tip finished into MirrorActivity2, and
 * builds that screen. Each test sends shutter or exit messages from the watch and waits for photo
 * files in the screen's cache folder, and tearDown closes the fixture after every test. The last
 * test leaves the permission ungranted and answers Android's request with a refusal.
 */
package com.dorlebex.hitfitpro.main.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.side.leaderboard.LeaderFixture;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.util.DialogHelper;
import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 6: the watch as the camera's shutter; each press takes a photo that is saved. Without the camera, the tip says so. */
@RunWith(RobolectricTestRunner.class)
public class CameraShutterTest {
    /**
     * These are the message codes the watch sends: TAKE_PHOTO asks for a photo and EXIT closes the
     * camera.
     */
    static final int TAKE_PHOTO = 0x15;
    static final int EXIT = 0x17;

    /**
     * JUnit makes a new instance for each test, so each test gets its own watch at the address and
     * name the fixture connects to.
     */
    private final StandInWatch watch = new StandInWatch(Fixture.ADDRESS, Fixture.NAME);

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    /** The watch connected, the camera tip opened and its button tapped with the camera allowed. */
    ActivityController<MirrorActivity2> openCamera() {
        LeaderFixture.signIn("Ann", 0);
        Fixture.connect(watch);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraTipActivity tip = Robolectric.buildActivity(CameraTipActivity.class).setup().get();
        assertEquals(tip.getString(R.string.user_device_camera), tip.titleView.getText().toString());
        tip.openView.performClick();
        // The wait reads the watch's own state, so the camera mode command has reached it before
        // the next screen is checked.
        Fixture.await("camera mode on the watch", () -> watch.getState().isCameraOpen());
        Intent next = shadowOf(tip).getNextStartedActivity();
        assertEquals(MirrorActivity2.class.getName(), next.getComponent().getClassName());
        assertTrue(tip.isFinishing());
        return Robolectric.buildActivity(MirrorActivity2.class, next).setup().visible();
    }

    static File[] photos(MirrorActivity2 screen) {
        // Photos are stored in a folder named after the app_name string inside the cache
        // directory. listFiles returns null while that folder does not exist, so that case counts
        // as no photos.
        File[] files = new File(screen.getCacheDir(), screen.getString(skin.support.R.string.app_name)).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void theWatchsShutterTakesAPhotoAndItsExitClosesTheCamera() {
        ActivityController<MirrorActivity2> camera = openCamera();
        MirrorActivity2 screen = camera.get();
        // Two seconds of main-looper time let the camera screen finish starting before the first
        // press.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // the shutter takes one press a second on the app's one tap guard
        Fixture.pauseBeforeTap(1000);

        watch.sendMessage(TAKE_PHOTO);
        // The wait ends only when the file exists and canCapture is true again, so the screen is
        // ready for the next press.
        Fixture.await("the photo", () -> photos(screen).length == 1 && screen.canCapture);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // The file must be a non-empty .jpg.
        assertTrue(photos(screen)[0].getName().endsWith(".jpg") && photos(screen)[0].length() > 0);

        watch.sendMessage(EXIT);
        Fixture.await("the camera to close", screen::isFinishing);
        // Once the screen is destroyed, the watch's camera mode must go off.
        camera.pause().stop().destroy();
        Fixture.await("camera mode off", () -> !watch.getState().isCameraOpen());
    }

    @Test
    public void twoPressesWithinASecondTakeOnePhoto() throws Exception {
        ActivityController<MirrorActivity2> camera = openCamera();
        MirrorActivity2 screen = camera.get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Fixture.pauseBeforeTap(1000);

        watch.sendMessage(TAKE_PHOTO);
        // The second press follows at once, inside the one-second guard.
        watch.sendMessage(TAKE_PHOTO);
        Fixture.await("the photo", () -> photos(screen).length >= 1 && screen.canCapture);
        // The sleep and the idle give a second photo time to appear, if the guard let one through,
        // before the count is checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, photos(screen).length);

        // A new full-second pause lets the next press count, which the second file proves.
        Fixture.pauseBeforeTap(1000);
        watch.sendMessage(TAKE_PHOTO);
        Fixture.await("the second photo", () -> photos(screen).length == 2);
        camera.pause().stop().destroy();
    }

    @Test
    public void withTheCameraRefusedTheTipSaysSoAndStays() {
        LeaderFixture.signIn("Ann", 0);
        // No permission is granted here, so the tap makes the screen ask Android for it.
        CameraTipActivity tip = Robolectric.buildActivity(CameraTipActivity.class).setup().get();
        tip.openView.performClick();
        ShadowLooper.idleMainLooper();
        // Android's permission question, answered "deny"
        ShadowActivity.IntentForResult ask = shadowOf(tip).getNextStartedActivityForResult();
        // The request comes back as an activity result whose extras name the camera permission and
        // mark it denied.
        shadowOf(tip).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        ShadowLooper.idleMainLooper();
        assertEquals(tip.getString(R.string.dialog_cameraPermissionMiss),
                Fixture.tip());
        // nothing but Android's question was opened, and the tip stays
        for (Intent started; (started = shadowOf(tip).getNextStartedActivity()) != null; ) {
            // Only intents without a component, such as the permission request, may have been
            // started; any screen of the app would fail here.
            assertNull(started.getComponent());
        }
        assertFalse(tip.isFinishing());
    }
}
