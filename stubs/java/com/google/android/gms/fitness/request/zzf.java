package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.internal.fitness.zzcp;

/**
 * Stand-in for Google Fit's internal request class, named zzf by the shrunk library
 * (play-services-fitness is not served): the internal request to claim or release a BLE device,
 * carrying the callback that the reply goes to.
 */
public final class zzf {
    final String deviceAddress;
    final BleDevice device;
    final zzcp callback;

    public zzf(String deviceAddress, BleDevice device, zzcp callback) {
        this.deviceAddress = deviceAddress;
        this.device = device;
        this.callback = callback;
    }
}
