package app.ble.component;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A Bluetooth LE device known by its address. */
public interface BleDevice {

    /**
     * Never null; the address alone identifies a device.
     */
    @NonNull
    String getAddress();

    /**
     * Null when the device's name is not known.
     */
    @Nullable
    String getName();
}
