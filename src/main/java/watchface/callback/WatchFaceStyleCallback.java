/*
 * Callback with two hooks, each taking a WatchFaceStyleItem plus a type or a position.
 */
package watchface.callback;

import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItem;

public interface WatchFaceStyleCallback {
    void onGridCallBack(WatchFaceStyleItem item,int type);

    void deleteCallBack(WatchFaceStyleItem item,int position);


}
