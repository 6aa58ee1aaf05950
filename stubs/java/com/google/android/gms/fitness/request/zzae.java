package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.internal.fitness.zzcg;

/**
 * Stand-in for Google Fit's internal request class, named zzae by the shrunk library
 * (play-services-fitness is not served): the internal request to list subscriptions, all or of one
 * data type, carrying the callback that the reply goes to.
 */
public final class zzae {
    final DataType dataType;
    final zzcg callback;

    public zzae(DataType dataType, zzcg callback) {
        this.dataType = dataType;
        this.callback = callback;
    }
}
