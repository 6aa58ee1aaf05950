package com.google.android.gms.internal.fitness;

import com.google.android.gms.fitness.result.DataReadResult;

/**
 * Stand-in for Google Fit's internal data read callback base, named zzbm by the shrunk library
 * (play-services-fitness is not served): takes the reply to a request; the project's
 * callbacks extend it.
 */
public abstract class zzbm {
    public abstract void zzd(DataReadResult result);
}
