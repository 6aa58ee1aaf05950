package com.google.android.gms.fitness.request;

import com.google.android.gms.internal.fitness.zzbt;

/**
 * Stand-in for Google Fit's internal request class, named zzp by the shrunk library
 * (play-services-fitness is not served):
 * the internal request to read a data type by name, carrying the callback that the reply goes to.
 */
public final class zzp {
    final String name;
    final zzbt callback;

    public zzp(String name, zzbt callback) {
        this.name = name;
        this.callback = callback;
    }
}
