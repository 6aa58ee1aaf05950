// Stands in for RxAndroidBle3's RxBleDevice (the library is not served): a device by its address.
package com.polidea.rxandroidble3;

import android.bluetooth.BluetoothDevice;

import io.reactivex.rxjava3.core.Observable;

public interface RxBleDevice {

    String getMacAddress();

    String getName();

    BluetoothDevice getBluetoothDevice();

    RxBleConnection.RxBleConnectionState getConnectionState();

    Observable<RxBleConnection.RxBleConnectionState> observeConnectionStateChanges();

    /** Connects on subscribe and disconnects when the subscription is disposed. */
    Observable<RxBleConnection> establishConnection(boolean autoConnect);
}
