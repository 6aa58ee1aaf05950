package app.lib.ble.listener;

import android.bluetooth.BluetoothDevice;

/**
 * Receives each watch a scan finds, with its signal strength (1 for a device already connected on
 * an audio profile).
 */
public interface ScanListener {
    /**
     * Real readings are negative dBm, so the value 1 stands apart from any of them.
     */
    void onDeviceFound(int rssi, BluetoothDevice device);
}
