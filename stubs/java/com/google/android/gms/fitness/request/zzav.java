package com.google.android.gms.fitness.request;

import com.google.android.gms.internal.fitness.zzcm;

/**
 * Stand-in for Google Fit's internal request class, named zzav by the shrunk library
 * (play-services-fitness is not served): the internal request to stop a session, by name or id,
 * carrying the callback that the reply goes to.
 */
public final class zzav {
    final String name;
    final String identifier;
    final zzcm callback;

    public zzav(String name, String identifier, zzcm callback) {
        this.name = name;
        this.identifier = identifier;
        this.callback = callback;
    }
}
