package app.wristband.core.context.watch;

import app.core.sdk.DeviceCallback;
import app.wristband.core.device.ht.client.SdkClient;

/**
 * Tells the app that the watch link came up or went down.
 */
public class StateHelper {

    public static void notifyConnectionChange(DeviceCallback callback, boolean connected) {
        if (connected) {
            // A link that came up ends the run of automatic attempts.
            callback.setRetryCount(0);
        }
        // The payload is empty; the code alone tells up from down. A lost link leaves the retry
        // count unchanged.
        SdkClient.getInstance().post(connected ? SdkClient.EVENT_CONNECTED : SdkClient.EVENT_DISCONNECTED, "");
    }
}
