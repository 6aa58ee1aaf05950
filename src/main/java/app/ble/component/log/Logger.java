package app.ble.component.log;

import timber.log.Timber;

/** Log calls of the BLE layer, through Timber. */
public final class Logger {

    private static final String TAG = "Ble";

    private Logger() {
    }

    public static void e(Throwable throwable, String message) {
        // Every BLE log carries the tag "Ble".
        Timber.tag(TAG).e(throwable, message);
    }

    public static void d(String message, Object... args) {
        // Timber formats the message with args when any are given.
        Timber.tag(TAG).d(message, args);
    }
}
