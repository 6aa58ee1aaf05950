/*
 * Drives the main screen's home list under Robolectric and reads back what it shows. Tests seed
 * the database through StoredDay, build MainActivity with open(), and flatten the list's visible
 * texts with shown(). Assertions then compare that ordered list of strings. HomeRefreshTest reuses
 * pull(), open() and shown(); pull() sends a synthetic drag to the refresh view. Work the app
 * posts to the main looper is drained by StoredDay.settle() or by bounded polling loops, so each
 * assertion runs after the screen has taken in the server's answers.
 */
package app.main.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.daily.StoredDay;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.entity.StyleType;
import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.weather.WeatherEntity;
import com.dorlebex.hitfitpro.main.side.notice.NoticeWebActivity;
import com.dorlebex.hitfitpro.skin.layout.ADConfig;
import com.dorlebex.mobosmart.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.data.DataManager;
import app.share.ShareFlags;
import app.skin.AutoSkinManager;
import app.util2.PrefsHelper;

/**
 * Job 1: the home dashboard in the main screen, its cards from the database and the skin's layout;
 * job 2: the brand ad and the survey from the stand-in server on it; job 3: the forecast for the
 * phone's place from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Started before any test, since the ads, the survey, the watch model's functions and the
        // forecast all come from this server.
        standin.StandInServer.ensureStarted();
    }

    /**
     * Collects the trimmed, non-empty text of every visible TextView in depth-first layout order.
     * A view that isn't VISIBLE is skipped together with all its children, so a card hidden as a
     * whole contributes nothing even if its inner texts are set.
     */
    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static MainAllFragment open() {
        // setup() takes the activity through create, start and resume to a visible layout, and
        // settle then lets the posted loads reach the list before the fragment is taken.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoredDay.settle();
        // The home list is the page stored in stylePages under the default style's value; the cast
        // fails if that entry is another page type.
        return (MainAllFragment) main.stylePages.get(StyleType.DEFAULT.value());
    }

    /** A finger's pull from the top of the list, well past the refresh header's height, and its release. */
    static void pull(MainAllFragment home) {
        // All events share this down time, as the events of one gesture must.
        long t = SystemClock.uptimeMillis();
        home.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        // Going from y 300 to 1500 in 40-pixel steps gives 31 moves, each stamped y milliseconds
        // after the down. The drag therefore covers 1200 px over about 1.2 s, and the release
        // follows 100 ms after the last move at the same spot.
        for (int y = 300; y <= 1500; y += 40) {
            home.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        home.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 200, 1500, 0));
    }

    static List<String> shown(MainAllFragment home) {
        List<String> out = new ArrayList<>();
        // Only the recycler's texts are collected, so the pull header and the rest of the screen
        // don't appear in the list.
        texts(home.recyclerView, out);
        return out;
    }

    @Test
    public void todaysActivitySleepAndTheCardsTheWatchOffersShowInTheSkinsLayout() throws Exception {
        DataManager dm = StoredDay.signIn(true);
        User user = dm.getCurrentUser();
        user.setLastName("Ann");
        dm.saveUser(user);
        String today = StoredDay.today();
        StoredDay.steps(dm, today, 1);
        StoredDay.sleep(dm, today);
        StoredDay.blood(dm, today, 1, "80,120");
        // Both readings are stored now; whether their cards show depends on the watch model bound
        // below.
        StoredDay.blood(dm, today, 2, "98");

        // a watch model the server does not know: the cards that need its functions stay hidden
        List<String> shown = shown(open());
        // Index 0 is left out of the comparison. From index 1 the texts must appear in exactly
        // this order, so the greeting with the saved last name leads and the step card follows.
        assertEquals(List.of("Hello, Ann", "8,000", "Steps", "320", "Calories", "5.60", "Distance", "08:00"), shown.subList(1, 9));
        // The shown list is passed as the failure message, so a wrong card set is readable in the
        // test report.
        assertFalse(shown.toString(), shown.contains("98%"));
        assertTrue(shown.contains("Emergency contacts"));

        // bound as the stand-in watch's model (its project from the server): its functions' cards
        Device band = dm.getCurrentDevice();
        band.setDeviceName("FitWatch S1");
        band.setProjectId("4431");
        dm.saveDevice(band);
        // A new activity is opened so that the list is built from the device just saved.
        shown = shown(open());
        // The pressure reading stored as 80,120 shows as 120/80, and the oxygen reading as 98%.
        assertTrue(shown.toString(), shown.containsAll(List.of("Blood oxygen", "98%", "Blood pressure", "120/80", "Temperature", "Emergency contacts")));
    }

    @Test
    public void theBrandAdAndTheSurveyFromTheServerShowOnTheHomeScreen() throws Exception {
        DataManager dm = StoredDay.signIn(true);
        Device watch = dm.getCurrentDevice();
        watch.setDeviceName("FitWatch S1");
        watch.setProjectId("4431");
        dm.saveDevice(watch);
        // the brand ads from the server and the ad flags, as the app's start would set them (nothing
        // in the code calls these yet)
        AutoSkinManager.getInstance().fetchBrandConfig();
        // Polls for at most 100 settles until the skin config is saved, so a server that never
        // answers ends in a failed assertion rather than a hung test.
        for (int i = 0; i < 100 && PrefsHelper.getString2(RuntimeEnvironment.getApplication(), "SKIN_CONFIG_JSON2", null) == null; i++) {
            StoredDay.settle();
        }
        ShareFlags.getInstance().enableAll();

        MainAllFragment home = open();
        // The survey dialog appears only after the list opens, so the test waits for it with the
        // same bounded loop.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            StoredDay.settle();
        }
        // With the brand config saved, the ad takes the list's first row, and the view inside it
        // holds the link as its tag.
        assertTrue(home.items.get(0) instanceof ADConfig);
        View ad = home.recyclerView.getChildAt(0);
        assertTrue(String.valueOf(ad.findViewById(R.id.layout_ad).getTag()).endsWith("/H5/blog/index.html?id=home"));

        // the open survey asks the user; taking part opens its page
        Dialog survey = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.notice_survey_content), ((TextView) survey.findViewById(R.id.tv_tipMessageMain)).getText().toString());
        // Tapping OK must start NoticeWebActivity with the survey's URL, which ends with the id
        // and user parameters checked below.
        survey.findViewById(R.id.tv_ok).performClick();
        Intent page = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(NoticeWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("?id=1&userId=w1"));

        // closing the ad takes its row away
        ad.findViewById(R.id.iv_close).performClick();
        // settle runs the pending main-thread work before the first row is checked again.
        StoredDay.settle();
        assertFalse(home.items.get(0) instanceof ADConfig);
    }
    @Test
    public void theForecastForThePhonesPlaceComesFromTheServerOnTheAppsStart() throws Exception {
        StoredDay.signIn(false);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The permissions and an enabled GPS provider are set before open, so the app's location
        // request at start can go through.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PrefsHelper.putInt2(app, "OPERATION_GUIDE_MAIN2", 1);
        open();
        // the phone finds itself in Berlin; the app asks the server for the place's week
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.5);
        here.setLongitude(13.4);
        here.setTime(System.currentTimeMillis());
        // The fix gets both a wall-clock and an elapsed-realtime stamp from the current clocks, as
        // a real provider's fix would have.
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(here);
        // Polls until the week's forecast is stored under WEATHER_DATA in preferences.
        Fixture.await("the forecast", () -> PrefsHelper.getObject(app, "WEATHER_DATA") != null);
        @SuppressWarnings("unchecked")
        List<WeatherEntity> week = (List<WeatherEntity>) PrefsHelper.getObject(app, "WEATHER_DATA");
        assertEquals(7, week.size());
        // The city label is the fix's coordinates written with hemisphere letters, and for this
        // point the country code saved is DE.
        assertEquals("52.5N 13.4E", week.get(0).city);
        assertEquals(week.get(0).minTemp + 10, week.get(0).maxTemp);
        assertEquals("DE", PrefsHelper.getString2(app, "SAVE_COUNTRY", ""));
    }
}
