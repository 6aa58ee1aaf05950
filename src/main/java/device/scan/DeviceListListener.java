/*
 * Receives the current list of scanned devices in one call.
 */
package device.scan;

import java.util.List;

public interface DeviceListListener {
    /**
     * 蓝牙回调
     */
    void onCallBack(List<ScanDevice> scanDevices);
}
