package com.google.android.gms.fitness.request;

import android.app.PendingIntent;
import com.google.android.gms.internal.fitness.zzcp;

/**
 * Stand-in for Google Fit's internal request class, named zzax by the shrunk library
 * (play-services-fitness is not served): the internal request to remove session updates going to a
 * PendingIntent, carrying the callback that the reply goes to.
 */
public final class zzax {
    final PendingIntent intent;
    final zzcp callback;

    public zzax(PendingIntent intent, zzcp callback) {
        this.intent = intent;
        this.callback = callback;
    }
}
