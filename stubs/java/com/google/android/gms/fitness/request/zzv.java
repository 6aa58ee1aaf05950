package com.google.android.gms.fitness.request;

import com.google.android.gms.internal.fitness.zzcp;

/**
 * Stand-in for Google Fit's internal request class, named zzv by the shrunk library
 * (play-services-fitness is not served):
 * the internal request to list custom data types, carrying the callback that the reply goes to.
 */
public final class zzv {
    final zzcp callback;

    public zzv(zzcp callback) {
        this.callback = callback;
    }
}
