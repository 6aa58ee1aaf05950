/*
 * Keeps one shared SyncTimer whose lastSyncTime holds the wall-clock milliseconds of the latest
 * markSyncTime call, which logs the previous value before overwriting it.
 */
package app.format;

import app.core.AppContext;

public class SyncTimer {
    public static SyncTimer syncTimer;
    public long lastSyncTime;

    public static SyncTimer getInstance(){
        if (syncTimer == null) {
            synchronized (SyncTimer.class.getName()) {
                if (syncTimer == null) {
                    syncTimer = new SyncTimer();
                }
            }
        }
        return syncTimer;
    }

    public void reset(){
    }
    public void markSyncTime(){
        AppContext.getInstance().log("dorlebex_test", "startSyncTime 1: " + lastSyncTime);
        lastSyncTime = System.currentTimeMillis();
    }


}
