/*
 * Wraps the Android step counter as a lazily created shared instance. initSensor looks up the
 * sensor, and registerListener subscribes at the fastest rate. Each counter event is cast to int
 * and sent to every registered StepCountListener. initSensor must succeed before registerListener,
 * since registration uses the sensor manager and sensor it caches.
 */
package app.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.log.upload.LogHelper;
import app.location.callback.StepCountListener;

import java.util.ArrayList;
import java.util.List;

public class StepSensorManager {

    public static StepSensorManager instance;
    /**
     * Counts step detector events whose value is 1.0; counter readings leave it unchanged.
     */
    public int stepBase;
    public List<StepCountListener> listeners = new ArrayList<>();

    public static StepSensorManager getInstance() {
        if (instance == null) {
            instance = new StepSensorManager();
        }
        return instance;
    }

    public void addListener(StepCountListener listener) {
        listeners.add(listener);
    }

    /**
     * Sends the cumulative count from TYPE_STEP_COUNTER, which counts since boot, so listeners
     * subtract their own baseline; null entries are skipped.
     */
    public void dispatchStep(int value) {
        for (StepCountListener stepCountListener : listeners) {
            if (stepCountListener != null) {
                stepCountListener.onCallBack(value);
            }
        }
    }

    public SensorManager sensorManager;
    public Sensor stepSensor;
    public Sensor secondarySensor;

    public boolean initSensor(Context context) {

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);

        // False makes SportTracker fall back to GPS tracking.
        if (null == stepSensor)
            return false;

        return true;
    }

    public void registerListener() {
        sensorManager.registerListener(sensorListener, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    public void unregisterListener() {
        // Returns without action when initSensor never ran.
        if (sensorManager == null) {
            return;
        }

        // Nothing to unregister without a listener and a step sensor.
        if (sensorListener == null || stepSensor == null) {
            return;
        }

        sensorManager.unregisterListener(sensorListener, stepSensor);
    }

    public SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {

                LogHelper.logLevel3("tempcan", "onSensorChanged: " + event.values[0]);
                // The float reading is truncated to int before it is dispatched.
                dispatchStep((int) event.values[0]);
            }

            if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR && event.values[0] == 1.0) {
                stepBase++;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };
}
