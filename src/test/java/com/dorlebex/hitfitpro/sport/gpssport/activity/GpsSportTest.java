/*
 * Runs the phone-tracked GPS sport flow under Robolectric. Before each test, a user is signed in
 * with a weight and height, location and activity permissions are granted, a GPS provider and a
 * step-detector sensor are put in place, and MainService is created; the teardown destroys it.
 * Tests open the sport list, press its GPS button and build StartGpsSportActivity from the intent
 * that button started. step() and fix() feed the step detector and the location manager, moving
 * both the real clock and the main looper so the tracker sees one fix per second. Runs are
 * finished through the finish control's listener, and the stored runs and track segments are read
 * back from DataManager.
 */
package com.dorlebex.hitfitpro.sport.gpssport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.entity.Sport;
import com.dorlebex.hitfitpro.common.entity.SportSegment;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.service.MainService;
import com.dorlebex.hitfitpro.sport.SportListActivity;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.sport.event.SportStats;
import app.util.TimeUtils;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import standin.StandInServer;

/**
 * A run tracked by the phone, opened from the sport list's GPS button: the step detector and
 * Android's location manager feed the tracker that the main service drives; the run is stored with
 * its track when it is finished.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsSportTest {

    Application app;
    DataManager dm;
    ServiceController<MainService> service;
    LocationManager locations;
    SensorManager sensors;
    Sensor stepDetector;

    @BeforeClass
    public static void servers() throws Exception {
        StandInServer.ensureStarted();
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        User user = Fixture.signIn();
        dm = DataManager.getInstance();
        user.setWeight(70);
        user.setHeight(175);
        dm.saveUser(user);
        TimeUtils.checkMillis = 0;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A shadow step-detector sensor added to the sensor manager, so events sent by step()
        // reach listeners registered for that sensor.
        stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sensors).addSensor(stepDetector);
        // A new MainService for each test; stop() destroys it.
        service = Robolectric.buildService(MainService.class).create();
    }

    @After
    public void stop() {
        service.destroy();
    }

    void step() {
        // One step event with value 1, stamped with the current elapsed-realtime clock so it lines
        // up with the fixes.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(stepDetector)
                .setValues(new float[]{1f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /** A fix a second, as the tracker asks for them (it times and keys each segment by the wall clock's second). */
    void fix(double latitude, double longitude) throws InterruptedException {
        // The real one-second sleep moves the wall clock that segments are keyed by. idleFor then
        // moves Robolectric's SystemClock by the same second and runs the tasks due within it.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(30);
        location.setSpeed(3f);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        // Taken after idleFor, so the fix's elapsed time follows the advanced clock.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(location);
        // Delivers the location callbacks queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    StartGpsSportActivity startFromTheList() {
        SportListActivity list = Robolectric.buildActivity(SportListActivity.class).setup().get();
        list.findViewById(R.id.gps_sport).performClick();
        // Builds the run screen from the very intent the list started, so it gets the extras the
        // GPS button put there.
        ActivityController<StartGpsSportActivity> controller = Robolectric.buildActivity(StartGpsSportActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        StartGpsSportActivity run = controller.get();
        // the countdown's animation ends
        run.countDown.listener.onAnimationEnd();
        // Runs what the countdown's end posted, so the run is under way when the method returns.
        shadowOf(Looper.getMainLooper()).idle();
        return run;
    }

    @Test
    public void aRunIsTrackedPausedAndStoredWithItsTrack() throws Exception {
        StartGpsSportActivity run = startFromTheList();
        assertEquals(android.view.View.VISIBLE, run.findViewById(R.id.layout_data).getVisibility());

        GnssStatus.Builder sky = new GnssStatus.Builder();
        for (int i = 1; i <= 11; i++) {
            // Eleven GPS satellites, of which ten (i up to 10) are flagged as used in the fix; for
            // this sky the signal view is expected at level 2.
            sky.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 40f, 45f, 90f, true, true, i <= 10, false, 0f, false, 0f);
        }
        shadowOf(locations).simulateGnssStatus(sky.build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, run.signalView.level);

        // Three steps before any fix, then one step before each of the four fixes.
        for (int i = 0; i < 3; i++) step();
        // 0.001 degrees of latitude are about 111 m; the first step is counted as 10 m: about 232 m.
        for (int i = 0; i <= 3; i++) {
            step();
            fix(52.5200 + i * 0.001, 13.4050);
        }
        // Without this wait and idle, the distance text could still hold figures from before the
        // last fix.
        Thread.sleep(1100); // the tracker posts its figures each second
        shadowOf(Looper.getMainLooper()).idle();
        float km = Float.parseFloat(Fixture.text(run, R.id.tv_distance));
        // Kilometres on the screen; 0.2 to 0.26 brackets the 232 m that the stored run is later
        // checked against, within 10 m.
        assertTrue("distance " + km, km > 0.2f && km < 0.26f);

        run.findViewById(R.id.iv_pause).performClick();
        assertEquals(android.view.View.VISIBLE, run.findViewById(R.id.layout_pause).getVisibility());
        assertEquals(android.view.View.VISIBLE, run.findViewById(R.id.over_view_over).getVisibility());

        // holding the finish button
        run.overOverView.listener.onComplete();
        // Waits up to about one second, 50 rounds of 20 ms, running the main looper each round so
        // work posted back after the store can finish the screen.
        for (int i = 0; i < 50 && !run.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(run.isFinishing());

        List<Sport> sports = dm.listSportsByUser("u1");
        assertEquals(1, sports.size());
        Sport sport = sports.get(0);
        // A run tracked by the phone is stored with the device id PHONE and sport type 1.
        assertEquals("PHONE", sport.getDeviceId());
        assertEquals(1, sport.getSportType());
        assertEquals(232f, sport.getTotalDistance(), 10f);
        List<SportSegment> track = dm.listSportSegments(sport.getId());
        // Four fixes give four segments, the first at the starting latitude.
        assertEquals(4, track.size());
        assertEquals(52.5200f, track.get(0).getLatitude(), 0.0001f);
        assertTrue(dm.hasValidSportSegment(sport.getId()));
    }

    @Test
    public void anImperialRunShowsMilesAndThePacePerMile() {
        User user = dm.getCurrentUser();
        // Imperial units are saved on the user before the list opens.
        user.setMetricUnit(1);
        dm.saveUser(user);
        SportListActivity list = Robolectric.buildActivity(SportListActivity.class).setup().get();
        list.findViewById(R.id.gps_sport).performClick();
        // the figures as the tracker posts them, shown while the countdown still runs
        StartGpsSportActivity run = Robolectric.buildActivity(StartGpsSportActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        SportStats stats = new SportStats();
        stats.setDistance(1.609344f);
        stats.setPace(300);
        // Calls the screen's display method directly with 1.609344 km, exactly one mile, and a
        // pace of 300. The distance reads 1.00, and 300 × 1.609344 ≈ 482.8 seconds shows as
        // 08'02''.
        run.showStats(stats);
        assertEquals("mi", Fixture.text(run, R.id.tv_distance_unit));
        assertEquals("1.00", Fixture.text(run, R.id.tv_distance));
        assertEquals("08'02''", Fixture.text(run, R.id.tv_pace));
    }

    @Test
    public void aSecondRunStoresOnlyItsOwnClimb() throws Exception {
        // Two whole runs one after the other, each started from the list and finished as in the
        // first test, with the same steps and four fixes.
        for (int run = 0; run < 2; run++) {
            StartGpsSportActivity screen = startFromTheList();
            for (int i = 0; i < 3; i++) step();
            for (int i = 0; i <= 3; i++) {
                step();
                fix(52.5200 + i * 0.001, 13.4050);
            }
            screen.findViewById(R.id.iv_pause).performClick();
            screen.overOverView.listener.onComplete();
            for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // each run's fixes are at 30 m, climbed once from the start
        List<Sport> sports = dm.listSportsByUser("u1");
        assertEquals(2, sports.size());
        assertEquals(30f, sports.get(0).getTotalAltitude(), 0f);
        // If the second run added the first run's climb, this record would hold 60 instead of 30.
        assertEquals(30f, sports.get(1).getTotalAltitude(), 0f);
    }

    @Test
    public void finishingBeforeAHundredMetresAsksAndStoresNothing() throws Exception {
        StartGpsSportActivity run = startFromTheList();
        run.findViewById(R.id.iv_pause).performClick();
        run.overOverView.listener.onComplete();
        // No fixes were given, so the run is short of a hundred metres and a question dialog
        // appears instead of a store.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Data is too title", ((TextView) ask.findViewById(R.id.tv_tipMessageMain)).getText().toString());
        ask.findViewById(R.id.tv_action).performClick();
        assertTrue(run.isFinishing());
        // A short pause gives any store work time to run before the list is checked to be empty.
        Thread.sleep(50);
        assertTrue(dm.listSportsByUser("u1").isEmpty());
        // finish() alone does not destroy an activity under Robolectric, and nothing here drives
        // it to destroy.
        assertFalse(run.isDestroyed());
    }
}
