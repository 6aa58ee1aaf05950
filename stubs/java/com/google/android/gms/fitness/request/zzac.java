package com.google.android.gms.fitness.request;

import com.google.android.gms.internal.fitness.zzew;

/**
 * Stand-in for Google Fit's internal request class, named zzac by the shrunk library
 * (play-services-fitness is not served):
 * the internal request to list claimed BLE devices, carrying the callback that the reply goes to.
 */
public final class zzac {
    final zzew callback;

    public zzac(zzew callback) {
        this.callback = callback;
    }
}
