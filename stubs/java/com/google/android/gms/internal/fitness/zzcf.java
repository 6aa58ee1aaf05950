package com.google.android.gms.internal.fitness;

/**
 * Stand-in for Google Fit's internal subscription list callback base, named zzcf by the shrunk
 * library (play-services-fitness is not served): what the project's callbacks extend.
 */
public abstract class zzcf implements zzcg {
}
