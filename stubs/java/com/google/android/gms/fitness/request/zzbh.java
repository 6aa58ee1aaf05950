package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.internal.fitness.zzcp;

/**
 * Stand-in for Google Fit's internal request class, named zzbh by the shrunk library
 * (play-services-fitness is not served): the internal request to subscribe by data type or by data
 * source, carrying the callback that the reply goes to.
 */
public final class zzbh {
    final DataType dataType;
    final DataSource dataSource;
    final zzcp callback;

    public zzbh(DataType dataType, DataSource dataSource, zzcp callback) {
        this.dataType = dataType;
        this.dataSource = dataSource;
        this.callback = callback;
    }
}
