package appstart;

import static com.dorlebex.hitfitpro.guide.Flow.next;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.guide.Flow;
import com.dorlebex.hitfitpro.guide.LoginActivity;
import com.dorlebex.hitfitpro.guide.LoginChoiceActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.mobosmart.R;

import app.core.main.home.bottom.BottomTabHolder;
import app.util.TimeUtils;
import standin.watch.StandInWatch;

/**
 * Not a test: starts the app as a user would (README: mvn -q test -Dtest=AppStart). The Application
 * comes from the manifest; the MAIN/LAUNCHER activity opens, and each screen that it goes on to is
 * opened in turn, up to the welcome screen. There a user whose profile is done signs in; on the main
 * screen each tab of the bottom bar is tapped (the watch's tabs first lead to the scan screen, where
 * the stand-in watch in range is bound), the home header's button opens the side menu, and a style
 * picked on the styles tab opens the main screen again in its theme. Each screen's texts are
 * printed and a PNG of it is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
    /**
     * The output folder can be changed with -Dappstart.out.
     */
    static final File OUT = new File(System.getProperty("appstart.out", "target/screens"));
    /**
     * This bounds the launch chain, so start screens that keep starting one another cannot loop
     * for ever.
     */
    static final int MAX_SCREENS = 4;
    /**
     * One count for every shot in the run, from open() and from direct calls alike. It numbers the
     * PNGs in the order they were taken.
     */
    static int shots;

    /** The app's servers: the stand-in on this machine, before the Application reads its hosts. */
    @BeforeClass public static void servers() throws Exception {
        System.out.println("[AppStart] stand-in server " + standin.StandInServer.ensureStarted());
    }

    @Test public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[AppStart] application = " + app.getClass().getName());
        // setPackage limits the query to the app's own activities. The first match is the one
        // opened.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        intent.setClassName(app, found.get(0).activityInfo.name);
        Activity a = null;
        // Each screen is opened and the main thread run for 3 s. The activity it started, if any,
        // is opened next. The chain stops when none is started or after MAX_SCREENS.
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            a = open(intent);
            // let the screen's own timers run (a start page goes on by itself)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = shadowOf(a).getNextStartedActivity();
            System.out.println("[AppStart] " + n + " went on to " + (intent == null ? "nothing" : intent.getComponent()));
        }
        // Reaching any other screen ends the run quietly, with the shots taken so far.
        if (!(a instanceof LoginChoiceActivity)) return;

        // the phone: Bluetooth and location on, the app's permissions granted, its main service
        // running; the stand-in watch in range
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Fixture.startMainService();
        StandInWatch watch = new StandInWatch("C0:11:22:33:44:77", "FitWatch S1").switchOn();
        // The remote device gets the watch's name, so a scan result carries the name as well as
        // the address.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.getMacAddress())).setName(watch.getName());

        // an account whose profile is done signs in
        String email = Flow.doneAccount();
        ((LoginChoiceActivity) a).signInButton.performClick();
        LoginActivity login = (LoginActivity) open(next(a));
        login.et_emailAddress.setText(email);
        login.et_password.setText("secret1");
        login.tv_signIn.performClick();
        MainActivity main = (MainActivity) open(next(login));
        // the main screen's guide, on the first visit, tapped through
        Activity guide = open(next(main));
        for (int step : new int[]{R.id.tv_next1, R.id.tv_next2, R.id.tv_next3}) {
            if (!guide.isFinishing()) guide.findViewById(step).performClick();
        }

        // each tab of the bottom bar
        BottomTabHolder bar = (BottomTabHolder) main.bottomBar;
        ViewGroup tabs = bar.getView().findViewById(R.id.layout_main_bottom);
        // Tab i is assumed to be child i of the bar's layout.
        for (int i = 0; i < bar.funcIds.size(); i++) {
            View tab = tabs.getChildAt(i);
            tab.performClick();
            // If the tap started a screen, no watch was bound yet. After binding, the tab is
            // tapped again so the main screen shows the tab itself.
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null) {
                // no watch yet: the scan screen finds the one in range, and the tap binds it
                Activity scan = open(started);
                View first = scan.findViewById(R.id.first_device_layout);
                Fixture.await("the watch in range", () -> first.getVisibility() == View.VISIBLE);
                shot(scan);
                first.performClick();
                open(next(scan));
                tab.performClick();
            }
            shot(main);
        }

        // the home header's button: the side menu, as the theme has no "me" tab
        tabs.getChildAt(0).performClick();
        // Zeroing checkMillis lets this tap through the app's tap guard straight after the
        // previous one.
        TimeUtils.checkMillis = 0;
        main.findViewById(R.id.iv_side).performClick();
        open(next(main));
        // This guide is dropped so it is not taken for the screen that the style pick opens next.
        shadowOf(app).clearNextStartedActivities(); // the side menu's guide

        // a style picked on the styles tab: the main screen opens again in its theme, whose "me"
        // tab shows the side panel of its mode
        tabs.getChildAt(1).performClick();
        // The styles tab's content has to exist before its item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        TimeUtils.checkMillis = 0;
        main.firstPage.onItemClick(2);
        Activity preview = open(next(main));
        TimeUtils.checkMillis = 0;
        preview.findViewById(R.id.tv_set_up).performClick();
        Activity changing = open(next(preview));
        MainActivity themed = (MainActivity) open(next(changing));
        ((ViewGroup) themed.bottomBar.getView().findViewById(R.id.layout_main_bottom)).getChildAt(3).performClick();
        shot(themed);
    }

    /**
     * The screen class comes from the intent's component. visible() gives the window a size that
     * shot() can draw.
     */
    static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        // This runs the work the screen posted while starting, before the shot is taken.
        shadowOf(Looper.getMainLooper()).idle();
        shot(a);
        return a;
    }

    static void shot(Activity a) throws Exception {
        // the pictures that load in the background (Glide) come in
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shots++;
        View root = a.getWindow().getDecorView();
        System.out.println("[AppStart] " + shots + ": " + a.getClass().getName());
        dump(root);
        // The bitmap takes the size of the decor view. A view not yet laid out has size 0, and
        // Bitmap.createBitmap throws for that.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        OUT.mkdirs();
        // The running count in the name keeps the files in order. It also keeps two shots of the
        // same screen from overwriting each other.
        File f = new File(OUT, shots + "-" + a.getClass().getSimpleName() + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("[AppStart] screenshot " + f.getPath());
    }

    static void dump(View v) {
        // A hidden view is skipped with all its children. Only non-empty texts are printed, and a
        // view with no id prints an empty name after "#".
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
            System.out.println("[AppStart]   " + v.getClass().getSimpleName() + " #" + id + " \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
    }
}
