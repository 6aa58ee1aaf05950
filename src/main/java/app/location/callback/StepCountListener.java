/*
 * Receives cumulative step counts sent by StepSensorManager.
 */
package app.location.callback;

public interface StepCountListener {
    void onCallBack(int steps);
}
