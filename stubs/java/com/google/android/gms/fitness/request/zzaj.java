package com.google.android.gms.fitness.request;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.zzv;

import fitness.listener.DataPointNotifier;

/**
 * Stand-in for Google Fit's internal sensor listener, named zzaj by the shrunk library
 * (play-services-fitness is not served): passes each published data point to the app's
 * OnDataPointListener through its ListenerHolder.
 */
public final class zzaj implements zzv {
    final ListenerHolder holder;

    zzaj(ListenerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void zzd(DataPoint dataPoint) {
        holder.notifyListener(new DataPointNotifier(this, dataPoint));
    }
}
