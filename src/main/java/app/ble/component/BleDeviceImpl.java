/*
 * Wraps a platform BluetoothDevice together with a name that is passed in separately, and reads
 * the address from the device.
 */
package app.ble.component;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A BleDevice backed by the platform's BluetoothDevice. */
public final class BleDeviceImpl implements BleDevice {

    @NonNull
    private final BluetoothDevice device;
    /**
     * Kept apart from the device and may be null.
     */
    @Nullable
    private final String name;

    public BleDeviceImpl(@NonNull BluetoothDevice device, @Nullable String name) {
        this.device = device;
        this.name = name;
    }

    @NonNull
    public BluetoothDevice getDevice() {
        return device;
    }

    @NonNull
    @Override
    public String getAddress() {
        return device.getAddress();
    }

    @Nullable
    @Override
    public String getName() {
        return name;
    }

    /**
     * Only the address decides equality, so the same device seen under two names counts as equal;
     * hashCode hashes that same address, which keeps the two consistent.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BleDeviceImpl && ((BleDeviceImpl) o).getAddress().equals(getAddress());
    }

    @Override
    public int hashCode() {
        return getAddress().hashCode();
    }
}
