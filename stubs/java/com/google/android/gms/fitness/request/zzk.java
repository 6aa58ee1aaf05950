package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.internal.fitness.zzcp;

/**
 * Stand-in for Google Fit's internal request class, named zzk by the shrunk library
 * (play-services-fitness is not served):
 * the internal request to insert a data set, carrying the callback that the reply goes to.
 */
public final class zzk {
    final DataSet dataSet;
    final zzcp callback;
    final boolean skipSync;

    public zzk(DataSet dataSet, zzcp callback, boolean skipSync) {
        this.dataSet = dataSet;
        this.callback = callback;
        this.skipSync = skipSync;
    }
}
