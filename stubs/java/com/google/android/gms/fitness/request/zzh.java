package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.internal.fitness.zzbk;

/**
 * Stand-in for Google Fit's internal request class, named zzh by the shrunk library
 * (play-services-fitness is not served): the internal request to read the daily total of a data
 * type, carrying the callback that the reply goes to.
 */
public final class zzh {
    final zzbk callback;
    final DataType dataType;
    final boolean localDataOnly;

    public zzh(zzbk callback, DataType dataType, boolean localDataOnly) {
        this.callback = callback;
        this.dataType = dataType;
        this.localDataOnly = localDataOnly;
    }
}
