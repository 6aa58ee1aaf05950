package com.google.android.gms.fitness.request;

import android.app.PendingIntent;
import com.google.android.gms.fitness.data.zzv;
import com.google.android.gms.internal.fitness.zzcp;

/**
 * Stand-in for Google Fit's internal request class, named zzak by the shrunk library
 * (play-services-fitness is not served):
 * the internal request to register a sensor listener, carrying the callback that the reply goes to.
 */
public final class zzak {
    final SensorRequest request;
    final zzv listener;
    final PendingIntent intent;
    final zzcp callback;

    public zzak(SensorRequest request, zzv listener, PendingIntent intent, zzcp callback) {
        this.request = request;
        this.listener = listener;
        this.intent = intent;
        this.callback = callback;
    }
}
