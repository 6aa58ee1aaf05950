/*
 * Tracks activity lifecycle callbacks to tell when the app moves to the background or returns to
 * the foreground, and to switch BLE notifications on and off. Each pause posts backgroundRunnable
 * on the main-thread handler with a 1 second delay, and each resume cancels it, so moving between
 * activities within a second never marks the app as backgrounded. When the runnable fires it sets
 * inBackground and broadcasts a background action. The next resume clears the flag, broadcasts a
 * foreground action, notifies the SDK if BLE is connected and starts the main service. A separate
 * started counter enables BLE notify when the first activity starts and disables it when the last
 * one stops.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import app.core.AppContext;
import ble.watch.controller.BleController;
import app.log.upload.LogHelper;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public int resumedCount = 0;
    public int pausedCount = 0;
    public String lastResumedActivity;
    public String lastPausedActivity;
    public int startedCount = 0;
    public static ActivityLifecycleTracker instance;
    public boolean inBackground;
    /**
     * Bound to the main looper, so backgroundRunnable always runs on the UI thread whichever
     * thread posts it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Creates the shared tracker on the first call; later calls return that same object.
     */
    public static ActivityLifecycleTracker getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleTracker();
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT,"action_activity_create", "  " + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Removing the pending runnable before posting keeps at most one queued, so every pause
        // restarts the full 1000 ms wait.
        handler.removeCallbacks(backgroundRunnable);
        handler.postDelayed(backgroundRunnable, 1000);
        pausedCount++;
        lastPausedActivity = activity.getLocalClassName();
        // The counts are equal once every resume has been matched by a pause; this branch and the
        // next check only write log lines.
        if (pausedCount == resumedCount) {
            LogHelper.logLevel3("lifecycle1", "onActivityPaused: stop==resumed " + pausedCount + " " + resumedCount);
        } else {
            LogHelper.logLevel3("lifecycle1", "onActivityPaused: stop!=resumed " + pausedCount + " " + resumedCount);
        }
        LogHelper.logLevel3("lifecycle1", "onActivityPaused: " + activity.getLocalClassName() + " " + lastResumedActivity);
        if (lastResumedActivity.equals(lastPausedActivity) && pausedCount == resumedCount) {
            LogHelper.logLevel3("lifecycle1", "onActivityPaused: run back");

        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

        // Cancels a pending background switch, so a pause of one activity followed within a second
        // by the resume of another leaves inBackground false.
        handler.removeCallbacks(backgroundRunnable);
        resumedCount++;
        lastResumedActivity = activity.getLocalClassName();

        // Only the first resume after backgroundRunnable has actually run takes this path;
        // clearing the flag first keeps later resumes from repeating the broadcast and the service
        // start.
        if (inBackground) {
            inBackground = false;
            Intent intent = new Intent();
            intent.setAction("com.dorlebex.app.FOREGROUND");
            HitFitApplication.getInstance().sendBroadcast(intent);
            LogHelper.logLevel3("lifecycle1", "onActivityResumed: isNoRun");
            // The SDK foreground call is made only while the BLE controller reports a connection.
            if (BleController.getInstance().isConnected()) {
                AppContext.getInstance().getSdkImpl().onForeground();
            }
            HitFitApplication.getInstance().startMainService();
            LogHelper.logLevel3("lifecycle1", "onActivityResumed: SyncData");
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogHelper.logLevel3("lifecycle1", "onActivitySaveInstanceState: ");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogHelper.logLevel3("lifecycle1", "onActivityStarted: " + activity.getLocalClassName());
        // The check comes before the increment, so it is true only for the first started activity.
        // For example, A starts (0 to 1, notify on), B starts (1 to 2), A stops (2 to 1), then B
        // stops (1 to 0, notify off).
        if (startedCount == 0) {
            BleController.getInstance().setNotifyEnabled(true);
        }
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrementing before the check makes the last stop see 0 and turn notifications off.
        startedCount--;
        LogHelper.logLevel3("lifecycle1", "onActivityStopped: " + activity.getLocalClassName());
        if (startedCount == 0) {
            BleController.getInstance().setNotifyEnabled(false);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Runs 1 s after the last pause unless a resume cancels it first.
     */
    public Runnable backgroundRunnable = new Runnable() {
        @Override
        public void run() {
            inBackground = true;
            Intent intent = new Intent();
            intent.setAction("com.dorlebex.app.background");
            HitFitApplication.getInstance().sendBroadcast(intent);
        }
    };
}
