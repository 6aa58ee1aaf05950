// Part of the stand-in for RxAndroidBle3 (the library is not served): what a device in range
// offers to the stand-in client. A real client would reach it over the radio; here the device
// (for example the stand-in watch) registers itself with BleAir.
package com.polidea.rxandroidble3.internal;

import java.util.UUID;

public interface BlePeripheral {

    String getMacAddress();

    /** Advertised name, may be null. */
    String getName();

    /** Company identifier of the advertised manufacturer data, or -1 for none. */
    int getManufacturerId();

    byte[] getManufacturerData();

    int getRssi();

    /** A central connected; notifications go back through the link. */
    void onConnected(BleLink link);

    void onDisconnected();

    /** The central wrote value to the characteristic. Called on the device's own thread. */
    void onWrite(UUID characteristic, byte[] value);

    /** Whether the device exposes this characteristic with notifications. */
    boolean hasNotifyCharacteristic(UUID characteristic);
}
