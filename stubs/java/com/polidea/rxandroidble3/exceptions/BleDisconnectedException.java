// Stands in for RxAndroidBle3's BleDisconnectedException (the library is not served).
package com.polidea.rxandroidble3.exceptions;

/** The link to the device is gone, or was never there. */
public class BleDisconnectedException extends BleException {

    public final String bluetoothDeviceAddress;

    public BleDisconnectedException(String bluetoothDeviceAddress) {
        super("Disconnected from " + bluetoothDeviceAddress);
        this.bluetoothDeviceAddress = bluetoothDeviceAddress;
    }
}
