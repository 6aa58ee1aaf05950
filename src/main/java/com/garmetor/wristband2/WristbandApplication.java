/*
 * Creates one WristbandManagerImpl lazily and shares it process-wide. The FcSDK passed on the
 * first call is used, and every later call returns that same instance.
 */
package com.garmetor.wristband2;

import android.app.Application;

import com.garmetor.wristband2.internal.WristbandManagerImpl;
import com.pritezo.fitcloud.sdk.v2.FcSDK;

@Deprecated
public class WristbandApplication extends Application {

    /**
     * This field is volatile so that a thread seeing it non-null outside the lock also sees a
     * fully constructed manager.
     */
    private static volatile WristbandManager INSTANCE;

    /**
     * Get WristbandManager Singleton instance
     */
    public static WristbandManager getWristbandManager(FcSDK fcSDK) {
        if (INSTANCE == null) {
            synchronized (WristbandApplication.class) {
                // The second check stops two threads that both saw null before the lock from each
                // creating a manager. Any fcSDK given after the first creation is ignored.
                if (INSTANCE == null) {
                    INSTANCE = new WristbandManagerImpl(fcSDK);
                }
            }
        }
        return INSTANCE;
    }
}
