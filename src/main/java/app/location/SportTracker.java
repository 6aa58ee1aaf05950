/*
 * Records one workout session from step and location sources, keeping running totals of steps,
 * distance in kilometres, calories, climb and elapsed seconds. start() uses the step counter
 * sensor when present and otherwise falls back to GpsTracker; it then resets state, starts a
 * one-second timer and loads weight and height. Each location fix or step reading appends a
 * SportSegment and updates the totals, while the timer posts a SportStats snapshot through
 * EventBus. stop() releases the sources, cancels the timer and, for at least 0.1 km, saves the
 * Sport and its segments on a background executor. The fields are read by the callbacks, the timer
 * thread and that executor.
 */
package app.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.dorlebex.hitfitpro.common.entity.Sport;
import com.dorlebex.hitfitpro.common.entity.SportSegment;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.sport.entity.SportType;

import app.util2.PrefsHelper;
import app.data.DataManager;
import app.log.upload.LogHelper;
import app.geo.transform.GeoPoint;
import app.geo.transform.OffsetCalc;
import app.geo.transform.WgsPoint;
import app.location.callback.LocationListener2;
import app.location.callback.StepCountListener;
import app.sport.event.RouteEvent;
import app.sport.event.SportEvent;
import app.sport.event.SportStats;
import app.sport.event.StepEvent;
import app.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SportTracker implements StepCountListener, LocationListener2, SensorTracker.SensorCallback, LocationTracker.SatelliteCountListener {

    /**
     * Used both as an index into SportType.values() and in comparisons with SportType.value(), so
     * it must be a valid index into that array.
     */
    public int sportType;
    // 1 while recording, 2 after stop
    public int mode;

    public int totalSteps = 0;
    /**
     * Kilometres: each segment adds its delta in km, and buildSport multiplies by 1000 to get
     * metres.
     */
    public float totalDistance = 0;
    /**
     * Seconds counted by the timer while mode is 1.
     */
    public int sportTime = 0;
    public float totalCalorie = 0;
    /**
     * Pace of the latest segment, not a session average. GPS segments set it with calcDeltaPace
     * and indoor step segments with calcPaceBySport; the timer posts it only for bikes.
     */
    public float avgPace = 0;
    public float weight;
    public float height;
    /**
     * First step reading of the session; later readings become counts relative to it.
     */
    public int stepBase = 0;
    public long startTime;
    /**
     * Wall-clock time of the previous sample, which starts the next segment's time interval.
     */
    public long lastTimestamp;
    /**
     * totalSteps as of the last filled segment, so each segment's deltaStep is the difference from
     * it.
     */
    public int lastSteps;
    public TimerTask timerTask;
    public Timer timer;
    /**
     * Metres of climb, summed only from upward altitude changes between accepted fixes.
     */
    public double totalAltitude;
    public double lastAltitude;
    /**
     * Segments in arrival order; the last one supplies the previous position for fillSegment.
     */
    public List<SportSegment> segments = new ArrayList<>();
    public int heartRate;
    public GpsTracker gpsManager;
    /**
     * Set by onCallBack so that onValue stops changing steps once the step counter has delivered a
     * reading.
     */
    public boolean gridReported;
    /**
     * Unconverted fixes; routePoints holds the posted points, which are converted when OffsetCalc
     * reports the fix as inside China.
     */
    public List<LatLng> rawPoints = new ArrayList<>();
    /**
     * Single thread used by stop() so that saving runs off the caller's thread.
     */
    public ExecutorService executor;
    public List<LatLng> routePoints = new ArrayList<>();
    public SportStats stats = new SportStats();

    public SportTracker() {
        new ArrayList<>();
        executor = Executors.newSingleThreadExecutor();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Starts LocationTracker and routes its callbacks to this tracker; start() does not do this
     * itself.
     */
    public void startStepSensors() {
        LocationTracker.getInstance().start();
        LocationTracker.getInstance().setCallbacks(this, this);
    }

    public void start(Context context, int type) {

        sportType = type;

        // Without a step counter the session falls back to GpsTracker; with one, counter readings
        // arrive through onCallBack.
        if (!StepSensorManager.getInstance().initSensor(context)) {
            gpsManager = new GpsTracker(context, this);
            boolean start = gpsManager.start();

            if (!start) {
                LogHelper.logLevel3("tempcan", "startGpsSport:  not sensor ");
            }

        } else {
            StepSensorManager.getInstance().registerListener();
            StepSensorManager.getInstance().addListener(this);
        }

        // Reset before the timer starts, so the first tick sees mode 1 and zeroed totals.
        resetSport();
        startTimer();
        // Weight and height feed calcCalorie and the stride length in fillStepSegment.
        loadUserProfile();
    }

    /**
     * The null check stops a second call from starting another timer; cancelTimers clears it so
     * the next session can start one.
     */
    public final void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {

                    // Ticks outside mode 1 still post stats but do not advance sportTime.
                    if (mode == 1) {
                        sportTime++;
                    }

                    // Bikes post avgPace from the latest segment; other sports post session
                    // seconds per km.
                    if (sportType == SportType.BIKE.value()) {
                        stats.setPace(avgPace);
                    } else {
                        // Average seconds per km, e.g. 600 s over 1.2 km gives 500.
                        float pace = divideSafe(sportTime, totalDistance);
                        stats.setPace(pace);
                    }

                    stats.setCalories(totalCalorie);
                    stats.setDistance(totalDistance);

                    LogHelper.logLevel3("tracker_gps", "run: " + avgPace);
                    stats.setElevation((int) totalAltitude);
                    stats.setSteps(totalSteps);
                    stats.setDuration(sportTime);
                    // The same SportStats instance is refilled and posted on each tick, so a
                    // subscriber that keeps it sees the values change on later ticks.
                    EventBus.getDefault().post(stats);

                }
            };
            // The first tick runs at once, then one follows every 1000 ms.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * Returns 0 when either value is zero, so a session with no distance posts pace 0 instead of
     * infinity.
     */
    public final float divideSafe(float numerator, float denominator) {
        if (numerator != 0f && denominator != 0f) {
            return numerator / denominator;
        } else {
            return 0;
        }
    }

    public void stop(Context context) {

        StepSensorManager.getInstance().unregisterListener();
        LocationTracker.getInstance().stop();

        if (gpsManager != null) {
            gpsManager.stop();
        }

        // The timer is cancelled before mode changes, so no tick runs after the switch to 2.
        cancelTimers();

        // Mode 2 stops onValue and onCallBack from changing totalSteps.
        mode = 2;

        // Sessions under 0.1 km are discarded without saving or posting a SportEvent.
        if (hasEnoughDistance()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    saveSport();
                }
            });
        }
    }

    /**
     * Both references are cleared so startTimer can create a fresh timer for the next session.
     */
    public final void cancelTimers() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onLocation(Location location) {

        LogHelper.logLevel3("tracker gps", " ** onLocationCallBack: getSpeed:" + location.getSpeed() + " getBearing: " + location.getBearing() + " getAccuracy:" + location.getAccuracy() + " ");

        // Fixes with speed 0 add nothing to the route, climb or segments.
        if (location.getSpeed() == 0) {

            return;
        }

        PrefsHelper.getBoolean2(HitFitApplication.getInstance(), "logcat_helper", false);

        // Indoor runs take their distance from steps, so fixes are ignored.
        if (sportType == SportType.RUN_INDOOR.value()) {
            return;
        }

        // Except for bikes, fixes are dropped until the first step is counted.
        if (totalSteps == 0 && SportType.BIKE.value() != sportType) {
            return;
        }

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        RouteEvent routeEvent;

        // Inside China the point passes through WgsPoint.toGcj before it joins routePoints;
        // rawPoints always receives the fix as reported.
        if (!OffsetCalc.isOutOfChina(latLng.latitude, latLng.longitude)) {
            GeoPoint gps = new WgsPoint(latLng.latitude, latLng.longitude).toGcj();
            LatLng newPoint = new LatLng(gps.getLatitude(), gps.getLongitude());
            routePoints.add(newPoint);
            routeEvent = new RouteEvent(newPoint);
        } else {
            routePoints.add(latLng);
            routeEvent = new RouteEvent(latLng);
        }

        rawPoints.add(latLng);

        if (mode == 1) {
            routeEvent.setSportMode(1);
        } else {
            routeEvent.setSportMode(mode);
        }

        // The event carries the shared routePoints list itself, which keeps growing after posting.
        routeEvent.setPoints(routePoints);
        EventBus.getDefault().post(routeEvent);

        // Altitudes outside ±8500 m are skipped. With lastAltitude at 100, fixes at 105, 103 and
        // 110 add 5, 0 and 7, giving 12 m of climb.
        if (location.getAltitude() < 8500 && location.getAltitude() > -8500) {

            if (location.getAltitude() > lastAltitude) {
                totalAltitude += (location.getAltitude() - lastAltitude);
            }
            lastAltitude = location.getAltitude();
        }

        long timestamp = System.currentTimeMillis();
        SportSegment segment = new SportSegment();
        if (segments.size() == 0) {
            fillFirstSegment(location, timestamp, segment);
            segments.add(segment);
        } else {
            SportSegment lastSegment = segments.get(segments.size() - 1);
            fillSegment(location, timestamp, segment, lastSegment);
            segments.add(segment);
        }

        // Set after the segment is filled, so fillSegment measures its interval from the previous
        // fix.
        lastTimestamp = timestamp;
    }

    @Override
    public void onValue(int value) {

        // ignored once the step counter sensor has reported
        if (gridReported) {
            return;
        }

        LogHelper.logLevel3("tempcan", "Step: " + value);

        // The first reading becomes the baseline: 5230 first and 5300 later give totalSteps 70. A
        // first reading of 0 leaves stepBase at 0, so the next reading becomes the baseline
        // instead.
        if (mode == 1) {
            if (stepBase == 0) {
                stepBase = value;
            } else {
                totalSteps = value - stepBase;
            }
        }

        // Runs even outside mode 1; it adds a segment only if totalSteps has moved since the last
        // one.
        recordStepSegment();
    }

    /**
     * Builds position-free segments for indoor runs, where distance comes from stride length
     * rather than GPS.
     */
    public final void recordStepSegment() {

        if (sportType != SportType.RUN_INDOOR.value()) {
            return;
        }

        long timestamp = System.currentTimeMillis();
        SportSegment segment = new SportSegment();

        if (segments.size() == 0) {
            fillInitialSegment(segment, timestamp);
            segments.add(segment);
        } else {
            SportSegment lastSegment = segments.get(segments.size() - 1);

            // A segment is appended only when steps have advanced since the last one.
            boolean nextSegment = fillStepSegment(segment, lastSegment, timestamp);

            if (nextSegment) {
                segments.add(segment);
            }
        }

        // Updated on every reading, even when no segment is added, so the next interval starts
        // from this reading.
        lastTimestamp = timestamp;
    }

    public final boolean fillStepSegment(SportSegment segment, SportSegment lastSegment, long timestamp) {
        boolean nextSegment = false;

        // Returns false with nothing changed when no new steps have arrived.
        int dSteps = totalSteps - lastSteps;
        if (dSteps > 0) {
            long dTime = timestamp - lastTimestamp;

            // A zero interval adds no segment, and lastSteps stays put so the steps carry into the
            // next one.
            if (dTime == 0) {
                return false;
            }

            // Stride is 0.56 of height. For example, 100 steps at 175 cm give 100 × 1.75 × 0.56 =
            // 98 m, or 0.098 km.
            double dDistance = (totalSteps - lastSteps) * (height / 100.0) * 0.56 / 1000;
            float dCalorie = calcCalorie((float) dDistance, dTime);
            float dPace = calcPaceBySport((float) dDistance, dTime);

            totalDistance += dDistance;
            totalCalorie += dCalorie;
            avgPace = dPace;

            segment.setDeltaCalorie(dCalorie);
            // Stored in metres, while totalDistance stays in kilometres.
            segment.setDeltaDistance((float) dDistance * 1000);
            segment.setAltitude(0);
            segment.setLatitude(0);
            segment.setLongitude(0);
            segment.setDeltaPace(dPace);
            segment.setDeltaStep(totalSteps - lastSteps);
            segment.setHeartRate(0);
            // The value from TimeUtils.addTimeZoneOffset, divided by 1000 to give seconds.
            segment.setDeltaTimestamp(TimeUtils.addTimeZoneOffset(timestamp) / 1000);
            lastSteps = totalSteps;
            nextSegment = true;
        }
        return nextSegment;
    }

    @Override
    public void onSatelliteCountChanged(int count) {
        // The count is stored in heartRate and posted in a StepEvent.
        heartRate = count;
        EventBus.getDefault().post(new StepEvent(heartRate));
    }

    public LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * First GPS segment: records the start position with zero deltas except for the steps taken so
     * far.
     */
    public final void fillFirstSegment(Location location, long timestamp, SportSegment segment) {
        segment.setDeltaCalorie(0);
        segment.setDeltaDistance(0);
        segment.setAltitude((float) location.getAltitude());
        segment.setLatitude((float) location.getLatitude());
        segment.setLongitude((float) location.getLongitude());
        segment.setDeltaPace(0);
        segment.setDeltaStep(totalSteps - lastSteps);
        segment.setHeartRate(0);
        segment.setDeltaTimestamp(TimeUtils.addTimeZoneOffset(timestamp) / 1000);
        lastSteps = totalSteps;
    }

    /**
     * Cumulative readings from StepSensorManager, using the same baseline rule as onValue;
     * readings outside mode 1 are only logged.
     */
    @Override
    public void onCallBack(int steps) {
        if (mode == 1) {
            gridReported = true;
            if (stepBase == 0) {
                stepBase = steps;
            } else {
                totalSteps = steps - stepBase;
            }
            recordStepSegment();
        }
        LogHelper.logLevel3("tracker1", "onGridCallBack: " + steps + " " + totalSteps);
    }

    /**
     * First indoor segment: zero position and deltas, but it still carries the steps counted
     * before it.
     */
    public final void fillInitialSegment(SportSegment segment, long timestamp) {
        segment.setDeltaCalorie(0);
        segment.setDeltaDistance(0);
        segment.setAltitude(0);
        segment.setLatitude(0);
        segment.setLongitude(0);
        segment.setDeltaPace(0);
        segment.setDeltaStep(totalSteps - lastSteps);
        segment.setHeartRate(0);
        segment.setDeltaTimestamp(TimeUtils.addTimeZoneOffset(timestamp) / 1000);
        lastSteps = totalSteps;
    }

    public final void fillSegment(Location location, long timestamp, SportSegment segment, SportSegment lastSegment) {
        // Distance is measured from the previous segment's stored position, which is held as
        // floats.
        LatLng latLng = new LatLng(lastSegment.getLatitude(), lastSegment.getLongitude());
        long dTime = timestamp - lastTimestamp;

        // When no time has passed since the previous fix, the segment is left unfilled and no
        // totals change.
        if (dTime == 0) {
            return;
        }

        double dDistance = distanceMeters(toLatLng(location), latLng) / 1000;
        // The first movement is capped: a 35 m jump while totalDistance is still 0 counts as 10 m.
        if (totalDistance == 0 && dDistance > 0.02) {
            dDistance = 0.01;
        }

        float dCalorie = calcCalorie((float) dDistance, dTime);
        float dPace = calcPaceBySport((float) dDistance, dTime);
        // sp, in seconds per km for every sport, goes to avgPace; the per-sport dPace goes into
        // the segment.
        float sp = calcDeltaPace((float) dDistance, dTime);

        LogHelper.logLevel3("tracker_gps", "noFirstLocation: " + dPace);

        totalDistance += dDistance;
        totalCalorie += dCalorie;
        avgPace = sp;

        segment.setDeltaDistance((float) dDistance * 1000);
        segment.setDeltaCalorie(dCalorie);
        segment.setDeltaPace(dPace);
        segment.setAltitude((float) location.getAltitude());
        segment.setLatitude((float) location.getLatitude());
        segment.setLongitude((float) location.getLongitude());
        segment.setDeltaStep(totalSteps - lastSteps);
        segment.setHeartRate(0);
        segment.setDeltaTimestamp(TimeUtils.addTimeZoneOffset(timestamp) / 1000);
        lastSteps = totalSteps;
    }

    /**
     * Kilocalories per segment for a 60 kg user over 0.5 km: walk 24.6, run or trail run 37.5,
     * bike 18.4. Hike uses time instead of distance.
     */
    public final float calcCalorie(float dDistance, float dTime) {

        SportType sport = SportType.values()[sportType];

        switch (sport) {

            case WALK:
                return 0.8214f * (weight * dDistance);

            case RUN:
            case RUN_INDOOR:
                return weight * dDistance * 1.25f;

            case TRAIL_RUN:
                return weight * dDistance * 1.25f;

            case HIKE:
                // Hike intervals count at most 8000 ms: 60 kg over 6000 ms gives 60 × 0.1 min /
                // 7.5 = 0.8, and 12000 ms is treated as 8000 ms.
                if (dTime >= 8000) {
                    dTime = 8000;
                }
                return weight * (dTime / (1000) / (60)) / 7.5f;

            case BIKE:
                return 0.6142f * (weight * dDistance);
        }

        return 0;
    }

    /**
     * Seconds per km from milliseconds and km: 6000 ms over 0.02 km gives 300.
     */
    public final float calcDeltaPace(float dDistance, long dTime) {
        LogHelper.logLevel3("tracker_gps", "getDeltaPaceBySport:dDistance " + dDistance + " dTime: " + dTime);

        float dPace = 0;

        if (dDistance == 0 || dTime == 0) {
            dPace = 0;

        } else {
            dPace = dTime / dDistance / 1000;
        }

        return dPace;
    }

    public final float calcPaceBySport(float dDistance, long dTime) {
        SportType sport = SportType.values()[sportType];
        float dPace = 0;
        LogHelper.logLevel3("tracker_gps", "getDeltaPaceBySport:dDistance " + dDistance + " dTime: " + dTime);

        if (dDistance == 0 || dTime == 0) {
            dPace = 0;

        } else {
            switch (sport) {

                case WALK:
                case RUN:
                case RUN_INDOOR:
                case TRAIL_RUN:
                    // Seconds per km for foot sports: 6000 ms over 0.02 km gives 6 / 0.02 = 300.
                    dPace = dTime / 1000f / dDistance;
                    break;

                case HIKE:
                case BIKE:
                    // Meters per hour for hike and bike, e.g. 0.5 km over 60000 ms gives 30000.
                    float speed = dDistance * 1000 / ((float) dTime / 1000 / 60 / 60);
                    dPace = speed;
                    break;
            }
        }

        return dPace;
    }

    /**
     * Returns metres as computed by Location.distanceBetween.
     */
    public double distanceMeters(LatLng latLng1, LatLng latLng2) {
        float[] results = new float[1];
        try {

            Location.distanceBetween(latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude, results);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If distanceBetween throws, results[0] keeps its default of 0, so the distance reads as
        // 0.
        return results[0];
    }

    public final Sport buildSport() {
        Calendar calendar = Calendar.getInstance();
        Sport sport = new Sport();
        sport.setAvgHeartRate(0);
        sport.setTotalDistance(totalDistance * 1000);
        // sportTime is in seconds and is passed as milliseconds; for a run, 3 km in 900 s gives
        // 300 s per km.
        sport.setAvgPace(calcPaceBySport(totalDistance, sportTime * 1000));
        String dateTag = TimeUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        sport.setDate(dateTag);
        sport.setDay(calendar.get(Calendar.DATE));
        // Calendar months start at 0, so 1 is added.
        sport.setMonth(calendar.get(Calendar.MONTH) + 1);
        sport.setYear(calendar.get(Calendar.YEAR));
        sport.setDeviceId("PHONE");
        // Seconds after TimeUtils.addTimeZoneOffset, matching the segment timestamps.
        sport.setEndTime(TimeUtils.addTimeZoneOffset(lastTimestamp) / 1000);
        sport.setStartTime(TimeUtils.addTimeZoneOffset(startTime) / 1000);
        sport.setTotalSteps(totalSteps);
        sport.setMaxHeartRate(0);
        sport.setTotalCalorie(totalCalorie);
        sport.setSportType(sportType);
        sport.setSportTime(sportTime);
        sport.setTotalAltitude((int) totalAltitude);
        return sport;
    }

    public final void saveSport() {
        // -1 remains if saving throws before an id is returned, and is still posted.
        long id = -1;

        try {

            Sport sport = buildSport();
            id = DataManager.getInstance().saveSport(sport);

            if (segments != null) {
                for (SportSegment segment : segments) {
                    // Each segment is linked to the saved Sport by its id before it is stored.
                    segment.setSportId(id);
                    DataManager.getInstance().saveSportSegment(segment);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        SportEvent sportEvent = new SportEvent();
        sportEvent.setId(7);
        sportEvent.setData(id);

        // Posted even when saving failed, with id 7 and the sport id as data.
        EventBus.getDefault().post(sportEvent);
    }

    public final void loadUserProfile() {
        User user = DataManager.getInstance().getCurrentUser();
        weight = user.getWeight();
        height = user.getHeight();
    }

    /**
     * Clears every total and list, sets mode 1 and stamps startTime; the timer and sources are
     * left as they are.
     */
    public final void resetSport() {
        sportTime = 0;
        stepBase = 0;
        totalSteps = 0;
        lastSteps = 0;
        totalDistance = 0;
        totalCalorie = 0;
        avgPace = 0;
        segments.clear();
        gridReported = false;
        lastAltitude = 0;
        totalAltitude = 0;
        routePoints.clear();
        rawPoints.clear();
        mode = 1;
        startTime = System.currentTimeMillis();
    }

    public final boolean hasEnoughDistance() {
        // 0.1 km, that is 100 m, because totalDistance is in kilometres.
        return totalDistance >= 0.1;
    }
}
