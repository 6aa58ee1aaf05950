/*
 * Gives access to the Bluetooth environment: whether an adapter exists and is enabled, a stream of
 * enabled-state changes, the system manager and adapter, bonded and connected devices, and
 * location status. It also keeps two kinds of bookkeeping for BleDeviceImpl objects, held devices
 * and cached devices.
 */
package com.pritezo.fitcloud.sdk.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;

import app.ble.component.BleDeviceImpl;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EnvironmentHelper {

    void release();

    boolean hasAdapter();

    boolean isAdapterEnabled();

    @NotNull
    Observable<Boolean> observerAdapterEnabled();

    /**
     * May return null, as may the adapter and device getters below, so callers check before use.
     */
    @Nullable
    BluetoothManager getBluetoothManager();

    @Nullable
    BluetoothAdapter getBluetoothAdapter();

    @Nullable
    Set<BluetoothDevice> getBondedDevices();

    @Nullable
    List<BluetoothDevice> getConnectedDevices();

    /**
     * 长时间持有的设备
     */
    boolean addDeviceHold(@NotNull BleDeviceImpl deviceImpl);

    boolean removeDeviceHold(@NotNull BleDeviceImpl deviceImpl);

    void addDeviceCached(@NotNull BleDeviceImpl deviceImpl);

    boolean isDeviceCached(@NotNull BleDeviceImpl deviceImpl);

    boolean isLocationEnabled();

}
