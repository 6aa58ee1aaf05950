package com.google.android.gms.internal.fitness;

import com.google.android.gms.fitness.result.SessionReadResult;

/**
 * Stand-in for Google Fit's internal session read callback base, named zzci by the shrunk library
 * (play-services-fitness is not served): takes the reply to a request; the project's
 * callbacks extend it.
 */
public abstract class zzci {
    public abstract void zzd(SessionReadResult result);
}
