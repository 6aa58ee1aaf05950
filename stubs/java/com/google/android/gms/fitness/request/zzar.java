package com.google.android.gms.fitness.request;

import android.app.PendingIntent;
import com.google.android.gms.internal.fitness.zzcp;

/**
 * Stand-in for Google Fit's internal request class, named zzar by the shrunk library
 * (play-services-fitness is not served): the internal request to stop session events going to a
 * PendingIntent, carrying the callback that the reply goes to.
 */
public final class zzar {
    final PendingIntent intent;
    final zzcp callback;

    public zzar(PendingIntent intent, zzcp callback) {
        this.intent = intent;
        this.callback = callback;
    }
}
