package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.internal.fitness.zzcp;

/**
 * Stand-in for Google Fit's internal request class, named zzbd by the shrunk library
 * (play-services-fitness is not served): the internal request to subscribe with a Subscription,
 * carrying the callback that the reply goes to.
 */
public final class zzbd {
    final Subscription subscription;
    final boolean serverOnly;
    final zzcp callback;

    public zzbd(Subscription subscription, boolean serverOnly, zzcp callback) {
        this.subscription = subscription;
        this.serverOnly = serverOnly;
        this.callback = callback;
    }
}
