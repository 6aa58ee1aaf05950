package appstart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

/**
 * Not a test: starts the app as a user would (README: mvn -q test -Dtest=AppStart). The Application
 * comes from the manifest; the MAIN/LAUNCHER activity opens, and each screen that it goes on to is
 * opened in turn. Each screen's texts are printed and a PNG of it is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
    static final File OUT = new File(System.getProperty("appstart.out", "target/screens"));
    static final int MAX_SCREENS = 4;

    /** The app's servers: the stand-in on this machine, before the Application reads its hosts. */
    @BeforeClass public static void servers() throws Exception {
        System.out.println("[AppStart] stand-in server " + standin.StandInServer.ensureStarted());
    }

    @Test public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[AppStart] application = " + app.getClass().getName());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        intent.setClassName(app, found.get(0).activityInfo.name);
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            Activity a = open(intent, n);
            // let the screen's own timers run (a start page goes on by itself)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = shadowOf(a).getNextStartedActivity();
            System.out.println("[AppStart] " + n + " went on to " + (intent == null ? "nothing" : intent.getComponent()));
        }
    }

    static Activity open(Intent intent, int n) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        System.out.println("[AppStart] " + n + ": " + cls.getName());
        dump(root);
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        OUT.mkdirs();
        File f = new File(OUT, n + "-" + cls.getSimpleName() + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("[AppStart] screenshot " + f.getPath());
        return a;
    }

    static void dump(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
            System.out.println("[AppStart]   " + v.getClass().getSimpleName() + " #" + id + " \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
    }
}
