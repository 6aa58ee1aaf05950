/*
 * start picks one sensor, preferring the step detector, resets the count and edge state, and
 * registers the listener. Each event then either counts at once (detector) or goes through the
 * rising-edge test (accelerometer), and countStep adds one and reports the new total. stop only
 * unregisters, so steps keeps its last value until the next start.
 */
package app.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Counts steps during a phone-tracked sport from the step detector, or, on a phone without one,
 * from the accelerometer: each rise of the acceleration past 11.5 m/s², at least 250 ms after the
 * last, is a step. Reports the running count from the start.
 */
public class SensorTracker {

    public interface SensorCallback {
        void onValue(int value);
    }

    public static final float STEP_THRESHOLD = 11.5f;
    public static final long MIN_STEP_INTERVAL_NS = 250_000_000L;

    public SensorManager sensorManager;
    public Sensor sensor;
    public SensorCallback callback;
    public int steps;
    public boolean above;
    public long lastStepTime;

    public SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Each step-detector event is one step, with no interval check.
            if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
                countStep();
            } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float x = event.values[0], y = event.values[1], z = event.values[2];
                // The length of the acceleration vector includes gravity, about 9.8 m/s² at rest,
                // so only a jolt above 11.5 crosses.
                boolean nowAbove = Math.sqrt(x * x + y * y + z * z) > STEP_THRESHOLD;
                // Counts only a rise from below to above: after a rise counted at 1.00 s, a fall
                // and new rise at 1.20 s is skipped (0.20 s is under 0.25 s), yet above still
                // follows it, so the next count needs another fall and rise.
                if (nowAbove && !above && event.timestamp - lastStepTime >= MIN_STEP_INTERVAL_NS) {
                    lastStepTime = event.timestamp;
                    countStep();
                }
                above = nowAbove;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public SensorTracker(SensorCallback callback) {
        this.callback = callback;
    }

    public final void countStep() {
        steps++;
        if (callback != null) {
            callback.onValue(steps);
        }
    }

    /**
     * False when the phone has neither sensor.
     */
    public boolean start(Context context) {
        sensorManager = SensorHelper.getInstance().getSensorManager(context);
        if (sensorManager == null) {
            return false;
        }
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensor == null) {
            return false;
        }
        steps = 0;
        above = false;
        lastStepTime = 0;
        // The registerListener result is returned as is, so false also means the chosen sensor
        // could not be registered.
        return sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }
}
