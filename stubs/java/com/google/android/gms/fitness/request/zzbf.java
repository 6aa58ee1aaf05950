package com.google.android.gms.fitness.request;

import com.google.android.gms.internal.fitness.zzcp;

/**
 * Stand-in for Google Fit's internal request class, named zzbf by the shrunk library
 * (play-services-fitness is not served): the internal request to release a claimed BLE device,
 * carrying the callback that the reply goes to.
 */
public final class zzbf {
    final String deviceAddress;
    final zzcp callback;

    public zzbf(String deviceAddress, zzcp callback) {
        this.deviceAddress = deviceAddress;
        this.callback = callback;
    }
}
