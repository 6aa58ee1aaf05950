package com.google.android.gms.internal.fitness;

/**
 * Stand-in for Google Fit's internal daily total callback base, named zzbj by the shrunk library
 * (play-services-fitness is not served): what the project's callbacks extend.
 */
public abstract class zzbj implements zzbk {
}
