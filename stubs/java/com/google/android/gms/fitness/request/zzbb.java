package com.google.android.gms.fitness.request;

import com.google.android.gms.internal.fitness.zzcp;

/**
 * Stand-in for Google Fit's internal request class, named zzbb by the shrunk library
 * (play-services-fitness is not served):
 * the internal request to stop a BLE scan, carrying the callback that the reply goes to.
 */
public final class zzbb {
    final zzab scanCallback;
    final zzcp callback;

    public zzbb(zzab scanCallback, zzcp callback) {
        this.scanCallback = scanCallback;
        this.callback = callback;
    }
}
