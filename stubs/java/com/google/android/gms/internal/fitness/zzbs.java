package com.google.android.gms.internal.fitness;

/**
 * Stand-in for Google Fit's internal data type callback base, named zzbs by the shrunk library
 * (play-services-fitness is not served): what the project's callbacks extend.
 */
public abstract class zzbs implements zzbt {
}
