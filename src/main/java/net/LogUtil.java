package net;

import android.util.Log;

/**
 * Debug log of the upgrade service and its HTTP client.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        // Debug level only, so a log filter set above debug hides these lines.
        Log.d(tag, msg);
    }
}
