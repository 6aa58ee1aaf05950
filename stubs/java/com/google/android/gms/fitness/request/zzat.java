package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.internal.fitness.zzcp;

/**
 * Stand-in for Google Fit's internal request class, named zzat by the shrunk library
 * (play-services-fitness is not served):
 * the internal request to start a session, carrying the callback that the reply goes to.
 */
public final class zzat {
    final Session session;
    final zzcp callback;

    public zzat(Session session, zzcp callback) {
        this.session = session;
        this.callback = callback;
    }
}
