package com.google.android.gms.fitness.service;

/**
 * Stand-in for Google Fit's internal sensor service helper, named zza by the shrunk library
 * (play-services-fitness is not served). The project only names the type.
 */
public final class zza {
}
