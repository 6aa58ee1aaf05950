package com.google.android.gms.internal.fitness;

import com.google.android.gms.fitness.result.GoalsResult;

/**
 * Stand-in for Google Fit's internal goals read callback base, named zzbv by the shrunk library
 * (play-services-fitness is not served): takes the reply to a request; the project's
 * callbacks extend it.
 */
public abstract class zzbv {
    public abstract void zzd(GoalsResult result);
}
