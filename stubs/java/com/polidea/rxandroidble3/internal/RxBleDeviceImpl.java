// Part of the stand-in for RxAndroidBle3 (the library is not served): one device and its link.
package com.polidea.rxandroidble3.internal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.polidea.rxandroidble3.RxBleConnection;
import com.polidea.rxandroidble3.RxBleDevice;
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble3.exceptions.BleException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

final class RxBleDeviceImpl implements RxBleDevice {

    private final RxBleClientImpl client;
    private final String macAddress;
    private final BehaviorSubject<RxBleConnection.RxBleConnectionState> state =
            BehaviorSubject.createDefault(RxBleConnection.RxBleConnectionState.DISCONNECTED);
    private RxBleConnectionImpl connection;

    RxBleDeviceImpl(RxBleClientImpl client, String macAddress) {
        this.client = client;
        this.macAddress = macAddress;
    }

    @Override
    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public String getName() {
        BlePeripheral p = BleAir.find(macAddress);
        return p == null ? null : p.getName();
    }

    @Override
    public BluetoothDevice getBluetoothDevice() {
        BluetoothAdapter adapter = client.adapter();
        return adapter == null ? null : adapter.getRemoteDevice(macAddress);
    }

    @Override
    public RxBleConnection.RxBleConnectionState getConnectionState() {
        return state.getValue();
    }

    @Override
    public Observable<RxBleConnection.RxBleConnectionState> observeConnectionStateChanges() {
        return state.distinctUntilChanged();
    }

    @Override
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        // autoConnect is ignored: a device missing from BleAir fails at once, whereas on Android
        // an autoConnect connection waits for the device to come into range.
        return Observable.create(emitter -> {
            synchronized (this) {
                if (connection != null) {
                    // RxAndroidBle reports a second connection with BleAlreadyConnectedException,
                    // but this stub raises a plain BleException.
                    emitter.tryOnError(new BleException("Already connected to " + macAddress));
                    return;
                }
                BlePeripheral peripheral = BleAir.find(macAddress);
                if (peripheral == null) {
                    emitter.tryOnError(new BleDisconnectedException(macAddress));
                    return;
                }
                state.onNext(RxBleConnection.RxBleConnectionState.CONNECTING);
                RxBleConnectionImpl conn = new RxBleConnectionImpl(peripheral, macAddress, error -> {
                    synchronized (RxBleDeviceImpl.this) {
                        connection = null;
                    }
                    state.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTED);
                    emitter.tryOnError(error);
                });
                connection = conn;
                emitter.setCancellable(() -> {
                    state.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTING);
                    conn.close(false);
                    synchronized (RxBleDeviceImpl.this) {
                        if (connection == conn) connection = null;
                    }
                    state.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTED);
                });
                conn.open();
                state.onNext(RxBleConnection.RxBleConnectionState.CONNECTED);
                emitter.onNext(conn);
            }
        });
    }
}
