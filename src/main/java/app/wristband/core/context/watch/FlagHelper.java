package app.wristband.core.context.watch;

import app.core.sdk.DeviceCallback;
import app.wristband.core.device.ht.client.SdkClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes the watch's feature flags on to the app when the watch reports them.
 */
public class FlagHelper {

    public static void notifyFlagsChanged(DeviceCallback callback, boolean isSupportFindPhone, boolean isClearFeature) {
        JSONObject flags = new JSONObject();
        try {
            flags.put("findPhone", isSupportFindPhone);
            flags.put("clearFeature", isClearFeature);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is posted even if a put failed, then carrying only the keys put before it. The app
        // receives the flags as JSON text.
        SdkClient.getInstance().post(SdkClient.EVENT_FLAGS, flags.toString());
    }
}
