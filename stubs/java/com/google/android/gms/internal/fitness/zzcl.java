package com.google.android.gms.internal.fitness;

/**
 * Stand-in for Google Fit's internal session stop callback base, named zzcl by the shrunk library
 * (play-services-fitness is not served): what the project's callbacks extend.
 */
public abstract class zzcl implements zzcm {
}
