package app.wristband.core.context.watch;

import app.core.AppContext;
import app.core.sdk.DeviceCallback;
import app.wristband.core.device.ht.client.SdkClient;

/**
 * Starts the watch client and reports connect attempts that failed.
 */
public class ConnectionHelper {

    /**
     * Makes sure the client follows the watch before a connect is made.
     */
    public static void onStart(DeviceCallback callback) {
        AppContext.getInstance().connectIfNeeded();
    }

    /**
     * A connect attempt that ended without a link is reported as timed out while the user waits
     * for a watch to bind; automatic reconnects fail quietly and try again later.
     */
    public static void notifyStateChanged(DeviceCallback callback, boolean connected) {
        // Bind mode is set by prepareConnection() and cleared once a link comes up. A failed
        // reconnect of a bound watch therefore posts nothing.
        if (!connected && SdkClient.getInstance().isBindMode()) {
            // The payload is empty; the code alone tells the app that the attempt ended.
            SdkClient.getInstance().post(SdkClient.EVENT_CONNECT_TIMEOUT, "");
        }
    }
}
