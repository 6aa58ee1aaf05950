/*
 * Single-method callback that delivers one WatchFaceItemMessage to its implementer.
 */
package watchface.callback;

import com.dorlebex.http.utils.ble.entity.WatchFaceItemMessage;

public interface WatchFaceMessageCallback {

    void onMessage(WatchFaceItemMessage message);

}
